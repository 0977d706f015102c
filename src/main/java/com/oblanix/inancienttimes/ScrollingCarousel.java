/*
 * Horizontal carousel that places equally sized items in a row, scrolls them by drag, fling and
 * snap buttons, and clips drawing with a scissor. o0 runs layoutItems to compute gap, content
 * length and a clamped offset, then Q0 positions the items from that offset. Every committed
 * offset change goes through setOffset, which repositions items and sends a ScrollStateEvent.
 * initialize must be called before drags, flings and taps work, and k then animates flings and the
 * spring back from overscroll each frame. scrollTo only records a target, which the next
 * layoutItems applies.
 */
package com.oblanix.inancienttimes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

public class ScrollingCarousel extends q2.o_2 {

    // constants
    private final float itemWidth, itemHeight;

    /**
     * Held by reference, not copied; its order fixes left-to-right positions and the index a tap
     * maps to.
     */
    private final Array<q2.a_2> items;
    /**
     * Item to center at the next layoutItems, which clears it whether or not the item is found.
     */
    private q2.a_2 pendingItem;
    private float gap;

    /**
     * contentLength is the full row length; maxOffset is the largest in-bounds offset, 0 when the
     * row fits.
     */
    private float contentLength, maxOffset;
    /**
     * Scroll position in pixels. It can sit up to OVERSCROLL outside [0, maxOffset] during a drag
     * or fling until k pulls it back.
     */
    private float offset;
    private boolean scrollable;

    private ActorGestureListener dragListener;
    /**
     * flingTime counts down from FLING_DURATION, and the applied speed is scaled by the time left,
     * so a fling slows linearly to a stop.
     */
    private float flingVelocity, flingTime;
    private final float FLING_DURATION = 1f;

    private final float OVERSCROLL = 50;

    // clip children to the widget bounds
    @SuppressWarnings("FieldCanBeLocal")
    private final boolean CLIP_ENABLED = true;

    /**
     * Reused by r on every draw instead of being allocated per frame.
     */
    private final Rectangle CLIP_BOUNDS = new Rectangle();
    private final Rectangle CLIP_RESULT = new Rectangle();

    /**
     * Carries whether snapPrevious and snapNext would currently move anything.
     */
    public static class ScrollStateEvent extends Event {
        public boolean canSnapPrevious, canSnapNext;
    }

    public static class ItemTouchEvent extends Event {
        public q2.a_2 item;
    }

    /**
     * Every item is resized to the largest width and the largest height found, so one stride fits
     * all of them. With centerLast, the last item is centered at the first layout.
     */
    public ScrollingCarousel(Array<q2.a_2> items, boolean centerLast) {
        this.items = items;

        // size all items to the largest one
        float maxWidth = 0, maxHeight = 0;
        for (q2.a_2 item : items) {
            maxWidth = Math.max(maxWidth, item.f());
            maxHeight = Math.max(maxHeight, item.c());
        }
        for (q2.a_2 item : items) {
            s0(item);
            item.i0(maxWidth, maxHeight);
            item.P0();
        }
        itemWidth = maxWidth;
        itemHeight = maxHeight;

        if (centerLast && items.size > 0)
            pendingItem = items.get(items.size - 1);
    }

    /**
     * False at offset 0 and also while overscrolled to the left.
     */
    private boolean canSnapPrevious() {
        return scrollable && offset > 0;
    }

    /**
     * Example: content 500, H() 300, offset 150 leaves 350 > 300, so true; at offset 200 it is
     * false.
     */
    private boolean canSnapNext() {
        return scrollable && contentLength - offset > H();
    }

    /**
     * Once the row moves, every other touch listener loses focus, so items under the finger stop
     * tracking the touch.
     */
    private void notifyScrolled() {
        Stage stage = F();
        if (stage != null)
            stage.cancelTouchFocusExcept(dragListener, this);
    }

    /**
     * Drag and fling may go up to OVERSCROLL past either end; k springs the offset back.
     */
    private void setOffsetClamped(float offset) {
        setOffset(MathUtils.clamp(offset, -OVERSCROLL, maxOffset + OVERSCROLL));
    }

