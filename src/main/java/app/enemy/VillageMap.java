/*
 * A village map overlay with four buildings: a flower meadow, a fruit grove, an ape shop and a
 * cave entrance. Each is an ItemButton whose level is stored in GamePrefs under its text key. The
 * screen draws the map and buildings and sends taps to the building under the cursor. Three
 * buildings open upgrade dialogs; the shop opens a resource trade window. Static getters turn
 * current building levels into numbers through fixed formulas. A ShopWindow shows a crystal reward
 * after a cave dig; while it is open it blocks actions, and the next tap or back press only closes
 * it.
 */
package app.enemy;

import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.ResourceDrop;
import com.oblanix.inancienttimes.StackableHandle;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.NinePatch;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.utils.Array;

import app.ui.EventIcon;

import ui.HintPanel;
import ui.ItemCarousel;
import ui.ItemUpgradeDialog;
import ui.OverlayScreen;
import ui.ResourceTradeWindow;

import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

import com.badlogic.gdx.Gdx;

public class VillageMap extends OverlayScreen {
	/**
	 * Resource ids handed to the base screen; the trade offers and costs below use the same ids.
	 */
	private static final String[] RESOURCE_NAMES = {
			"crystal", "amber", "flower", "glowworm", "sprout", "uley"};

	/**
	 * Loaded directly by this screen rather than shared, so clearStage disposes both.
	 */
	private final Texture mapBack;
	private final Texture mapCave;
	private final FlowerMeadow flowerMeadow;
	private final FruitGrove fruitGrove;
	private final ApeShop apeShop;
	private final CaveEntrance caveEntrance;
	private ShopWindow shop;

	public VillageMap(GameController controller, boolean openCave) {
		super(controller, RESOURCE_NAMES);
		mapBack = new Texture(Gdx.files.internal("interface/village/map03/c_back.png"));
		mapBack.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		mapCave = new Texture(Gdx.files.internal("interface/village/map03/c_cave.png"));
		mapCave.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Texture textureBook = new Texture(Gdx.files.internal("interface/village/v_pergam03.png"));
		textureBook.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		textureBook.dispose();
		flowerMeadow = new FlowerMeadow(background, placeTexture, camera);
		fruitGrove = new FruitGrove(background, placeTexture, camera);
		apeShop = new ApeShop(background, placeTexture, camera);
		caveEntrance = new CaveEntrance(background, placeTexture, camera, this);
		// One-shot flag: it is cleared before the cave level is raised by one, so each setting
		// advances the cave only once.
		if (GamePrefs.ready) {
			GamePrefs.ready = false;
			caveEntrance.advanceCave();
		}
		// The cave-entry tutorial starts only until finishTutorialStep records it as done.
		if (!GamePrefs.isCaveEnterTutorialDone()) {
			tutorial = new HintPanel(null, "tutorial_cave_enter1", true);
		}
		// Runs last, after caveEntrance exists, so the dialog has its button.
		if (openCave) {
			openDialog(caveEntrance);
		}
	}

	@Override
	public void clearStage() {
		super.clearStage();
		mapBack.dispose();
		mapCave.dispose();
	}

	public static int getFlowerMeadowBonus() {
		// Meadow level through thresholdA: levels 1–2 give 0, 3–6 give 15, 7 and up give 30.
		return FlowerMeadow.getFlowerMeadowThresholdA(FlowerMeadow.getFlowerMeadowUnlockLevel());
	}

	public static int getFlowerMeadowAltBonus() {
		return FlowerMeadow.getFlowerMeadowThresholdC(FlowerMeadow.getFlowerMeadowUnlockLevel());
	}

	static int getBaseHealth() {
		// Grove yield plus cave cost at their current levels, e.g. grove 2 and cave 1 give 300 +
		// 300 = 600.
		return FruitGrove.getFruitGroveYield(FruitGrove.getFruitGroveUnlockLevel()) +
				CaveEntrance.getCaveCost(CaveEntrance.getCaveUnlockLevel());
	}

	static int getBaseDefense() {
		return CaveEntrance.getCaveGemCost(CaveEntrance.getCaveUnlockLevel());
	}

