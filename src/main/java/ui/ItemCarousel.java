/*
 * A horizontal strip of items that scrolls inside its own clipped bounds. layoutItems turns the
 * width and item radius into a gap, a content width and a scroll limit, and the pan, fling, tap
 * and step methods all move one shared scrollOffset. The offset is kept within those limits, or
 * within an overscroll margin that k(delta) eases back out of. startDrag lifts one building from
 * under the touch-down point and returns it as a ChapterMarker. acceptDroppedItem and onPlace add
 * items back, merge those with the same key and re-sort them.
 */
package ui;

import app.ui.ChapterMarker;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.Idol;
import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.ResourceDrop;
import com.oblanix.inancienttimes.GameAssets;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.viewport.Viewport;
import core.AppContext;
import java.util.HashMap;

public class ItemCarousel extends q2.o_2 implements SacredClearingScreen.PlacementListener {

    private final Rectangle itemsBounds;

    private final Rectangle clipBounds;

    /**
     * Touch-down position in parent coordinates, recorded by beginTouch and compared in startDrag.
     */
    private float touchDownX, touchDownY;
    private boolean dragging;
    private float itemGap, contentWidth;
    private ActorGestureListener gestureListener;
    private float scrollOffset;
    private boolean scrollable;
    private float maxScrollOffset;
    private float flingVelocity;
    private float flingTime;
    private float flingDuration = 1;
    private float overscrollDistance = 50;
    /**
     * Static, so shared by every carousel: the base speed of the overscroll spring-back, before
     * the distance-based term is added.
     */
    private static float topMotionPerSecond = 30;
    private boolean snapToItem = true;
    private boolean overscrollEnabled = true;
    /**
     * Set by pickItemForDrag and cleared only by unlock; while set, pan, fling, tap and the motion
     * in k do nothing, and startDrag only considers firstVisibleIndex.
     */
    private boolean locked;
    private int firstVisibleIndex;
    /**
     * Pointer that owns the current touch, or -1 when none; startDrag acts only while it is set
     * and clears it once an item is lifted.
     */
    private int touchPointer = -1;
    private Array<CarouselItem> items;
    private float itemHalfSize;
    private final Texture slotRegion;
    /**
     * Item to centre on at the next layoutItems, which consumes and clears it.
     */
    private CarouselItem pendingSelection;

    /**
     * One layout shared by all items' draw methods; each sets its text right before reading the
     * width.
     */
    private static GlyphLayout badgeStyle = new GlyphLayout();

    ItemCarousel(Array<CarouselItem> items, float itemHalfSize, Texture slotRegion, boolean selectLast) {
        this.itemsBounds = new Rectangle();
        this.clipBounds = new Rectangle();
        this.items = items;
        this.itemHalfSize = itemHalfSize;
        this.slotRegion = slotRegion;
        // Defers centring on the last item until the first layout, when the widths are known.
        if (selectLast) {
            int n = items.size;
            if (n > 0)
                pendingSelection = items.get(n - 1);
        }
    }

    /**
     * Despite the name, this only makes the stage drop touch focus held by other listeners, so a
     * scroll gesture is not also handled as a press elsewhere.
     */
    private void fireScrollChanged() {
        Stage stage = getStage();
        if (stage != null)
            stage.cancelTouchFocusExcept(gestureListener, this);
    }

    private void setClampedScrollOffset(float value) {
        setScrollOffset(MathUtils.clamp(value, 0, maxScrollOffset));
    }

    /**
     * Pan and fling use this; with overscroll on, the offset may run overscrollDistance past
     * either end, e.g. -50 to maxScrollOffset + 50 with the defaults.
     */
    private void scrollTo(float value) {
        float clampedOffset;
        if (overscrollEnabled)
            clampedOffset = MathUtils.clamp(value, -overscrollDistance, maxScrollOffset + overscrollDistance);
        else
            clampedOffset = MathUtils.clamp(value, 0, maxScrollOffset);

        setScrollOffset(clampedOffset);
    }

    /**
     * Only a real change fires an edge event, so callers that must always notify call updateState
     * themselves.
     */
    private void setScrollOffset(float value) {
        if (scrollOffset != value) {
            scrollOffset = value;
            updateState();
        }
    }

