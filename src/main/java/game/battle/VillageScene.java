/*
 * Runs a village overlay screen with two tappable buildings, a shop and a sculptor, and the nested
 * button classes for village structures. Tapping the shop builds a resource trade window from two
 * fixed tables of exchange pairs. Tapping the sculptor opens its upgrade dialog. A create action
 * from that dialog opens the idol panel; picking a building there swaps it for the creation
 * dialog, and confirming creation spends the required drops, saves one new idol and returns to the
 * panel. The two window fields hold at most one instance each, and while either is set, base
 * actions and outside taps are blocked.
 */
package game.battle;

import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.Idol;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.ResourceDrop;
import com.oblanix.inancienttimes.StackableHandle;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

import ui.CreateIdolDialog;
import ui.HintPanel;
import ui.IdolPanel2;
import ui.ItemCarousel;
import ui.ItemUpgradeDialog;
import ui.OverlayScreen;
import ui.ResourceTradeWindow;
import ui.SacredClearingScreen;

public class VillageScene extends OverlayScreen {
    protected VillageScene.SculptorBuilding sculptorButton;
    protected VillageScene.ShopBuilding shopButton;
    private IdolPanel2 tradeWindow;
    private CreateIdolDialog storageWindow;
    /**
     * Building chosen in the idol panel; it survives closeTrade(false) so a reopened panel can
     * preselect it, and only closeTrade(true) clears it.
     */
    private Idol selectedItem;

    /**
     * Subtracts, for every entity drop, the count of each required drop of the same kind, then
     * saves the idol. For example, an entity holding 10 wood with 3 wood required is left with 7.
     * It reads storageWindow, so it must run before closeStorage nulls that field.
     */
    private void transferItems() {
        Array<StackableHandle> required = this.storageWindow.getRequired();
        Iterator entityIterator = this.entities.iterator();

        while(entityIterator.hasNext()) {
            StackableHandle drop = (StackableHandle)entityIterator.next();
            Iterator requiredIterator = required.iterator();

            while(requiredIterator.hasNext()) {
                StackableHandle required2 = (StackableHandle)requiredIterator.next();
                if (drop.isSameKind(required2)) {
                    drop.removeCount(required2.getCount());
                }
            }
        }

        // Saves one copy of the created idol under a prefix taken from the current map name.
        GamePrefs.addDropWithPrefix(this.storageWindow.getIdol(), GameProgress.getMapName(), 1);
        // The loop above lowered the in-memory entity counts; this lowers the saved totals by the
        // same requirements.
        GamePrefs.removeDrops(required);
    }

