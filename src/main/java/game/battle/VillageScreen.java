/*
 * Village screen on top of VillageScene: it loads the village textures and four buildings, places
 * them from the camera viewport on each layout, draws them back to front, routes taps to them and
 * advances tutorial hints. Building levels come from GamePrefs. The static stat helpers let other
 * code read big house, wall and akadem values at the saved level without a screen instance.
 * Tutorial hints chain by text key: tutorial7 leads to tutorial8 on the wall, and tutorial10 leads
 * to tutorial11 on the totem.
 */
package game.battle;

import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.ResourceDrop;

import app.ui.StateImageButton;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

import ui.HintPanel;
import ui.ItemUpgradeDialog;
import ui.OverlayScreen;

import com.badlogic.gdx.Gdx;

public class VillageScreen extends VillageScene
{
	/**
	 * Resource ids handed to VillageScene by the constructor.
	 */
	private static final String[] resources = { "crystal", "wood", "stone",
			"amber", "feather", "pearl", "shell", "lava" };


	private final Texture background2, village;
	private final VillageWall wall;
	private final BigHouse bigHouse;
	private final VillageTotem totem;
	private final Akadem akadem;

	public VillageScreen(GameController ctl, boolean openAkadem)
	{
		super(ctl, resources, "village_sculptor");

		toolButton = StateImageButton.createDouble(
				"interface/controls/helik_shop_pressed.png",
				"interface/controls/helik_shop.png");
		toolButton.addListener(this);
		stage.addActor(toolButton);

		background2 = new Texture(Gdx.files
				.internal("interface/village/map01/v_back.png"));
		background2.setFilter(
				TextureFilter.Linear,
				TextureFilter.Linear);

		village = new Texture(Gdx.files
				.internal("interface/village/map01/v_village.png"));
		village.setFilter(
				TextureFilter.Linear,
				TextureFilter.Linear);

		// This texture becomes the wall's first argument, where the other buildings receive
		// background.
		Texture buildingOverlay = new Texture(Gdx.files
				.internal("interface/village/v_pergam03.png"));
		buildingOverlay.setFilter(
				TextureFilter.Linear,
				TextureFilter.Linear);

		wall = new VillageWall(buildingOverlay, placeTexture, camera);

		bigHouse = new BigHouse(background,
				placeTexture, camera);

		totem = new VillageTotem(background,
				placeTexture, camera);

		akadem = new Akadem(background,
				placeTexture, camera);

		// While the village tutorial is unfinished, the hint starts on the big house at tutorial7;
		// otherwise openAkadem points a hint at the akadem, and if neither applies the tutorial
		// set by super is left as is.
		if (!GamePrefs.isVillageTutorial())
		{
			tutorial = new HintPanel(bigHouse, "tutorial7", false);
			tutorial.setAlignment(8);
		}else if (openAkadem)			
			tutorial = new HintPanel(akadem);
	}

	/**
	 * At saved level 1 this gives 380 + 20 = 400.
	 */
	static int bigHouseStatA()
	{
		return BigHouse.statA(BigHouse.savedLevel());
	}

	static int bigHouseStatB()
	{
		return BigHouse.statB(BigHouse.savedLevel());
	}

	/**
	 * The wall's value is FenceBuilding.costFor at the wall's saved level, which defaults to 1.
	 */
	static int wallStat()
	{
		return FenceBuilding.costFor(VillageWall.savedLevel());
	}
	
	static int akademStat(){
		return Akadem.clovers(Akadem.savedLevel());
	}

	static int bigHouseStatC(){
		return BigHouse.statC(BigHouse.savedLevel());
	}

	@Override
	public void clearStage()
	{
		super.clearStage();
		// super.clearStage runs first, then the two textures this class created are disposed.
		background2.dispose();
		village.dispose();
	}
	
