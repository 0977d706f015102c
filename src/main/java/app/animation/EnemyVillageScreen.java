/*
 * Builds the map02 village on VillageScene, adding its own back and village layers and three
 * buildings. The constructor loads the two layers and builds the house, totem and dendroid hut
 * after the superclass constructor has set background, placeTexture and camera. onLayout places
 * everything from the current viewport, and getSceneHeight then draws it back to front. Taps come
 * in three kinds: onTapInside only updates hover, onTapOutside picks a building, and onTapDismiss
 * releases them all. The totem alone sets the shared state field instead of opening a dialog.
 */
package app.animation;

import app.ui.StateImageButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.ResourceDrop;
import game.battle.VillageScene;
import ui.HintPanel;
import ui.ItemUpgradeDialog;
import ui.OverlayScreen;

/**
 * The map02 village, laid out as the map01 one (game.battle.VillageScreen) over VillageScene: a
 * back layer, the village layer, the big house that sets the map02 battles' base (PlayerStats),
 * the totem that leads to the map02 sacred clearing (state 10) and the dendroid hut, next to the
 * scene's sculptor and shop.
 */
public class EnemyVillageScreen extends VillageScene {
    /**
     * Resource ids handed to the VillageScene constructor, in this order.
     */
    private static final String[] resources = {"crystal", "wood", "stone",
            "amber", "feather", "pearl", "shell", "lava"};

    /**
     * Both layers are created with new Texture here, so this screen owns them and clearStage
     * disposes them; background and placeTexture come from the superclass.
     */
    private final Texture background2, village;
    private final House house;
    private final Totem totem;
    private final DendroidHut dendroid;

    /** openDendroid (state 14, after the dendroid video) points a hint at the dendroid hut. */
    public EnemyVillageScreen(GameController ctl, boolean openDendroid) {
        super(ctl, resources, "village_sculptor2");
        // The tool button is added to the stage with this screen as its listener, so the stage
        // draws it and getSceneHeight does not.
        toolButton = StateImageButton.createDouble("interface/controls/helik_shop_pressed.png", "interface/controls/helik_shop.png");
        toolButton.addListener(this);
        stage.addActor(toolButton);
        background2 = load("interface/village/map02/v_back.png");
        village = load("interface/village/map02/v_village.png");
        house = new House(background, placeTexture, camera);
        totem = new Totem(background, placeTexture, camera);
        dendroid = new DendroidHut(background, placeTexture, camera);
        if (openDendroid) {
            tutorial = new HintPanel(dendroid);
        }
    }

    @Override
    public void clearStage() {
        super.clearStage();
        background2.dispose();
        village.dispose();
    }

    private static Texture load(String path) {
        Texture texture = new Texture(Gdx.files.internal(path));
        // Linear filtering because every layer is drawn scaled by the viewport-to-village ratio.
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        return texture;
    }

    /** Draws the scene back to front and returns the scale, as the map01 village does. */
    @Override
    protected float getSceneHeight() {
        // The scale fits the village layer's width to the viewport, e.g. a 1280 viewport over a
        // 2560 wide layer gives 0.5, and the layer's height is scaled by the same factor to keep
        // its shape.
        float sc = camera.viewportWidth / village.getWidth();
        // The back layer is centred on the origin at its own size and is not scaled.
        spriteBatch.draw(background2, -background2.getWidth() / 2, -background2.getHeight() / 2, background2.getWidth(), background2.getHeight());
        // The totem and hut are drawn before the village layer, so that layer covers them where
        // they overlap, while the house and buttons go on top.
        totem.draw(spriteBatch);
        dendroid.draw(spriteBatch);
        spriteBatch.draw(village, -camera.viewportWidth / 2, -camera.viewportHeight / 2.0f, camera.viewportWidth, village.getHeight() * sc);
        house.draw(spriteBatch);
        sculptorButton.draw(spriteBatch);
        shopButton.draw(spriteBatch);
        return sc;
    }

    /** House centred with the sculptor and shop at its sides, totem on the left edge, hut on the right. */
    @Override
    protected void onLayout() {
        float sc = camera.viewportWidth / village.getWidth();
        float bottomPos = -camera.viewportHeight / 2.0f;
        // The cast applies to viewportHeight before the integer division, e.g. a height of 720 and
        // a renderer 100 high give 360 - 100 - 10 = 250.
        int maxPanelHeight = (int) camera.viewportHeight / 2 - renderer.getHeight() - 10;
        // Moving the house left by half its scaled width centres it on x = 0; icon widths are
        // unscaled, hence the multiplication by sc.
        house.setPosition(-house.getIconWidth() * sc / 2, bottomPos, sc);
        totem.setPosition(-camera.viewportWidth / 2, bottomPos, sc);
        totem.setMaxHeight(maxPanelHeight);
        // This puts the hut's right edge on the viewport's right edge.
        dendroid.setPosition(camera.viewportWidth / 2 - dendroid.getIconWidth() * sc, bottomPos, sc);
        dendroid.setMaxHeight(maxPanelHeight);
        // The sculptor's right edge meets the house's left edge, and the shop starts at the
        // house's right edge.
        sculptorButton.setPosition((-house.getIconWidth() / 2 - sculptorButton.getIconWidth()) * sc, bottomPos, sc);
        shopButton.setPosition(house.getIconWidth() * sc / 2, bottomPos, sc);
        super.onLayout();
    }

