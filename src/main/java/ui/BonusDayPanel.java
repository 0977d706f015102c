/*
 * A daily bonus panel: a framed 3x3 grid of identical help buttons where tapping any one claims a
 * reward rolled in advance. The constructor rolls the drops from the given random and passes them
 * through StackableHandle.mergeHandles, so the reward is fixed before any button is pressed. The
 * panel listens to each grid button; the first change event saves the drops for the current map,
 * records the day bonus and swaps the grid for the bonus text and a table of drop icons, after
 * which isFinished reports true. Q0 positions frame, title and controls, and c and f give the
 * matching minimum height and width.
 */
package ui;

import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.Idol;
import com.oblanix.inancienttimes.ResourceDrop;
import com.oblanix.inancienttimes.StackableHandle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import app.ui.StateImageButton;

public class BonusDayPanel extends q2.o_2 implements EventListener {

    /**
     * Holds either the help grid or, after the reward, the bonus text and drop table; Q0 centres
     * it inside the frame.
     */
    private final q2.m_2 controls;

    private Table helpIcons;
    private Label bonusText;

    /**
     * Set once the reward has been saved; read through isFinished.
     */
    private boolean rewarded;

    /**
     * Rolled once in the constructor, then saved and shown unchanged when a button is pressed.
     */
    private Array<StackableHandle> drops;

    public BonusDayPanel(RandomXS128 random) {
        // Background frame and title
        Texture frameTexture = new Texture(Gdx.files.internal("interface/drops/res_place.png"));
        frameTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // A third of the width is used as each nine-patch border, so the frame corners keep their
        // size while the middle stretches.
        final int border = frameTexture.getWidth() / 3;
        frame = new NinePatch(frameTexture, border, border, border, border);
        frameImage = new Image(frame);
        addActor(frameImage);
        I18NBundle fileTexts = GameAssets.getFileTexts();
        Texture titleTexture = new Texture(Gdx.files.internal("interface/bonus/" + fileTexts.get("bonus_day_title")));
        titleTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        titleImage = new Image(titleTexture);
        addActor(titleImage);
        // Create the controls container so that we can switch to the bonus text
        controls = new q2.m_2();
        controls.Y0(10.0F);
        controls.T0();
        addActor(controls);
        // Create the help controls
        helpIcons = createHelpIcons();
        controls.addActor(helpIcons);
        // Bonus text for later
        bonusText = new Label(GameAssets.getMapTexts().get("day_bonus_text"), new Label.LabelStyle(Fonts.getBodyFont(), Color.BLACK));
        // Created now but added to controls only in handle, when the grid is removed.
        bonusText.setFontScale(0.8F);
        bonusText.setAlignment(Align.center);
        // Roll the drops with the provided random
        drops = StackableHandle.mergeHandles(rollDrops(random));
    }

    private Table createHelpIcons() {
        Table table = new Table();

        // Create the grid of help buttons
        for (int i = 0; i < 3; i++) {
            // Every cell gets the same button images and this panel as listener, so which of the
            // nine is pressed does not change the reward.
            for (int j = 0; j < 3; j++) {
                Actor rewardButton = StateImageButton.createDouble("interface/controls/help_icon.png",
                        "interface/controls/help_icon_pressed.png");
                rewardButton.addListener(this);
                Cell cell = table.add(rewardButton).size(rewardButton.getWidth(), rewardButton.getHeight());

                // Only cells after the first in a row get left spacing, so the grid has no leading
                // gap.
                if (j > 0) {
                    cell.spaceLeft(10.0F);
                }
            }
            // A new row follows only the first two rows, avoiding an empty fourth row.
            if (i < 2) {
                table.row().padTop(10.0F);
            }
        }

        return table;
    }

    private Table createDropRow(Array<StackableHandle> drops) {
        Table table = new Table();

        // An empty array yields an empty table; otherwise the first drop's texture height sets the
        // icon height for every cell.
        if (drops.size > 0) {
            final int prefHeight = drops.get(0).getTexture().getHeight();
            int column = 0;
            for (StackableHandle drop : drops) {
                Texture handleTexture = drop.getTexture();
                // Width keeps each texture's aspect ratio using integer arithmetic: a 128x96
                // texture at a 64-pixel row height becomes 8192 / 96 = 85 pixels wide.
                table.add(new Image(handleTexture)).size(handleTexture.getWidth() * prefHeight / handleTexture.getHeight(), prefHeight);
                // The count label takes the texture's own height rather than prefHeight.
                table.add(new Label("+" + drop.getCount(), new Label.LabelStyle(Fonts.getBodyFont(), Color.BLACK))).height(handleTexture.getHeight()).padLeft(10.0F);

                // Two drops per row: after every second drop a padded row begins.
                if (++column >= 2) {
                    table.row().padTop(10.0F);
                    column = 0;
                }
            }
        }

        return table;
    }