	@Override
	protected boolean finishTutorialStep()
	{
		// The parent's tutorial steps get first chance; this class only handles the two hint keys
		// below.
		if (super.finishTutorialStep())
			return true;

		if (tutorial.getText().compareTo("tutorial7") == 0)
		{
			// The wall is given a tutorial-specific overlay before its tutorial8 hint is shown.
			Texture overlay = new Texture(Gdx.files
					.internal("interface/village/v_zabor01_tutorial.png"));
			overlay.setFilter(
					TextureFilter.Linear,
					TextureFilter.Linear);

			wall.setOverlay(overlay);
			tutorial = new HintPanel(wall, "tutorial8", false);
		}else if (tutorial.getText().compareTo("tutorial10") == 0){
			tutorial = new HintPanel(totem, "tutorial11", false);
		}else
			return false;

		return true;
	}

	/**
	 * This draws the scene back to front and returns the scale sc, not a height. For example,
	 * camera.viewportWidth 1280 over a 2048-wide village gives sc 0.625.
	 */
	@Override
	protected float getSceneHeight()
	{
		float sc = camera.viewportWidth
				/ village.getWidth();
		float bottomPos = -camera.viewportHeight / 2.0f;

		/**
		 * 
		 * draw the background on the very back of the scene
		 */
		spriteBatch.draw(background2, -background2.getWidth() / 2, -background2.getHeight() / 2,
				background2.getWidth(), background2.getHeight());

		/**
		 * 
		 * draw the totem and the akadem behind the village layer
		 */
		totem.draw(spriteBatch);
		akadem.draw(spriteBatch);

		/**
		 * draw the village front layer, then the buildings and buttons in
		 * front of it
		 */
		spriteBatch.draw(village, -camera.viewportWidth
				/ 2, bottomPos, camera.viewportWidth, village.getHeight()
				* sc);

		// Drawn after the village layer so these appear in front of it, while the totem and akadem
		// stay behind.
		bigHouse.draw(spriteBatch);
		wall.draw(spriteBatch);

		sculptorButton.draw(spriteBatch);
		shopButton.draw(spriteBatch);
		return sc;
	}

	@Override
	protected void onLayout()
	{
		// Same scale as getSceneHeight, so hit areas match what is drawn: 1280 / 2048 gives 0.625.
		float sc = camera.viewportWidth
				/ village.getWidth();
		float bottomPos = -camera.viewportHeight / 2.0f;
		// The cast binds to camera.viewportHeight before the division, so an odd height rounds down. For
		// example, 721 with a 60-high renderer gives 360 - 60 - 10 = 290.
		int maxPanelHeight = (int) camera.viewportHeight / 2
				- renderer.getHeight() - 10;

		// Centres the icon horizontally; for example, a 400-wide icon at sc 0.625 starts at x =
		// -125.
		wall.setPosition(-wall.getIconWidth() * sc / 2, bottomPos, sc);

		bigHouse.setPosition(-bigHouse.getIconWidth() * sc / 2, bottomPos, sc);

		// The totem sits at the left viewport edge, and the akadem's right edge meets the right
		// viewport edge: 640 - 300 * 0.625 = 452.5.
		totem.setPosition(-camera.viewportWidth / 2, bottomPos, sc);
		totem.setMaxHeight(maxPanelHeight);

		akadem.setPosition(camera.viewportWidth / 2
				- akadem.getIconWidth() * sc, bottomPos, sc);
		akadem.setMaxHeight(maxPanelHeight);

		// The sculptor button ends where the big house begins, and the shop button starts where it
		// ends.
		sculptorButton.setPosition((-bigHouse.getIconWidth() / 2 - sculptorButton.getIconWidth())
				* sc, bottomPos, sc);
		shopButton.setPosition(bigHouse.getIconWidth() * sc / 2, bottomPos, sc);

		super.onLayout();
	}