    private void updateState() {
        // The event is pooled and freed right after fire returns, so listeners must read the flags
        // during handling and not keep the object.
        ScrollEdgeEvent buf = Pools.obtain(ScrollEdgeEvent.class);
        buf.leftAvailable = canScrollBack();
        buf.rightAvailable = canScrollForward();
        fire(buf);
        Pools.free(buf);
    }

    private boolean canScrollBack() {
        return scrollable && scrollOffset > 0;
    }

    private boolean canScrollForward() {
        return scrollable && contentWidth - scrollOffset > getWidth();
    }

    /**
     * Fits as many whole items as the width allows and spreads the spare width over the gaps
     * between them. Example: width 560 and half size 50 give 5 visible items and a gap of
     * (560-500)/4 = 15. With 8 items the content is 800 + 7*15 = 905 wide, each step is 115, and
     * maxScrollOffset is 345.
     */
    private void layoutItems() {

        float viewportWidth = getWidth();

        int visibleCount;
        if (itemHalfSize > 0f) {
            visibleCount = (int) (viewportWidth / (2.0f * itemHalfSize));
        } else {
            visibleCount = 0;
        }

        int n = items.size;
        float width = 0;
        if (n > 0) {
            // With one or no visible item there is no gap to share, so the items touch.
            if (visibleCount > 1) {
                itemGap = (viewportWidth - visibleCount * 2 * itemHalfSize) / ((float) (visibleCount - 1));
            } else {
                itemGap = 0;
            }
            width += n * (2.0f * itemHalfSize) + (n - 1) * itemGap;
        }
        contentWidth = width;

        float itemSize = 2.0f * itemHalfSize + itemGap;

        if (pendingSelection != null) {
            int index = indexOf(pendingSelection);
            if (index != -1)
                scrollOffset = (index - visibleCount / 2) * itemSize;
            pendingSelection = null;
        }
        // Rounds to a whole number of steps so a plain relayout keeps items aligned; a clamp to
        // maxScrollOffset can still leave a partial step.
        scrollOffset = Math.round(scrollOffset / itemSize) * itemSize;
        scrollable = contentWidth > getWidth();
        maxScrollOffset = scrollable ? contentWidth - getWidth() : 0;
        setScrollOffset(MathUtils.clamp(scrollOffset, 0, maxScrollOffset));
        // Called even when setScrollOffset saw no change, so listeners always get the new edge
        // state after a relayout.
        updateState();
    }

    /**
     * Steps through the items from the scrolled origin and stops at the first one that starts past
     * the right edge; items entirely left of the view are skipped. Each item gets its centre x,
     * which is why x starts half an item in.
     */
    private void drawItems(Batch b_, float x, float y) {
        float item_size = 2.0f * itemHalfSize;
        float deltaX = -scrollOffset;
        float maxX = getWidth();
        float height = getHeight();
        int idx = 0;
        x += itemHalfSize;
        while (idx < items.size && ((deltaX) < maxX)) {
            if ((deltaX + item_size) > 0 && ((deltaX) < contentWidth)) {
                CarouselItem carouselItem = items.get(idx);
                carouselItem.draw(b_, x + deltaX, y, height);
            }
            deltaX += item_size + itemGap;
            idx++;
        }
    }

    @Override
    public Actor P(float x, float y, boolean touchable) {

        // Coordinates outside the carousel's own rectangle return null before the superclass is
        // consulted.
        if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())
            return null;