    private Array<StackableHandle> rollDrops(RandomXS128 random) {
        Array<StackableHandle> drops = new Array<StackableHandle>();

        // map03 rolls two drops; every other map rolls a single outcome that may hold several
        // resources.
        if (GameProgress.getMapName().compareTo("map03") == 0) {
            // Drops for map03
            boolean crystalsFound = false;
            // i advances only after a drop is added, so a rejected roll does not use up one of the
            // two drops.
            for (int i = 0; i < 2; ) {
                // Roll a random drop
                int amount = GamePrefs.hasUley() ? 6 : 5;
                switch (random.nextInt(amount)) {
                    case 0 : {
                        // A second crystal roll skips i++ through continue and rolls again, so at
                        // most one crystal appears; the other kinds may repeat and are left to
                        // mergeHandles.
                        if (!crystalsFound) {
                            ConfigEntry crystal = ConfigEntry.findByTypeAndId(16, "crystal");
                            StackableHandle drop = new ResourceDrop(crystal, 1);
                            drops.add(drop);
                            // Only 1 crystal can drop
                            crystalsFound = true;
                        } else {
                            // Roll again without counting this one
                            continue;
                        }

                        break;
                    }
                    case 1 : {
                        ConfigEntry amber = ConfigEntry.findByTypeAndId(16, "sprout");
                        StackableHandle drop = new ResourceDrop(amber, 4);
                        drops.add(drop);

                        break;
                    }
                    case 2 : {
                        ConfigEntry amber = ConfigEntry.findByTypeAndId(16, "amber");
                        StackableHandle drop = new ResourceDrop(amber, 2);
                        drops.add(drop);

                        break;
                    }
                    case 3 : {
                        ConfigEntry lava = ConfigEntry.findByTypeAndId(16, "flower");
                        StackableHandle drop = new ResourceDrop(lava, 12);
                        drops.add(drop);

                        break;
                    }
                    case 4 : {
                        ConfigEntry lava = ConfigEntry.findByTypeAndId(16, "glowworm");
                        StackableHandle drop = new ResourceDrop(lava, 16);
                        drops.add(drop);

                        break;
                    }
                    case 5 : {
                        ConfigEntry lava = ConfigEntry.findByTypeAndId(16, "uley");
                        StackableHandle drop = new ResourceDrop(lava, 1);
                        drops.add(drop);

                        break;
                    }
                }
                i++;
            }
        } else {
            // nextInt(9) picks one of nine equally likely bundles, numbered 0 to 8.
            switch (random.nextInt(9)) {
                case 0 : {
                    ConfigEntry crystal = ConfigEntry.findByTypeAndId(16, "crystal");
                    StackableHandle drop = new ResourceDrop(crystal, 1);
                    drops.add(drop);

                    break;
                }
                case 1 : {
                    ConfigEntry crystal = ConfigEntry.findByTypeAndId(16, "crystal");
                    StackableHandle drop = new ResourceDrop(crystal, 2);
                    drops.add(drop);

                    break;
                }
                case 2 : {
                    ConfigEntry amber = ConfigEntry.findByTypeAndId(16, "amber");
                    StackableHandle drop = new ResourceDrop(amber, 6);
                    drops.add(drop);

                    break;
                }
                case 3 : {
                    // Cases 3 and 8 give the same four resources; case 8 doubles feather, shell
                    // and pearl and gives 3 lava instead of 1.
                    ConfigEntry feather = ConfigEntry.findByTypeAndId(16, "feather");
                    StackableHandle item = new ResourceDrop(feather, 16);
                    drops.add(item);
                    ConfigEntry shell = ConfigEntry.findByTypeAndId(16, "shell");
                    item = new ResourceDrop(shell, 12);
                    drops.add(item);
                    ConfigEntry plumes = ConfigEntry.findByTypeAndId(16, "pearl");
                    item = new ResourceDrop(plumes, 4);
                    drops.add(item);
                    ConfigEntry lava = ConfigEntry.findByTypeAndId(16, "lava");
                    StackableHandle drop = new ResourceDrop(lava, 1);
                    drops.add(drop);

                    break;
                }
                case 4 : {
                    // Cases 4 and 7 each add one Idol.randomIdol result, with arguments 2 and 3.
                    drops.add(Idol.randomIdol(2));

                    break;
                }
                case 5 : {
                    ConfigEntry wood = ConfigEntry.findByTypeAndId(16, "wood");
                    StackableHandle item = new ResourceDrop(wood, 12);
                    drops.add(item);
                    ConfigEntry stone = ConfigEntry.findByTypeAndId(16, "stone");
                    StackableHandle drop = new ResourceDrop(stone, 12);
                    drops.add(drop);

                    break;
                }
                case 6 : {
                    ConfigEntry lava = ConfigEntry.findByTypeAndId(16, "lava");
                    StackableHandle drop = new ResourceDrop(lava, 7);
                    drops.add(drop);

                    break;
                }
                case 7 : {
                    drops.add(Idol.randomIdol(3));

                    break;
                }
                case 8 : {
                    ConfigEntry feather = ConfigEntry.findByTypeAndId(16, "feather");
                    StackableHandle item = new ResourceDrop(feather, 32);
                    drops.add(item);
                    ConfigEntry shell = ConfigEntry.findByTypeAndId(16, "shell");
                    item = new ResourceDrop(shell, 24);
                    drops.add(item);
                    ConfigEntry plumes = ConfigEntry.findByTypeAndId(16, "pearl");
                    item = new ResourceDrop(plumes, 8);
                    drops.add(item);
                    ConfigEntry lava = ConfigEntry.findByTypeAndId(16, "lava");
                    StackableHandle drop = new ResourceDrop(lava, 3);
                    drops.add(drop);

                    break;
                }
            }
        }

        return drops;
    }

