/*
 * A panel shown before a level starts, built from the current level in GamePrefs and the courage
 * stored in GameProgress. The constructor compares the level's courage cost with the player's
 * courage and creates either a play or a recover button, never both. It then adds a bordered
 * background, title, subtitle, level map on parchment, a text line and a row holding a smile icon,
 * the cost and its caption. Q0 stacks these children from the top down, and c and f add up the
 * same sizes. handle turns button changes into PlayEvent or RecoverEvent fired from the panel.
 */
package ui;

import com.oblanix.inancienttimes.AppContext;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Pools;
import app.ui.TextButton;

class LevelStartPanel extends q2.o_2 implements EventListener {

    private final NinePatch borderPatch;
    private final Image backgroundImage;
    private final q2.g_2 titleLabel;
    private final q2.g_2 subtitleLabel;
    private final Stack levelIcon;
    private final q2.g_2 textLabel;
    private final Image smileIcon;
    private final q2.g_2 courageValue;
    private final q2.g_2 courageLabel;
    private TextButton playButton;

    private TextButton recoverButton;

    LevelStartPanel() {
        // Every value the panel shows is read once here, so a change to the current level or to
        // courage later does not update an existing panel.
        int levelNumber = GamePrefs.currentLevel.getLevelNumber();
        String iconPath = GamePrefs.currentLevel.getLevelMapName();
        String title = GamePrefs.currentLevel.getLevelSubtitle();
        int requiredCourage = GamePrefs.currentLevel.getCourageCost();
        // A cost equal to the courage counts as enough, e.g. cost 5 with courage 5 gives the play
        // button.
        boolean enoughCourage = requiredCourage <= GameProgress.getCourage();
        Texture background = new Texture(Gdx.files.internal("interface/map/level_pergament.png"));
        background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Texture icon = new Texture(Gdx.files.internal("interface/map/" + iconPath));
        icon.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Texture patch = new Texture(Gdx.files.internal("interface/drops/res_place.png"));
        patch.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Integer division; a 90-pixel-wide patch gives 30 on every side, leaving the middle third
        // to stretch.
        int border = patch.getWidth() / 3;
        borderPatch = new NinePatch(patch, border, border, border, border);
        backgroundImage = new Image(borderPatch);
        addActor(backgroundImage);
        String titleString;
        // Secret levels get a title with no number; others get the localized title, a space and
        // the number, e.g. level 7 ends in " 7".
        if (GamePrefs.currentLevel.isSecretLevel()) {
            titleString = GameAssets.getTexts().get("secret_level_title");
        } else {
            titleString = GameAssets.getTexts().get("start_level_title") + " " + levelNumber;
        }
        titleLabel = new q2.g_2(titleString, new q2.g_2.a_2(AppContext.getTitleFont(), Color.WHITE));
        titleLabel.y0(1);
        titleLabel.C0(0.8F);
        addActor(titleLabel);
        subtitleLabel = new q2.g_2(title, new q2.g_2.a_2(AppContext.getTitleFont(), Color.WHITE));
        subtitleLabel.y0(1);
        subtitleLabel.C0(0.8F);
        addActor(subtitleLabel);

        levelIcon = new Stack();
        levelIcon.addActor(new Image(background));
        Container<Image> image = new Container<>(new Image(icon));
        // Integer division of the parchment height, e.g. 256 gives a 25-pixel pad, so the map sits
        // inside the parchment edges.
        image.pad(background.getHeight() / 10);
        levelIcon.addActor(image);
        addActor(levelIcon);

        textLabel = new q2.g_2(GameAssets.getTexts().get("start_level_text"), new q2.g_2.a_2(AppContext.getTextFont(), Color.BLACK));
        textLabel.A0(0.8F);
        textLabel.y0(1);
        addActor(textLabel);

        Texture smileTexture = new Texture(Gdx.files.internal(enoughCourage ? "minigame/m_smile_funny.png" : "minigame/m_smile_bad.png"));
        smileTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        smileIcon = new Image(smileTexture);
        addActor(smileIcon);

        // The spaces around the number keep it apart from the smile and caption in the row; red
        // marks a cost the player cannot pay.
        courageValue = new q2.g_2(" " + requiredCourage + " ", new q2.g_2.a_2(AppContext.getTextFont(), enoughCourage ? Color.BLACK : Color.RED));
        courageValue.A0(0.8F);
        addActor(courageValue);

        courageLabel = new q2.g_2(GameAssets.getTexts().get("start_level_courage"), new q2.g_2.a_2(AppContext.getTextFont(), Color.BLACK));
        courageLabel.A0(0.8F);
        addActor(courageLabel);

        TextButton button = TextButton.create("interface/controls/v_button_gold.png", "interface/controls/v_button_cyan.png");
        // Only the button matching the courage check is stored, so the other field stays null, and
        // Q0 and c test both.
        if (enoughCourage) {
            playButton = button;
            playButton.setLocalizedText("btn_play");
            playButton.l(this);
            button = playButton;
        } else {
            recoverButton = button;
            recoverButton.setLocalizedText("btn_recover");
            recoverButton.l(this);
            button = recoverButton;
        }
        addActor(button);
    }

