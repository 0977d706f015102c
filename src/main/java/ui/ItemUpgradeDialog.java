/*
 * Shows an item's upgrade panel: a nine-patch frame, a gold title built from the item tooltip and
 * level, a close button and a vertical column that populate fills. populate compares the item's
 * count with its maximum to choose between a max-level or buy message and a cost row checked
 * against the available stacks. It adds an upgrade button only when every cost is met, and
 * addCreateButton can add a second button. layout reads the column, so populate must run first;
 * layout then stacks any buttons upward from the frame's bottom. handle turns button change events
 * into pooled upgrade, create-idol or close events.
 */
package ui;

import com.oblanix.inancienttimes.StackableHandle;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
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
import ui.OverlayScreen.ItemButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class ItemUpgradeDialog extends q2.i_2 implements EventListener {
    /**
     * Field-less event fired when the create button changes.
     */
    public static class CreateIdolAction extends Event {
    }

    private VerticalGroup panel;

    private final NinePatch frame;
    private final Image frameImage;
    private final Label label;
    private final StateImageButton closeButton;

    /**
     * Both buttons stay null until addUpgradeButton or addCreateButton runs; layout and handle
     * skip any that is null.
     */
    private TextButton upgradeButton;
    private TextButton createButton;
    /**
     * Set only when populate reaches the mid-level branch; otherwise getTargets returns null.
     */
    private Array<StackableHandle> targets;
    private ItemButton item;

    private Array<StackableHandle> available;

    public ItemUpgradeDialog(ItemButton item, Array<StackableHandle> available) {
        this.item = item;
        this.available = available;

        Texture frameTex = GameAssets.loadSharedTexture("interface/drops/res_place.png");
        frameTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        int border = frameTex.getWidth() / 3;
        frame = new NinePatch(frameTex, border, border, border, border);
        frameImage = new Image(frame);
        add(frameImage);

        // Tooltip line breaks become spaces so the title stays on one line. With count 2 the text
        // gains the level word and 2; count 0 adds nothing.
        String text = item.tooltip.replace("\n", " ");
        if (item.count > 0) {
            text = text + " " + GameAssets.getMapTexts().get("level") + " " + item.count;
        }
        label = new Label(text, new LabelStyle(Fonts.getTitleFont(), Color.GOLD));
        // 1 = centered
        label.setAlignment(1);
        label.setFontScale(0.8f);
        add(label);

        closeButton = StateImageButton.createSingle("interface/controls/close_icon.png");
        closeButton.addListener(this);
        add(closeButton);

        // Called after the frame, label and close button exist, with the finished dialog as its
        // argument.
        item.applyTo(this);
    }

    @Override
    public void layout() {
        final float w = getWidth();
        final float h = getHeight();
        final float s = getScaleX();

        float bW = w * s;
        float bH = 0.f;
        // First pass: half the buttons' total height raises the column's bottom edge. When the
        // upgrade button is present, its height and 30 scaled units of spacing are counted.
        if (createButton != null) {
            bH += createButton.getPrefHeight();
        }
        if (upgradeButton != null) {
            bH += upgradeButton.getPrefHeight() + 30.f * s;
        }
        panel.setBounds(0.f, bH / 2.f, bW, h * s - (bH / 2.f));
        panel.validate();

        float frameOffset = closeButton.getWidth() / 6.f;
        bH = 0.f;
        // Frame width is the column width plus the side borders and 20 scaled units, widened if
        // needed so the title clears a close-button width on each side.
        bW = panel.getPrefWidth() + frame.getLeftWidth() + frame.getRightWidth() + 20.f * s;
        bW = Math.max(bW, label.getPrefWidth() + closeButton.getWidth() * 2.f);

        // Height is the column, the close button, 20 scaled units and the height of each present
        // button.
        bH += panel.getPrefHeight() +
                closeButton.getHeight() + 20.f * s;
        if (createButton != null) {
            bH += createButton.getPrefHeight();
        }
        if (upgradeButton != null) {
            bH += upgradeButton.getPrefHeight();
        }

        // Centres the frame on the scaled dialog area.
        frameImage.setBounds((w - bW) * s / 2.f, (h - bH) * s / 2.f, bW * s, bH * s);
        frameImage.validate();

        label.setBounds(0.f, (h + bH) / 2.f * s - frame.getMiddleHeight() * s,
                w * s, frame.getMiddleHeight() * s);
        label.validate();

        // Puts the close button in the frame's top-right corner, shifted outward by a sixth of its
        // width.
        closeButton.setPosition((w + bW) * s / 2.f - closeButton.getWidth() + frameOffset,
                (h + bH) * s / 2.f - closeButton.getHeight() + frameOffset);
        closeButton.validate();

        // buttons are stacked upwards from the bottom edge of the frame (4 = bottom alignment)
        float yy = frameImage.getY() + 10.f * s;
        // The create button sits 10 scaled units above the frame bottom. An upgrade button goes
        // above it with another 10-unit gap; with a create height of 60 at scale 1, the upgrade
        // button starts 80 above the frame bottom.
        if (createButton != null) {
            createButton.setPositionAligned(w * s / 2.f, yy, 4);
            createButton.setSize(createButton.getPrefWidth(), createButton.getPrefHeight());
            createButton.validate();
            yy += createButton.getHeight() + 10.f * s;
        }
        if (upgradeButton != null) {
            upgradeButton.setPositionAligned(w * s / 2.f, yy, 4);
            upgradeButton.setSize(upgradeButton.getPrefWidth(), upgradeButton.getPrefHeight());
            upgradeButton.validate();
        }
    }

    /**
     * Adds a gold create-idol button alongside whatever populate built; layout places it, not the
     * column.
     */
    public void addCreateButton() {
        createButton = TextButton.create("interface/controls/v_button_gold.png",
                "interface/controls/v_button_cyan.png");
        createButton.setLocalizedText("create_idol");
        createButton.addListener(this);
        add(createButton);
    }

    public Array<StackableHandle> getTargets() {
        return targets;
    }

    public OverlayScreen.ItemButton getItem() {
        return item;
    }

    /**
     * Builds the column. descText fills the label in the mid-level case and targets is the upgrade
     * cost. buyButtonText is a text key for the buy message of an unowned item, and
     * buyButtonTextLocalizedKey labels the upgrade button.
     */
    public void populate(String descText, Array<StackableHandle> targets, String buyButtonText, String buyButtonTextLocalizedKey) {
        panel = new VerticalGroup();
        panel.top();

        Label descLabel = new Label("", new LabelStyle(Fonts.getBodyFont(), Color.WHITE));
        descLabel.setAlignment(1);
        panel.addActor(descLabel);

        String maxLevelBuyText = null;
        // At the maximum count the label shows the max-level text, a blank line and descText. At
        // count zero or below with a buy key, the column is indented by half the frame middle
        // width and shows the buy text.
        if (item.count == item.maxCount()) {
            maxLevelBuyText = GameAssets.getMapTexts().get("max_level") + "\n\n" + descText;
        } else if (buyButtonText != null && item.count <= 0) {
            panel.padLeft(frame.getMiddleWidth() / 2.f);
            maxLevelBuyText = GameAssets.getMapTexts().get(buyButtonText);
        }

        // Unowned and maxed items show only that message and leave targets unset; at count 0 with
        // no buy key the label stays empty.
        if (item.count <= 0 || item.count >= item.maxCount()) {
            if (maxLevelBuyText != null) {
                descLabel.setText(maxLevelBuyText);
            }
        } else {
            this.targets = targets;
            descLabel.setText(descText);
            // Same affordability test as for creating an idol: a missing or smaller held stack
            // turns its count red and withholds the upgrade button.
            if (this.targets != null && this.targets.size > 0) {
                Table group = new Table();
                HashMap<String, StackableHandle> mergeBase = StackableHandle.mergeByKey(available);
                boolean canUpgrade = true;
                for (StackableHandle target : targets) {
                    Texture texture = target.getTexture();
                    group.add(new Image(texture)).size(texture.getWidth(), texture.getHeight());
                    Color fontColor = Color.WHITE;
                    StackableHandle userVersion = mergeBase.get(target.id);
                    if (userVersion == null || userVersion.getCount() < target.getCount()) {
                        canUpgrade = false;
                        fontColor = Color.RED;
                    }
                    group.add(new Label("" + target.getCount(), new LabelStyle(Fonts.getBodyFont(), fontColor)))
                            .height(texture.getHeight())
                            .padRight(5.f);
                }
                panel.addActor(group);

                if (canUpgrade) {
                    addUpgradeButton(buyButtonTextLocalizedKey);
                } else {
                    Label notEnough = new Label(GameAssets.getMapTexts().get("not_enough_res"), new LabelStyle(Fonts.getBodyFont(), Color.WHITE));
                    notEnough.setAlignment(1);
                    panel.addActor(notEnough);
                }
            }
        }

        add(panel);
    }

    public void addUpgradeButton(String bttnText) {
        upgradeButton = TextButton.create("interface/controls/v_button_gold.png",
                "interface/controls/v_button_cyan.png");
        // A null key falls back to upgrade_btn.
        upgradeButton.setLocalizedText(bttnText == null ? "upgrade_btn" : bttnText);
        upgradeButton.addListener(this);
        add(upgradeButton);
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
            if (target == upgradeButton) {
                eventToFire = Pools.obtain(Fonts.UpgradeAction.class);
            } else if (target == createButton) {
                eventToFire = Pools.obtain(CreateIdolAction.class);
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
