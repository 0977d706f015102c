/*
 * Runs the world map screen. loadMap parses a binary description of the current map into a tile
 * layer, background images and depth-sorted tile arrays, which render draws under the scene2d
 * stage each frame. Gestures arrive through the GestureListener callbacks: pan scrolls a clamped
 * camera, and tap either dismisses the topmost overlay or acts on the tile under the finger, while
 * handle answers button and panel events. Each overlay sits in a nullable field that a show method
 * sets and a close method clears. After loads and many closes, checkPendingActions brings up the
 * next pending item.
 */
package ui;

import com.oblanix.inancienttimes.BaseTile;
import com.oblanix.inancienttimes.ConfigEntry;
import com.oblanix.inancienttimes.StackableHandle;
import com.oblanix.inancienttimes.EmptyButton;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.Idol;
import com.oblanix.inancienttimes.MapTile;
import com.oblanix.inancienttimes.MapTile.DecorTile;
import com.oblanix.inancienttimes.MapTile.LevelTile;
import com.oblanix.inancienttimes.ResourceDrop;
import app.ui.BouncingButton;
import app.ui.EventIcon;
import app.ui.ExpandableGroup;
import app.ui.HelikType;
import widgets.MessageDialog;
import app.ui.StateImageButton;
import app.ui.ToggleButton;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.ObjectMap;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.maps.tiled.TiledMapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.StreamUtils;

/**
 * Serves as listener for its own buttons and panels (handle), for video completion (onComplete),
 * for gestures, and for event icon changes. The constructor registers the gesture side and loadMap
 * registers the icon side.
 */