    @Override
    public void Q0() {
        // Layout runs from the top edge downward, each child placed just below the previous one.
        float width = getWidth();
        float height = getHeight();
        float centerX = width / 2.0F;
        backgroundImage.setBounds(0.0F, 0.0F, width, height);
        backgroundImage.validate();
        // The title band is borderPatch.getTopHeight() high, the same term getPrefHeight adds.
        float titleY = height - borderPatch.getTopHeight();
        titleLabel.setBounds(0.0F, titleY, width, borderPatch.getTopHeight());
        titleLabel.i();
        float subtitleHeight = subtitleLabel.getPrefHeight();
        float subtitleY = titleY - subtitleHeight;
        subtitleLabel.setBounds(0.0F, subtitleY, width, subtitleHeight);
        subtitleLabel.i();
        float iconWidth = levelIcon.getPrefWidth() * 0.7F;
        float iconHeight = levelIcon.getPrefHeight() * 0.7F;
        float iconY = subtitleY - (iconHeight + 10.0F);
        levelIcon.setBounds((width - iconWidth) / 2.0F, iconY, iconWidth, iconHeight);
        levelIcon.validate();
        float lineHeight = textLabel.getPrefHeight();
        float textY = iconY - lineHeight;
        textLabel.setBounds(0.0F, textY, width, lineHeight);
        textLabel.i();
        // The smile, the courage value and its caption share one centered row below the text.
        float smileWidth = smileIcon.getPrefWidth() * lineHeight / smileIcon.getPrefHeight();
        // The row is centred as a whole; with widths 40, 30 and 100 in a 400-wide panel it starts
        // at x 115.
        float rowX = (width - (courageValue.getPrefWidth() + smileWidth + courageLabel.getPrefWidth())) / 2.0F;
        float rowY = textY - lineHeight;
        smileIcon.setBounds(rowX, rowY, smileWidth, lineHeight);
        smileIcon.validate();
        float valueX = rowX + smileWidth;
        courageValue.setBounds(valueX, rowY, courageValue.getPrefWidth(), lineHeight);
        courageValue.i();
        float captionX = valueX + courageValue.getPrefWidth();
        courageLabel.setBounds(captionX, rowY, courageLabel.getPrefWidth(), lineHeight);
        courageLabel.i();
        if (playButton != null) {
            // Align value 4 is bottom, so the button's bottom centre sits 10 pixels above the
            // panel's bottom edge.
            playButton.setPosition(centerX, 10.0F, 4);
            playButton.setSize(playButton.getPrefWidth(), playButton.getPrefHeight());
            playButton.i();
        }
        if (recoverButton != null) {
            recoverButton.setPosition(centerX, 10.0F, 4);
            recoverButton.setSize(recoverButton.getPrefWidth(), recoverButton.getPrefHeight());
            recoverButton.i();
        }
    }

    @Override
    public float c() {
        // Height adds the title band, subtitle, 70% of the map plus its 10-pixel gap, and two text
        // lines for the text and the courage row; e.g. 40 + 30 + 150 + 50, plus a 60 button and 20
        // spacing, gives 350.
        float height = borderPatch.getTopHeight() + subtitleLabel.getPrefHeight() + (levelIcon.getPrefHeight() * 0.7F + 10.0F) + textLabel.getPrefHeight() * 2.0F;
        TextButton button = playButton;
        float buttonHeight;
        if (button == null && (button = recoverButton) == null) {
            buttonHeight = 0.0F;
        } else {
            buttonHeight = button.getPrefHeight();
        }
        return height + (buttonHeight + 20.0F);
    }

    @Override
    public float f() {
        // The width is the left and right borders plus the widest of the subtitle, the scaled map
        // and the text line; the title and the courage row do not count.
        return borderPatch.getLeftWidth() + borderPatch.getRightWidth() + Math.max(subtitleLabel.getPrefWidth(), Math.max(levelIcon.getPrefWidth() * 0.7F, textLabel.getPrefWidth()));
    }

    @Override
    public boolean handle(Event event) {
        // Only change events from this panel's own button are turned into panel events; anything
        // else returns false and is left to other listeners.
        if (event instanceof ChangeListener.ChangeEvent) {
            Actor target = event.getTarget();
            Event result;
            if (target == playButton) {
                result = Pools.obtain(PlayEvent.class);
            } else {
                if (target != recoverButton) {
                    return false;
                }
                result = Pools.obtain(RecoverEvent.class);
            }
            // The event is freed right after fire returns, so listeners must not keep it.
            fire(result);
            Pools.free(result);
            return true;
        }
        return false;
    }

    /**
     * Carries no data; only its type tells listeners that play was chosen, and instances come from
     * Pools.
     */
    public static class PlayEvent extends Event {
    }

    /**
     * Carries no data; only its type tells listeners that recovery was chosen, and instances come
     * from Pools.
     */
    public static class RecoverEvent extends Event {
    }
}