	private void giveCrystalReward() {
		// Builds one crystal and adds its count to every matching resource the screen holds. It
		// then saves the drop, marks the daily cave crystal as taken, removes the cave event icon
		// and shows the reward window.
		ConfigEntry crystal = ConfigEntry.findByTypeAndId(16, "crystal");
		StackableHandle drop = new ResourceDrop(crystal, 1);
		for (Object _drop : entities) {
			StackableHandle _drop2 = (StackableHandle) _drop;
			if (_drop2.isSameKind(drop)) {
				_drop2.addCount(drop.getCount());
			}
		}
		GamePrefs.addDrop(drop);
		GamePrefs.recordEveryDayCaveCrystal();
		EventIcon.removeCaveIcon();
		openShop();
	}

	private boolean closeShop() {
		// Returns whether a window was closed, so callers can treat that tap or back press as
		// handled.
		if (shop != null) {
			stage.getRoot().removeActor(shop);
			shop = null;
			overlay = null;
			return true;
		} else {
			return false;
		}
	}

	private void openShop() {
		// A second call does nothing; the window is centred in the scaled view, e.g. width 800
		// with a 400 preferred width puts it at x 200.
		if (shop == null) {
			overlay = new HintPanel();
			shop = new ShopWindow();
			shop.addListener(this);
			stage.addActor(shop);
			float a2 = shop.getPrefWidth();
			float b2 = shop.getPrefHeight();
			shop.setBounds((scaledWidth - a2) / 2, (scaledHeight - b2) / 2, a2, b2);
			shop.validate();
		}
	}

	public static boolean isFruitGroveUnlocked() {
		return FruitGrove.isFruitStageReady(FruitGrove.getFruitGroveUnlockLevel());
	}

	public static int getFlowerMeadowTier() {
		return FlowerMeadow.getFlowerMeadowRate(FlowerMeadow.getFlowerMeadowUnlockLevel());
	}

	static int getStartFruits() {
		return CaveEntrance.getCaveRate(CaveEntrance.getCaveUnlockLevel());
	}

	static int getStartMeat() {
		return CaveEntrance.getCaveCrystalLimit(CaveEntrance.getCaveUnlockLevel());
	}

	public static int getFlowerMeadowStage() {
		return FlowerMeadow.getFlowerMeadowCount(FlowerMeadow.getFlowerMeadowUnlockLevel());
	}

	@Override
	public boolean pan(float worldX, float worldY, float dx, float dy) {
		// While the shop window is up the pan is left unhandled; otherwise any pan releases the
		// buildings' press and hover state.
		if (shop != null) {
			return false;
		}
		onTapDismiss();
		return true;
	}

	@Override
	protected boolean canGoBack() {
		// Back first closes an open shop window; only without one does the base screen's back
		// handling run.
		if (closeShop()) {
			return true;
		}
		return super.canGoBack();
	}

	@Override
	protected boolean canAct() {
		return shop == null && super.canAct();
	}

	@Override
	protected boolean finishTutorialStep() {
		// The base screen's steps come first. This screen then replaces the first cave hint with a
		// second one showing crystal and amber icons. On that second hint it ends the tutorial and
		// saves it as done.
		if (super.finishTutorialStep()) {
			return true;
		}
		if (tutorial.getText().compareTo("tutorial_cave_enter1") == 0) {
			tutorial = new HintPanel("tutorial_cave_enter2_1",
					new String[]{"interface/drops/res_crystal.png",
							"interface/drops/res_amber.png"},
					"tutorial_cave_enter2_2");
			return true;
		}
		if (tutorial.getText().compareTo("tutorial_cave_enter2_1") == 0) {
			tutorial = null;
			GamePrefs.setCaveEnterTutorial();
			return true;
		}
		return false;
	}

	@Override
	protected void drawScene(float delta, float size) {
		super.drawScene(delta, size);
		if (shop != null) {
			// Draws the drops matching the shop window's crystal list over the scene.
			renderer.drawMatchingDrops(spriteBatch, camera, shop.getShopCrystals());
		}
	}