	@Override
	protected boolean onTapOutside(float x, float y)
	{
		// Buildings are tested in a fixed order and the first hit wins, so when areas overlap the
		// akadem beats the totem, the big house and the wall.
		if (super.onTapOutside(x, y))
			return true;

		if (akadem.checkHit(x, y))
		{
			GameAssets
					.playSound("button_click.wav");
			openDialog(akadem);
			return true;
		}

		if (totem.checkHit(x, y))
		{
			GameAssets
					.playSound("button_click.wav");
			// The totem sets state to 9 instead of opening a dialog.
			state = 9;
			return true;
		}

		if (bigHouse.checkHit(x, y))
		{
			GameAssets
					.playSound("button_click.wav");
			openDialog(bigHouse);
			return true;
		}

		if (wall.checkHit(x, y))
		{
			GameAssets
					.playSound("button_click.wav");
			openDialog(wall);
			return true;
		}

		return false;
	}

	@Override
	protected void onTapDismiss()
	{
		// Every building's pressed state is released, whichever one was touched.
		super.onTapDismiss();

		akadem.release();
		totem.release();
		bigHouse.release();
		wall.release();
	}

	@Override
	protected boolean onTapInside(float x, float y)
	{
		// The || short-circuits, so once one updateHover returns true, the later ones are not
		// called for this tap.
		return shopButton.updateHover(x, y)
				|| sculptorButton.updateHover(x, y) || akadem.updateHover(x, y)
				|| totem.updateHover(x, y) || bigHouse.updateHover(x, y)
				|| wall.updateHover(x, y);
	}

	public static class VillageWall extends FenceBuilding
	{

		VillageWall(Texture background, Texture overlay, Camera catalog)
		{
			super(background, overlay, "village_wall", catalog);
		}

		public static int savedLevel()
		{
			// An unsaved wall counts as level 1.
			return GamePrefs.getLevel(
					"village_wall", 1);
		}

		@Override
		protected int initialCount()
		{
			return savedLevel();
		}
	}

	static class BigHouse extends OverlayScreen.ItemButton
	{

		private BigHouse(Texture background, Texture overlay, Camera catalog)
		{
			super(background, overlay, 2, "village_big_house", catalog);
		}

		/**
		 * Linear per level: level 17 gives 380 + 340 = 720.
		 */
		static int statA(int level)
		{
			return 380 + level * 20;
		}

		static int statB(int level)
		{
			return 4 + level * 2;
		}

		static int statC(int level){
			return 270 + level * 30;
		}
		
		static int savedLevel()
		{
			return GamePrefs.getLevel(
					"village_big_house", 1);
		}

		@Override
		protected int initialCount()
		{
			return savedLevel();
		}

		@Override
		protected String iconPath(int level)
		{
			// Integer division pairs the levels: 1 and 2 give v_big_house01, 3 gives 02, and 17
			// gives 09.
			return "interface/village/map01/v_big_house0" + (level + 1) / 2
					+ ".png";
		}

		@Override
		public int maxCount()
		{
			return 17;
		}

		@Override
		protected void initContent()
		{
			// Clearing first keeps repeated calls from stacking entries. At count 3 this gives
			// wood 3*4+16 = 28, stone (3-2)*4 = 4 and amber 3/2*4 = 4.
			linkedItems.clear();
			ConfigEntry e = ConfigEntry.findByTypeAndId(
					16, "wood");
			linkedItems
					.add(new ResourceDrop(e, count * 4 + 16));
			if (count >= 3)
			{
				e = ConfigEntry.findByTypeAndId(
						16, "stone");
				linkedItems.add(new ResourceDrop(e, (count - 2) * 4));
			}
			if (count >= 2)
			{
				e = ConfigEntry.findByTypeAndId(
						16, "amber");
				linkedItems.add(new ResourceDrop(e, count / 2 * 4));
			}
		}

		@Override
		protected boolean containsPoint(float x, float y)
		{
			// A level of 0 or less makes the house ignore taps.
			return count > 0 && super.containsPoint(x, y);
		}

