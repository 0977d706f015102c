/*
 * Shows all vehicle types in a horizontally scrolling carousel inside a framed panel, with left
 * and right arrows, a title and a close button. The constructor passes the caller's listener to l
 * and builds one HelicopterPanel per HelikType, sharing three nine-patch backgrounds. It marks the
 * stored helicopter type as selected and scrolls to the pending type, or to the selected item when
 * pending is not found. handle turns arrow clicks into carousel snaps and scroll-state events into
 * arrow l0 calls. It also turns item touches into a pooled HelicopterSelectEvent and the close
 * button into a pooled Fonts.CloseEvent.
 */
package ui;

import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.HelicopterPanel;
import com.oblanix.inancienttimes.ScrollingCarousel;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import q2.e_2;
import q2.g_2;
import q2.o_2;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import app.ui.HelikType;
import app.ui.StateImageButton;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class HelicopterPanel2 extends o_2 implements EventListener {

    /**
     * Filled by postSelection before each use of the pooled instance.
     */
    public static class HelicopterSelectEvent extends Event {
        public HelikType vehicle;
    }
    private final e_2 background;
    private final StateImageButton leftArrow;
    private final StateImageButton rightArrow;
    private final StateImageButton closeButton;
    private final ScrollingCarousel vehicleList;
    /**
     * Shared by every vehicle item: the passive, pressed and yellow passive backgrounds, in that
     * order.
     */
    private final HelicopterPanel.PanelLayout itemStyle;
    /**
     * Item whose type id equals GamePrefs.getHelicopterType(); stays null if no type matches.
     */
    private HelicopterPanel selectedItem;
    private final NinePatch frame;
    protected final g_2 titleLabel;

    HelicopterPanel2(EventListener listener, HelikType pending) {
        l(listener);
        // Background
        Texture tex = GameAssets.loadSharedTexture(
                "interface/drops/res_place.png");
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        int third = tex.getWidth() / 3;
        frame = new NinePatch(tex, third, third, third, third);
        var genericFrame = new NinePatchDrawable(frame);

        background = new e_2(genericFrame);
        background.g0(0, 0, 12);
        s0(background);
        titleLabel = new g_2(GameAssets.getMapTexts().get("helicopters_panel_title"),
                new g_2.a_2(Fonts.getTitleFont(), Color.WHITE));
        titleLabel.y0(1);
        titleLabel.C0(0.9f);
        s0(titleLabel);
        leftArrow = StateImageButton.createSingle("interface/controls/arrow_left.png");
        leftArrow.l(this);
        s0(leftArrow);
        rightArrow = StateImageButton.createSingle("interface/controls/arrow_right.png");
        rightArrow.l(this);
        s0(rightArrow);
        // Item backgrounds for the vehicles
        tex = GameAssets.loadSharedTexture("interface/passive_place.png");
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        third = tex.getWidth() / 3;
        var backgrounds0 = new NinePatchDrawable(new NinePatch(tex, third, third, third, third));
        tex = GameAssets.loadSharedTexture("interface/press_place.png");
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        third = tex.getWidth() / 3;
        var backgrounds1 = new NinePatchDrawable(new NinePatch(tex, third, third, third, third));
        tex = GameAssets.loadSharedTexture("interface/passive_place_yellow.png");
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        third = tex.getWidth() / 3;
        var backgrounds2 = new NinePatchDrawable(new NinePatch(tex, third, third, third, third));
        itemStyle = new HelicopterPanel.PanelLayout(backgrounds0, backgrounds1, backgrounds2);
        // Create an item for every vehicle type
        final Array<q2.a_2> items = new Array<>();
        HelicopterPanel startItem = null;
        final int purchased = GamePrefs.getHelicopterType();
        // Each item gets its index in TYPES order. If several types share the stored id, each is
        // marked selected and the last one becomes selectedItem.
        for (int i = 0, n = HelikType.TYPES.length; i < n; i++) {
            final HelikType spec = HelikType.TYPES[i];
            final HelicopterPanel item = new HelicopterPanel(itemStyle, spec);
            item.setIndex(i);
            if (spec.id == purchased) {
                item.setSelected(true);
                selectedItem = item;
            }
            // Reference comparison: pending must be one of the TYPES instances; a null or
            // different instance leaves startItem unset here.
            if (spec == pending)
                startItem = item;
            items.add(item);
        }
        // Fallback to the selected item, so the carousel opens on the stored type when pending is
        // absent.
        if (startItem == null)
            startItem = selectedItem;
        vehicleList = new ScrollingCarousel(items, false);
        vehicleList.initialize();
        vehicleList.l(this);
        vehicleList.scrollTo(startItem);
        s0(vehicleList);
        // Finally, create the close button:
        closeButton = StateImageButton.createSingle("interface/controls/close_small_icon.png");
        closeButton.l(this);
        s0(closeButton);
    }

    /**
     * The pooled event is freed right after u returns, so nothing reached by u may keep it.
     */
    private void postSelection(HelicopterPanel item) {
        var selection = Pools.obtain(HelicopterSelectEvent.class);
        selection.vehicle = item.getType();
        u(selection);
        Pools.free(selection);
    }

    @Override
    public void Q0() {
        super.Q0();
        final float width = H();
        final float height = x();
        background.i0(width, height);
        leftArrow.g0(10, height / 2, 8);
        leftArrow.i();
        rightArrow.g0(width - 10, height / 2, 16);
        rightArrow.i();
        // Carousel width leaves out both side insets: a width of 500 with insets of 16 gives 468,
        // at the panel's full height.
        vehicleList.i0(width - frame.getLeftWidth() - frame.getRightWidth(), height);
        vehicleList.g0(width / 2, height / 2, 1);
        vehicleList.i();
        if (titleLabel != null) {
            // Title occupies the top inset band, raised by 4.
            titleLabel.Z(0, height - frame.getTopHeight() + 4, width, frame.getTopHeight());
            titleLabel.i();
        }
        // Position subtracts the button's own H() and x() from the panel's width and height.
        closeButton.f0(width - closeButton.H(),
                height - closeButton.x());
        closeButton.i();
    }

    @Override
    public float c() {
        // Carousel height plus top and bottom insets; getMaxWidth adds the side insets to the
        // carousel's getMaxWidth in the same way.
        return frame.getTopHeight() + vehicleList.c() + frame.getBottomHeight();
    }

    @Override
    public float getMaxWidth() {
        return frame.getLeftWidth() + vehicleList.getMaxWidth() + frame.getRightWidth();
    }

    @Override
    public boolean handle(Event event) {
        // Every branch also checks the sender, so matching event types from other actors fall
        // through to false.
        final Actor sender = event.getTarget();
        if (event instanceof ChangeListener.ChangeEvent) {
            if (sender == leftArrow) {
                vehicleList.snapPrevious();
                return true;
            }
            if (sender == rightArrow) {
                vehicleList.snapNext();
                return true;
            }
            if (sender == closeButton) {
                // On close button click:
                var close = Pools.obtain(Fonts.CloseEvent.class);
                u(close);
                Pools.free(close);
                return true;
            }
        } else if (event instanceof ScrollingCarousel.ScrollStateEvent) {
            if (sender == vehicleList) {
                // Update arrows availability:
                var state = (ScrollingCarousel.ScrollStateEvent) event;
                leftArrow.l0(state.canSnapPrevious);
                rightArrow.l0(state.canSnapNext);
                return true;
            }
        } else if (event instanceof ScrollingCarousel.ItemTouchEvent) {
            if (sender == vehicleList) {
                // On vehicle click:
                var helicopterItem = (ScrollingCarousel.ItemTouchEvent) event;
                postSelection((HelicopterPanel) helicopterItem.item);
                return true;
            }
        }
        return false;
    }
}