	@Override
	protected float getSceneHeight() {
		// The cave map is stretched to the viewport width, so scale is viewport width over texture
		// width, e.g. 1280 / 640 = 2; onLayout uses the same scale to place the buildings.
		float scale = camera.viewportWidth / mapCave.getWidth();
		float bottom = -camera.viewportHeight / 2;
		final SpriteBatch spriteBatch = this.spriteBatch;
		// The back map is drawn centred at native size. The cave map is then bottom-aligned across
		// the full width with its aspect kept.
		spriteBatch.draw(mapBack,
				-mapBack.getWidth() / 2,
				-mapBack.getHeight() / 2,
				mapBack.getWidth(), mapBack.getHeight());
		spriteBatch.draw(mapCave, -camera.viewportWidth / 2, bottom, camera.viewportWidth,
				mapCave.getHeight() * scale);
		// Draw order sets overlap: each building drawn later lands on top of the earlier ones.
		flowerMeadow.draw(spriteBatch);
		fruitGrove.draw(spriteBatch);
		apeShop.draw(spriteBatch);
		caveEntrance.draw(spriteBatch);
		return scale;
	}

	@Override
	public boolean touchDown(float worldX, float worldY, int id, int button) {
		if (closeShop()) {
			return true;
		}
		return super.touchDown(worldX, worldY, id, button);
	}

	@Override
	protected void onLayout() {
		float scale = camera.viewportWidth / mapCave.getWidth();
		float bottom = -camera.viewportHeight / 2;
		// Room above the buildings: half the viewport height, less the renderer's height and a 10
		// unit margin.
		int spaceTop = (int) camera.viewportHeight / 2 - renderer.getHeight() - 10;
		flowerMeadow.setPosition(
				-camera.viewportWidth / 2,
				bottom, scale);
		flowerMeadow.setMaxHeight(spaceTop);
		// The grove is right-aligned: its scaled icon ends at the right viewport edge.
		fruitGrove.setPosition(
				camera.viewportWidth / 2 - fruitGrove.getIconWidth() * scale,
				bottom, scale);
		fruitGrove.setMaxHeight(spaceTop);
		// The shop ends at the centre line, where the cave entrance begins.
		apeShop.setPosition(
				-apeShop.getIconWidth() * scale,
				bottom, scale);
		caveEntrance.setPosition(0, bottom, scale);
		// A shop window left open across a relayout is re-centred with the same sums as openShop.
		if (shop != null) {
			float a2 = shop.getPrefWidth();
			float b2 = shop.getPrefHeight();
			shop.setBounds((scaledWidth - a2) / 2, (scaledHeight - b2) / 2, a2, b2);
			shop.validate();
		}
	}

	@Override
	protected void onPanelDone() {
		// Only one trade window at a time; a tap on the shop while one exists does nothing.
		if (overlayPanel == null) {
			if (overlay == null) {
				overlay = new HintPanel();
			}
			boolean uley = GamePrefs.hasUley();
			// First offer list; each entry pairs two resource drops with fixed counts, and the
			// uley offers appear only when GamePrefs.hasUley is true.
			Array<ItemCarousel.CarouselItem> items = new Array<>();
			ConfigEntry amber = ConfigEntry.findByTypeAndId(16, "amber");
			ConfigEntry flower = ConfigEntry.findByTypeAndId(16, "flower");
			items.add(new ItemCarousel.ResourceItem(
					new ResourceDrop(flower, 3),
					new ResourceDrop(amber, 1)));
			ConfigEntry sprouts = ConfigEntry.findByTypeAndId(16, "sprout");
			items.add(new ItemCarousel.ResourceItem(
					new ResourceDrop(sprouts, 1),
					new ResourceDrop(amber, 1)));
			if (uley) {
				ConfigEntry uleyWeed = ConfigEntry.findByTypeAndId(16, "uley");
				items.add(new ItemCarousel.ResourceItem(
						new ResourceDrop(uleyWeed, 1),
						new ResourceDrop(amber, 4)));
			}
			ConfigEntry worms = ConfigEntry.findByTypeAndId(16, "glowworm");
			items.add(new ItemCarousel.ResourceItem(
					new ResourceDrop(worms, 4),
					new ResourceDrop(amber, 1)));
			ConfigEntry amber2 = ConfigEntry.findByTypeAndId(16, "amber");
			ConfigEntry crystal = ConfigEntry.findByTypeAndId(16, "crystal");
			items.add(new ItemCarousel.ResourceItem(
					new ResourceDrop(amber2, 10),
					new ResourceDrop(crystal, 1)));
			// Second offer list, with the same resources at other counts.
			Array<ItemCarousel.CarouselItem> items2 = new Array<>();
			ConfigEntry flower2 = ConfigEntry.findByTypeAndId(16, "flower");
			items2.add(new ItemCarousel.ResourceItem(
					new ResourceDrop(flower2, 12),
					new ResourceDrop(amber, 1)));
			ConfigEntry sprout = ConfigEntry.findByTypeAndId(16, "sprout");
			items2.add(new ItemCarousel.ResourceItem(
					new ResourceDrop(sprout, 4),
					new ResourceDrop(amber, 1)));
			if (uley) {
				ConfigEntry ulry = ConfigEntry.findByTypeAndId(16, "uley");
				items2.add(new ItemCarousel.ResourceItem(
						new ResourceDrop(ulry, 1),
						new ResourceDrop(amber, 1)));
			}
			ConfigEntry maden = ConfigEntry.findByTypeAndId(16, "glowworm");
			items2.add(new ItemCarousel.ResourceItem(
					new ResourceDrop(maden, 16),
					new ResourceDrop(amber, 1)));
			overlayPanel = new ResourceTradeWindow(this, entities, false, items, items2);
			// Preselects the resource the screen had marked as pending before the window is laid
			// out and shown.
			overlayPanel.selectDrop(pendingTarget);
			overlayPanel.addListener(this);
			layoutPanel();
			stage.addActor(overlayPanel);
		}
	}