		@Override
		public void applyTo(ItemUpgradeDialog dialog)
		{
			// The format arguments go in the order statC, statA, statB, so the text resource must
			// use that order; the next-level line is added only below maxCount.
			String text = String.format(GameAssets
					.getMapTexts()
					.get("big_house_param_cur"),
					statC(count),statA(count), statB(count));

			if (count < maxCount())
			{
				text += "\n\n"
						+ String.format(GameAssets
								.getMapTexts()
								.get("big_house_param_next"),
						statC(count + 1),statA(count + 1), statB(count + 1));
			}
			dialog.populate(text, linkedItems, null,
					null);

		}
		
		

	}

	private static class VillageTotem extends PartsBuilding
	{
		private VillageTotem(Texture background, Texture overlay, Camera catalog)
		{
			super(background, overlay, "village_totem", catalog);
		}

		@Override
		protected String iconPath(int level)
		{
			// The totem uses one icon whatever its level.
			return "interface/village/map01/v_totem.png";
		}

		@Override
		protected void initParts()
		{
			super.loadParts("pillar");
		}

	}

	static class Akadem extends OverlayScreen.ItemButton
	{
		Akadem(Texture background, Texture overlay, Camera catalog)
		{
			super(
					background,
					overlay,
					2,
					savedLevel() > 0 ? "village_akadem" : (savedLevel() == 0 ? "village_akadem_construction" : "village_stone"),
					catalog);
		}
		
		static int clovers(int level){
			// Levels of 0 or below give no clovers; positive levels give one clover per level.
			return (level <= 0) ? 0 : level;
		}

		static int savedLevel()
		{
			return GamePrefs.getLevel(
					"village_akadem", -1);
		}

		@Override
		protected int initialCount()
		{
			return savedLevel();
		}

		@Override
		protected String iconPath(int level)
		{
			// -1 shows the stone and 0 the construction image; from level 1 up, pairs share an
			// image, so levels 3 and 4 both give v_akadem02.
			return (level == -1) ? "interface/village/map01/v_akadem_stone.png" : 
				(level == 0) ? "interface/village/map01/v_akadem00.png" : "interface/village/map01/v_akadem0" + (level + 1) / 2
					+ ".png";
		}

		@Override
		public int maxCount()
		{
			return 17;
		}

		@Override
		protected void initContent()
		{
			// Costs rise with count: at 0 it is wood 8, stone 24, crystal 0; at 2 it is wood 16,
			// stone 40, crystal 4.
			linkedItems.clear();
			ConfigEntry e = ConfigEntry.findByTypeAndId(
					16, "wood");
			linkedItems
					.add(new ResourceDrop(e,
							8 + (count)* 4));
			
			e = ConfigEntry.findByTypeAndId(
					16, "stone");
			linkedItems
					.add(new ResourceDrop(e,
							24 + (count * 8)));
			
			e = ConfigEntry.findByTypeAndId(
					16, "crystal");
			linkedItems
				.add(new ResourceDrop(e,
						count * 2));

		}

		@Override
		public void applyTo(ItemUpgradeDialog dialog)
		{
			
			// The clover count also chooses between the singular and plural text key.
			int clovers = clovers(count);
			
			String text = String.format(GameAssets
					.getMapTexts()
					.get("akadem_param_cur"),
					clovers, 
					GameAssets.getMapTexts().get(clovers == 1 ? "akadem_clover_param" : "akadem_clovers_param"));

			if (count < maxCount())
			{
				text += "\n\n"
						+ String.format(
								GameAssets
										.getMapTexts()
										.get("akadem_param_next"),
								clovers(count + 1));
			}
			// The extra text key follows the stage: below 0 the stone text, at 0 the construction
			// text, and from level 1 up none.
			dialog.populate(
					text, linkedItems, count < 0 ? "akadem_stone_text" : (count < 1 ? "akadem_construction_text" : null), null);

		}
	}
}