    /**
     * Example with itemWidth 80 and H() 250: 3 columns give gap (250-240)/2 = 5, below 10, so
     * columns become (int)(250/90) = 2 and gap (250-160)/1 = 90.
     */
    private void layoutItems() {
        // fit as many columns as the width allows
        float gap = 0;
        float contentLength = 0;
        // A zero itemWidth gives zero columns instead of dividing by zero.
        int columns = itemWidth > 0 ? (int) (H() / itemWidth) : 0;
        if (items.size > 0) {
            // spread the free space between the columns
            gap = columns > 1 ? (H() - columns * itemWidth) / (columns - 1) : 0f;
            if (gap < 10) {
                // compute number of columns, not exceeding the container boundary
                columns = itemWidth > 0 ? (int) (H() / (itemWidth + 10)) : 0;
                gap = columns > 1 ? (H() - columns * itemWidth) / (columns - 1) : 0f;
            }
            // n items and n-1 gaps: 5 items of 80 with gap 90 give 400 + 360 = 760.
            contentLength = items.size * itemWidth + (items.size - 1) * gap;
            this.gap = gap;
        }

        this.contentLength = contentLength;

        float stride = itemWidth + this.gap;
        if (pendingItem != null) {
            int index = indexOf(pendingItem);
            // Puts the item in the middle column: with 3 columns and index 7, the offset starts at
            // 6 strides.
            if (index != -1)
                offset = (index - columns / 2) * stride;
            pendingItem = null;
        }
        // Rounds to a whole stride so an item's left edge lines up with the start of the row.
        offset = Math.round(offset / stride) * stride;
        scrollable = contentLength > H();

        maxOffset = scrollable ? contentLength - H() : 0;
        // Clamps without overscroll, so a relayout never leaves the row past either end.
        setOffset(MathUtils.clamp(offset, 0, maxOffset));

        // Sent even when setOffset changed nothing, because scrollable and maxOffset may have
        // changed.
        notifyStateChanged();
    }

    /**
     * Compares with equals, so the first match wins when items repeat; returns -1 when absent.
     */
    private int indexOf(q2.a_2 item) {
        for (int i = 0, c = items.size; i < c; i++) {
            if (item.equals(items.get(i)))
                return i;
        }
        return -1;
    }

    /**
     * Unchanged offsets are ignored, so items are repositioned and listeners notified only on a
     * real move.
     */
    private void setOffset(float offset) {
        if (this.offset != offset) {
            this.offset = offset;
            Q0(); // reposition the items
            notifyStateChanged();
        }
    }

    public void snapPrevious() {
        if (canSnapPrevious()) {
            float stride = itemWidth + gap;
            // Example with stride 100: offset 250 gives (int)2 = 2, so 200; offset 200 gives
            // (int)1.5 = 1, so 100; offset 30 truncates to 0.
            int index = (int) ((offset - stride / 2) / stride);
            setOffsetWithinBounds(Math.max(index, 0) * stride);
        }
        // Sent even when nothing moved.
        notifyStateChanged();
    }

    public void snapNext() {
        if (canSnapNext()) {
            float stride = itemWidth + gap;
            // Example with stride 100: offset 200 gives (int)2.5 + 1 = 3, so 300, then clamped to
            // maxOffset.
            setOffsetWithinBounds(((int) ((offset + stride / 2) / stride) + 1) * stride);
        }
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        // The pooled event is freed as soon as u returns, so listeners must not keep a reference
        // to it.
        ScrollStateEvent event = Pools.obtain(ScrollStateEvent.class);
        event.canSnapPrevious = canSnapPrevious();
        event.canSnapNext = canSnapNext();
        u(event);
        Pools.free(event);
    }

    private void notifyItemTouched(q2.a_2 item) {
        ItemTouchEvent event = Pools.obtain(ItemTouchEvent.class);
        event.item = item;
        u(event);
        Pools.free(event);
    }

    /**
     * Strict clamp used by the snap methods, so snapping never enters overscroll.
     */
    private void setOffsetWithinBounds(float offset) {
        setOffset(MathUtils.clamp(offset, 0, maxOffset));
    }