	@Override
	protected boolean onTapOutside(float cursorX, float cursorY) {
		// Base handling wins; the buildings are then tested in a fixed order, and only the first
		// hit reacts.
		if (super.onTapOutside(cursorX, cursorY)) {
			return true;
		}
		if (flowerMeadow.checkHit(cursorX, cursorY)) {
			GameAssets.playSound("button_click.wav");
			openDialog(flowerMeadow);
			return true;
		}
		if (fruitGrove.checkHit(cursorX, cursorY)) {
			GameAssets.playSound("button_click.wav");
			openDialog(fruitGrove);
			return true;
		}
		if (apeShop.checkHit(cursorX, cursorY)) {
			GameAssets.playSound("button_click.wav");
			// The shop opens the trade window instead of an upgrade dialog.
			onPanelDone();
			return true;
		}
		if (caveEntrance.checkHit(cursorX, cursorY)) {
			GameAssets.playSound("button_click.wav");
			openDialog(caveEntrance);
			return true;
		}
		return false;
	}

	@Override
	protected void onTapDismiss() {
		super.onTapDismiss();
		flowerMeadow.release();
		fruitGrove.release();
		apeShop.release();
		caveEntrance.release();
	}

	@Override
	protected boolean onTapInside(float cursorX, float cursorY) {
		// Short-circuit: once one building reports hover, the buildings after it are not updated
		// on this call.
		return caveEntrance.updateHover(cursorX, cursorY) ||
				apeShop.updateHover(cursorX, cursorY) ||
				flowerMeadow.updateHover(cursorX, cursorY) ||
				fruitGrove.updateHover(cursorX, cursorY);
	}

	static class FlowerMeadow extends ItemButton {
		private FlowerMeadow(Texture texture, Texture placeTexture, Camera camera) {
			super(texture, placeTexture, 2, "village_flower_meadow", camera);
		}

		static int getFlowerMeadowThresholdA(int stage) {
			// Stepped by level: below 3 gives 0, 3–6 gives 15, 7 and up give 30; thresholdC uses
			// the same steps one level later, at 4 and 8.
			return stage >= 7 ? 30 : stage >= 3 ? 15 : 0;
		}

		static int getFlowerMeadowUnlockLevel() {
			return GamePrefs.getLevel("village_flower_meadow", 1);
		}

		static int getFlowerMeadowThresholdC(int stage) {
			return stage >= 8 ? 30 : stage >= 4 ? 15 : 0;
		}

