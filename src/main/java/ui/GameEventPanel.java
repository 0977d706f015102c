/*
 * A framed list of game events, one row per icon from EventIcon.getIcons, each with an image
 * button and a clickable text label. Both controls in a row carry the event id, the button as its
 * state and the label as its value, and send their change events to this panel. handle turns
 * either into a pooled ValueEvent holding that id and fires it from the panel, so ancestors
 * receive one event type whichever control was pressed. Q0 spreads the frame over the panel, puts
 * the title in the frame's top border and the list on its bottom border, and c and f give the
 * matching minimum size.
 */
package ui;

import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Pools;
import app.ui.EventIcon;
import app.ui.StateImageButton;

import java.util.ArrayList;

class GameEventPanel extends q2.o_2 implements EventListener {

    private final NinePatch frame;
    private final Image frameImage;
    private final Label titleLabel;
    private final Table eventList;

    GameEventPanel() {
        // Read the event icons
        final ArrayList<EventIcon> events = EventIcon.getIcons();
        // Background frame
        Texture frameTexture = new Texture(Gdx.files.internal("interface/drops/res_place.png"));
        frameTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Each nine-patch border is a third of the texture width, so the corners keep their size
        // while the centre stretches.
        final int border = frameTexture.getWidth() / 3;
        frame = new NinePatch(frameTexture, border, border, border, border);
        frameImage = new Image(frame);
        addActor(frameImage);
        // Title
        I18NBundle ts = GameAssets.getMapTexts();
        titleLabel = new Label(ts.get("game_event_title"),
                new Label.LabelStyle(Fonts.getTitleFont(), Color.WHITE));
        titleLabel.setAlignment(Align.center);
        // Only the horizontal font scale is reduced, narrowing the title without shortening it.
        titleLabel.setFontScaleX(0.8F);
        addActor(titleLabel);
        // The events to display
        eventList = new Table();
        addActor(eventList);

        for (int e = 0; e < events.size(); e++) {
            EventIcon event = events.get(e);
            // The button
            String buttonName = event.getName();
            StateImageButton button = StateImageButton.createDouble("interface/controls/" + buttonName + ".png",
                    "interface/controls/" + buttonName + "_pressed.png");
            // The event id becomes the button state, which handle reads back.
            button.setState(event.getId());
            button.addListener(this);
            eventList.add(button).size(button.getWidth(), button.getHeight()).padLeft(10.0F);
            // Symbol meaning
            TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
            // The label is a TextButton with no drawables set, so only its text colour changes, to
            // blue, while pressed.
            style.fontColor = Color.BLACK;
            style.downFontColor = Color.BLUE;
            style.font = Fonts.getBodyFont();
            ValueLabel signLabel = new ValueLabel(ts.get(event.getEventKey()), style);
            signLabel.setValue(event.getId());
            signLabel.addListener(this);
            eventList.add(signLabel).height(button.getHeight()).align(Align.left).padLeft(5.0F);
            // End the row
            if (e != events.size() - 1) {
                // Rows are padded apart only between entries, so no empty row follows the last.
                eventList.row().padTop(10.0F);
            }
        }
    }

    @Override
    public void Q0() {
        final float width = getWidth();
        final float height = getHeight();

        // Lay out the frame
        frameImage.setBounds(0, 0, width, height);
        frameImage.validate();
        // Position the title panel at the top of the frame
        titleLabel.setBounds(0, height - frame.getTopHeight(),
                width, frame.getTopHeight());
        titleLabel.validate();
        // The list is centred horizontally at its minimum size and starts just above the bottom
        // border, while the title fills the strip the top border covers.
        eventList.setBounds((width - eventList.getMinWidth()) / 2, frame.getBottomHeight(),
                eventList.getMinWidth(), eventList.getMinHeight());
        eventList.validate();
    }

    @Override
    public float c() {
        // Minimum height is both frame borders plus the list height; the title adds nothing
        // because it sits inside the top border.
        return frame.getTopHeight() + frame.getBottomHeight() + eventList.getMinHeight();
    }

    @Override
    public float f() {
        return frame.getLeftWidth() + frame.getRightWidth() + eventList.getMinWidth();
    }

    @Override
    public boolean handle(Event event) {
        // Handle the button change event
        if (event instanceof ChangeListener.ChangeEvent) {
            final Actor target = event.getTarget();

            if (target instanceof StateImageButton) {
                // The event is taken from the pool and freed right after fire returns, so
                // listeners must read the value during the call and not keep the event.
                ValueEvent vEvent = Pools.obtain(ValueEvent.class);
                vEvent.setValue(((StateImageButton) target).getState());
                fire(vEvent);
                Pools.free(vEvent);

                return true;
            } else if (target instanceof ValueLabel){
                ValueEvent vEvent = Pools.obtain(ValueEvent.class);
                vEvent.setValue(((ValueLabel) target).getValue());
                fire(vEvent);
                Pools.free(vEvent);

                return true;
            }
        }

        return false;
    }

    // The value event which returns the set value
    public static class ValueEvent extends Event {
        /**
         * reset is not overridden, so a pooled instance keeps its last value until setValue runs
         * again.
         */
        public int value;

        public int getValue() {
            return value;
        }

        void setValue(int value) {
            this.value = value;
        }
    }
    // The label that stores the value on it
    public static class ValueLabel extends TextButton {
        /**
         * The event id this label stands for, read back by handle through getValue.
         */
        private int value;

        public ValueLabel(String text, TextButtonStyle style) {
            super(text, style);
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