    @Override
    public Actor P(float x, float y, boolean touchable) {
        // Points outside [0, H()) by [0, x()) hit nothing, so items drawn outside those bounds
        // cannot be touched.
        return (x < 0 || x >= H() || y < 0 || y >= x()) ? null : super.P(x, y, touchable);
    }

    @Override
    public void Q0() {
        // Items start at -offset and advance one stride each, so with offset 150 and stride 100,
        // item 0 sits at -150 and item 2 at 50.
        float posX = -offset;
        // Centers the shared item height within x().
        float posY = (x() - itemHeight) / 2;
        for (int i = 0; i < items.size; i++) {
            q2.a_2 actor = items.get(i);
            actor.f0(posX, posY);
            actor.i();
            posX += itemWidth + gap;
        }
    }

    @Override
    public float c() {
        return itemHeight;
    }

    /**
     * Width of all items laid out with the minimum gap of 10.
     */
    @Override
    public float getMaxWidth() {
        // An empty list returns 0, which avoids a count of -1 gaps.
        if (items.size > 0)
            return itemWidth * items.size + (items.size - 1) * 10;
        return 0;
    }

    /**
     * Add ability to drag the list.
     */
    public void initialize() {
        // Guarded so repeated calls attach only one gesture listener.
        if (dragListener == null) {
            l(dragListener = new ActorGestureListener() {
                // Button under the current touch; it is unchecked when the touch ends or turns
                // into a scroll.
                private ToggleButton pressedButton;
                @Override
                public void tap(InputEvent event, float posX, float posY, int count, int button) {
                    // report the tapped item
                    if (items.size > 0) {
                        float stride = itemWidth + gap;
                        // Offset 150, tap at 70, stride 100 gives (int)2.2 = 2; a tap in a gap
                        // counts as the item to its left.
                        int index = (int) ((offset + posX) / stride);
                        if (index < items.size)
                            notifyItemTouched(items.get(index));
                    }
                }

                @Override
                public void pan(InputEvent event, float receptorPosX, float receptorPosY, float lastPosX, float lastPosY) {
                    if (scrollable) {
                        // lastPosX is the pan delta, subtracted so that dragging right reveals
                        // earlier items.
                        setOffsetClamped(offset - lastPosX);
                        // A pan with no horizontal delta leaves other touches and the pressed
                        // button alone.
                        if (lastPosX != 0) {
                            notifyScrolled();
                            if (pressedButton != null) {
                                pressedButton.setChecked(false);
                            }
                        }
                    }
                }

                @Override
                public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                    // Flings at 150 or less are ignored, leaving any overscroll to the spring in
                    // k.
                    if (Math.abs(velocityX) > 150 && scrollable) {
                        flingTime = FLING_DURATION;
                        flingVelocity = velocityX;
                        notifyScrolled();
                        if (pressedButton != null) {
                            pressedButton.setChecked(false);
                        }
                    }
                }

                @Override
                public boolean handle(Event event) {
                    if (super.handle(event)) {
                        InputEvent inputEvent = (InputEvent) event;
                        // A new touch stops any running fling, then checks the ToggleButton that
                        // was hit, or the ToggleButton whose direct child was hit.
                        if (inputEvent.getType() == InputEvent.Type.touchDown) {
                            flingTime = 0f;
                            Actor focusedActor;
                            if (event.getTarget() instanceof ToggleButton) {
                                focusedActor = event.getTarget();
                            } else if (event.getTarget().getParent() instanceof ToggleButton) {
                                focusedActor = event.getTarget().getParent();
                            } else {
                                // Touches off any button are still consumed.
                                return true;
                            }

                            pressedButton = (ToggleButton) focusedActor;
                            pressedButton.setChecked(true);
                        } else if (inputEvent.getType() == InputEvent.Type.touchUp) {
                            if (pressedButton != null) {
                                pressedButton.setChecked(false);
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void scrollTo(q2.a_2 pendingItem) {
        // Null keeps any earlier target, and the scroll itself happens at the next layoutItems.
        if (pendingItem != null)
            this.pendingItem = pendingItem;
    }

    @Override
    public void k(float delta) {
        super.k(delta);
        // During a pan the spring back below is skipped, so the finger keeps control of the
        // offset.
        boolean pressed = dragListener != null && dragListener.getGestureDetector().isPanning();
        boolean moved = false;
        if (flingTime > 0) {
            // Example: velocity 600 with half of FLING_DURATION left moves the row 300 px per
            // second.
            setOffsetClamped(offset - flingVelocity * (flingTime / FLING_DURATION) * delta);
            // stop fling if hit an edge
            if (offset == -OVERSCROLL || offset >= maxOffset + OVERSCROLL)
                flingVelocity = 0f;
            // stop fling once its time has run out
            if ((flingTime -= delta) <= 0f)
                flingVelocity = 0f;
            moved = true;
        }
        // spring back from the overscroll area
        if (!pressed && scrollable) {
            if (offset < 0) {
                // Speed grows with depth: at -50 it is 30 + 170 = 200 px/s, at -10 it is 64 px/s;
                // once past 0, the offset is committed through setOffset so listeners are
                // notified.
                offset += (30 - 170 * offset / OVERSCROLL) * delta;
                if (offset > 0)
                    setOffset(0);
                else
                    Q0();
                moved = true;
            } else if (offset > maxOffset) {
                // Mirror of the left case: maxOffset - offset is negative, so the speed again
                // grows by 170 per OVERSCROLL of depth.
                offset -= (30 - 170 * (maxOffset - offset) / OVERSCROLL) * delta;
                if (offset < maxOffset)
                    setOffset(maxOffset);
                else
                    Q0();
                moved = true;
            }
        }

        if (moved) {
            Stage stage = (F());
            // A frame is requested only when the stage asks actions to request rendering, which
            // keeps the motion drawing when rendering is not continuous.
            if (stage != null && stage.getActionsRequestRendering()) {
                Gdx.graphics.requestRendering();
            }
        }
    }

    @Override
    public void o0() {
        // Layout runs first so that Q0 positions items with the new gap and offset.
        layoutItems();
        super.o0();
        Q0();
    }

    @Override
    public void r(Batch batch, float parentAlpha) {
        if (CLIP_ENABLED) {
            // The scissor box reaches 10 past each side; a zero-area scissor makes pushScissors
            // fail and skips drawing children.
            CLIP_BOUNDS.set(I() - 10, K(), H() + 20, x());
            F().calculateScissors(CLIP_BOUNDS, CLIP_RESULT);
            // Flushes first so sprites batched earlier are not clipped by the new scissor.
            batch.flush();
            if (ScissorStack.pushScissors(CLIP_RESULT)) {
                // The same box, relative to this widget, goes to K0.
                CLIP_BOUNDS.set(-10, 0, H() + 20, x());
                K0(CLIP_BOUNDS);
                super.r(batch, parentAlpha);
                // Flushes again so the clipped items are drawn before the scissor is removed.
                batch.flush();
                ScissorStack.popScissors();
            }
        } else {
            super.r(batch, parentAlpha);
        }
    }

    /**
     * Item with a checked flag that the carousel's gesture listener sets on touch. Each flag
     * change, and each style passed to z1, calls onCheckedChanged so subclasses can react.
     */
    public abstract static class ToggleButton extends q2.a_2 {

        private boolean checked;
        protected q2.a_2.b_2 style;

        ToggleButton() {
            X(q1());
            // The click sound is preloaded for each new button and played on every click.
            GameAssets.preloadSound("button_click.wav");
            l(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    GameAssets.playSound("button_click.wav");
                }
            });
        }

        @Override
        public boolean v1() {
            return checked;
        }

        public void setChecked(boolean checked) {
            // Only a real change calls onCheckedChanged.
            if (this.checked != checked) {
                this.checked = checked;
                onCheckedChanged();
            }
        }

        protected abstract void onCheckedChanged();

        @Override
        public void z1(q2.a_2.b_2 style) {
            super.z1(style);
            this.style = style;
            // Called even when the flag is unchanged, so the subclass sees the new style together
            // with the current flag.
            onCheckedChanged();
        }

    }

}