		static int getFlowerMeadowRate(int stage) {
			// Gives 1 below level 5, 2 for levels 5–8 and 3 at level 9.
			return stage >= 9 ? 3 : stage >= 5 ? 2 : 1;
		}

		static int getFlowerMeadowCount(int stage) {
			// Gives 0 at level 1, then 1, 2 and 3 from levels 2, 6 and 9.
			return stage >= 9 ? 3 : stage >= 6 ? 2 : stage >= 2 ? 1 : 0;
		}

		@Override
		protected int initialCount() {
			return getFlowerMeadowUnlockLevel();
		}

		@Override
		protected String iconPath(int count) {
			// Integer division pairs levels with icons: levels 1 and 2 use icon 1, 3 and 4 use
			// icon 2, and level 9 uses icon 5.
			return "interface/village/map03/c_flowers" + (1 + count) / 2 + ".png";
		}

		@Override
		public int maxCount() {
			return 9;
		}

		@Override
		protected void initContent() {
			linkedItems.clear();
			ConfigEntry flower = ConfigEntry.findByTypeAndId(16, "flower");
			int count = this.count;
			// Below level 4 the cost is 6·2^(level−1) flowers (1→6, 2→12, 3→24; the int cast makes
			// level 0 cost 0). At levels 4–5 it is (level−3)·12 flowers plus one uley. From level
			// 6 it is (level−5)·12 flowers plus two uley, e.g. 48 at level 9.
			if (count < 4) {
				linkedItems.add(new ResourceDrop(flower, (int) Math.pow(2, count - 1) * 6));
			} else if (count < 6) {
				linkedItems.add(new ResourceDrop(flower, (count - 3) * 12));
				ConfigEntry uley = ConfigEntry.findByTypeAndId(16, "uley");
				linkedItems.add(new ResourceDrop(uley, 1));
			} else {
				linkedItems.add(new ResourceDrop(flower, (count - 5) * 12));
				ConfigEntry uley = ConfigEntry.findByTypeAndId(16, "uley");
				linkedItems.add(new ResourceDrop(uley, 2));
			}
		}

		@Override
		protected boolean containsPoint(float cursorX, float cursorY) {
			// A meadow at level 0 can't be tapped.
			return count > 0 && super.containsPoint(cursorX, cursorY);
		}

		@Override
		public void applyTo(ItemUpgradeDialog layout) {
			String s = GameAssets.getTextBundle().get("flower_meadow_param_cur");
			// Fills the current-level text with rate, count and both thresholds; the next-level
			// text is appended only below level 9.
			s = String.format(s, getFlowerMeadowRate(count),
					getFlowerMeadowCount(count), getFlowerMeadowThresholdA(count),
					getFlowerMeadowThresholdC(count));
			if (count < maxCount()) {
				s += "\n\n" + GameAssets.getTextBundle().get("flower_meadow_param_next");
			}
			layout.populate(s, linkedItems, null, null);
		}
	}

	static class FruitGrove extends ItemButton {
		FruitGrove(Texture btnTex, Texture txtTex, Camera cam) {
			super(btnTex, txtTex, 2, "village_fruit_grove", cam);
		}

		static int getFruitGroveUnlockLevel() {
			return GamePrefs.getLevel("village_fruit_grove", 1);
		}

		/**
		 * Level 5 and above counts as ready; isFruitGroveUnlocked and applyTo both use this test.
		 */
		static boolean isFruitStageReady(int stage) {
			return stage >= 5;
		}

		static int getFruitGroveYield(int level) {
			// Linear in level, e.g. level 4 gives 500.
			return (1 + level) * 100;
		}

		@Override
		protected int initialCount() {
			return getFruitGroveUnlockLevel();
		}

		@Override
		protected String iconPath(int count) {
			return "interface/village/map03/c_fruits" + (1 + count) / 2 + ".png";
		}

		@Override
		public int maxCount() {
			return 9;
		}