public class MapScreen extends BaseScreen
implements EventListener, IntroScreen.Listener, GestureDetector.GestureListener, EventIcon.EventIconListener
{
	/**
	 * Holds a texture drawn at a fixed map position. The constructor takes the top edge as y and
	 * stores the bottom edge, so a 128-pixel-high image given y=640 is drawn from y=512.
	 */
	static class BackgroundImage
	{
		Texture image;
		int x, y;
		
		BackgroundImage(String imageName, int x, int y)
		{
			// Each instance loads its own texture, so dispose must run for every element before
			// the array is dropped, as loadMap and clearStage do.
			image = new Texture(Gdx.files.internal("interface/back_images/" + imageName));
			this.x = x;
			this.y = y-image.getHeight();
		}
		
		void dispose()
		{
			image.dispose();
			image = null;
		}
		
		void draw(SpriteBatch batch)
		{
			batch.draw(image, x, y);
		}
	}
	
	/**
	 * Orders tiles by descending depth, so higher-depth tiles come first and are drawn first,
	 * beneath lower-depth ones. Comparing depth 3 with depth 7 returns 7 - 3 = 4, which puts the 7
	 * ahead.
	 */
	static class DepthComparator implements Comparator<MapTile>
	{
		public int compare(MapTile obj0, MapTile obj1)
		{
			return obj1.getDepth() - obj0.getDepth();
		}
	}

    /**
     * Inner, not static, so its button handler can reach the enclosing screen's game field and
     * closeRateDialog.
     */
    public class RateGameDialog extends MessageDialog
    {
        RateGameDialog()
        {
            setMessage("rate_game_text");
            addConfirmButton(1, "btn_rate");
            addCancelButton(2, "btn_reject");
        }

        /**
         * Action codes match those given to addConfirmButton and addCancelButton. Both close the
         * dialog, and only 1 opens the rating page first.
         */
        protected void onButtonClicked(int action)
        {
            if(action == 1)
                MapScreen.this.game.openRatePage();

            if(action == 1 || action == 2)
                closeRateDialog();
        }
    }
    
    /**
     * Offers a reward video with a crystal image as content. The choice is forwarded to
     * watchRewardVideo or rejectRewardVideo, and both of them close this dialog.
     */
    public class RewardVideoDialog extends MessageDialog
    {
        RewardVideoDialog()
        {
            setMessage("reward_video_text");
            
            Texture icon = GameAssets.loadTexture("interface/drops/res_crystal.png");
            icon.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            setContent(new q2.e_2(icon));
            
            addConfirmButton(1, "btn_watch");
            addCancelButton(2, "btn_reject");
        }
        
        protected void onButtonClicked(int action)
        {
            if(action == 1)
                watchRewardVideo();
            else if(action == 2)
    		    rejectRewardVideo();
        }
    }
    
    /**
     * Builds a two-level framed panel: an outer nine-patch background holding a padded column, and
     * inside it a second nine-patch frame padded around the gift message and crystal image. Each
     * nine-patch border is one third of its texture's width, so a 96-pixel texture gives 32-pixel
     * borders.
     */
    public static class ShopPanel extends q2.i_2
    {
        ShopPanel()
        {
            Texture bgoutTex = GameAssets.loadTexture("interface/shop/shop_place01.png");
            bgoutTex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            
            int border = bgoutTex.getWidth()/3;
            NinePatch bgstreched = new NinePatch(bgoutTex, border, border, border, border);
            s0(new q2.e_2(bgstreched));

            q2.m_2 column0 = new q2.m_2();
            column0.Y0(10.0f);
            
            q2.c_2<q2.m_2> opaquePaddingCtl = new q2.c_2<q2.m_2>(column0);
            // Padding is two thirds of each outer border. With 32-pixel borders that is about 21.3
            // pixels on every side.
            opaquePaddingCtl.U0(bgstreched.getTopHeight()*2.0f/3.0f, bgstreched.getLeftWidth()*2.0f/3.0f, bgstreched.getBottomHeight()*2.0f/3.0f, bgstreched.getRightWidth()*2.0f/3.0f);
            s0(opaquePaddingCtl);
            
            Texture bgin = GameAssets.loadTexture("interface/shop/shop_place02.png");
            bgin.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    	    
    	    q2.i_2 opaqueBgCtl = new q2.i_2();
            border = bgin.getWidth()/3;
    		NinePatch bgin2 = new NinePatch(bgin, border, border, border, border);
    		opaqueBgCtl.s0(new q2.e_2(bgin2));
            
    		q2.m_2 column1 = new q2.m_2();
    		
    		q2.g_2 giftMsgCtl = new q2.g_2(GameAssets.getBundle().get("reward_gift_text"), new q2.g_2.a_2(Fonts.getFont(), Color.BLACK));
    		giftMsgCtl.y0(1);
    		giftMsgCtl.C0(0.8f);
    		column1.s0(giftMsgCtl);

    		Texture crystal = GameAssets.loadTexture("interface/drops/res_crystal.png");
    		crystal.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    		column1.s0(new q2.e_2(crystal));
    		q2.c_2<q2.m_2> giftPaddingCtl = new q2.c_2<q2.m_2>(column1);
    		// Inner padding is one and a half times the top border and half of each other border.
    		// With 30-pixel borders that gives 45 on top and 15 elsewhere.
    		giftPaddingCtl.U0(bgin2.getTopHeight()*3.0f/2.0f, bgin2.getLeftWidth()/2.0f, bgin2.getBottomHeight()/2.0f, bgin2.getRightWidth()/2.0f);
		    opaqueBgCtl.s0(giftPaddingCtl);
		    
		    column0.s0(opaqueBgCtl);
        }
    }
	
	/**
	 * The constructor picks one name at random to choose the minigame button's image pair. For
	 * example "green" selects minigame/m_green_button_action.png and minigame/m_green_button.png.
	 */
	private final static String colorNames[] = new String[]{"blue", "cyan", "green", "magenta", "orange", "red"};
	/**
	 * Bonus types for rollBonuses. Indexes above 1 are written with "~10," and the rest with
	 * "~1,", and the last entry is only reachable on map02.
	 */
	private final static String bonusNames[] = new String[]{"attack","defence","hp","meat","heal"};
	
	/**
	 * Built by loadMap only when the map file flags a tile layer. render skips it while it is
	 * null.
	 */
	private TiledMapTileLayer tileLayer;
	private Texture mapTexture;
	/**
	 * Set while a pan is in progress and cleared by panStop. tap ignores map tiles while it is
	 * set, so a drag does not select a level.
	 */
	private boolean dragging;
	
	/**
	 * Read from the map file. The pixel sizes below are columns or rows times this value, and they
	 * bound camera movement in scrollCamera and centerCamera.
	 */
	private int tileSize;
	private int mapWidthPx, mapHeightPx;
	private int mapRows;
	private BackgroundImage[] backImages;
	
	/**
	 * Interactive tiles, depth sorted. tap, findTile and findTileAt search them, and render draws
	 * them with their links.
	 */
	private MapTile[] interactables;
	/**
	 * Non-interactive tiles, depth sorted. They are only drawn, never hit-tested.
	 */
	private MapTile[] decorations;
	
	/**
	 * Non-null while a video actor is on the stage. onComplete removes the actor and resets the
	 * field, and pan and map taps stay inactive meanwhile.
	 */
	private IntroScreen activeVideo;
	/**
	 * While non-null, showControls restores only the menu bar, pan is refused, and tap routes
	 * through the hint's hit test.
	 */
	private HintPanel tutorial;
	private CourageBonusPanel effects;
	/**
	 * Head of a chain of bonus panels linked through next. Only the head is on the stage.
	 */
	private BonusPanel panelStack;
	
	/**
	 * Copied from GamePrefs.ready in loadMap. It gates the post-level video in playPendingVideo
	 * and the bonuses in showPendingBonus.
	 */
	private boolean shouldResume;

    private LevelStartPanel notebookMenu;
	private RecoverCourageWidget recoverWidget;
	private ShopScreen shopScreen;
	private ShopScreen.ThankYouItem messagePanel;
	private SpecialOfferScreen.ThankYouPanel infoPanel;
	private RewardVideoDialog rewardDialog;
	private ShopPanel shopPanel;
	private GameEventPanel choicePanel;
	private BonusDayPanel dialogPanel;
	private RateGameDialog ratePanel;
	
	/**
	 * Set when the turtle video ends and canShowAds is true. The next checkPendingActions that
	 * reaches its idle branch clears it and calls attachVideoListener.
	 */
	private boolean turtleWaiting;
	private ApePanel ghostDialog;
	private DropsPanel pyramidPanel;
	/**
	 * The map_01 tile of the loaded map. World 1 uses it as the starting cursor and as the target
	 * of the portal tutorial hint.
	 */
	private LevelTile startPortal;
	/**
	 * Event tile chosen from the ed_ objects in loadMap. It is not in interactables, so
	 * findTileAtPoint checks it separately and render draws it last.
	 */
	private LevelTile specialTarget;
	private EmptyButton treasureButton;
	private SpecialOfferScreen cavePanel;
	/**
	 * Special offer id read in the constructor for worlds 1 and 2. createTreasureButton needs it,
	 * and showRewardInfo clears it.
	 */
	private String pendingMapName;
	
	private final ExpandableGroup menuBar;
	private final ToggleButton menuButton;
	private final StateImageButton exitButton;
	private final StateImageButton soundButton;
	private final StateImageButton musicButton;
	private final StateImageButton movieButton;
	private StateImageButton villageButton;
	private final StateImageButton minigameButton;
	private StateImageButton shopButton;
	private final BouncingButton tasksButton;
	
	private Music music;
	/**
	 * Keyed by sound file name. playSound and preloadSound create the entries, and clearStage
	 * disposes them.
	 */
	private final s2.q_2<String,Sound> soundCache = new s2.q_2<String,Sound>(10);
	
	private final TiledMapRenderer mapRenderer;
	/**
	 * Seeded from the clock, so the minigame button color and the rolled bonuses vary between
	 * runs.
	 */
	private final RandomXS128 random = new RandomXS128(TimeUtils.millis() + 1234L);
	/**
	 * Reused scratch vector for unproject in pan and tap, which avoids an allocation per gesture.
	 */
	private final Vector3 cursor = new Vector3();
	private final SpriteBatch batch;
    /**
     * Starts at 1.0, so the first frame with a positive delta passes the greater-than-1.0 test and
     * regenerates courage at once. After that it regenerates about once per second.
     */
    private float elapsed = 1.0f;

	public MapScreen(GameController game)
	{
		super(game);
		
		((InputMultiplexer)Gdx.input.getInputProcessor()).addProcessor(new GestureDetector(this));
		batch = new SpriteBatch();
		
		// Starts with no map. It is only used for renderTileLayer on the layer loadMap builds, and
		// it shares this screen's batch.
		mapRenderer = new OrthogonalTiledMapRenderer(null, batch);
		menuBar = new ExpandableGroup();
		menuButton = ToggleButton.create("interface/controls/game_menu_icon.png", "interface/controls/game_menu_icon_pressed.png");
		menuButton.l(this);
		
		exitButton = StateImageButton.createDouble("interface/controls/exit_icon.png", "interface/controls/exit_icon_pressed.png");
		exitButton.l(this);
		
		soundButton = StateImageButton.createQuadruple("interface/controls/sound_icon.png", "interface/controls/sound_icon_pressed.png", "interface/controls/sound_off_icon.png", "interface/controls/sound_off_icon_pressed.png");
		soundButton.w1(!GamePrefs.isSoundEnabled());
		soundButton.l(this);
		
		musicButton = StateImageButton.createQuadruple("interface/controls/music_icon.png", "interface/controls/music_icon_pressed.png", "interface/controls/music_off_icon.png", "interface/controls/music_off_icon_pressed.png");
		musicButton.w1(!GamePrefs.isMusicEnabled());
		musicButton.l(this);
			
		menuBar.s0(musicButton);
		menuBar.s0(soundButton);
		menuBar.s0(exitButton);
		menuBar.s0(menuButton);
		
		movieButton = StateImageButton.createDouble("interface/controls/movie_icon.png", "interface/controls/movie_icon_pressed.png");
		movieButton.l0(false);
		movieButton.l(this);
		
		villageButton = StateImageButton.createDouble("interface/controls/village_icon.png", "interface/controls/village_icon_pressed.png");
		villageButton.l(this);
		
		// For example, nextInt(6) returning 2 selects "green".
		String bonusColor = colorNames[random.nextInt(colorNames.length)];
		minigameButton = StateImageButton.createDouble("minigame/m_"+bonusColor+"_button_action.png", "minigame/m_"+bonusColor+"_button.png");
		minigameButton.i0(villageButton.f(), villageButton.c());
		minigameButton.l(this);
		
		// The shop and treasure buttons are only ever created when the game has a store.
		// Elsewhere, shopButton and treasureButton are null-checked before use.
		if(game.hasStore())
		{
			shopButton = StateImageButton.createTriple("interface/controls/shop_icon.png", "interface/controls/shop_icon_pressed.png", "interface/controls/shop_icon_disabled.png");
			shopButton.y1(!game.isStoreAvailable());
			shopButton.f0(10, 10);
			shopButton.l(this);
			
			stage.addActor(shopButton);
			
			// The offer id is read only in worlds 1 and 2. The treasure button is created only
			// when an id exists and the store is available now, and onEnter tries again later.
			if(GameProgress.getWorld() == 1 || GameProgress.getWorld() == 2)
			{
				pendingMapName = GamePrefs.getSpecialOfferId();
	            GamePrefs.flushPrefs();
	            if(pendingMapName != null && game.isStoreAvailable())
	            	createTreasureButton();
			}
		}
		
		stage.addActor(menuBar);
		stage.addActor(minigameButton);
		stage.addActor(villageButton);
		stage.addActor(movieButton);
		
		tasksButton = BouncingButton.createDouble("interface/controls/tasks_icon.png", "interface/controls/tasks_icon_pressed.png");
		tasksButton.l0(false);
		tasksButton.l(this);
		stage.addActor(tasksButton);
		
		tasksButton.g0(minigameButton.I()-10, 10, 20);
		
		preloadSound("ape1.wav");
		// Runs last because loadMap calls hideControls and showControls, which touch every button
		// field created above. It also replaces villageButton with a mode-specific one.
		loadMap();
	}
	
	// little-endian 16-bit value
	private int readShort(BufferedInputStream mapStream)
	throws IOException
	{
		// Low byte first: the bytes 0x40, 0x01 give 64 + 256 = 320. The pair 0xFF, 0xFF gives
		// 65535, which loadMap treats as an empty tile.
		return mapStream.read() + (mapStream.read() << 8);
	}
	
	/**
	 * Reads a length byte followed by that many 16-bit values, each appended as a code point, so a
	 * length of 3 consumes 7 bytes in all. At end of stream read returns -1, so the loop body
	 * never runs.
	 */
	private String readString(BufferedInputStream mapStream)
	throws IOException
	{
		StringBuilder strbuf = new StringBuilder();
		int len = mapStream.read();
		
		for(int i = 0; i < len; ++i)
			strbuf.appendCodePoint(readShort(mapStream));
		
		return strbuf.toString();
	}
	
	/**
	 * Same first two steps as watchRewardVideo, but it ends by calling clearInitialized instead of
	 * asking the game for the video.
	 */
	private void rejectRewardVideo()
	{
		closeRewardDialog();
		EventIcon.removeRewardVideoIcon();
		
		GamePrefs.clearInitialized();
	}
	
	/**
	 * Calls load on each interactive tile, dispatching by subtype; tiles of other types are
	 * skipped. It runs after a DecorTile is opened or a grant changes preferences.
	 */
	private void refreshTiles()
	{
		for(MapTile tile : interactables)
		{
			if(tile instanceof LevelTile)
				((LevelTile)tile).load();
			else if(tile instanceof DecorTile)
				((DecorTile)tile).load();
		}
	}
	
	/**
	 * Moves the camera center by dx and by the negated dy, clamped so the view stays within the
	 * map. With mapWidthPx 2000 and a viewport width of 800, the center x stays within 400 to
	 * 1600, so moving from 1550 by dx 100 clamps 1650 to 1600, a shift of 50.
	 */
	private void scrollCamera(float dx, float dy)
	{
		// Zero deltas return early, skipping the clamp and the camera update.
		if(dx == 0.0f && dy == 0.0f)
			return;

		float realLeft = mapWidthPx-camera.viewportWidth/2.0f;
		float realRight = camera.viewportWidth/2.0f;
		float realBottom = mapHeightPx-camera.viewportHeight/2.0f;
		float realTop = camera.viewportHeight/2.0f;
		
		float nextXc = Math.min(realLeft, Math.max(realRight, camera.position.x+dx));
		float nextYc = Math.min(realBottom, Math.max(realTop, camera.position.y-dy));
		float xShift = nextXc-camera.position.x;
		float yShift = nextYc-camera.position.y;
		
		// A zero shift happens when the camera is already pinned at a map edge, and then no
		// translate or update is done.
		if(xShift != 0 || yShift != 0)
		{
			camera.translate(xShift, yShift);
			camera.update();
		}
	}
	
	/**
	 * If a panel is already showing, the new one goes into the head's next field and
	 * closeBonusPanel shows it later. Only the head's next is written, so a second call while one
	 * panel is waiting replaces the waiting panel.
	 */
	private void showBonusPanel(BonusPanel panel)
	{
		if(panelStack != null)
		{
			panelStack.next = panel;
			return;
		}
		
		panelStack = panel;
		hideControls();
		stage.addActor(panelStack);
		panelStack.Q0();
		// Centers the panel in the scaled stage. resize repeats this for every panel in the chain.
		panelStack.f0((scaledWidth-panelStack.H())/2.0f, (scaledHeight-panelStack.x())/2.0f);
	}
	
	/**
	 * The menu bar is always restored. The other buttons are restored only when no tutorial is
	 * active, each under its own condition: in mode 3 the village button only after map_82, the
	 * movie button once unlocked, and the tasks button while event icons exist.
	 */
	private void showControls()
	{
		menuBar.l0(true);
		
		if(tutorial == null)
		{
			minigameButton.l0(true);
			if(shopButton != null)
				shopButton.l0(true);
			if(treasureButton != null)
				treasureButton.l0(true);
			
			if(GameProgress.isMode3()){if(GamePrefs.isLevelCompleted("map_82"))
				villageButton.l0(true);}
			else
			    villageButton.l0(true);
			
			if(GamePrefs.isMovieUnlocked())
				movieButton.l0(true);
			
			if(EventIcon.hasIcons())
				tasksButton.l0(true);
		}
	}
	
	private void showShopScreen()
	{
		// The null check makes repeated calls do nothing. The field doubles as the open flag that
		// pan, tap, canGoBack and resize read.
		if(shopScreen == null)
		{
			hideControls();
			
			shopScreen = new ShopScreen(game);
			shopScreen.l(this);
			stage.addActor(shopScreen);

			float w = shopScreen.f();
			float h = shopScreen.c();
			// Centers the screen from its preferred size. resize recomputes the same bounds.
			shopScreen.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			shopScreen.i();
		}
	}
	
	private void showBonusDayPanel()
	{
		if(dialogPanel == null)
		{
			dialogPanel = new BonusDayPanel(random);
			dialogPanel.l(this);
			stage.addActor(dialogPanel);

			float w = dialogPanel.f();
			float h = dialogPanel.c();
			dialogPanel.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			dialogPanel.i();
			
			// hideControls runs after dialogPanel is stored, so it sees the panel and leaves the
			// menu bar alone.
			hideControls();
		}
	}
	
	/**
	 * Combines fixed extras (crystal 1, stone 4, amber 2, each added only if addDropIfExists finds
	 * it) with map_81's own drop. It saves the bag under the current map name, then shows it.
	 * map_81 must be on the loaded map.
	 */
	private void showPyramidDrops()
	{
		hideControls();
		Array<ResourceDrop> resources = new Array<ResourceDrop>();
		ResourceDrop.addDropIfExists("crystal", 1, resources);
		ResourceDrop.addDropIfExists("stone", 4, resources);
		ResourceDrop.addDropIfExists("amber", 2, resources);
		Array<StackableHandle> bag = StackableHandle.createDrops(((LevelTile)findTile("map_81")).drop, resources);
		GamePrefs.saveDrops(bag, GameProgress.getMapName());
		
		pyramidPanel = new DropsPanel(bag);
		stage.addActor(pyramidPanel);

		float w = pyramidPanel.f();
		float h = pyramidPanel.c();
		pyramidPanel.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
		pyramidPanel.i();
	}
	
	private void showEventPanel()
	{
		if(choicePanel == null)
		{
			choicePanel = new GameEventPanel();
			choicePanel.l(this);
			stage.addActor(choicePanel);

			float w = choicePanel.f();
			float h = choicePanel.c();
			choicePanel.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			choicePanel.i();
		}
	}
	
	/**
	 * Picks at most one pending item per call, in this priority order: a stored reward, the bonus
	 * day (after map_04), ape selection, a bonus roll, a pending video, a pending bonus panel.
	 * Several close paths call back here, so items surface one at a time until none remain and the
	 * controls return.
	 */
	private void checkPendingActions()
	{
		String giftMessage = GamePrefs.getPendingReward();
		if(giftMessage != null)
		{
			// Rewards whose text starts with "shop_gems" use the crystal thank-you panel. All
			// other rewards use the reward info panel.
			if(giftMessage.startsWith("shop_gems"))
				showCrystalReward(giftMessage);
			else
				showRewardInfo(giftMessage);
		}
		else if(GamePrefs.isLevelCompleted("map_04") && GamePrefs.isBonusDayAvailable())
			showBonusDayPanel();
		else if((GamePrefs.getSelectedApe().compareTo("none") == 0))
			showApePanel();
		else if(GameProgress.isBonusPending())
			rollBonuses();
		else if(!playPendingVideo() && !showPendingBonus())
		{
		    // Reached only when nothing is pending. The turtle flag set in onComplete is consumed
		    // here.
		    showControls();
		    if(turtleWaiting)
		    {
		    	turtleWaiting = false;
		    	game.attachVideoListener();
		    }
		}
	}
	
	/**
	 * Returns true when the current level has an unwatched pre-level video and that video was
	 * started. handle then leaves the level start to onComplete; otherwise it starts the level at
	 * once.
	 */
	private boolean playLevelIntro()
	{
		String mapMessage = GamePrefs.currentLevel.preVideo;
         
		if(mapMessage != null && !GamePrefs.isVideoWatched(mapMessage))
		{
			activeVideo = (IntroScreen)ConfigEntry.create(64, mapMessage);
			activeVideo.setListener(this);
			hideControls();
			stage.addActor(activeVideo.getActor());

			activeVideo.fitHeight(scaledHeight);
			activeVideo.setCenter(scaledWidth/2.0f, scaledHeight/2.0f);
			
			return true;
		}
		
		return false;
	}
	
	private void showRecoverWidget()
	{
		if(recoverWidget == null)
		{
			hideControls();
			
			// The widget is told whether the store is usable now, and onEnter keeps this in sync
			// while the widget is open.
			recoverWidget = new RecoverCourageWidget();
			recoverWidget.setStoreAvailable(game.isStoreAvailable());
			recoverWidget.l(this);
			stage.addActor(recoverWidget);

			float w = recoverWidget.f();
			float h = recoverWidget.c();
			recoverWidget.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			recoverWidget.i();
		}
	}
	
	private void watchRewardVideo()
	{
		// Closes the dialog and drops the icon before handing off to the game.
		closeRewardDialog();
		EventIcon.removeRewardVideoIcon();
		
	    game.showRewardVideo();
	}
	
	private void showRewardDialog()
	{
		if(rewardDialog == null)
		{
			hideControls();
			
			rewardDialog = new RewardVideoDialog();
			rewardDialog.l(this);
			stage.addActor(rewardDialog);

			float w = rewardDialog.f();
			float h = rewardDialog.c();
			rewardDialog.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			rewardDialog.i();
		}
	}
	
	private void showApePanel()
	{
		if(ghostDialog == null)
		{
			ghostDialog = new ApePanel();
			ghostDialog.l(this);
			stage.addActor(ghostDialog);

			float w = ghostDialog.f();
			float h = ghostDialog.c();
			ghostDialog.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			ghostDialog.i();
			
			// hideControls runs after ghostDialog is set, so the menu bar is skipped there. The
			// next line repeats showControls' first step.
			hideControls();
			menuBar.l0(true);
		}
	}

	private void showSpecialOffer()
	{
		if(cavePanel == null)
		{
			cavePanel = new SpecialOfferScreen(game);
			cavePanel.setOffer(pendingMapName);
			cavePanel.l(this);
			stage.addActor(cavePanel);
			
			// The height is capped at the stage height minus twice movieButton's c() value, and
			// the panel is centered with the capped height. resize repeats the same computation.
			float h2 = scaledHeight-movieButton.c()*2.0f;

			float w = cavePanel.f();
			float h = Math.min(h2, cavePanel.c());
			cavePanel.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			cavePanel.i();
		}
	}
	
	/**
	 * Only after a won level (shouldResume) does this pick a single bonus, in order: a pending
	 * present, then a level-up panel, then the level's own bonus if its id is not yet claimed. The
	 * return value tells checkPendingActions and onComplete whether to fall through to restoring
	 * controls.
	 */
	private boolean showPendingBonus()
	{
		if(shouldResume)
		{
			BonusPanel bonus;
			if(GamePrefs.isPresentPending())
			{
				// The present flag is cleared before the grant, so the next call moves on to the
				// other sources.
				GamePrefs.setPresentPending(false);
				GamePrefs.grantPresent();
				bonus = BonusPanel.createShamanBonus();
			}
			else if(GameProgress.hasLevelUpBonus())
			{
				GameProgress.setGotNewLevel(false);
				bonus = BonusPanel.createBonusPanel(new String[0]);
			}
			else if((GamePrefs.currentLevel != null) && (GamePrefs.currentLevel.bonus != null) && !GameProgress.isRewardClaimed((GamePrefs.currentLevel.id)))
			{
				LevelTile currentLevel = GamePrefs.currentLevel;
				// addBonus gets the level id and bonus string before the panel is parsed from that
				// same string.
				GameProgress.addBonus((currentLevel.id), currentLevel.bonus);
				bonus = BonusPanel.parseBonuses(GamePrefs.currentLevel.bonus);
			}
			else
				return false;

			showBonusPanel(bonus);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Linear search in which the first tile whose occupies test passes wins, so overlaps resolve
	 * in depth order. Returns null when no tile matches.
	 */
	private BaseTile findTileAt(int rowIndex, int columnIndex)
	{
		for(MapTile tile : interactables)
		{
			if(tile.occupies(rowIndex, columnIndex))
				return tile;
		}
		
		return null;
	}
	
	private void showLevelStart()
	{
		if(notebookMenu == null)
		{
			hideControls();
			
			notebookMenu = new LevelStartPanel();
			notebookMenu.l(this);
			stage.addActor(notebookMenu);

			float w = notebookMenu.f();
			float h = notebookMenu.c();
			notebookMenu.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			notebookMenu.i();
		}
	}
	
	/**
	 * Interactables are tested in depth order before the event target, which is kept outside that
	 * array.
	 */
	private BaseTile findTileAtPoint(float xCoord, float yCoord)
	{
		for(MapTile tile : interactables)
		{
			if(tile.containsPoint(xCoord, yCoord))
				return tile;
		}
		
		return specialTarget != null && specialTarget.containsPoint(xCoord, yCoord)? specialTarget: null;
	}
	
	private void playVideo(String videoName)
	{
		hideControls();
		
		activeVideo = (IntroScreen)ConfigEntry.create(64, videoName);
		activeVideo.setListener(this);
		stage.addActor(activeVideo.getActor());

		activeVideo.fitHeight(scaledHeight);
		activeVideo.setCenter(scaledWidth/2.0f, scaledHeight/2.0f);
	}
	
	/**
	 * Draws two distinct bonus indexes from 0 to 3, or 0 to 4 on map02 where heal is allowed. It
	 * stores them as a string and shows a panel listing both. The do-while redraws until the
	 * second index differs, which ends because there are at least four choices.
	 */
	private void rollBonuses()
	{
		int typesRange = bonusNames.length-1;
		if((GameProgress.getMapName()).compareTo("map02") == 0)
			++typesRange;
		int bonus0 = random.nextInt(typesRange);
		String name0 = bonusNames[bonus0];
		int bonus1;
		String name1;
		
		do
		{
			bonus1 = random.nextInt(typesRange);
		}
		while(bonus1 == bonus0);
		
		name1 = bonusNames[bonus1];
		
		// Indexes above 1 get amount 10 and the others get 1. Drawing hp (2) then attack (0)
		// stores "hp~10,attack~1,".
		GameProgress.setBonuses(
			new StringBuilder().append(name0).append(bonus0 > 1? "~10,": "~1,").append(name1).append(bonus1 > 1? "~10,": "~1,").toString()
		);

		// Clearing the flag stops checkPendingActions from rolling again once the panel closes.
		GameProgress.setBonusPending(false);
        showBonusPanel(BonusPanel.createBonusPanel(new String[]{name0, name1}));
	}
	
	/**
	 * With payCourage true, the level's courage cost is subtracted and saved first. The
	 * video-completion paths pass false. Levels whose back field is "pyramid" go to state 15 and
	 * all others to state 6.
	 */
	private void startLevel(boolean payCourage)
	{
		if(payCourage)
		{
			GameProgress.setCourage(GameProgress.getCourage()-GamePrefs.currentLevel.getCourageCost());
			GamePrefs.flushPrefs();
		}
		
		String levelType = GamePrefs.currentLevel.back;
		setNextState(levelType != null && "pyramid".compareTo(levelType) == 0? 15: 6);
	}
	
	/**
	 * Builds the treasure button from pendingMapName. A matching HelikType name takes priority;
	 * otherwise the text between the first colon and the next comma names an Idol, so "a:b,c"
	 * looks up "b". Nothing happens if the button exists or no id is pending.
	 */
	private void createTreasureButton()
	{
		if(treasureButton == null && pendingMapName != null)
		{
            EmptyButton actionPanel;
			HelikType legendary = HelikType.findByName(pendingMapName);
			if(legendary != null)
                actionPanel = EmptyButton.fromHelik(legendary);
			else
                actionPanel = EmptyButton.fromIdol(Idol.findByName(pendingMapName.split(":")[1].split(",")[0]));
            
			treasureButton = actionPanel;
			treasureButton.l(this);
			stage.addActor(treasureButton);
		}
	}
	
	/**
	 * Only stores the id in the inherited state field; this class never reads the field back.
	 */
	private void setNextState(int screenId)
	{
		state = screenId;
	}
	
	/**
	 * Case-insensitive id match over interactables only, so editor and decoration tiles are never
	 * returned. Returns null when no id matches.
	 */
	private BaseTile findTile(String objectName)
	{
		for(MapTile tile : interactables)
		{
			if(tile.id.compareToIgnoreCase(objectName) == 0)
				return tile;
		}
		
		return null;
	}
	
	/**
	 * Centers on a tile, then clamps so the view stays inside the map. With tileSize 64, column 3
	 * gives 3*64 + 32 = 224, and a viewport half-width of 400 raises it to 400. If the map is
	 * narrower than the viewport both checks fire, the second wins, and the center ends at
	 * mapWidthPx minus the half-width.
	 */
	private void centerCamera(int columnIndex, int rowIndex)
	{
		float camZ = camera.position.z;
		float camHW = camera.viewportWidth/2;
		float camHH = camera.viewportHeight/2;
		float camXc = columnIndex*tileSize+(tileSize>>1);
		float camYc = rowIndex*tileSize+(tileSize>>1);
		if(((camXc-camHW) < 0)) camXc = camHW;
		if((camXc+camHW) > mapWidthPx) camXc = mapWidthPx-camHW;
		if(((camYc-camHH) < 0)) camYc = camHH;
		if((camYc+camHH) > mapHeightPx) camYc = mapHeightPx-camHH;
		camera.position.set(camXc, camYc, camZ);
		camera.update();
	}
	
	/**
	 * Requires panelStack to be non-null. It advances to the next chained panel if there is one.
	 * checkPendingActions runs only once the chain is exhausted, so chained bonuses are all seen
	 * before other pending items.
	 */
	private void closeBonusPanel()
	{
		if(panelStack.next != null)
		{
			stage.getRoot().removeActor(panelStack);
			stage.addActor(panelStack = panelStack.next);
		}
		else
		{
			stage.getRoot().removeActor(panelStack);
			panelStack = null;
			checkPendingActions();
		}
	}
	
	/**
	 * Collapses an expanded menu first. The menu bar is left untouched while dialogPanel or
	 * ghostDialog exists.
	 */
	private void hideControls()
	{
		if(menuBar.isExpanded())
		{
			menuButton.A1();
			menuBar.setExpanded(false);
		}
		
		if(dialogPanel == null && ghostDialog == null)
			menuBar.l0(false);
		
		minigameButton.l0(false);
		if(shopButton != null)
			shopButton.l0(false);
		
		if(treasureButton != null)
			treasureButton.l0(false);
		
		villageButton.l0(false);
		
		movieButton.l0(false);
		tasksButton.l0(false);
	}
	
	private void closeMessagePanel()
	{
		// This closer and those for the bonus day, ape and info panels call checkPendingActions so
		// the next pending item can appear. The other closers only restore controls.
		if(messagePanel != null)
		{
			stage.getRoot().removeActor(messagePanel);
			messagePanel = null;
			showControls();
			checkPendingActions();
		}
	}
	
	private void closeShopScreen()
	{
		if(shopScreen != null)
		{
			stage.getRoot().removeActor(shopScreen);
			shopScreen = null;
			showControls();
		}
	}
	
	private void closeBonusDayPanel()
	{
		if(dialogPanel != null)
		{
			stage.getRoot().removeActor(dialogPanel);
			dialogPanel = null;
			showControls();
			checkPendingActions();
		}
	}
	
	private void closePyramidPanel()
	{
		if(pyramidPanel != null)
		{
			stage.getRoot().removeActor(pyramidPanel);
			pyramidPanel = null;
			showControls();
		}
	}
	
	private void closeChoicePanel()
	{
		if(choicePanel != null)
		{
			stage.getRoot().removeActor(choicePanel);
			choicePanel = null;
			showControls();
		}
	}
	
	private void closeRateDialog()
	{
		if(ratePanel != null)
		{
			stage.getRoot().removeActor(ratePanel);
			ratePanel = null;
			showControls();
		}
	}
	
	private void closeRecoverWidget()
	{
		if(recoverWidget != null)
		{
			stage.getRoot().removeActor(recoverWidget);
			recoverWidget = null;
			showControls();
		}
	}
	
	private void closeShopPanel()
	{
		if(shopPanel != null)
		{
			stage.getRoot().removeActor(shopPanel);
			shopPanel = null;
			showControls();
			// Besides restoring controls, closing the gift panel calls game.checkRewards.
			game.checkRewards();
		}
	}
	
	private void closeRewardDialog()
	{
		if(rewardDialog != null)
		{
			stage.getRoot().removeActor(rewardDialog);
			rewardDialog = null;
			showControls();
		}
	}
	
	private void closeApePanel()
	{
		if(ghostDialog != null)
		{
			stage.getRoot().removeActor(ghostDialog);
			ghostDialog = null;
			showControls();
			checkPendingActions();
		}
	}
	
	private void closeInfoPanel()
	{
		if(infoPanel != null)
		{
			stage.getRoot().removeActor(infoPanel);
			infoPanel = null;
			showControls();
			checkPendingActions();
		}
	}
	
	private void closeSpecialOffer()
	{
		// Unlike the other closers, this one does not call showControls, so the controls stay as
		// they were.
		if(cavePanel != null)
		{
			stage.getRoot().removeActor(cavePanel);
			cavePanel = null;
		}
	}
	
	private void closeLevelStart()
	{
		if(notebookMenu != null)
		{
			stage.getRoot().removeActor(notebookMenu);
			notebookMenu = null;
			showControls();
		}
	}
	
	/**
	 * Rebuilds all map state for GameProgress.getMapName(). In order, it replaces the village
	 * button, frees old images and the old texture, parses the .dat stream, selects the event
	 * target, fills and depth-sorts the tile arrays, and restores the cursor and current level. It
	 * then sets tutorials, runs checkPendingActions and restarts music. The constructor and portal
	 * taps call it.
	 */
	private void loadMap()
	{
		specialTarget = null;
		effects = new CourageBonusPanel();
		
		// The old button is unregistered and removed first, so only one village button is on the
		// stage and listened to.
		if(villageButton != null)
		{
			villageButton.X(this);
			stage.getRoot().removeActor(villageButton);
		}
		
		{
			String iconUp, iconDown;
			if(GameProgress.isMode3())
			{
				iconUp = "interface/controls/cave_icon.png";
				iconDown = "interface/controls/cave_icon_pressed.png";
			}
			else
			{
    			iconUp = "interface/controls/village_icon.png";
    			iconDown = "interface/controls/village_icon_pressed.png";
			}
			villageButton = StateImageButton.createDouble(iconUp, iconDown);
			villageButton.l(this);
			stage.addActor(villageButton);
		}
		
		hideControls();
		
		if(backImages != null)
		{
			for(BackgroundImage image : backImages)
				image.dispose();
			backImages = null;
		}
		
		// The tile layer uses regions of this texture, so both are dropped together.
		if(mapTexture != null)
		{
			tileLayer = null;
			mapTexture.dispose();
			mapTexture = null;
		}
		
		// Raw Vectors of MapTile. editorLayer only serves the event-target search and is cleared
		// afterwards.
		Vector topLayer = new Vector(), interactiveLayer = new Vector(), editorLayer = new Vector();
		// The .dat and .png files share the map name. read(10000) gives a BufferedInputStream with
		// that buffer size.
		BufferedInputStream mapStream = Gdx.files.internal("interface/map/"+(GameProgress.getMapName())+".dat").read(10000);
		
		try
		{
			
			mapStream.read(); // unused header byte
			// After the header byte come tileSize, the column count and the row count, all
			// little-endian shorts.
			tileSize = readShort(mapStream);

			int tileColumnCount = readShort(mapStream);
			mapRows = readShort(mapStream);
			// For example, 40 columns of 64 pixels give 2560.
			mapWidthPx = tileColumnCount*tileSize;
			mapHeightPx = tileSize*mapRows;
			
			if(readFlag(mapStream)) // tile layer present
			{
				mapTexture = new Texture(Gdx.files.internal("interface/map/"+(GameProgress.getMapName())+".png"));
				tileLayer = new TiledMapTileLayer(tileColumnCount, mapRows, tileSize, tileSize);
				
				// Tile codes index the tileset row by row. A 512-pixel-wide texture with 64-pixel
				// tiles has 8 frames per row, so code 19 is frame row 2, column 3.
				int textureColumnSize = mapTexture.getWidth()/tileSize;
				TextureRegion frames[][] = TextureRegion.split(mapTexture, tileSize, tileSize);
				
				// Rows are stored top first, while the layer counts rows from the bottom, hence
				// mapRows-1-r. With 30 rows, file row 0 lands in layer row 29.
				for(int r = 0; r < mapRows; ++r)
				{
					for(int c = 0; c < tileColumnCount; ++c)
					{
						int tileCode = readShort(mapStream);
						// Cells with this code are left empty.
						if(tileCode != 65535)
						{
							int frow = tileCode/textureColumnSize, fcol = tileCode%textureColumnSize;
							TiledMapTileLayer.Cell cell = new TiledMapTileLayer.Cell();
							cell.setTile(new StaticTiledMapTile(frames[frow][fcol]));
							tileLayer.setCell(c, mapRows-1-r, cell);
						}
					}
				}
			}
			
			int iCount = readShort(mapStream); // background images
			
			if(iCount > 0)
			{
				backImages = new BackgroundImage[iCount];
				
				for(int i = 0; i < iCount; ++i)
				{
					int x = readShort(mapStream);
					// Rows flip to bottom-up, so with 30 rows a stored y of 5 becomes 25; both
					// values are then scaled by tileSize. BackgroundImage treats the result as the
					// top edge.
					int y = mapRows-readShort(mapStream);
					
					String imageName = readString(mapStream);
					backImages[i] = new BackgroundImage(imageName, x*tileSize, y*tileSize);
				}
			}
			
			int objectCount = readShort(mapStream); // objects
			
			for(; objectCount > 0; --objectCount)
			{
				// Object rows use the same mapRows-1-row flip as tile cells, so with 30 rows a
				// stored row of 5 becomes 24.
				int c = readShort(mapStream), r = mapRows-1-readShort(mapStream);
				String objectName = readString(mapStream);
				// A nonzero reaction byte is followed by a target map name and a target column and
				// row. Level tiles receive these through setTarget.
				int reaction = mapStream.read();
				String mapName = null;
				int cx = 0, cy = 0;
				
				if(reaction > 0)
				{
					mapName = readString(mapStream);
					cx = readShort(mapStream);
					cy = readShort(mapStream);
				}
				
				// Objects without a matching config entry are dropped after their bytes are read,
				// so the stream stays aligned.
				ConfigEntry menuRect = ConfigEntry.findByTypeAndId(14, objectName);
				if(menuRect != null)
				{
					MapTile tile = (MapTile)menuRect.toHandle();
					// offsetY is lowered by one tile before placement. place receives both the
					// cell and the pixel coordinates.
					tile.offsetY -= tileSize;
					tile.place(c, r, c*tileSize, r*tileSize);
					if(tile instanceof LevelTile && mapName != null)
						((LevelTile)tile).setTarget(mapName, cx, cy);
					// Entries with type 12 are interactive and split by the ed_ id prefix into
					// editor tiles and interactables. All others become decorations.
					if(menuRect.hasType(12))
					{
						if(menuRect.id.startsWith("ed_"))
							editorLayer.add(tile);
						else
						{
							interactiveLayer.add(tile);
							if((menuRect.id.compareTo("map_01") == 0))
								startPortal = (LevelTile)interactiveLayer.lastElement();
						}
					}
					else
						topLayer.add(tile);
				}
			}
			
			// Starts the view at the top of the map. resize later recenters it on the cursor.
			camera.position.y = mapHeightPx-camera.viewportHeight/2.0f;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			StreamUtils.closeQuietly(mapStream);
		}
		
		EventIcon.removeLevelIcon(); EventIcon.removeCaveIcon();
		
		// Chooses the ed_ tile of the highest completed milestone in the current world: in world
		// 2, with map_65 done but not map_70, it looks for ed_65. World 1 also needs map_10. With
		// no match the name stays empty, no ed_ id equals it, and no target or level icon is set.
		if(GameProgress.isEventRunning()) // find the event object matching the player's progress
		{
            String specialObjectName = "";
			
			if(GameProgress.getWorld() == 1)
			{
			    if(GamePrefs.isLevelCompleted("map_10"))
				{
					if(GamePrefs.isLevelCompleted("map_45"))
						specialObjectName = "ed_45";
					else if(GamePrefs.isLevelCompleted("map_35"))
						specialObjectName = "ed_35";
					else if(GamePrefs.isLevelCompleted("map_25"))
						specialObjectName = "ed_25";
					else if(GamePrefs.isLevelCompleted("map_15"))
						specialObjectName = "ed_15";
					else
						specialObjectName = "ed_10";
				}
			}
			else if(GameProgress.getWorld() == 2)
			{
			    if(GamePrefs.isLevelCompleted("map_75"))
					specialObjectName = "ed_75";
				else if(GamePrefs.isLevelCompleted("map_70"))
					specialObjectName = "ed_70";
				else if(GamePrefs.isLevelCompleted("map_65"))
					specialObjectName = "ed_65";
				else if(GamePrefs.isLevelCompleted("map_58"))
					specialObjectName = "ed_58";
				else if(GamePrefs.isLevelCompleted("map_55"))
					specialObjectName = "ed_55";
			}
			else if(GameProgress.getWorld() == 3)
			{
			    if(GamePrefs.isLevelCompleted("map_100"))
					specialObjectName = "ed_100";
				else if(GamePrefs.isLevelCompleted("map_95"))
					specialObjectName = "ed_95";
				else if(GamePrefs.isLevelCompleted("map_89"))
					specialObjectName = "ed_89";
				else if(GamePrefs.isLevelCompleted("map_83"))
					specialObjectName = "ed_83";
			}
			
			for(Object obj : editorLayer)
			{
				MapTile tile = (MapTile)obj;
				
				if(tile.id.compareTo(specialObjectName) == 0)
				{
					specialTarget = (LevelTile)tile;
					EventIcon.addLevelIcon();
					break;
				}
			}
		}
		
		// Both icons were removed above, so the cave icon is re-added only when crystal digging is
		// available for this load.
		if(GamePrefs.isCrystalDigAvailable())
			EventIcon.addCaveIcon();
		
		editorLayer.clear();
		// The pre-sized arrays are filled, then both are sorted with DepthComparator, so drawing
		// and hit testing follow depth order.
		decorations = new MapTile[topLayer.size()];
		topLayer.toArray(decorations);
		interactables = new MapTile[interactiveLayer.size()];
		interactiveLayer.toArray(interactables);
		
		for(MapTile object : interactables)
		{
			// Each tile receives the whole interactables array, before the sort below.
			object.link(interactables);
		}
		
		Arrays.sort(decorations, new DepthComparator());
		Arrays.sort(interactables, new DepthComparator());
		
		// A cursor column of -1 means no saved position. Worlds 1, 2 and 3 then start at map_01,
		// portal_02 and portal_04; any other world leaves the cursor as it is.
		if(GameProgress.getCursorColumn() == -1)
		{
			switch(GameProgress.getWorld())
			{
			case 1:
				GamePrefs.currentLevel = startPortal;
				GameProgress.setCursor(startPortal.getColumn(), startPortal.getRow());
				break;
				
			case 2:
			    GamePrefs.currentLevel = (LevelTile)findTile("portal_02");
			    GameProgress.setCursor(GamePrefs.currentLevel.getColumn(), GamePrefs.currentLevel.getRow());
				break;
				
			case 3:
			    GamePrefs.currentLevel = (LevelTile)findTile("portal_04");
			    GameProgress.setCursor(GamePrefs.currentLevel.getColumn(), GamePrefs.currentLevel.getRow());
				break;
			}
		}
		
		// Otherwise the current level is recovered from the tile under the saved cursor, if that
		// tile is a LevelTile.
		if(GamePrefs.currentLevel == null)
		{
		    BaseTile foundTile = findTileAt(GameProgress.getCursorColumn(), GameProgress.getCursorRow());
		    if(foundTile instanceof LevelTile)
		    	GamePrefs.currentLevel = (LevelTile)foundTile;
		}
		
		// The won-level flag is consumed here, so the pending outro and bonuses are
		// offered only on the first load after a level.
		shouldResume = GamePrefs.ready;
		GamePrefs.ready = false;
		
		// In world 1 there are three hints. The intro hint shows until the starting video is
		// watched, then the portal hint until map_01 is won. The village hint comes only when
		// neither applies, the village tutorial is unseen, and map_03 is done but not map_04.
		if(GameProgress.getWorld() == 1)
		{
		    if(!GamePrefs.isVideoWatched("starting"))
			{
		        tutorial = new HintPanel("tutorial01", new String[]{"interface/mobjects/button_map_ape.png"}, "tutorial02");
		        hideControls();
		        menuBar.l0(true);
			}
		    else if(!GamePrefs.isLevelCompleted("map_01"))
			{
		        tutorial = new HintPanel(startPortal, "tutorial1", false);
		        hideControls();
		        menuBar.l0(true);
			}
			
		    if(tutorial == null && !GamePrefs.isVillageTutorial())
		    	if(GamePrefs.isLevelCompleted("map_03") && !GamePrefs.isLevelCompleted("map_04"))
	            {
			        tutorial = new HintPanel(new TutorialTarget(villageButton, camera, stage.getCamera()), "tutorial6", false);
			        hideControls();
			        villageButton.l0(true);
			        menuBar.l0(true);
		    	}
		}
		
		// Runs after shouldResume and the tutorial are set, since both affect what it shows.
		checkPendingActions();
		EventIcon.setListener(this);

		if(GamePrefs.isLevelCompleted("map_05"))
			game.checkRewards();
		
		// Passing false disposes any track left from the previous map, so the music is chosen
		// afresh.
		playMusic(false);
	}
	
	private void pauseMusic()
	{
		if(music != null)
		music.pause();
	}
	
	private void playFullVideo()
	{
		activeVideo = (IntroScreen)ConfigEntry.create(64, "fullvideo_"+GameProgress.getMapName());
		
		if(activeVideo != null)
		{
			hideControls();
			activeVideo.setListener(this);
			stage.addActor(activeVideo.getActor());

			activeVideo.fitHeight(scaledHeight);
			activeVideo.setCenter(scaledWidth/2.0f, scaledHeight/2.0f);
		}
	}
	
	/**
	 * With isResumed true an existing track is kept and play resumes it; with false the track is
	 * disposed and recreated. A world's map track is swapped for a victory track once map_50,
	 * map_79 or map_102 (worlds 1, 2, 3) is won. Nothing plays while music is disabled. Exceptions
	 * while creating or playing are swallowed.
	 */
	private void playMusic(boolean isResumed)
	{
		if(!isResumed && music != null)
		{
			music.dispose();
			music = null;
		}
		
	    if(GamePrefs.isMusicEnabled())
		try
		{
			if(music == null)
			{
				String musicPath = "sounds/map_minigame.mp3";
				
				switch(GameProgress.getWorld())
				{
				case 2:
					musicPath = (LevelTile.isLevelWon(("map_79")))? "sounds/map_total_win.mp3": musicPath;
					break;
					
				case 3:
					musicPath = (LevelTile.isLevelWon(("map_102")))? "sounds/ape_map_total_win.mp3": musicPath;
					break;
					
				default:
					musicPath = (LevelTile.isLevelWon(("map_50")))? "sounds/map_total_win.mp3": musicPath;
				}
				
				music = Gdx.audio.newMusic(Gdx.files.internal(musicPath));
				music.setLooping(true);
			}
			
			music.play();
		}
		catch(Exception e) {}
	}
	
	/**
	 * Plays only when sound is enabled. The Sound is created on first use and stored under its
	 * file name, so later plays reuse it.
	 */
	private void playSound(String soundName)
	{
		if(GamePrefs.isSoundEnabled())
		{
			Sound sound = soundCache.h(soundName);
			if(sound == null)
			{
			    sound = Gdx.audio.newSound(Gdx.files.internal("sounds/"+soundName));
				soundCache.r(soundName, sound);
			}
			sound.play();
		}
	}
	
	/**
	 * Returns true when a video was started. First the world's intro video is checked, then, only
	 * after a won level, the level's post-level video. Effects tied to the post-level video name,
	 * such as unlocks, saved levels and the druid box, are applied before it plays.
	 */
	private boolean playPendingVideo()
	{
		{
			String videoName;
			if(GameProgress.getWorld() == 1)
			{
				if(!GamePrefs.isVideoWatched((videoName = "starting")))
				{
					hideControls();
					activeVideo = (IntroScreen)ConfigEntry.create(64, videoName);
					activeVideo.setListener(this);
					stage.addActor(activeVideo.getActor());

					activeVideo.fitHeight(scaledHeight);
					activeVideo.setCenter(scaledWidth/2.0f, scaledHeight/2.0f);
					return true;
				}
			}
			else if(GameProgress.getWorld() == 2)
			{
				if(!GamePrefs.isVideoWatched((videoName = "map02_intro")))
				{
					hideControls();
					activeVideo = (IntroScreen)ConfigEntry.create(64, videoName);
					activeVideo.setListener(this);
					stage.addActor(activeVideo.getActor());

					activeVideo.fitHeight(scaledHeight);
					activeVideo.setCenter(scaledWidth/2.0f, scaledHeight/2.0f);
					return true;
				}
			}
			else if(GameProgress.getWorld() == 3)
			{
				if(!GamePrefs.isVideoWatched((videoName = "ape_intro")))
				{
					hideControls();
					activeVideo = (IntroScreen)ConfigEntry.create(64, videoName);
					activeVideo.setListener(this);
					stage.addActor(activeVideo.getActor());

					activeVideo.fitHeight(scaledHeight);
					activeVideo.setCenter(scaledWidth/2.0f, scaledHeight/2.0f);
					return true;
				}
			}
		}
		
		if(shouldResume)
		{
			String videoName, mapPortal;
			// Returns false when the level has no video or its video was already watched.
			if((mapPortal = GamePrefs.currentLevel.video) == null || GamePrefs.isVideoWatched((videoName = mapPortal)))
				return false;

			if(mapPortal.compareToIgnoreCase("present") == 0)
				GamePrefs.setPresentPending(true);
			else if(mapPortal.compareToIgnoreCase("adventure") == 0)
				GamePrefs.saveLevel("village_akadem", 0);
			else if(mapPortal.compareToIgnoreCase("magma") == 0 || mapPortal.compareToIgnoreCase("firestones") == 0)
			{
				GameProgress.setGotFireStones(true);
				GamePrefs.flushPrefs();
			}
			else if(mapPortal.compareToIgnoreCase("geologist") == 0 || mapPortal.compareToIgnoreCase("geologist2") == 0)
	        	GameProgress.startGeologist();
			else if(mapPortal.compareToIgnoreCase("druid_free") == 0)
			{
				// box_00 must exist on the loaded map for the next line.
				GamePrefs.releaseDruid();
				((DecorTile)findTile("box_00")).open();
				refreshTiles();
			}
			else if(mapPortal.compareToIgnoreCase("dendroid") == 0)
				GamePrefs.saveLevel("village_dendroid", 1);
			else if(mapPortal.compareToIgnoreCase("pterwin") == 0)
				GamePrefs.unlockPterwin();
			else if(mapPortal.compareToIgnoreCase("dinopink") == 0)
				GamePrefs.unlockDinoPink();
			
			activeVideo = (IntroScreen)ConfigEntry.create(64, videoName);
			activeVideo.setListener(this);
			
			hideControls();
			stage.addActor(activeVideo.getActor());

			activeVideo.fitHeight(scaledHeight);
			activeVideo.setCenter(scaledWidth/2.0f, scaledHeight/2.0f);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Same lookup-or-create as playSound, but it ignores the sound setting and does not play.
	 */
	private void preloadSound(String soundName)
	{
		Sound sound = soundCache.h(soundName);
		if(sound == null)
		{
		    sound = Gdx.audio.newSound(Gdx.files.internal("sounds/"+soundName));
			soundCache.r(soundName, sound);
		}
	}
	
	/**
	 * Any byte above zero is true, so zero and end of stream (-1) are false.
	 */
	private boolean readFlag(BufferedInputStream mapStream)
	throws IOException
	{
		return mapStream.read() > 0;
	}
	
	/**
	 * Returning false leaves zoom unhandled, like fling, longPress and pinch.
	 */
	public boolean zoom(float xVector, float yVector)
	{
		return false;
	}
	
	/**
	 * Refused while any overlay, video, bonus panel or tutorial is open. The current and displaced
	 * touch points are both unprojected into map space, and their difference scrolls the camera.
	 * The signs make the map follow the finger, and y is reversed because screen y grows downward.
	 */
	public boolean pan(float xCoord, float yCoord, float xSrc, float ySrc)
	{
		if(dialogPanel != null || messagePanel != null || shopScreen != null || notebookMenu != null || rewardDialog != null
		|| shopPanel != null || choicePanel != null || recoverWidget != null || activeVideo != null || panelStack != null || tutorial != null
		|| ratePanel != null || ghostDialog != null || cavePanel != null || infoPanel != null)
			return false;
		
		// Set before scrolling so that a tap arriving mid-drag is ignored for tiles.
		dragging = true;
		camera.unproject(cursor.set(xCoord+xSrc, yCoord+ySrc, 0.0f));
		float oldXc = cursor.x;
		float oldYc = cursor.y;
		camera.unproject(cursor.set(xCoord, yCoord, 0));
		scrollCamera(cursor.x-oldXc, oldYc-cursor.y);
		
		return true;
	}
	
	/**
	 * Returns false when a crystal message is already open, and then the new one is not shown.
	 */
	public boolean showCrystalReward(String strCrystals)
	{
		if(messagePanel == null)
		{
			hideControls();
			
			messagePanel = new ShopScreen.ThankYouItem(strCrystals);
			stage.addActor(messagePanel);

			float w = messagePanel.f();
			float h = messagePanel.c();
			messagePanel.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			messagePanel.i();
			return true;
		}
		
		return false;
	}
	
	public boolean panStop(float xCoord, float yCoord, int button, int pointer)
	{
		dragging = false;
		return true;
	}
	
	/**
	 * Releases what this screen allocated (background and map textures, cached sounds, music and
	 * the batch) before the base class clears the stage.
	 */
	public void clearStage()
	{
		if(backImages != null)
		{
			for(BackgroundImage image : backImages)
				image.dispose();
			backImages = null;
		}

		if(mapTexture != null)
		{
			mapTexture.dispose();
			mapTexture = null;
		}
		
		// Entries are ObjectMap.Entry objects whose value is the Sound. Each is disposed before
		// the map is emptied.
		Iterator iterator = soundCache.b().iterator();
		while(iterator.hasNext())
			((Sound)((ObjectMap.Entry)iterator.next()).value).dispose();
		soundCache.clear();
		
		if(music != null)
		{
			music.dispose();
			music = null;
		}
		
		batch.dispose();
		
		super.clearStage();
	}
	
	public void showRateDialog()
	{
		if(ratePanel == null)
		{
			hideControls();
			
			ratePanel = new RateGameDialog();
			ratePanel.l(this);
			stage.addActor(ratePanel);

			float w = ratePanel.f();
			float h = ratePanel.c();
			ratePanel.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			ratePanel.i();
		}
	}
	
	/**
	 * Handles back by closing the topmost overlay in a fixed order, or by skipping the current
	 * video. The bonus day panel is passed over until it reports finished. With nothing open, it
	 * toggles the menu. Always returns true.
	 */
	protected boolean canGoBack()
	{
		if(messagePanel != null)
		{
			closeMessagePanel();
		}
		else if(infoPanel != null)
		{
			closeInfoPanel();
		}
		else if(panelStack != null)
		{
			closeBonusPanel();
		}
		else if(activeVideo != null)
		{
			activeVideo.skip();
		}
		else if(notebookMenu != null)
		{
			closeLevelStart();
		}
		else if(recoverWidget != null)
		{
			closeRecoverWidget();
		}
		else if(shopScreen != null)
		{
			closeShopScreen();
		}
		else if(rewardDialog != null)
		{
			closeRewardDialog();
		}
		else if(shopPanel != null)
		{
			closeShopPanel();
		}
		else if(choicePanel != null)
		{
			closeChoicePanel();
		}
		else if(ratePanel != null)
		{
			closeRateDialog();
		}
		else if(pyramidPanel != null)
		{
			closePyramidPanel();
		}
		else if(dialogPanel != null && dialogPanel.isFinished())
		{
			closeBonusDayPanel();
		}
		else if(cavePanel != null)
		{
			closeSpecialOffer();
		}
		else
		{
			menuButton.A1();
			menuBar.setExpanded(!menuBar.isExpanded());
		}
		
		return true;
	}
	
	/**
	 * Re-checks store availability. When the store is unavailable, the shop, the special offer and
	 * the treasure button are removed; when available, the treasure button is recreated if an
	 * offer id is pending. An open recover widget is updated either way.
	 */
	public void onEnter()
	{
		boolean isShopReady = game.isStoreAvailable();
		shopButton.y1(!isShopReady);
		
		if(!isShopReady)
		{
			closeShopScreen();
			closeSpecialOffer();
			
			if(treasureButton != null)
			{
				stage.getRoot().removeActor(treasureButton);
				treasureButton = null;
			}
		}
		else
			createTreasureButton();
		
		if(recoverWidget != null)
			recoverWidget.setStoreAvailable(isShopReady);
	}
	
	/**
	 * tap closes this panel on any touch, and closing it calls game.checkRewards.
	 */
	public void showGiftPanel()
	{
		if(shopPanel == null)
		{
			hideControls();
			
			shopPanel = new ShopPanel();
			shopPanel.l(this);
			stage.addActor(shopPanel);

			float w = shopPanel.f();
			float h = shopPanel.c();
			shopPanel.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			shopPanel.i();
		}
	}
	
	/**
	 * Draws the map with the screen's own batch in this order: background images, the tile layer,
	 * decorations, connecting links, interactive tiles, the event target, courage effects and the
	 * tutorial. The scene2d stage is drawn last, on top. Courage regenerates through elapsed.
	 */
	public void render(float deltaTime)
	{
		SpriteBatch batch = this.batch;
		OrthographicCamera camera = this.camera;
        elapsed += deltaTime;
		
		if(elapsed > 1.0f)
		{
		    elapsed = 0.0f;
			GameProgress.regenCourage();
		}
		
		Fonts.applyCamera(camera);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		
		if(backImages != null)
		for(BackgroundImage image : backImages)
			image.draw(batch);
		
		if(tileLayer != null)
		{
			// The view size accounts for camera rotation through the up vector. With the usual up
			// of (0,1) it is just the viewport scaled by zoom.
			float camTW = camera.viewportWidth*camera.zoom, camTH = camera.viewportHeight*camera.zoom;
			float viewWidth = Math.abs(camera.up.y)*camTW+Math.abs(camera.up.x)*camTH;
			float viewHeight = Math.abs(camera.up.y)*camTH+Math.abs(camera.up.x)*camTW;
			mapRenderer.setView(camera);
			tileLayer.setOffsetX(-(camera.position.x-viewWidth/2.0f));
			tileLayer.setOffsetY(camera.position.y-viewHeight/2.0f);
			mapRenderer.renderTileLayer(tileLayer);
		}
		
		for(MapTile object : decorations)
			object.draw(batch);
		
		for(MapTile object : interactables)
			object.drawLinks(batch);
		
		for(MapTile object : interactables)
			object.draw(batch);
		
		if(specialTarget != null)
			specialTarget.draw(batch);
		
		effects.draw(batch, camera);
		
		// The tutorial is updated and drawn only while no video or bonus panel is open and at
		// least one of the level start panel and the recover widget is absent.
		if(activeVideo == null && panelStack == null && ((notebookMenu == null) || (recoverWidget == null)))
		if(tutorial != null)
		{
			tutorial.update(deltaTime);
			tutorial.draw(batch, camera, 1.0f);
		}
		
		batch.end();

		stage.act(deltaTime);
		stage.draw();
	}
	
	/**
	 * Consumes the special offer: pendingMapName is cleared and the treasure button removed before
	 * the thank-you panel appears. Returns false when one is already open.
	 */
	public boolean showRewardInfo(String strAmber)
	{
		if(infoPanel == null)
		{
			pendingMapName = null;
			if(treasureButton != null)
			{
				stage.getRoot().removeActor(treasureButton);
				treasureButton = null;
			}
			
			hideControls();
			
			infoPanel = new SpecialOfferScreen.ThankYouPanel();
			infoPanel.setResult(strAmber);
			infoPanel.l(this);
			stage.addActor(infoPanel);

			float w = infoPanel.f();
			float h = infoPanel.c();
			infoPanel.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			infoPanel.i();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Resolves a tap in priority order. Open overlays come first, each closed when the tap falls
	 * outside its bounds, or on any tap for the gift, pyramid and bonus panels. Then come the drag
	 * and video checks, then the tutorial, and last the tile under the point. Returns true when
	 * the tap was consumed.
	 */
	public boolean tap(float xCoord, float yCoord, int button, int pointer)
	{
		camera.unproject(cursor.set(xCoord, yCoord, 0.0f));
		
		if(messagePanel != null)
		{
			float pw = messagePanel.f(), ph = messagePanel.c();
			// The outside test uses a rectangle of the panel's f() and c() values centered on the
			// camera position. A width of 400 around x 640 accepts 440 to 840.
			if((cursor.x < camera.position.x-pw/2.0f) || (cursor.x > camera.position.x+pw/2.0f) || (cursor.y < camera.position.y-ph/2.0f) || (cursor.y > camera.position.y+ph/2.0f))
			{
				closeMessagePanel();
				return true;
			}
			
			return false;
		}
		
		if(infoPanel != null)
		{
			float pw = infoPanel.f(), ph = infoPanel.c();
			if((cursor.x < camera.position.x-pw/2.0f) || (cursor.x > camera.position.x+pw/2.0f) || (cursor.y < camera.position.y-ph/2.0f) || (cursor.y > camera.position.y+ph/2.0f))
			{
				closeInfoPanel();
				return true;
			}
			
			return false;
		}
		
		// Once finished, the bonus day panel closes on any tap. Before that, taps fall through to
		// the later checks.
		if(dialogPanel != null && dialogPanel.isFinished())
		{
			closeBonusDayPanel();
			return true;
		}
		
		if(notebookMenu != null)
		{
			float pw = notebookMenu.f(), ph = notebookMenu.c();
			if((cursor.x < camera.position.x-pw/2.0f) || (cursor.x > camera.position.x+pw/2.0f) || (cursor.y < camera.position.y-ph/2.0f) || (cursor.y > camera.position.y+ph/2.0f))
			{
				closeLevelStart();
				return true;
			}
			
			return false;
		}
		
		if(recoverWidget != null)
		{
			float pw = recoverWidget.f(), ph = recoverWidget.c();
			if((cursor.x < camera.position.x-pw/2.0f) || (cursor.x > camera.position.x+pw/2.0f) || (cursor.y < camera.position.y-ph/2.0f) || (cursor.y > camera.position.y+ph/2.0f))
			{
				closeRecoverWidget();
				return true;
			}
			
			return false;
		}
		
		if(shopScreen != null)
		{
			float pw = shopScreen.f(), ph = shopScreen.c();
			// The upper bound uses 7/20 of the height instead of half, so a tap in the top 15% of
			// the shop's height also closes it. With height 400 around y 300, the limit is 440
			// instead of 500.
			if((cursor.x < camera.position.x-pw/2.0f) || (cursor.x > camera.position.x+pw/2.0f) || (cursor.y < camera.position.y-ph/2.0f) || (cursor.y > camera.position.y+7.0f*ph/20.0f))
			{
				closeShopScreen();
				return true;
			}
			
			return false;
		}
		
		if(rewardDialog != null)
		{
			float pw = rewardDialog.f(), ph = rewardDialog.c();
			if((cursor.x < camera.position.x-pw/2.0f) || (cursor.x > camera.position.x+pw/2.0f) || (cursor.y < camera.position.y-ph/2.0f) || (cursor.y > camera.position.y+ph/2.0f))
			{
            	closeRewardDialog();
				return true;
			}
			
			return false;
		}
		
		if(shopPanel != null)
		{
			closeShopPanel();
			return true;
		}
		
		if(choicePanel != null)
		{
			float pw = choicePanel.f(), ph = choicePanel.c();
			if((cursor.x < camera.position.x-pw/2.0f) || (cursor.x > camera.position.x+pw/2.0f) || (cursor.y < camera.position.y-ph/2.0f) || (cursor.y > camera.position.y+ph/2.0f))
			{
            	closeChoicePanel();
				return true;
			}
			
			return false;
		}
		
		if(ratePanel != null)
		{
			float pw = ratePanel.f(), ph = ratePanel.c();
			if((cursor.x < camera.position.x-pw/2.0f) || (cursor.x > camera.position.x+pw/2.0f) || (cursor.y < camera.position.y-ph/2.0f) || (cursor.y > camera.position.y+ph/2.0f))
			{
            	closeRateDialog();
				return true;
			}
			
			return false;
		}
		
        if(cavePanel != null)
        {
            // The special offer is measured with H() and x() rather than f() and c().
            float pw = cavePanel.H(), ph = cavePanel.x();
            if((cursor.x < camera.position.x-pw/2.0f) || (cursor.x > camera.position.x+pw/2.0f) || (cursor.y < camera.position.y-ph/2.0f) || (cursor.y > camera.position.y+ph/2.0f))
            {
                closeSpecialOffer();
                return true;
            }
            
            return false;
        }
        
        // The ape panel cannot be dismissed by tapping; only its selection event closes it.
        if(ghostDialog != null)
            return false;
        
		if(pyramidPanel != null)
		{
			closePyramidPanel();
			return true;
		}
		
		if(panelStack != null)
		{
			closeBonusPanel();
			return true;
		}
		
		// After the overlays, a drag in progress or a playing video blocks map taps.
		if(dragging || activeVideo != null)
			return false;
		
        if(tutorial != null)
        {
            // While a tutorial is active, a tap that misses its hit test is swallowed. On the
            // first hint, tutorial01, a hit advances to the portal hint and is also consumed;
            // otherwise the tap goes on to the tile.
            if(!tutorial.hitTest(cursor.x, cursor.y, button, pointer))
            	return true;
            if(tutorial.getText().compareTo("tutorial01") == 0)
            {
            	tutorial = new HintPanel(startPortal, "tutorial1", false);
            	return true;
            }
        }
		
		BaseTile tile = findTileAtPoint(cursor.x, cursor.y);
		
		if(tile != null)
		{
			if((tile instanceof LevelTile))
			{
				LevelTile level = (LevelTile)tile;
				// A portal switches maps. currentLevel is cleared so loadMap's fallback search
				// runs, then the cursor moves to the target cell, with the row flipped as in
				// loadMap. The current level becomes the tile found there, and resize recenters
				// the camera.
				if(level.isPortal)
				{
					GamePrefs.currentLevel = null;
					GameProgress.setMapName(level.targetMap);
					loadMap();
					GameProgress.setCursor(level.targetColumn, mapRows-1-level.targetRow);
					GamePrefs.currentLevel = (LevelTile)findTileAt(GameProgress.getCursorColumn(), GameProgress.getCursorRow());
					resize(width, height);
				}
				else
				{
					// A normal level becomes current, the cursor moves to it, and the start panel
					// opens.
					GamePrefs.currentLevel = level;
					GameProgress.setCursor(tile.getColumn(), tile.getRow());
					showLevelStart();
				}
				
				return true;
			}
			else if((tile instanceof DecorTile))
			{
				DecorTile decor = (DecorTile)tile;
				// Decor tiles play the video named by their label. If open returns true, every
				// interactive tile reloads.
				playVideo(decor.label);
				if(decor.open())
					refreshTiles();
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * After the base resize, every open overlay and every chained bonus panel is recentered, then
	 * the buttons are laid out and the camera recenters on the cursor cell.
	 */
	public void resize(int width, int height)
	{
		super.resize(width, height);
		
		for(BonusPanel panel = panelStack; panel != null; panel = panel.next)
		panel.f0((scaledWidth-panel.H())/2.0f, (scaledHeight-panel.x())/2.0f);
		
		if(activeVideo != null)
		{
			activeVideo.fitHeight(scaledHeight);
			activeVideo.setCenter(scaledWidth/2.0f, scaledHeight/2.0f);
		}
		
		if(notebookMenu != null)
		{
			float w = notebookMenu.f();
			float h = notebookMenu.c();
			notebookMenu.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			notebookMenu.i();
		}
		
		if(recoverWidget != null)
		{
			float w = recoverWidget.f();
			float h = recoverWidget.c();
			recoverWidget.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			recoverWidget.i();
		}
		
		if(shopScreen != null)
		{
			float w = shopScreen.f();
			float h = shopScreen.c();
			shopScreen.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			shopScreen.i();
		}
		
		if(messagePanel != null)
		{
			float w = messagePanel.f();
			float h = messagePanel.c();
			messagePanel.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			messagePanel.i();
		}
		
		if(infoPanel != null)
		{
			float w = infoPanel.f();
			float h = infoPanel.c();
			infoPanel.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			infoPanel.i();
		}
		
		if(rewardDialog != null)
		{
			float w = rewardDialog.f();
			float h = rewardDialog.c();
			rewardDialog.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			rewardDialog.i();
		}
		
		if(shopPanel != null)
		{
			float w = shopPanel.f();
			float h = shopPanel.c();
			shopPanel.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			shopPanel.i();
		}
		
		if(choicePanel != null)
		{
			float w = choicePanel.f();
			float h = choicePanel.c();
			choicePanel.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			choicePanel.i();
		}
		
		if(dialogPanel != null)
		{
			float w = dialogPanel.f();
			float h = dialogPanel.c();
			dialogPanel.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			dialogPanel.i();
		}
		
		if(ratePanel != null)
		{
			float w = ratePanel.f();
			float h = ratePanel.c();
			ratePanel.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			ratePanel.i();
		}
		
        if(ghostDialog != null)
        {
            float w = ghostDialog.f();
            float h = ghostDialog.c();
            ghostDialog.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
            ghostDialog.i();
        }
        
		if(pyramidPanel != null)
		{
			float w = pyramidPanel.f();
			float h = pyramidPanel.c();
			pyramidPanel.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
			pyramidPanel.i();
		}
		
        if(cavePanel != null)
        {
            float h2 = scaledHeight-movieButton.c()*2.0f;

            float w = cavePanel.f();
            float h = Math.min(h2, cavePanel.c());
            cavePanel.Z((scaledWidth-w)/2.0f, (scaledHeight-h)/2.0f, w, h);
            cavePanel.i();
        }
        
		menuBar.Q0();
		// The top row starts 10 pixels in from the top-right corner. Each following button is
		// placed from the previous one's I() value minus 10, and the minigame and tasks buttons do
		// the same from the bottom-right.
		menuBar.g0(scaledWidth-10, scaledHeight-10, 18);
		menuBar.i();
		
		movieButton.g0(menuBar.I()-10, scaledHeight-10, 18);
		villageButton.g0(movieButton.I()-10, scaledHeight-10, 18);
		minigameButton.g0(scaledWidth-10, 10, 20);
		tasksButton.g0(minigameButton.I()-10, 10, 20);
		
		if(treasureButton != null)
			treasureButton.g0(scaledWidth-10, menuBar.K()-10, 18);

		centerCamera(GameProgress.getCursorColumn(), GameProgress.getCursorRow());
		effects.resize(0, camera.viewportHeight);
	}
	
	public boolean fling(float xVector, float yVector, int pointer)
	{
		return false;
	}
	
	/**
	 * Dispatches scene2d events by type and target, and returns true when one is handled. Any
	 * ChangeEvent first closes an open special offer, so pressing any button dismisses it.
	 */
	public boolean handle(Event action)
	{
		Actor actor = action.getTarget();
		
		if((action instanceof ChangeListener.ChangeEvent))
		{
		    if(cavePanel != null)
                closeSpecialOffer();
		    
			if(actor == menuButton)
			{
				menuBar.setExpanded(!menuBar.isExpanded());
				return true;
			}
			else if(actor == exitButton)
			{
				setNextState(4);
				return true;
			}
			else if(actor == soundButton)
			{
				// The new setting is the negation of s1. The click sound plays only when
				// setSoundEnabled returns true.
				if(GamePrefs.setSoundEnabled(!soundButton.s1()))
					playSound("ape1.wav");
				
				return true;
			}
			else if(actor == musicButton)
			{
				// Depending on setMusicEnabled's result, playMusic(true) resumes the existing
				// track or the track is paused.
				if(GamePrefs.setMusicEnabled(!musicButton.s1()))
					playMusic(true);
				else
                    pauseMusic();
				
				return true;
			}
			else if(actor == movieButton)
			{
				playFullVideo();
				return true;
			}
			else if(actor == tasksButton)
			{
				showEventPanel();
				return true;
			}
			else if(actor == villageButton)
			{
				setNextState(7);
				return true;
			}
			else if(actor == minigameButton)
			{
				setNextState(11);
				return true;
			}
			else if(actor == shopButton)
			{
			    showShopScreen();
				return true;
			}
			else if(actor == treasureButton)
			{
			    showSpecialOffer();
				return true;
			}
		}
		else if((action instanceof LevelStartPanel.PlayEvent))
		{
			if(actor == notebookMenu)
			{
                closeLevelStart();
				
				// If an intro video starts, the level start is left to onComplete; otherwise the
				// level starts here and courage is paid.
				if(!playLevelIntro())
                    startLevel(true);
				
				return true;
			}
		}
		else if((action instanceof LevelStartPanel.RecoverEvent))
		{
			if(actor == notebookMenu)
			{
                closeLevelStart();
				showRecoverWidget();
				
				return true;
			}
		}
		else if((action instanceof RecoverCourageWidget.PlayMinigameEvent))
		{
			if(actor == recoverWidget)
			{
				closeRecoverWidget();
				setNextState(11);
				
				return true;
			}
		}
		else if((action instanceof RecoverCourageWidget.RecoverEvent))
		{
			if(actor == recoverWidget)
			{
                closeRecoverWidget();
				// Recovery refills courage to the maximum, removes 8 crystal drops, then reopens
				// the start panel.
				GameProgress.setCourage(GameProgress.getCourageMax());
				
				GamePrefs.removeDropById("crystal", 8);
				showLevelStart();
				
				return true;
			}
		}
		else if((action instanceof RecoverCourageWidget.BuyCrystalsEvent))
		{
			if(actor == recoverWidget)
			{
                closeRecoverWidget();
                
                showShopScreen();
				return true;
			}
		}
		else if((action instanceof Fonts.CloseEvent))
		{
			if(actor == shopScreen)
			{
                closeShopScreen();
				return true;
			}
			else if(actor == cavePanel)
			{
			    closeSpecialOffer();
			    return true;
			}
			else if(actor == infoPanel)
        	{
        		closeInfoPanel();
        		return true;
        	}
		}
	    else if((action instanceof GameEventPanel.ValueEvent))
		{
			if(actor == choicePanel)
			{
				int value = ((GameEventPanel.ValueEvent)action).getValue();
                closeChoicePanel();
				
				// Choice values: 1 centers on the event target if one exists, 0 offers the reward
				// video, 2 sets state 13. Any other value only closes the panel.
				if(value == 1)
				{
					if(specialTarget != null)
						centerCamera(specialTarget.getColumn(), specialTarget.getRow());
				}
				else if(value == 0)
            		showRewardDialog();
				else if(value == 2)
		        	state = 13;
				
				return true;
			}
		}
		else if((action instanceof ApePanel.ApeSelectEvent) && actor == ghostDialog)
		{
			// The chosen species is saved before closing, and closeApePanel then runs
			// checkPendingActions for the next item.
			GamePrefs.setSelectedApe(((ApePanel.ApeSelectEvent)action).getSpecies());
      		closeApePanel();
		
			return true;
		}
		
		return false;
	}
	
	/**
	 * Runs when a video ends. It removes the video's actor and applies the grants tied to uley and
	 * coconut. It then starts the level for responseId 2, or follows a title-specific route, or
	 * else shows a pending bonus or restores the controls.
	 */
	public void onComplete(int responseId, String videoTitle)
	{
		stage.getRoot().removeActor(activeVideo.getActor());
		activeVideo = null;
		
		if(videoTitle != null)
		{
		    if(videoTitle.compareToIgnoreCase("uley") == 0)
			{
		    	// box_01 must exist on the loaded map for the next line.
		    	GamePrefs.grantHive();
		    	((DecorTile)findTile("box_01")).open();
		    	refreshTiles();
			}
		    else if(videoTitle.compareToIgnoreCase("coconut") == 0)
		    	GamePrefs.grantCoconut();
		}
		
		// Starts the current level without charging courage.
		if(responseId == 2)
		{
			startLevel(false);
            return;
		}
		
		if(videoTitle != null && videoTitle.compareToIgnoreCase("turtle") == 0)
		{
		    // The turtle flag waits for checkPendingActions' idle branch to call
		    // attachVideoListener.
		    if(game.canShowAds())
		    	turtleWaiting = true;
			showPendingBonus();
			return;
		}
		
		if(videoTitle != null && videoTitle.compareToIgnoreCase("academy") == 0)
		{
			GamePrefs.saveLevel("village_akadem", 1);
			setNextState(8);
			return;
		}
		
		if(videoTitle != null && videoTitle.compareToIgnoreCase("ape_intro") == 0)
		{
			// After the ape intro, map_82 becomes current and starts at once, without a courage
			// charge.
			GamePrefs.currentLevel =  (LevelTile)findTile("map_82");
			GameProgress.setCursor(GamePrefs.currentLevel.getColumn(), GamePrefs.currentLevel.getRow());
			startLevel(false);
			return;
		}
		else if(videoTitle != null && videoTitle.compareToIgnoreCase("ghost") == 0)
		{
			// Resetting the selection to "none" makes later checkPendingActions calls reopen the
			// ape panel until one is chosen.
			GamePrefs.setSelectedApe("none");
			showApePanel();
			return;
		}
		else if(videoTitle != null && videoTitle.compareToIgnoreCase("map02_intro") == 0)
		{
			// The map02 intro moves the cursor to box_00, and resize recenters the camera there.
			BaseTile monolith = (MapTile)findTile("box_00");
			GameProgress.setCursor(monolith.getColumn(), monolith.getRow());
			resize(width, height);
			
			showControls();
			return;
		}
		else if(videoTitle != null && videoTitle.compareToIgnoreCase("druid_free") == 0)
		{
			setNextState(10);
			return;
		}
		else if(videoTitle != null && videoTitle.compareToIgnoreCase("dendroid") == 0)
		{
			setNextState(14);
			return;
		}
		else if(videoTitle != null && videoTitle.compareToIgnoreCase("pyramid_win") == 0)
		{
			showPyramidDrops();
			return;
		}
		
		if(showPendingBonus())
			return;
		
		showControls();
	}
	
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2)
	{
		return false;
	}
	
	/**
	 * Any touch collapses an expanded menu. Returning false lets the gesture go on to tap or pan.
	 */
	public boolean touchDown(float xVector, float yVector, int button, int pointer)
	{
		if(menuBar.isExpanded())
		{
			menuButton.A1();
			menuBar.setExpanded(false);
		}
		
		return false;
	}
	
	public void onIconRemoved()
	{
		// Acts only once no event icons remain, passing false to the tasks button as hideControls
		// does.
		if(!EventIcon.hasIcons())
			tasksButton.l0(false);
	}
	
	public boolean longPress(float xCoord, float yCoord)
	{
		return false;
	}
	
	public void onIconAdded()
	{
		// A new icon affects the tasks button only when minigameButton.R() is true.
		if(minigameButton.R())
			tasksButton.l0(true);
	}
	
	public void pinchStop()
	{
		
	}
	
	/**
	 * Lets a HintPanel point at a stage button. The size comes from the button's f() and c()
	 * values at construction, and getAnchor converts the button's position into map coordinates on
	 * each call. contains2 always returns false and drawAt draws nothing.
	 */
	class TutorialTarget implements HintPanel.Target
	{
		final Vector2 size;
		Vector2 position = new Vector2();
		final Camera mapCamera, screenCamera;
		final Vector3 point = new Vector3();
		StateImageButton button;
		
		TutorialTarget(StateImageButton touchTarget, Camera mapCamera, Camera screenCamera)
		{
			button = touchTarget;
			size = new Vector2(touchTarget.f(), touchTarget.c());
			this.mapCamera = mapCamera;
			this.screenCamera = screenCamera;
		}
		
		public boolean contains2(float xCoord, float yCoord, int count, int pointer)
		{
			return false;
		}
		
		// projects the button's center into map coordinates
		public Vector2 getAnchor()
		{
            float px = button.J(1), py = button.L(1);
			// project gives coordinates with a bottom-left origin while unproject expects a
			// top-left one, so y is flipped with the screen height in between.
			screenCamera.project(point.set(px, py, 0));
			point.y = MapScreen.this.height-point.y;
			mapCamera.unproject(point);
            // The same Vector2 is returned on every call, so its value changes on the next call.
            position.set(point.x, point.y);
			
			return position;
		}

		public void drawAt(Batch batch, float deltaTime)
		{
			
		}
		
		public Vector2 getSize()
		{
			return size;
		}
	}
	
	
}
