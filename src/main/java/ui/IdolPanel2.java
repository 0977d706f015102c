/*
 * Offers a scrollable carousel of premium idols, limited by order and by the current map, inside a
 * framed panel with arrows, a title and a close button. The constructor filters
 * Idol.premiumItems() into carousel items, highlighting idols whose prerequisites the given drops
 * do not meet. handle maps arrow clicks to carousel scrolling and the carousel's ScrollEdgeEvent
 * to the arrows' l0. It passes ItemSelectedEvent on and turns the close button into a pooled
 * Fonts.CloseEvent. Q0 and f() size the carousel with the same itemOffset(5, middle height) call.
 */
package ui;

import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.Idol;
import com.oblanix.inancienttimes.StackableHandle;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import java.util.HashMap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import q2.e_2;
import q2.g_2;
import q2.o_2;
import app.ui.StateImageButton;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class IdolPanel2 extends o_2 implements EventListener {
    private final e_2 background;
    private final NinePatch frame;
    private ItemCarousel idolList;
    private final q2.g_2 titleLabel;
    private final StateImageButton closeButton;
    private final StateImageButton leftArrow;
    private final StateImageButton rightArrow;
    private final Texture skullImage;

    public IdolPanel2(int maxOrder, Array<StackableHandle> drops) {
        Texture tex = new Texture(Gdx.files.internal("interface/drops/res_place.png"));
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        int region = tex.getWidth() / 3;
        frame = new NinePatch(tex, region, region, region, region);
        background = new e_2(frame);
        s0(background);
        Array<ConfigEntry> items = Idol.premiumItems();
        // First premium item's texture sets the width-to-height ratio for candleSlot, so
        // premiumItems() must not be empty.
        Texture idolTex = new Idol(items.get(0)).getTexture();
        float iw = idolTex.getWidth();
        float ih = idolTex.getHeight();
        final Array<StackableHandle> allowedItems = new Array<>();
        final String mapName = GameProgress.getMapName();
        // Drops are merged by key once, before the loop, and the result is shared by every
        // prerequisite check.
        final HashMap<String, StackableHandle> merged = StackableHandle.mergeByKey(drops);
        // Only a leading run is kept: the loop stops at the first idol above maxOrder and at the
        // first that fails matchesRequirement, so later idols are dropped even if they would
        // match. Kept idols whose prerequisites are not met get setHighlighted(true).
        for (ConfigEntry entry : items) {
            final Idol item = new Idol(entry);
            if (item.getOrder() > maxOrder)
                break;
            if (item.matchesRequirement(mapName)) {
                boolean highlighted = !item.prerequisitesMet(merged);
                // Now accept the item:
                item.setHighlighted(highlighted);
                allowedItems.add(item);
            } else break;
        }
        skullImage = new Texture(Gdx.files.internal("interface/skull.png"));
        skullImage.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Array<ItemCarousel.CarouselItem> carouselItems = new Array<>();
        for (StackableHandle allowedItem : allowedItems)
            carouselItems.add(new ItemCarousel.BuildingItem((Idol) allowedItem, skullImage, null));
        // Frame's middle height is scaled by the idol aspect ratio: a middle height of 60 with a
        // 40x80 texture gives 30.
        float candleSlot = frame.getMiddleHeight() * iw / ih;
        idolList = new ItemCarousel(carouselItems, candleSlot, skullImage, true);
        idolList.installGestureListener();
        idolList.l(this);
        s0(idolList);
        leftArrow = StateImageButton.createSingle("interface/controls/arrow_left.png");
        leftArrow.l(this);
        s0(leftArrow);
        rightArrow = StateImageButton.createSingle("interface/controls/arrow_right.png");
        rightArrow.l(this);
        s0(rightArrow);
        titleLabel = new g_2(GameAssets.getMapTexts().get("select_idol"),
                new g_2.a_2(Fonts.getTitleFont(), Color.WHITE));
        titleLabel.y0(1);
        titleLabel.C0(0.8f);
        s0(titleLabel);
        closeButton = StateImageButton.createSingle("interface/controls/close_icon.png");
        closeButton.l(this);
        s0(closeButton);
    }

    private void postShowRequest() {
        var close = Pools.obtain(Fonts.CloseEvent.class);
        u(close);
        Pools.free(close);
    }

    @Override
    public void Q0() {
        float width = H();
        float height = x();
        background.Z(0, 0, width, height);
        background.i();
        NinePatch rim = frame;
        float minItemSize = rim.getMiddleHeight();
        // Same itemOffset(5, middle height) call as f(); the carousel is centred both ways with
        // the middle height as its height.
        float wFilled = idolList.itemOffset(5, minItemSize);
        float x = (width - wFilled) / 2;
        float y = (height - minItemSize) / 2;
        idolList.Z(x, y, wFilled, minItemSize);
        // Left arrow:
        leftArrow.g0(10, height / 2, 8);
        leftArrow.i();
        rightArrow.g0(width - 10, height / 2, 16);
        rightArrow.i();
        // Title:
        titleLabel.Z(0, height - frame.getTopHeight(), width, frame.getTopHeight());
        titleLabel.i();
        // Close button:
        closeButton.f0(width - closeButton.H() / 2,
                height - closeButton.x() / 2);
        closeButton.i();
    }

    public void setSelectedIdol(Idol value) {
        // Wraps the idol in a fresh BuildingItem with the same skull image and null third argument
        // as the constructor's items; a null idol passes null on.
        ItemCarousel.CarouselItem selectedItem = value != null?
                new ItemCarousel.BuildingItem(value, skullImage, null) : null;
        idolList.setPendingSelection(selectedItem);
    }

    @Override
    public float c() {
        return background.x();
    }

    /**
     * Side insets plus the carousel width from Q0, so a panel given this width places the carousel
     * at the left inset.
     */
    @Override
    public float f() {
        NinePatch rim = frame;
        return rim.getLeftWidth() + idolList.itemOffset(5, rim.getMiddleHeight()) + rim.getRightWidth();
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof ChangeListener.ChangeEvent) {
            Actor button = event.getTarget();
            // postShowRequest hands a pooled Fonts.CloseEvent to u and frees it once u returns.
            if (button == closeButton) {
                postShowRequest();
                return true;
            }
            if (button == leftArrow) {
                idolList.scrollPrevious();
                return true;
            }
            if (button == rightArrow) {
                idolList.scrollNext();
                return true;
            }
        } else if (event instanceof ItemCarousel.ScrollEdgeEvent) {
            if (event.getTarget() == idolList) {
                ItemCarousel.ScrollEdgeEvent arrows = (ItemCarousel.ScrollEdgeEvent) event;
                leftArrow.l0(arrows.leftAvailable);
                rightArrow.l0(arrows.rightAvailable);
                return true;
            }
        } else if (event instanceof ItemCarousel.ItemSelectedEvent) {
            // No new event is built here; the carousel's own ItemSelectedEvent object goes to u.
            if (event.getTarget() == idolList) {
                // Pass the original selection event on:
                u(event);
                return true;
            }
        }
        return false;
    }
}