		@Override
		protected void initContent() {
			linkedItems.clear();
			ConfigEntry flower = ConfigEntry.findByTypeAndId(16, "sprout");
			int count = this.count;
			// Costs sprouts: 2^level below level 4 (1→2, 3→8), (level−3)·4 plus one uley at levels
			// 4–5, and (level−5)·4 plus two uley from level 6.
			if (count < 4) {
				linkedItems.add(new ResourceDrop(flower, (int) Math.pow(2, count)));
			} else if (count < 6) {
				linkedItems.add(new ResourceDrop(flower, (count - 3) * 4));
				ConfigEntry uley = ConfigEntry.findByTypeAndId(16, "uley");
				linkedItems.add(new ResourceDrop(uley, 1));
			} else {
				linkedItems.add(new ResourceDrop(flower, (count - 5) * 4));
				ConfigEntry uley = ConfigEntry.findByTypeAndId(16, "uley");
				linkedItems.add(new ResourceDrop(uley, 2));
			}
		}

		@Override
		public void applyTo(ItemUpgradeDialog layout) {
			String s = GameAssets.getTextBundle().get("fruit_grove_param_cur");
			s = String.format(s, getFruitGroveYield(count));
			if (isFruitStageReady(count)) {
				s = s + "\n" + GameAssets.getTextBundle().get("fruit_grove_param_cur2");
			}
			s += ".";
			if (count < maxCount()) {
				s += "\n\n" + GameAssets.getTextBundle().get("fruit_grove_param_next");
			}
			layout.populate(s, linkedItems, null, null);
		}
	}

	protected static class ApeShop extends ItemButton {
		private ApeShop(Texture texture, Texture placeTexture, Camera camera) {
			super(texture, placeTexture, 2, "village_ape_shop", camera);
		}

		@Override
		protected int initialCount() {
			// Level and max of -1 mark the shop as a building with no levels; it has no upgrade
			// content.
			return -1;
		}

		@Override
		protected String iconPath(int count) {
			return "interface/village/map03/c_shop.png";
		}

		@Override
		public int maxCount() {
			return -1;
		}

		@Override
		protected void initContent() {
		}

		@Override
		public void applyTo(ItemUpgradeDialog layout) {

		}
	}

	public static class CaveEntrance extends ItemButton {
		VillageMap village;

		private CaveEntrance(Texture texture, Texture placeTexture, Camera camera, VillageMap map) {
			super(texture, placeTexture, 2, "village_cave_enter", camera);
			this.village = map;
		}

		static int getCaveCrystalLimit(int count) {
			// Linear in cave level: 360 at level 1 and 1640 at level 17.
			return count * 80 + 280;
		}

		static int getCaveUnlockLevel() {
			return GamePrefs.getLevel("village_cave_enter", 1);
		}

		static int getCaveGemCost(int count) {
			// 250 plus 50 per level; getCaveCost uses the same formula.
			return count * 50 + 250;
		}

		public static boolean isCaveUnlocked() {
			// True only at level 17, the cap that maxCount returns.
			return getCaveUnlockLevel() == 17;
		}

		static int getCaveRate(int count) {
			// e.g. level 3 gives 20.
			return count * 5 + 5;
		}

		static int getCaveCost(int count) {
			return count * 50 + 250;
		}

		void advanceCave() {
			// Saves the next level under this button's key, then reloads so the count and content
			// follow it.
			GamePrefs.saveLevel(textKey, 1 + count);
			load();
		}

		@Override
		protected int initialCount() {
			return getCaveUnlockLevel();
		}

		@Override
		protected String iconPath(int count) {
			return "interface/village/map03/c_cave_enter.png";
		}

		@Override
		public int maxCount() {
			return 17;
		}

		@Override
		protected void initContent() {
			// Costs 8 glowworms per level, plus level−2 amber from level 3, e.g. level 5 needs 40
			// glowworms and 3 amber.
			linkedItems.clear();
			ConfigEntry flower = ConfigEntry.findByTypeAndId(16, "glowworm");
			linkedItems.add(new ResourceDrop(flower, 8 * count));
			if (count >= 3) {
				ConfigEntry uley = ConfigEntry.findByTypeAndId(16, "amber");
				linkedItems.add(new ResourceDrop(uley, count - 2));
			}
		}