    @Override
    public void Q0() {
        final float width = getWidth();
        final float height = getHeight();

        // The title uses its preferred height while spanning the full panel width.
        final float titleHeight = titleImage.getPrefHeight();

        // The frame ends at the middle of the title
        final float frameHeight = height -  titleHeight / 2;
        // For height 400 and a title 80 high, the frame spans 0 to 360 and the title 320 to 400,
        // so the title overlaps the frame with its lower half.
        frameImage.setBounds(0, 0, width, frameHeight);
        frameImage.validate();
        // The title sits at the top
        titleImage.setBounds(0, height - titleHeight, width, titleHeight);
        titleImage.validate();
        // The controls are centred in the frame
        controls.setBounds((width - controls.getMinWidth()) / 2, (frameHeight - controls.getMinHeight()) / 2,
                controls.getMinWidth(), controls.getMinHeight());
        controls.validate();
    }

    public boolean isFinished() {
        return rewarded;
    }

    @Override
    public float c() {
        // Matches Q0: frame borders plus the help grid, plus the half of the title that rises
        // above the frame. It measures the help grid even after the grid is swapped out.
        return frame.getTopHeight() + frame.getBottomHeight() + helpIcons.getMinHeight()
                + titleImage.getPrefHeight() / 2f;
    }

    @Override
    public float f() {
        // Minimum width is the left and right frame borders plus the help grid width.
        return frame.getLeftWidth() + frame.getRightWidth() + helpIcons.getMinWidth();
    }

    private final NinePatch frame;
    private final Image frameImage, titleImage;

    @Override
    public boolean handle(Event event) {
        // Any change event whose target is a StateImageButton qualifies; other events return false
        // and pass on.
        if (event instanceof ChangeListener.ChangeEvent && event.getTarget() instanceof StateImageButton) {
            // Save and display the drops in the drop panel
            GamePrefs.saveDrops(drops, GameProgress.getMapName());
            GamePrefs.recordDayBonus();
            // Removing the grid takes all nine buttons out of the panel, so they cannot reach this
            // handler again.
            controls.removeActor(helpIcons);
            Table dropRow = createDropRow(drops);
            controls.addActor(bonusText);
            controls.addActor(dropRow);
            // Set last, after the prefs are written and the panel contents swapped.
            rewarded = true;
            return true;
        } else {
            return false;
        }
    }

}