        return super.P(x, y, touchable);

    }

    @Override
   public void Q0() {
       super.Q0();
        // Re-runs the layout after the superclass call, so the gap and limits follow the current
        // size.
        layoutItems();
    }

    boolean acceptDroppedItem(ChapterMarker dropped) {
        float ms1Y = dropped.getY();
        // A drop counts only when the marker's y falls inside the strip's vertical span; x is not
        // checked.
        if (ms1Y >= getY() && ms1Y < (getY() + getHeight())) {
            items.add(dropped.chapter);
            // Sorting merges the returned unit into any remaining item with the same key, so
            // counts are summed and not shown twice.
            items = BuildingItem.sortByBuildingOrder(items);
            pendingSelection = dropped.chapter;
            layoutItems();
            return true;
        }
        return false;
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        layoutItems();
    }

    /**
     * Matches by key, not identity, so a merged or copied item still finds its slot.
     */
    private int indexOf(CarouselItem itemKey) {
        int n = items.size;
        for (int i = 0; i < n; i++) {
            CarouselItem item = items.get(i);
            if (itemKey.matches(item))
                return i;
        }
        return -1;
    }

    void setPendingSelection(CarouselItem pendingSelection) {
        if (pendingSelection != null)
            this.pendingSelection = pendingSelection;
    }

    /**
     * Locks scrolling and picks the item the drag uses. The first loop skips items entirely left
     * of the view. The second moves up to two further items but never past the last one. Example:
     * with item 0 the first visible and 8 items, index 2 is chosen and kept in firstVisibleIndex
     * for startDrag.
     */
    CarouselItem pickItemForDrag() {
        locked = true;
        float deltaX = -scrollOffset;
        float itemSize = itemHalfSize * 2.0f;
        float maxX = getWidth();
        int skipped = 0;
        int index = 0;
        // skip to the first visible item
        for (; index < items.size && deltaX < maxX && (!(deltaX + itemSize > 0.0f) || !(deltaX < contentWidth)); deltaX += itemGap + itemSize, index++) {
        }
        // then advance by up to two more items
        for (; skipped < 2 && index < items.size - 1; index++, skipped++) {
        }
        firstVisibleIndex = index;
        return items.get(index);
    }

    /**
     * Installs the listener once; later calls are ignored, so it cannot be added twice.
     */
    void installGestureListener() {
        if (gestureListener == null) {
            addListener(gestureListener = new ActorGestureListener() {

                @Override
                public void tap(InputEvent event, float x_, float y_, int count, int button) {
                    handleTap(x_, y_);
                }

                @Override
                public boolean handle(Event e) {
                    if (super.handle(e)) {
                        InputEvent ie = (InputEvent) e;
                        // A new touch-down zeroes flingTime, so touching the strip stops a running
                        // fling at once.
                        if (ie.getType() == InputEvent.Type.touchDown) {
                            flingTime = 0;
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                    handlePan(x, y, deltaX, deltaY);
                }

                @Override
                public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                    handleFling(velocityX, velocityY);
                }
            });
        }
    }

    /**
     * Decides whether the touch scrolls or lifts an item, and returns a marker only when one is
     * lifted. Example with height 80: horizontal travel over 40 marks a scroll drag. Otherwise,
     * downward travel over 20 when scrollable, or travel over 20 in any direction when not, lifts
     * the item whose texture spans touchDownX.
     */
    ChapterMarker startDrag(float x_, float y_, float sx, float sy) {
        ChapterMarker result = null;
        if (touchPointer != -1) {
            handlePan(x_, y_, sx, sy);
            // Once dragging is set, it stays set until resetTouch, so the lift branch cannot fire
            // later in the same touch.
            if (!locked && (dragging || Math.abs(x_ - touchDownX) > getHeight() / 2)) {
                dragging = true;
            } else if ((y_ - touchDownY) > getHeight() / 4 && scrollable ||
                    Math.sqrt((y_ - touchDownY) * (y_ - touchDownY) + (x_ - touchDownX) * (x_ - touchDownX)) > getHeight() / 4 && !scrollable) {
                float item_size = 2.0f * itemHalfSize;
                // Only indices from the first to just past the last visible step are tested; when
                // locked, only the picked item is.
                int start = (int) (scrollOffset / (itemGap + item_size));
                int stop = (int) Math.min((scrollOffset + getWidth()) / (itemGap + item_size) + 1, items.size);
                if (locked) {
                    start = firstVisibleIndex;
                    stop = start + 1;
                }
                for (int i = start; i < stop; i++) {
                    Idol building = ((BuildingItem) items.get(i)).getBuilding();
                    Texture tx = building.getTexture();
                    // Hit width is the texture's aspect ratio scaled to the strip height, so wide
                    // sprites can be picked beyond their slot.
                    float ms1Width = tx.getWidth() * getHeight() / tx.getHeight();
                    // Centre x in parent coordinates, matching the coordinates of touchDownX.
                    float itemX = getX() + i * (itemGap + item_size) - scrollOffset + item_size / 2;
                    if (touchDownX > itemX - ms1Width / 2 && touchDownX < itemX + ms1Width / 2) {
                        // Clearing the pointer means one touch can lift at most one unit.
                        touchPointer = -1;
                        building.removeCount(1);
                        // The last unit removes the slot and relays out the strip; the index i is
                        // still passed to the marker, as used before removal.
                        if (building.getCount() == 0) {
                            items.removeIndex(i);
                            layoutItems();
                        }
                        result = new ChapterMarker(new BuildingItem(new Idol(building.entry, 1), slotRegion, null), x_, y_, this, i, slotRegion);
                        break;
                    }
                }
            }
        }
        return result;
    }

    boolean handleFling(float velocityX, float velocityY) {
        // Slow flicks of 150 or less in x speed are ignored, and a locked or non-scrolling strip
        // never flings.
        if (!locked && Math.abs(velocityX) > 150 && scrollable) {
            flingTime = flingDuration;
            flingVelocity = velocityX;
            if (snapToItem)
                fireScrollChanged();
            return true;
        }
        return false;
    }

    private void handlePan(float x, float y, float deltaX, float deltaY) {
        if (!locked && scrollable) {
            // Subtracting deltaX moves the content with the finger: a drag to the right lowers the
            // offset and shows earlier items.
            scrollTo(scrollOffset - deltaX);
            if (snapToItem && deltaX != 0)
                fireScrollChanged();
        }
    }

    @Override
   public void k(float delta) {
       super.k(delta);
        if (!locked) {
            ActorGestureListener gestureListener = this.gestureListener;
            boolean panning = gestureListener != null ? gestureListener.getGestureDetector().isPanning() : dragging;
            boolean avoidStallingInInfos = false;
            if (flingTime > 0.0F) {
                // Speed falls linearly to zero over flingDuration. Example: velocity 600 with half
                // the time left moves at 300 per second, so 5 units in a 1/60 s frame.
                float alpha = flingTime / flingDuration;
                float velocity = flingVelocity * alpha;
                scrollTo(scrollOffset - velocity * delta);
                // The exact compare with the lower bound works because scrollTo clamps to that
                // value; reaching either overscroll end stops the fling.
                if (scrollOffset == -overscrollDistance || scrollOffset >= maxScrollOffset + overscrollDistance)
                    flingVelocity = 0;
                flingTime -= delta;
                if (flingTime <= 0) {
                    flingVelocity = 0;
                }
                avoidStallingInInfos = true;
            }
            // spring back from the overscroll area when not panning
            if (!panning && overscrollEnabled && scrollable) {
                if (scrollOffset < 0) {
                    // Spring-back speeds up with distance: 25 units past the start gives 30 +
                    // 170*25/50 = 115 units per second. The direct write skips edge events until
                    // the offset lands back on the limit.
                    scrollOffset += (topMotionPerSecond - 170 * scrollOffset / overscrollDistance) * delta;
                    if (scrollOffset > 0) setScrollOffset(0);
                    avoidStallingInInfos = true;
                } else if (scrollOffset > maxScrollOffset) {
                    // Same spring at the far end; (maxScrollOffset - scrollOffset) is negative
                    // here, so the speed again grows with distance.
                    scrollOffset -= (topMotionPerSecond - 170 * (maxScrollOffset - scrollOffset) / overscrollDistance) * delta;
                    if (scrollOffset < maxScrollOffset) setScrollOffset(maxScrollOffset);
                    avoidStallingInInfos = true;
                }
            }

            // While any motion is running, the game is asked to redraw if the stage renders on
            // actions.
            if (avoidStallingInInfos) {
                Stage stage = getStage();
                if (stage != null && stage.getActionsRequestRendering())
                    AppContext.game.markDirty();
            }
        }
    }

    boolean beginTouch(float x, float y, int pointer) {
        // Takes parent coordinates. Any touch inside is claimed, but only the first one while no
        // pointer is owned is recorded.
        if (x >= getX() && x < getX() + getWidth() && y >= getY() && y < getY() + getHeight()) {
            if (touchPointer == -1) {
                dragging = false;
                touchPointer = pointer;
                touchDownX = x;
                touchDownY = y;
            }
            return true;
        }
        return false;
    }

    boolean handleTap(float x, float y) {
        if (!locked) {
            int n = items.size;
            if (n > 0) {
                float itemSize = 2.0f * itemHalfSize + itemGap;
                // The step includes the gap, so a tap on a gap selects the item to its left.
                // Example: offset 230, x 60 and step 115 give (290)/115 = index 2.
                int index = (int) ((scrollOffset + x) / itemSize);
                if (index < n) {
                    fireItemClicked(items.get(index));
                    return true;
                }
            }
        }
        return false;
    }

    private void fireItemClicked(CarouselItem item) {
        BaseGameScreen.playSound2("button_click.wav");
        ItemSelectedEvent event = Pools.obtain(ItemSelectedEvent.class);
        event.item = item;
        fire(event);
        Pools.free(event);
    }

    /**
     * Moves to the step after the nearest one. Example: offset 230 and step 115 give
     * (230+57.5)/115 = 2, then 3, so 345, clamped to the limit. Edge state is sent even if nothing
     * moved.
     */
    void scrollNext() {
        if (canScrollForward()) {
            float itemSize = 2.0f * itemHalfSize + itemGap;
            int index = (int) ((scrollOffset + itemSize / 2) / itemSize) + 1;
            setClampedScrollOffset(index * itemSize);
        }
        updateState();
    }

    /**
     * Moves to the step before the nearest one, never below 0. Example: (230-57.5)/115 = 1 gives
     * offset 115.
     */
    void scrollPrevious() {
        if (canScrollBack()) {
            float itemSize = 2.0f * itemHalfSize + itemGap;
            int index = (int) ((scrollOffset - itemSize / 2) / itemSize);
            if (index < 0) index = 0;
            setClampedScrollOffset(index * itemSize);
        }
        updateState();
    }

    void unlock() {
        locked = false;
    }

    /**
     * Only the owning pointer clears the state, so other fingers lifting do not end the current
     * drag.
     */
    void resetTouch(int pointer) {
        if (touchPointer == pointer) {
            touchPointer = -1;
            dragging = false;
        }
    }

    @Override
   public void r(Batch b_, float parentAlpha) {
        itemsBounds.set(0, 0, getWidth(), getHeight());
        getStage().calculateScissors(itemsBounds, clipBounds);
        // Flushing before pushing keeps earlier queued sprites unclipped, and the flush before
        // popping draws the items while the clip is still on.
        b_.flush();
        if (ScissorStack.pushScissors(clipBounds)) {
            drawItems(b_, 0, 0);
            b_.flush();
            ScissorStack.popScissors();
        }
    }

    /**
     * Same clipped drawing, shifted by dx and placed at the actor's own position, with the scissor
     * area worked out from the given viewport and the batch's transform.
     */
    void drawScrolled(Batch b_, float dx, Viewport projector) {
        float x = getX() + dx;
        float y = getY();
        itemsBounds.set(x, y, getWidth(), getHeight());
        projector.calculateScissors(b_.getTransformMatrix(), itemsBounds, clipBounds);
        b_.flush();
        if (ScissorStack.pushScissors(clipBounds)) {
            drawItems(b_, x, y);
            b_.flush();
            ScissorStack.popScissors();
        }
    }

    @Override
    public void onPlace(BuildingItem item, int index) {
        // The insert index does not fix the final order, since sortByBuildingOrder rebuilds the
        // array in Idol.allItems order.
        items.insert(index, item);
        items = BuildingItem.sortByBuildingOrder(items);
        layoutItems();
    }

    Array<CarouselItem> getItems() {
        return items;
    }

    /**
     * Position of an index counting item widths only, without gaps; the width argument is not
     * used.
     */
    float itemOffset(int index, float width) {
        return index * (2.0f * itemHalfSize);
    }

    public static abstract class CarouselItem {

        final String key;

        CarouselItem(String key) {
            this.key = key;
        }

        /**
         * Matching compares keys only, so different objects for the same id count as equal.
         */
        public boolean matches(CarouselItem itemKey) {
            return key.compareTo(itemKey.key) == 0;
        }

        /**
         * Keeps copy() of the first item for each key and adds later items' counts onto that copy,
         * so the first item of each key is not changed. Map order is unspecified, so callers
         * reorder the result.
         */
        static HashMap<String, CarouselItem> mergeByKey(Array<CarouselItem> items) {
            HashMap<String, CarouselItem> result = new HashMap<>();
            for (CarouselItem item : items) {
                CarouselItem hmItem = result.get(item.key);
                if (hmItem != null) {
                    hmItem.addAmount(item.getCount());
                } else {
                    result.put(item.key, item.copy());
                }
            }
            return result;
        }

        public abstract CarouselItem copy();

        public abstract void draw(Batch b_, float x, float y, float height);

        public abstract int getCount();

        public abstract void addAmount(int count);
    }

    public static class ItemSelectedEvent extends Event {
        public CarouselItem item;
        public boolean active;
    }

    public static class BuildingItem extends CarouselItem implements HintPanel.Target {

        private final BitmapFont font;
        final Idol building;
        private final Texture icon;
        private final ResourceDrop product;
        private final Vector2 bounds = new Vector2();
        private final Vector2 barBounds = new Vector2();

        BuildingItem(Idol building, Texture icon, ResourceDrop product) {
            super(building.id);
            this.building = building;
            this.font = Fonts.defaultFont();
            this.icon = icon;
            this.product = product;
        }

        /**
         * The output follows the order of Idol.allItems; merged items whose key is not an id there
         * are left out.
         */
        static Array<CarouselItem> sortByBuildingOrder(Array<CarouselItem> items) {
            Array<CarouselItem> result;
            HashMap<String, CarouselItem> hmItems = mergeByKey(items);
            result = new Array<>(hmItems.size());
            Array<ConfigEntry> buildings = Idol.allItems();
            for (int i = 0, n = buildings.size; i < n; i++) {
                ConfigEntry b = buildings.get(i);
                CarouselItem item = hmItems.get(b.id);
                if (item != null)
                    result.add(item);
            }
            return result;
        }

        @Override
        public Vector2 getAnchor() {
            return bounds;
        }

        @Override
        public void drawAt(Batch canvas, float xMargin) {
            // Draws again at the spot recorded by the last draw, centred vertically on the anchor
            // and using the last height.
            draw(canvas, bounds.x, bounds.y - barBounds.y / 2, barBounds.y);
        }

        @Override
        public Vector2 getSize() {
            return barBounds;
        }

        @Override
        public boolean contains2(float x, float y, int pointer, int button) {
            return false;
        }

        @Override
        public CarouselItem copy() {
            return new BuildingItem(new Idol(building), icon, product);
        }

        @Override
        public void addAmount(int n) {
            building.addCount(n);
        }

        /**
         * The product badge, when present, takes the bottom third of the height, and the building
         * sprite is scaled to fill the rest. A centred row of order icons is drawn at the sprite's
         * base, and the count goes right of the sprite. It also records the anchor and size that
         * drawAt and getSize report.
         */
        @Override
        public void draw(Batch b_, float x, float y, float height) {
            float lineHeight = font.getLineHeight();
            float textY = font.getAscent() - font.getDescent();
            Texture tx;
            float shift = lineHeight / 2.0f + 3.0f;
            bounds.set(x, y + height / 2.0f);
            barBounds.y = height;
            if (product != null) {
                String countStr = Integer.toString(product.getCount());
                badgeStyle.setText(font, countStr);
                tx = product.getTexture();
                float deltaX = tx.getWidth() * lineHeight / tx.getHeight();
                float totalW = deltaX + badgeStyle.width + 6.0f;
                float countX = x - totalW / 2.0f;
                b_.draw(tx, countX, y, deltaX, lineHeight);
                font.draw(b_, countStr, countX + deltaX + 6.0f + badgeStyle.width / 2.0f, y + lineHeight + textY / 2.0f, 0, 1, false);
                float third = height / 3.0f;
                height -= third;
                y += third;
            }
            float deltaX = icon.getWidth();
            tx = building.getTexture();
            float ms1Height = height;
            float barScaleY = ms1Height / tx.getHeight();
            float ms1Width = tx.getWidth() * barScaleY;
            barBounds.x = ms1Width;
            // The highlight tint stays on for the sprite and the order icons, then the batch
            // colour is set back to white.
            if (building.isHighlighted())
                b_.setColor(Fonts.Tints.highlight());
            b_.draw(tx, x - ms1Width / 2.0f, y, ms1Width, ms1Height);
            int order = building.getOrder();
            float sx = x - order * deltaX / 2.0f;
            for (int j = 0; j < order; j++) {
                b_.draw(icon, sx, y);
                sx += deltaX;
            }
            if (building.isHighlighted())
                b_.setColor(Color.WHITE);
            if (building.getCount() > 0) {
                font.draw(b_, "" + building.getCount(), x + ms1Width / 2.0f + 3.0f, y + shift, 0.0f, 8, false);
            }
        }

        @Override
        public int getCount() {
            return building.getCount();
        }

        public Idol getBuilding() {
            return building;
        }

        public ResourceDrop getProduct() {
            return product;
        }
    }

    public static class ResourceItem extends CarouselItem {

        private final BitmapFont font;
        private final String label;
        private final ResourceDrop secondIcon;
        final ResourceDrop icon;

        public ResourceItem(ResourceDrop icon, ResourceDrop decoration) {
            super(icon.id);
            this.icon = icon;
            this.font = Fonts.defaultFont();
            this.secondIcon = decoration;
            // Built once from the count at construction; addAmount changes the count but not this
            // text.
            this.label = "" + icon.getCount() + " " + GameAssets.getMapTexts().get(icon.getCount() > 1 ? "commodity_units" : "commodity_unit");
        }

        @Override
        public CarouselItem copy() {
            return new ResourceItem(new ResourceDrop(icon), new ResourceDrop(secondIcon));
        }

        @Override
        public void addAmount(int n) {
            icon.addCount(n);
        }

        /**
         * Draws the secondIcon's count badge at the bottom, the label one third up, and the main
         * icon centred in the space above the label.
         */
        @Override
        public void draw(Batch b_, float x, float y, float height) {
            float lineHeight = font.getLineHeight();
            Texture tx;
            float hb2 = lineHeight / 2.0f;

            String countStr = Integer.toString(secondIcon.getCount());
            badgeStyle.setText(font, countStr);
            tx = secondIcon.getTexture();
            float deltaX = tx.getWidth() * lineHeight / tx.getHeight();
            float totalW = deltaX + badgeStyle.width + 6.0f;
            float countX = x - totalW / 2.0f;
            b_.draw(tx, countX, y, deltaX, lineHeight);
            float textY = font.getAscent() - font.getDescent();
            font.draw(b_, countStr, countX + deltaX + 6.0f + badgeStyle.width / 2.0f, y + lineHeight + textY / 2.0f, 0, 1, false);

            float shift = height / 3.0f;
            y += shift;
            font.draw(b_, label, x, y + (hb2 + 3), 0.0f, 1, false);
            tx = icon.getTexture();
            float dx = x - tx.getWidth() / 2;
            float dy = y + lineHeight;
            float dH = height - shift;
            // Centres the texture in the remaining height after one line is kept for the label.
            b_.draw(tx, dx, dy + (dH - lineHeight - tx.getHeight()) / 2.0f);
        }

        @Override
        public int getCount() {
            return icon.getCount();
        }

        public ResourceDrop getTarget() {
            return secondIcon;
        }

        public ResourceDrop getSource() {
            return icon;
        }
    }

    static class ScrollEdgeEvent extends Event {

        /**
         * Whether content lies before or after the view; set by updateState from canScrollBack and
         * canScrollForward.
         */
        boolean leftAvailable, rightAvailable;
    }

}