    @Override
    protected boolean onTapOutside(float x, float y) {
        // The superclass gets the tap first, and the buildings here are only tested when it
        // declines.
        if (super.onTapOutside(x, y)) {
            return true;
        }
        if (totem.checkHit(x, y)) {
            GameAssets.playSound("button_click.wav");
            state = 10;
            return true;
        }
        // The hut is tested before the house, so a point inside both opens the hut.
        OverlayScreen.ItemButton hit = dendroid.checkHit(x, y) ? dendroid : house.checkHit(x, y) ? house : null;
        if (hit == null) {
            return false;
        }
        GameAssets.playSound("button_click.wav");
        openDialog(hit);
        return true;
    }

    @Override
    protected void onTapDismiss() {
        super.onTapDismiss();
        dendroid.release();
        totem.release();
        house.release();
    }

    @Override
    protected boolean onTapInside(float x, float y) {
        // The || short-circuits, so once one button reports hover the later ones in this order are
        // not updated.
        return shopButton.updateHover(x, y) || sculptorButton.updateHover(x, y) || dendroid.updateHover(x, y)
                || totem.updateHover(x, y) || house.updateHover(x, y);
    }

    /** Levels and costs as the map01 big house; its stats are PlayerStats'. */
    static class House extends OverlayScreen.ItemButton {
        House(Texture background, Texture overlay, Camera camera) {
            super(background, overlay, 2, PlayerStats.HOUSE_KEY, camera);
        }

        @Override
        protected int initialCount() {
            // With nothing saved this is level 1.
            return PlayerStats.houseLevel();
        }

        @Override
        protected String iconPath(int level) {
            // Integer division lets one picture cover two levels: level 1 and 2 give
            // v_big_house01, 3 gives 02, 17 gives 09, and 0 gives 00.
            return "interface/village/map02/v_big_house0" + (level + 1) / 2 + ".png";
        }

        @Override
        public int maxCount() {
            return 17;
        }

        @Override
        protected void initContent() {
            linkedItems.clear();
            // Entries are rebuilt from count each time; for count 3 this gives wood 28, stone (3 -
            // 2) * 4 = 4 and amber 3 / 2 * 4 = 4, listed in that order.
            linkedItems.add(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "wood"), count * 4 + 16));
            if (count >= 3) {
                linkedItems.add(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "stone"), (count - 2) * 4));
            }
            if (count >= 2) {
                linkedItems.add(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "amber"), count / 2 * 4));
            }
        }

        @Override
        protected boolean containsPoint(float x, float y) {
            // A level 0 house cannot be hit.
            return count > 0 && super.containsPoint(x, y);
        }

        @Override
        public void applyTo(ItemUpgradeDialog dialog) {
            // The format gets meat, health and damage in that order, e.g. count 5 gives 420, 480
            // and 14.
            String text = String.format(GameAssets.getMapTexts().get("big_house_param_cur"),
                    PlayerStats.meat(count), PlayerStats.health(count), PlayerStats.damage(count));
            // The next-level line is left out at level 17.
            if (count < maxCount()) {
                text += "\n\n" + String.format(GameAssets.getMapTexts().get("big_house_param_next"),
                        PlayerStats.meat(count + 1), PlayerStats.health(count + 1), PlayerStats.damage(count + 1));
            }
            dialog.populate(text, linkedItems, null, null);
        }
    }

    /** Holds the map02 sacred clearing's idol columns ("pillarn"). */
    static class Totem extends VillageScene.PartsBuilding {
        Totem(Texture background, Texture overlay, Camera camera) {
            super(background, overlay, "village_totem2", camera);
        }

        @Override
        protected String iconPath(int level) {
            return "interface/village/map02/v_totem.png";
        }

        @Override
        protected void initParts() {
            loadParts("pillarn");
        }
    }

    /** Level 0 until the dendroid video builds it; nothing to upgrade. */
    static class DendroidHut extends OverlayScreen.ItemButton {
        DendroidHut(Texture background, Texture overlay, Camera camera) {
            super(background, overlay, 2, PlayerStats.DENDROID_KEY, camera);
        }

        @Override
        protected int initialCount() {
            // The count goes from 0 to 1 once the hut is built, which also changes the icon below.
            return PlayerStats.hasDendroid() ? 1 : 0;
        }

        @Override
        protected String iconPath(int level) {
            // Level 0 and 1 map to v_dendroid00 and v_dendroid01.
            return "interface/village/map02/v_dendroid0" + level + ".png";
        }

        @Override
        public int maxCount() {
            return 1;
        }

        @Override
        protected void initContent() {
        }

        @Override
        public void applyTo(ItemUpgradeDialog dialog) {
            // The dialog only shows the tooltip and whatever linkedItems holds, since initContent
            // adds nothing.
            dialog.populate(tooltip, linkedItems, null, null);
        }
    }
}