    /**
     * Returns whether a window was actually removed, which lets canGoBack pick its fallback.
     */
    private boolean closeStorage() {
        if (this.storageWindow != null) {
            this.stage.getRoot().removeActor(this.storageWindow);
            this.storageWindow = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * With resetSelection false, only the panel goes away, so the chosen building is kept while
     * the creation dialog replaces it; true also drops the overlay and the selection.
     */
    private boolean closeTrade(boolean resetSelection) {
        if (this.tradeWindow != null) {
            this.stage.getRoot().removeActor(this.tradeWindow);
            this.tradeWindow = null;
            if (resetSelection) {
                this.overlay = null;
                this.selectedItem = null;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing if already open. It sizes the dialog to three quarters of the screen and
     * centres it, e.g. 800×480 gives 600×360 at (100, 60); layout runs before it joins the stage.
     */
    private void openStorage(Idol item) {
        if (this.storageWindow == null) {
            this.storageWindow = new CreateIdolDialog(item, this.entities);
            this.storageWindow.addListener(this);
            float width = this.scaledWidth * 3.0F / 4.0F;
            float height = 3.0F * this.scaledHeight / 4.0F;
            this.storageWindow.setBounds((this.scaledWidth - width) / 2.0F, (this.scaledHeight - height) / 2.0F, width, height);
            this.storageWindow.layout();
            this.stage.addActor(this.storageWindow);
        }

    }

    /**
     * The panel is built from the sculptor's saved level and the current entities, restores any
     * previous selection, and is centred using the two size values it reports itself.
     */
    private void openTrade() {
        if (this.tradeWindow == null) {
            this.tradeWindow = new IdolPanel2(this.sculptorButton.initialCount(), this.entities);
            this.tradeWindow.setSelectedIdol(this.selectedItem);
            this.tradeWindow.addListener(this);
            float width = this.tradeWindow.f();
            float height = this.tradeWindow.c();
            this.tradeWindow.setBounds((this.scaledWidth - width) / 2.0F, (this.scaledHeight - height) / 2.0F, width, height);
            this.stage.addActor(this.tradeWindow);
        }

    }

    /**
     * Back steps out one layer at a time: creation dialog back to the idol panel, then the panel
     * closed, and only then the base behaviour. It returns true whatever the base call returns.
     */
    @Override
    protected boolean canGoBack() {
        if (this.closeStorage()) {
            this.openTrade();
        } else if (!this.closeTrade(true)) {
            super.canGoBack();
        }

        return true;
    }

    @Override
    protected boolean canAct() {
        return this.storageWindow == null && this.tradeWindow == null && super.canAct();
    }

    @Override
    protected boolean finishTutorialStep() {
        if (super.finishTutorialStep()) {
            return true;
        } else {
            HintPanel panel;
            int alignment;
            if (this.tutorial.getText().compareTo("tutorial8") == 0) {
                panel = new HintPanel(this.shopButton, "tutorial9", false);
                this.tutorial = panel;
                alignment = 8;
            } else {
                if (this.tutorial.getText().compareTo("tutorial9") != 0) {
                    return false;
                }

                panel = new HintPanel(this.sculptorButton, "tutorial10", false);
                this.tutorial = panel;
                alignment = 16;
            }

            panel.setAlignment(alignment);
            return true;
        }
    }

    protected float getSceneHeight() {
        throw new AbstractMethodError();
    }

    protected boolean onTapInside(float x, float y) {
        throw new AbstractMethodError();
    }

    @Override
    protected void drawScene(float parallaxX, float parallaxY) {
        // Drops matching the creation requirements are drawn after the base scene, so they appear
        // over it, and only while the creation dialog is open.
        super.drawScene(parallaxX, parallaxY);
        if (this.storageWindow != null) {
            this.renderer.drawMatchingDrops(this.spriteBatch, this.camera, this.storageWindow.getRequired());
        }

    }

    /**
     * The base handler runs first. Each event type is acted on only when its target is the window
     * expected at that step; anything else falls through to false.
     */
    @Override
    public boolean handle(Event event) {
        if (super.handle(event)) {
            return true;
        } else {
            Actor target = event.getTarget();
            if (event instanceof ItemUpgradeDialog.CreateIdolAction) {
                if (target == this.dialog) {
                    this.closeDialog(false);
                    // The upgrade dialog is closed before the idol panel opens, so only one of
                    // them is on screen.
                    this.openTrade();
                    return true;
                }
            } else if (event instanceof CreateIdolDialog.CreateAction) {
                if (target == this.storageWindow) {
                    // Order matters: items are spent while the dialog still exists, then it is
                    // closed and the panel returns.
                    this.transferItems();
                    this.closeStorage();
                    this.openTrade();
                    return true;
                }
            } else if (event instanceof ItemCarousel.ItemSelectedEvent) {
                if (target == this.tradeWindow) {
                    this.closeTrade(false);
                    // Assumes the selected carousel entry is a BuildingItem; the cast fails for
                    // any other entry type.
                    this.selectedItem = ((ItemCarousel.BuildingItem)((ItemCarousel.ItemSelectedEvent)event).item).getBuilding();
                    this.openStorage(this.selectedItem);
                    return true;
                }
            } else if (event instanceof Fonts.CloseEvent) {
                if (target == this.tradeWindow) {
                    this.closeTrade(true);
                    return true;
                }

                // Closing the creation dialog goes back to the idol panel rather than leaving the
                // village with nothing open.
                if (target == this.storageWindow) {
                    this.closeStorage();
                    this.openTrade();
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    protected boolean onTapOutside(float x, float y) {
        // Outside taps are ignored while either window is open. Otherwise the base screen goes
        // first, then the shop, then the sculptor.
        if (this.storageWindow == null && this.tradeWindow == null) {
            if (super.onTapOutside(x, y)) {
                return true;
            } else if (this.shopButton.checkHit(x, y)) {
                GameAssets.playSound("button_click.wav");
                this.onPanelDone();
                return true;
            } else if (this.sculptorButton.checkHit(x, y)) {
                GameAssets.playSound("button_click.wav");
                this.openDialog(this.sculptorButton);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Builds the trade window only when no overlay panel exists, so repeated shop taps reuse the
     * open one.
     */
    @Override
    protected void onPanelDone() {
        if (this.overlayPanel == null) {
            if (this.overlay == null) {
                this.overlay = new HintPanel();
            }

            Array<ItemCarousel.CarouselItem> first = new Array<>();
            // This amber entry is the second drop in every pair below except the amber-to-crystal
            // row.
            ConfigEntry item = ConfigEntry.findByTypeAndId(16, "amber");
            first.add(new ItemCarousel.ResourceItem(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "wood"), 1), new ResourceDrop(item, 1)));
            first.add(new ItemCarousel.ResourceItem(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "stone"), 1), new ResourceDrop(item, 1)));
            first.add(new ItemCarousel.ResourceItem(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "feather"), 4), new ResourceDrop(item, 1)));
            first.add(new ItemCarousel.ResourceItem(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "shell"), 3), new ResourceDrop(item, 1)));
            first.add(new ItemCarousel.ResourceItem(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "pearl"), 1), new ResourceDrop(item, 1)));
            // Lava is the one first-table pair with four amber instead of one.
            first.add(new ItemCarousel.ResourceItem(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "lava"), 1), new ResourceDrop(item, 4)));
            first.add(new ItemCarousel.ResourceItem(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "amber"), 10), new ResourceDrop(ConfigEntry.findByTypeAndId(16, "crystal"), 1)));
            // Most second-table pairs ask four times the first table's input for the same single
            // amber, e.g. wood 1 becomes 4 and feather 4 becomes 16. Lava instead yields 1 amber
            // rather than 4, and there is no crystal row.
            Array<ItemCarousel.CarouselItem> second = new Array<>();
            second.add(new ItemCarousel.ResourceItem(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "wood"), 4), new ResourceDrop(item, 1)));
            second.add(new ItemCarousel.ResourceItem(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "stone"), 4), new ResourceDrop(item, 1)));
            second.add(new ItemCarousel.ResourceItem(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "feather"), 16), new ResourceDrop(item, 1)));
            second.add(new ItemCarousel.ResourceItem(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "shell"), 12), new ResourceDrop(item, 1)));
            second.add(new ItemCarousel.ResourceItem(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "pearl"), 4), new ResourceDrop(item, 1)));
            second.add(new ItemCarousel.ResourceItem(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "lava"), 1), new ResourceDrop(item, 1)));
            this.overlayPanel = new ResourceTradeWindow(this, this.entities, true, first, second);
            ((ResourceTradeWindow)this.overlayPanel).selectDrop(this.pendingTarget);
            this.overlayPanel.addListener(this);
            this.layoutPanel();
            this.stage.addActor(this.overlayPanel);
        }
    }

    /**
     * Re-centres open windows after a layout change. The idol panel keeps its current size, while
     * the creation dialog recomputes the same three-quarter size that openStorage uses, so the two
     * calculations must match.
     */
    @Override
    protected void onLayout() {
        Actor target;
        float tw;
        float th;
        if (this.tradeWindow != null) {
            target = this.tradeWindow;
            tw = target.getWidth();
            th = target.getHeight();
            this.tradeWindow.setBounds((this.scaledWidth - tw) / 2.0F, (this.scaledHeight - th) / 2.0F, tw, th);
            this.tradeWindow.layout();
        }

        if (this.storageWindow != null) {
            target = this.storageWindow;
            tw = this.scaledWidth * 3.0F / 4.0F;
            th = 3.0F * this.scaledHeight / 4.0F;
            target.setBounds((this.scaledWidth - tw) / 2.0F, (this.scaledHeight - th) / 2.0F, tw, th);
            this.storageWindow.layout();
        }

    }

    @Override
    protected void onTapDismiss() {
        super.onTapDismiss();
        // Both building buttons get release after the base dismissal.
        this.shopButton.release();
        this.sculptorButton.release();
    }

    /**
     * Both buttons share the background, placeTexture and camera. The sculptor's text key also
     * serves as the key for its saved level.
     */
    public VillageScene(GameController game, String[] args, String sculptorKey) {
        super(game, args);
        this.sculptorButton = new VillageScene.SculptorBuilding(this.background, this.placeTexture, sculptorKey, this.camera);
        this.shopButton = new VillageScene.ShopBuilding(this.background, this.placeTexture, this.camera);
    }

    /**
     * Shop button with no levels: initial and maximum count are both -1, the icon is the same for
     * any level, and it has no content or dialog text.
     */
    public static class ShopBuilding extends OverlayScreen.ItemButton {
        private ShopBuilding(Texture slotTexture, Texture badgeTexture, Camera camera) {
            super(slotTexture, badgeTexture, 2, "village_shop", camera);
        }

        @Override
        protected int initialCount() {
            return -1;
        }

        @Override
        protected String iconPath(int level) {
            return "interface/village/v_shop.png";
        }

        @Override
        public int maxCount() {
            return -1;
        }

        @Override
        protected void initContent() {
        }

        @Override
        public void applyTo(ItemUpgradeDialog dialog) {
        }
    }

    /**
     * Building that draws columns of idols, one per entry of SacredClearingScreen.slotSizes,
     * loaded from saved prefs. They are tinted and drawn behind the base icon. Subclasses supply
     * initParts.
     */
    public abstract static class PartsBuilding extends OverlayScreen.ItemButton {
        Array<VillageScene.PartsBuilding.BuildingPart> parts;
        private static final Color tintColor = new Color(1757451929);
        private final float baseWidth;
        private final float baseHeight;

        protected PartsBuilding(Texture slotTexture, Texture badgeTexture, String textKey, Camera camera) {
            super(slotTexture, badgeTexture, 2, textKey, camera);
            // Column scale is measured against the texture of the first entry of Idol.allItems, so
            // that list must not be empty.
            Idol item = new Idol((ConfigEntry) Idol.allItems().get(0));
            Texture texture = item.getTexture();
            this.baseWidth = (float)texture.getWidth();
            this.baseHeight = (float)texture.getHeight();
            // Runs inside this constructor, before any subclass constructor body, so an override
            // sees the subclass's own fields not yet initialised.
            this.initParts();
        }

        protected abstract void initParts();

        @Override
        public void draw(Batch canvas) {
            canvas.setColor(tintColor);
            Iterator partIterator = this.parts.iterator();

            while(partIterator.hasNext()) {
                VillageScene.PartsBuilding.BuildingPart part = (VillageScene.PartsBuilding.BuildingPart)partIterator.next();
                part.draw(canvas);
            }

            // The colour is reset to white so the base icon is drawn untinted.
            canvas.setColor(Color.WHITE);
            super.draw(canvas);
        }

        /**
         * Splits half the scaled icon width into one column per part and centres the columns on
         * the icon's middle. For example, a 200-wide icon at scale 1 with five parts gives columns
         * 20 wide, centred at originX+60, 80, 100, 120 and 140. Each idol is scaled to column
         * width.
         */
        @Override
        public void setPosition(float x, float y, float scale) {
            super.setPosition(x, y, scale);
            float width = this.icon.getWidth() * this.scale / 2.0F;
            float right = this.originX + width;
            float partWidth = width / (float)this.parts.size;
            float partX = right - (width - partWidth) / 2.0F;
            float partScale = partWidth / this.baseWidth;
            float partHeight = this.baseHeight * partScale;
            float spacing = this.icon.getHeight() * this.scale / 7.0F;
            float partTop = this.originY + 10.0F * partHeight / 2.0F;

            for(int i = 0; i < this.parts.size; ++i) {
                float partY = spacing;
                // The third column starts half an idol higher than the others.
                if (i == 2) {
                    partY += partHeight / 2.0F;
                }

                this.parts.get(i).setLayout(partX, partTop, partY, partScale);
                partX += partWidth;
            }

        }

        @Override
        public void applyTo(ItemUpgradeDialog dialog) {
        }

        /**
         * Calls initParts, then sums the order value of every idol in every column; with no idols
         * the count is 0.
         */
        @Override
        protected int initialCount() {
            this.initParts();
            Iterator partIterator = this.parts.iterator();
            int orders = 0;

            while(partIterator.hasNext()) {
                Iterator idolIterator = ((VillageScene.PartsBuilding.BuildingPart)partIterator.next()).items.iterator();

                while(idolIterator.hasNext()) {
                    orders += ((Idol)idolIterator.next()).getOrder();
                }
            }

            return orders;
        }

        @Override
        protected void initContent() {
        }

        @Override
        public int maxCount() {
            return 5;
        }

        /**
         * Loads only once, guarded by the null check. Slot i reads idols saved under baseName+i,
         * limited by slotSizes[i], and is tilted (i−2)×10 degrees, so slots 0 to 4 get −20, −10,
         * 0, 10 and 20.
         */
        protected void loadParts(String baseName) {
            if (this.parts == null) {
                this.parts = new Array<>(SacredClearingScreen.slotSizes.length);

                for(int slotIndex = 0; slotIndex < SacredClearingScreen.slotSizes.length; ++slotIndex) {
                    Array<Idol> idols = GamePrefs.loadIdols(baseName + slotIndex, SacredClearingScreen.slotSizes[slotIndex]);
                    this.parts.add(new VillageScene.PartsBuilding.BuildingPart(idols, (float)((slotIndex - 2) * 10)));
                }

            }
        }

        private static class BuildingPart {
            float left;
            float top;
            float spacing;
            Array<Idol> items;
            float angle;
            float scale;

            BuildingPart(Array<Idol> parts, float angle) {
                this.items = parts;
                this.angle = angle;
            }

            void setLayout(float x, float y, float spacing, float scale) {
                this.left = x;
                this.top = y;
                this.spacing = spacing;
                this.scale = scale;
            }

            /**
             * Stacks idols along a line tilted from vertical by angle, starting spacing away from
             * the top point. Sine shifts x and cosine shifts y, and each idol moves the next one
             * up by its scaled height. Each texture is rotated by −angle about its bottom centre;
             * at angle 0 they stack straight up from left.
             */
            void draw(Batch canvas) {
                if (this.items.size > 0) {
                    float offset = this.spacing;
                    double angle = Math.toRadians((double)this.angle);

                    for(int slotIndex = 0; slotIndex < this.items.size; ++slotIndex) {
                        Idol idol = this.items.get(slotIndex);
                        Texture texture = idol.getTexture();
                        int width = texture.getWidth();
                        int height = texture.getHeight();
                        float scaledWidth = (float)width * this.scale;
                        float scaledHeight = (float)height * this.scale;
                        double offsetX = (double)this.left + Math.sin(angle) * (double)offset;
                        double offsetY = (double)this.top + Math.cos(angle) * (double)offset;
                        float drawX = (float)(offsetX - scaledWidth / 2.0F);
                        float drawY = (float)offsetY;
                        canvas.draw(texture, drawX, drawY, scaledWidth / 2.0F, 0.0F, scaledWidth, scaledHeight, 1.0F, 1.0F, -this.angle, 0, 0, width, height, false, false);
                        offset += scaledHeight;
                    }

                }
            }
        }
    }

    public abstract static class FenceBuilding extends OverlayScreen.ItemButton {
        /**
         * Value shown in the wall texts for a level: 5·count + 5, e.g. level 3 gives 20 and level
         * 17 gives 90.
         */
        public static int costFor(int count) {
            return count * 5 + 5;
        }
        Texture overlay;
        protected FenceBuilding(Texture slotTexture, Texture badgeTexture, String textKey, Camera camera) {
            super(slotTexture, badgeTexture, 4, textKey, camera);
        }

        /**
         * The x position is made relative to the camera's left edge, position.x − viewportWidth/2;
         * y is left in world units. The height adds 5 to the scaled slot texture.
         */
        @Override
        public Vector2 getAnchor() {
            float width = this.icon.getWidth() * this.scale;
            float height = (float)this.slotTexture.getHeight() * this.scale + 5.0F;
            return new Vector2(this.originX + width / 2.0F - (this.camera.position.x - this.camera.viewportWidth / 2.0F), this.originY + height / 2.0F);
        }

        @Override
        public void drawAt(Batch canvas, float elapsedTime) {
            this.drawParts(canvas);
            // The optional overlay is drawn at the origin, scaled like the button, after the
            // parts.
            if(overlay!= null){
                canvas.draw(overlay, this.originX, this.originY, this.overlay.getWidth() * scale, this.overlay.getHeight() * scale);
            }
        }

        @Override
        public Vector2 getSize() {
            float width = (float)this.slotTexture.getWidth() * this.scale;
            float height = (float)this.slotTexture.getHeight() * this.scale + 5.0F;
            return new Vector2(width, height);
        }

        @Override
        protected boolean containsPoint(float x, float y) {
            // At count 0 the building cannot be tapped.
            return this.count > 0 && super.containsPoint(x, y);
        }

        /**
         * Integer division pairs levels onto images: levels 1 and 2 give image 1, 3 and 4 give 2,
         * and level 17 gives 9.
         */
        @Override
        protected String iconPath(int level) {
            return "interface/village/v_zabor0" + (level + 1) / 2+".png";
        }

        /**
         * Upgrade cost for the current count. Wood is 6·(count−1) + 24. From count 2 on, stone is
         * 6·(count−1) and amber is 4·(count/2) with integer division, so count 3 costs 36 wood, 12
         * stone and 4 amber.
         */
        @Override
        protected void initContent() {
            this.linkedItems.clear();
            this.linkedItems.add(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "wood"), (this.count - 1) * 6 + 24));
            if (this.count >= 2) {
                this.linkedItems.add(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "stone"), (this.count - 1) * 6));
                this.linkedItems.add(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "amber"), this.count / 2 * 4));
            }

        }

        @Override
        public int maxCount() {
            return 17;
        }

        @Override
        public void applyTo(ItemUpgradeDialog dialog) {
            String text = String.format(GameAssets.getMapTexts().get("wall_param_cur"), costFor(count));
            // The next-level line is left out at the 17 cap.
            if (this.count < this.maxCount()) {
                text = text + "\n\n" + String.format(GameAssets.getMapTexts().get("wall_param_next"), costFor(count + 1));
            }
            dialog.populate(text, this.linkedItems, null, null);
        }
        /**
         * Passing null stops the overlay from being drawn.
         */
        public void setOverlay(Texture overlay){
            this.overlay = overlay;
        }
    }

    /**
     * Sculptor button whose level is saved under its text key and capped at 5. Its dialog gets a
     * create button plus current and next level texts.
     */
    public static class SculptorBuilding extends OverlayScreen.ItemButton {
        SculptorBuilding(Texture slotTexture, Texture badgeTexture, String textKey, Camera camera) {
            super(slotTexture, badgeTexture, 2, textKey, camera);
        }

        @Override
        protected int initialCount() {
            // Defaults to level 1 when nothing is saved.
            return GamePrefs.getLevel(this.textKey, 1);
        }

        @Override
        protected String iconPath(int level) {
            return "interface/village/v_sculptor0" + level + ".png";
        }

        @Override
        public int maxCount() {
            return 5;
        }

        /**
         * From count 2, the shift gives 2^(count−1), since subtraction binds before the shift.
         * Count 2 costs 10 wood, 10 stone and 2 amber; count 5 costs 24, 24 and 16. Below 2, wood
         * and stone are each 2·count + 6, so 8 at count 1.
         */
        @Override
        protected void initContent() {
            this.linkedItems.clear();
            if (this.count >= 2) {
                int resourceCount = 1 << this.count - 1;
                this.linkedItems.add(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "wood"), resourceCount + 8));
                this.linkedItems.add(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "stone"), resourceCount + 8));
                this.linkedItems.add(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "amber"), resourceCount));
            } else {
                this.linkedItems.add(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "wood"), this.count * 2 + 6));
                this.linkedItems.add(new ResourceDrop(ConfigEntry.findByTypeAndId(16, "stone"), this.count * 2 + 6));
            }

        }

        @Override
        protected boolean containsPoint(float x, float y) {
            return this.count > 0 && super.containsPoint(x, y);
        }

        @Override
        public void applyTo(ItemUpgradeDialog dialog) {
            // The create button is added before populate fills the text and cost items.
            dialog.addCreateButton();
            String text = String.format(GameAssets.getMapTexts().get("sculptor_param_cur"), this.count);
            if (this.count < this.maxCount()) {
                text = text + "\n\n" + String.format(GameAssets.getMapTexts().get("sculptor_param_next"), this.count + 1);
            }

            dialog.populate(text, this.linkedItems, null, null);
        }
    }
}
