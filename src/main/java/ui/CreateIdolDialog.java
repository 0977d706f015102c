/*
 * Builds a panel that offers to create an idol. It has a nine-patch frame, a gold title, a close
 * button and a vertical column holding a hint, the idol picture, a prompt and, when the idol has
 * prerequisites, a row of cost icons. The constructor creates everything once. buildContent checks
 * each required stack against the available stacks to choose between a create button and a
 * not-enough-resources note. layout sizes the frame around the column's preferred size and places
 * the title, close button and create button relative to it. handle turns button change events into
 * pooled events fired from the dialog itself.
 */
package ui;

import com.oblanix.inancienttimes.StackableHandle;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.Idol;
import app.ui.StateImageButton;
import app.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import java.util.HashMap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class CreateIdolDialog extends q2.i_2 implements EventListener {
    /**
     * Has no fields; listeners that receive it read the idol and its cost through getIdol and
     * getRequired.
     */
    public static class CreateAction extends Event {
    }

    private final NinePatch frame;
    private final Image frameImage;

    private final Label title;
    private final Label hint;

    private final StateImageButton closeButton;

    /**
     * Stays null unless every required stack is affordable; layout and handle both test it for
     * null.
     */
    private TextButton createButton;
    private Idol idol;
    /**
     * Taken from the idol argument's prerequisites. It may be null or empty, in which case no cost
     * row and no create button are built.
     */
    private Array<StackableHandle> required;
    private VerticalGroup panel;

    /**
     * Stacks the player holds; only buildContent reads them, to compare against required.
     */
    private Array<StackableHandle> available;

    public CreateIdolDialog(Idol idol, Array<StackableHandle> available) {
        final I18NBundle texts = GameAssets.getMapTexts();
        this.idol = new Idol(idol);
        this.available = available;
        this.required = idol.getPrerequisites();

        Texture frameTex = GameAssets.loadSharedTexture("interface/drops/res_place.png");
        frameTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Each border is a third of the texture width on all four sides, so a 96-pixel texture
        // gives 32-pixel corners and only the middle third stretches.
        int border = frameTex.getWidth() / 3;
        frame = new NinePatch(frameTex, border, border, border, border);
        frameImage = new Image(frame);
        add(frameImage);

        // An idol at the top gets a different text key; both keys are format strings filled with
        // the idol's order, so order 3 puts 3 in the placeholder.
        final String text = String.format(texts.get(idol.isAtTop() ? "create_idol_top_title" : "create_idol_title"), idol.getOrder());
        title = new Label(text, new LabelStyle(Fonts.getTitleFont(), Color.GOLD));
        // 1 = centered
        title.setAlignment(1);
        title.setFontScale(0.8f);
        add(title);

        String hintText = texts.get("idol_hint1") + " ";
        // Orders 1 and 5 get fixed second sentences; any other order, such as 2, goes through
        // idol_hint3 with the order substituted.
        switch (idol.getOrder()) {
            case 1:
                hintText += texts.get("idol_hint2");
                break;
            case 5:
                hintText += texts.get("idol_hint4");
                break;
            default:
                hintText += String.format(texts.get("idol_hint3"), idol.getOrder());
                break;
        }
        // The hint is not added to the dialog here; buildContent puts it at the top of the
        // vertical column.
        hint = new Label(hintText, new LabelStyle(Fonts.getBodyFont(), Color.WHITE));
        hint.setAlignment(1);
        hint.setFontScale(0.8f);

        closeButton = StateImageButton.createSingle("interface/controls/close_icon.png");
        // The dialog listens on its own close button and converts that button's change event in
        // handle.
        closeButton.addListener(this);
        add(closeButton);

        // Must run after hint exists, since the column adds it first.
        buildContent();
    }

    private void buildContent() {
        panel = new VerticalGroup();
        panel.top();

        panel.addActor(hint);

        Texture idolTex = idol.getTexture();
        Image idolImage = new Image(idolTex);
        panel.addActor(idolImage);

        Label createText = new Label(GameAssets.getMapTexts().get("create_idol_text"), new LabelStyle(Fonts.getBodyFont(), Color.WHITE));
        createText.setAlignment(1);

        panel.addActor(createText);

        boolean canCreate = true;
        // With no prerequisites canCreate stays true, yet no cost row, button or warning is added.
        if (required != null && required.size > 0) {
            Table group = new Table();
            HashMap<String, StackableHandle> mergeBase = StackableHandle.mergeByKey(available);
            for (StackableHandle target : required) {
                Texture texture = target.getTexture();
                group.add(new Image(texture)).size(texture.getWidth(), texture.getHeight());
                Color fontColor = Color.WHITE;
                // Each requirement is looked up by id in the map built from available. A missing
                // entry or a lower count, say 3 held against 5 needed, turns that count red and
                // blocks creation.
                StackableHandle userVersion = mergeBase.get(target.id);
                if (userVersion == null || userVersion.getCount() < target.getCount()) {
                    canCreate = false;
                    fontColor = Color.RED;
                }
                group.add(new Label("" + target.getCount(), new LabelStyle(Fonts.getBodyFont(), fontColor)))
                        .height(texture.getHeight())
                        .padLeft(30.f);
            }
            panel.addActor(group);

            // Only a fully affordable cost creates the button. It is added to the dialog, not the
            // column, so layout can pin it to the frame's bottom.
            if (canCreate) {
                createButton = TextButton.create("interface/controls/v_button_gold.png",
                        "interface/controls/v_button_cyan.png");
                createButton.setLocalizedText("create");
                createButton.addListener(this);
                add(createButton);
            } else {
                Label notEnough = new Label(GameAssets.getMapTexts().get("not_enough_res"), new LabelStyle(Fonts.getBodyFont(), Color.WHITE));
                notEnough.setAlignment(1);
                panel.addActor(notEnough);
            }
        }

        add(panel);
    }

    @Override
    public void layout() {
        final float w = getWidth();
        final float h = getHeight();
        final float s = getScaleX();

        float bW = w * s;
        float bH = h * s;
        // The column is stretched over the whole scaled area and validated first, so the preferred
        // sizes read below match the current scale.
        panel.space(10.f * s);
        panel.setBounds(0.f, 0.f, bW, bH);
        panel.validate();

        float frameOffset = closeButton.getWidth() / 6.f;
        bH = 0.f;
        // Frame width is the column width plus both side borders and 20 scaled units. It is
        // widened if needed so the title clears one close-button width on each side.
        bW = panel.getPrefWidth() + frame.getLeftWidth() + frame.getRightWidth() + 20.f * s;
        bW = Math.max(bW, title.getPrefWidth() + closeButton.getWidth() * 2.f);

        bH += panel.getPrefHeight() +
                closeButton.getHeight();
        // Adds room for the create button and a 10-unit gap when it exists; otherwise adds the
        // frame's top and bottom borders.
        if (createButton != null) {
            bH += createButton.getPrefHeight() + 10.f * s;
        } else {
            bH += frame.getTopHeight() + frame.getBottomHeight();
        }

        // Centres the frame; with w 800, bW 400 and scale 1 its left edge lands at 200.
        frameImage.setBounds((w - bW) * s / 2.f, (h - bH) * s / 2.f, bW * s, bH * s);
        frameImage.validate();

        // The title fills a band one frame middle-height tall along the frame's top edge and spans
        // the full dialog width, so centre alignment centres it on screen.
        title.setBounds(0.f, (h + bH) / 2.f * s - frame.getMiddleHeight() * s,
                w * s, frame.getMiddleHeight() * s);
        title.validate();

        // Puts the close button in the frame's top-right corner, pushed outward by a sixth of its
        // width.
        closeButton.setPosition((w + bW) * s / 2.f - closeButton.getWidth() + frameOffset,
                (h + bH) * s / 2.f - closeButton.getHeight() + frameOffset);
        closeButton.validate();

        // button sits above the bottom edge of the frame (4 = bottom alignment)
        float yy = frameImage.getY() + 10.f * s;
        if (createButton != null) {
            createButton.setPositionAligned(w * s / 2.f, yy, 4);
            createButton.setSize(createButton.getPrefWidth(), createButton.getPrefHeight());
            createButton.validate();
        }
    }

    public Idol getIdol() {
        return idol;
    }

    public Array<StackableHandle> getRequired() {
        return required;
    }

    @Override
    public float c() {
        return getHeight();
    }

    @Override
    public float f() {
        return getWidth();
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof ChangeEvent) {
            Actor target = event.getTarget();
            Event eventToFire;
            if (target == createButton) {
                eventToFire = Pools.obtain(CreateAction.class);
            } else if (target == closeButton) {
                eventToFire = Pools.obtain(Fonts.CloseEvent.class);
            } else {
                return false;
            }
            super.fire(eventToFire);
            Pools.free(eventToFire);
            return true;
        }
        return false;
    }
}