		@Override
		public void applyTo(ItemUpgradeDialog layout) {
			String s = GameAssets.getTextBundle().get("deep_cave_param_cur");
			s = String.format(s, getCaveCrystalLimit(count),
					getCaveRate(count), getCaveGemCost(count), getCaveCost(count));
			s += "\n\n";
			s += count < maxCount() ? GameAssets.getTextBundle().get("deep_cave_param_next") :
					GameAssets.getTextBundle().get("deep_cave_param_max");
			layout.populate(s, linkedItems, null, "explore_btn");
			// The dig button is offered only while GamePrefs reports a crystal dig as available.
			if (GamePrefs.isCrystalDigAvailable()) {
				layout.addUpgradeButton("dig_up_cave_crystal");
			}
		}

		@Override
		protected void upgrade(Array<StackableHandle> drops) {
			// Below the cap, each cost is subtracted from matching drops in the given list and
			// removed from saved prefs, and the screen's state is set to 12. At the cap the button
			// instead grants the dig reward when one is available.
			if (linkedItems.size > 0 && count < maxCount()) {
				for (Object _drop : drops) {
					StackableHandle drop = (StackableHandle) _drop;
					for (Object _target : linkedItems) {
						StackableHandle handle = (StackableHandle) _target;
						if (drop.isSameKind(handle)) {
							drop.removeCount(handle.getCount());
						}
					}
				}
				GamePrefs.removeDrops(linkedItems);
				village.state = 12;
			} else if (GamePrefs.isCrystalDigAvailable()) {
				village.giveCrystalReward();
			}
		}
	}

	public static class ShopWindow extends Stack {
		Array<StackableHandle> shopCrystals;

		ShopWindow() {
			Texture placeOne = GameAssets
					.loadSharedTexture("interface/shop/shop_place01.png");
			placeOne.setFilter(
					Texture.TextureFilter.Linear,
					Texture.TextureFilter.Linear);
			// Nine-patch borders are a third of the texture width on every side, which leaves the
			// middle third to stretch.
			int size = placeOne.getWidth() / 3;
			NinePatch frame = new NinePatch(placeOne, size, size, size, size);
			Image bg = new Image(frame);
			addActor(bg);
			VerticalGroup layout = new VerticalGroup();
			layout.space(10);
			Container<VerticalGroup> wrapper =
					new Container<>(layout);
			// Content is padded by two thirds of each border.
			wrapper.pad(frame.getPadTop() * 2f / 3f, frame.getPadLeft() * 2f / 3f,
					frame.getPadBottom() * 2f / 3f, frame.getPadRight() * 2f / 3f);
			addActor(wrapper);

			Texture placeTwo = GameAssets
					.loadSharedTexture("interface/shop/shop_place02.png");
			placeTwo.setFilter(
					Texture.TextureFilter.Linear,
					Texture.TextureFilter.Linear);
			Group reward = new Stack();
			size = placeTwo.getWidth() / 3;
			frame = new NinePatch(placeTwo, size, size, size, size);
			Image bgReward = new Image(frame);
			reward.addActor(bgReward);

			Group info = new VerticalGroup();
			Label label = new Label(
					GameAssets.getTextBundle().get("reward_gift_text"),
					new Label.LabelStyle(Fonts.getMainFont(),
							Color.WHITE));
			// 1 is libGDX's centre alignment.
			label.setAlignment(1);
			label.setFontScale(0.8f);
			info.addActor(label);
			Texture crystal = GameAssets
					.loadSharedTexture("interface/drops/res_crystal.png");
			crystal.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			Image icon = new Image(crystal);
			info.addActor(icon);

			Container<Group> inner =
					new Container<>(info);
			// The reward box content is padded by 1.5 times the top border and half of each other
			// border.
			inner.pad(frame.getPadTop() * 3f / 2f, frame.getPadLeft() / 2f,
					frame.getPadBottom() / 2f, frame.getPadRight() / 2f);
			reward.addActor(inner);
			layout.addActor(reward);
		}

		public Array<StackableHandle> getShopCrystals() {
			// Built on the first call and reused after that: a single one-crystal drop, the same
			// amount giveCrystalReward grants.
			if (shopCrystals == null) {
				shopCrystals = new Array<>();
				ConfigEntry crystal = ConfigEntry.findByTypeAndId(16, "crystal");
				shopCrystals.add(new ResourceDrop(crystal, 1));
			}
			return shopCrystals;
		}
	}
}
