/*
 * Runs the chapter-selection village screen. Each frame, render draws a scaled background and
 * frame textures, then a stage with a collapsible control menu, three chapter buttons and a no-ads
 * button. handle receives button change events: it toggles sound or music preferences, sets the
 * state field through setMode, or opens a no-ads offer. CloseEvents and back presses close the
 * offer or thank-you panel. A gesture detector added to the shared input multiplexer feeds tap,
 * which closes an open offer when the touch falls outside it. resize repositions every actor,
 * including any open offer and info panel.
 */
package ui;

import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GamePrefs;
import com.oblanix.inancienttimes.GameProgress;
import app.ui.BouncingButton;
import app.ui.ChapterButton;
import app.ui.ExpandableGroup;
import app.ui.StateImageButton;
import app.ui.ToggleButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class VillageScreen extends BaseScreen implements EventListener, GestureDetector.GestureListener {
	private static final String VILLAGE_SOUND = "ape1.wav";
	private static final String VILLAGE_MUSIC = "sounds/main_menu.mp3";
	/**
	 * Whether this level is completed is passed to y1 on chapter buttons 2 and 3.
	 */
	private static final String BOSS_MAP = "map_50";

	protected final SpriteBatch batch = new SpriteBatch();
	private final Vector3 touchPoint = new Vector3();
	private Music menuMusic;
	/**
	 * Sounds are keyed by file name under sounds/, filled lazily by playSound and preloadSound and
	 * cleared in clearStage.
	 */
	private final s2.q_2<String, Sound> soundCache = new s2.q_2<String, Sound>(10);

	private final Texture villageBackground;
	private final Texture menuDown1;
	private final Texture menuDown2;
	private final Texture menuDown3;
	private final Texture menuHi1;
	private final Texture menuHi2;

	private final ExpandableGroup controlMenu;
	private final ToggleButton menuButton;
	private final StateImageButton exitButton;
	private final StateImageButton soundButton;
	private final StateImageButton musicButton;
	private final q2.m_2 mapSelector;
	private final BouncingButton noAdsButton;
	private SpecialOfferScreen offer;
	private SpecialOfferScreen.ThankYouPanel infoPanel;

	public VillageScreen(GameController game) {
		super(game);

		// The current input processor must already be an InputMultiplexer, or this cast throws
		// ClassCastException; the gesture detector is added after the processors already in it.
		InputMultiplexer input = (InputMultiplexer) Gdx.input.getInputProcessor();
		input.addProcessor(new GestureDetector(this));

		villageBackground = GameAssets.loadSharedTexture("interface/village/map01/v_back.png");

		String path = "interface/main_menu/gm_";
		menuDown1 = GameAssets.loadSharedTexture(path + "down1.png");
		menuDown2 = GameAssets.loadSharedTexture(path + "down2.png");
		menuDown3 = GameAssets.loadSharedTexture(path + "down3.png");
		menuHi1 = GameAssets.loadSharedTexture(path + "hi_left.png");
		menuHi2 = GameAssets.loadSharedTexture(path + "hi_right.png");

		controlMenu = new ExpandableGroup();
		menuButton = ToggleButton.create("interface/controls/game_menu_icon.png", "interface/controls/game_menu_icon_pressed.png");
		menuButton.l(this);
		exitButton = StateImageButton.createDouble("interface/controls/exit_icon.png", "interface/controls/exit_icon_pressed.png");
		exitButton.l(this);
		soundButton = StateImageButton.createQuadruple("interface/controls/sound_icon.png", "interface/controls/sound_icon_pressed.png",
				"interface/controls/sound_off_icon.png", "interface/controls/sound_off_icon_pressed.png");
		// The preference is negated here, just as handle negates s1() when reading the button
		// back.
		soundButton.w1(!GamePrefs.isSoundEnabled());
		soundButton.l(this);
		musicButton = StateImageButton.createQuadruple("interface/controls/music_icon.png", "interface/controls/music_icon_pressed.png",
				"interface/controls/music_off_icon.png", "interface/controls/music_off_icon_pressed.png");
		musicButton.w1(!GamePrefs.isMusicEnabled());
		musicButton.l(this);
		controlMenu.s0(musicButton);
		controlMenu.s0(soundButton);
		controlMenu.s0(exitButton);
		controlMenu.s0(menuButton);
		stage.addActor(controlMenu);

		mapSelector = new q2.m_2();
		mapSelector.Z0(false);
		mapSelector.V0();
		mapSelector.Y0(20);
		ChapterButton chapter = ChapterButton.createChapterButton(1, "map01");
		chapter.l(this);
		mapSelector.s0(chapter);
		chapter = ChapterButton.createChapterButton(2, "map02");
		chapter.y1(!GamePrefs.isLevelCompleted(BOSS_MAP));
		chapter.l(this);
		mapSelector.s0(chapter);
		chapter = ChapterButton.createChapterButton(3, "map03");
		chapter.l(this);
		chapter.y1(!GamePrefs.isLevelCompleted(BOSS_MAP));
		mapSelector.s0(chapter);
		stage.addActor(mapSelector);

		noAdsButton = BouncingButton.createDouble("interface/controls/no_reclam_icon.png", "interface/controls/no_reclam_icon_pressed.png");
		// The value is true only when a rewarded video is ready, the player is not premium and the
		// store is available.
		noAdsButton.l0(game.isRewardedVideoReady() && !game.isPremium() && game.isStoreAvailable());
		noAdsButton.l(this);
		stage.addActor(noAdsButton);

		preloadSound(VILLAGE_SOUND);
		playMenuMusic();
	}

	/**
	 * state is inherited; handle sets 1 for the exit button and 5 after a chapter is picked.
	 */
	private void setMode(int mode) {
		state = mode;
	}

	@Override
	public void clearStage() {
		soundCache.clear();
		if (menuMusic != null) {
			menuMusic.dispose();
			menuMusic = null;
		}
		batch.dispose();
		super.clearStage();
	}

	/**
	 * Music is created once and looped. Any exception during loading or play is swallowed, leaving
	 * the screen silent; if creation failed, menuMusic stays null and the next call tries again.
	 */
	private void playMenuMusic() {
		if (GamePrefs.isMusicEnabled()) {
			try {
				if (menuMusic == null) {
					menuMusic = Gdx.audio.newMusic(Gdx.files.internal(VILLAGE_MUSIC));
					menuMusic.setLooping(true);
				}
				menuMusic.play();
			} catch (Exception ignore) {
			}
		}
	}

	private void pauseMenuMusic() {
		if (menuMusic != null) {
			menuMusic.pause();
		}
	}

	private void playSound(String name) {
		if (GamePrefs.isSoundEnabled()) {
			Sound sound = soundCache.h(name);
			if (sound == null) {
				sound = Gdx.audio.newSound(Gdx.files.internal("sounds/" + name));
				soundCache.r(name, sound);
			}
			sound.play();
		}
	}

	/**
	 * Unlike playSound, this loads the sound even when sound is disabled.
	 */
	private void preloadSound(String name) {
		Sound sound = soundCache.h(name);
		if (sound == null) {
			sound = Gdx.audio.newSound(Gdx.files.internal("sounds/" + name));
			soundCache.r(name, sound);
		}
	}

	@Override
	public void render(float delta) {
		camera.update();

		Fonts.adjustCamera(camera);

		float left = camera.position.x - camera.viewportWidth / 2;
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		float w = villageBackground.getWidth();
		float h = villageBackground.getHeight();
		// Takes the larger ratio so the background covers the whole viewport and crops the
		// overflow; a 1000x500 image in an 800x600 viewport gets scale 1.2 and is drawn 1200x600
		// from the left edge.
		float scale = Math.max(camera.viewportWidth / w, camera.viewportHeight / h);
		w *= scale;
		h *= scale;
		batch.draw(villageBackground, left, 0, w, h);

		// The frame pieces scale by viewport width over menuDown1's width, so the bottom strips
		// span the full width and hi_left and hi_right fill the top corners; menuDown2 is drawn
		// unscaled, centred, 30 above the bottom.
		float scaleFactor = camera.viewportWidth / menuDown1.getWidth();
		w = menuHi1.getWidth() * scaleFactor;
		h = menuHi1.getHeight() * scaleFactor;
		batch.draw(menuHi1, left, camera.viewportHeight - h, w, h);
		batch.draw(menuDown1, left, 0, camera.viewportWidth, menuDown1.getHeight() * scaleFactor);

		batch.draw(menuDown2, camera.position.x - (menuDown2.getWidth() >> 1), 30, menuDown2.getWidth(), menuDown2.getHeight());

		batch.draw(menuDown3, left, 0, camera.viewportWidth, menuDown3.getHeight() * scaleFactor);
		w = menuHi2.getWidth() * scaleFactor;
		h = menuHi2.getHeight() * scaleFactor;
		batch.draw(menuHi2, left + camera.viewportWidth - w, camera.viewportHeight - h, w, h);

		batch.end();

		stage.act(delta);
		stage.draw();
	}

	@Override
	public boolean tap(float stageX, float stageY, int pointer, int button) {
		// Converts screen coordinates to world space before hit-testing.
		camera.unproject(touchPoint.set(stageX, stageY, 0));

		// a touch outside the open offer closes it
		if (offer != null) {
			float w = offer.H();
			float h = offer.x();
			// The box is centred on the camera and shifted down 25, matching the offset used in
			// layoutGameMenu.
			if (touchPoint.x < camera.position.x - w / 2 || touchPoint.x > camera.position.x + w / 2 ||
					touchPoint.y < camera.position.y - (h / 2) - 25 || touchPoint.y > camera.position.y + (h / 2) - 25) {
				closeGameMenu();
				return true;
			}
		}

		// Returning false leaves the tap unconsumed.
		return false;
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		// Centring the camera on half the viewport puts the world origin at the bottom-left, which
		// render relies on when it draws at y 0.
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, camera.position.z);
		camera.update();

		controlMenu.Q0();
		controlMenu.g0(scaledWidth - 10, scaledHeight - 10, 18);
		controlMenu.i();

		mapSelector.Z((scaledWidth - mapSelector.f()) / 2,
				(scaledHeight - mapSelector.c()) / 2 + 60, mapSelector.f(), mapSelector.c());
		mapSelector.i();

		noAdsButton.g0(scaledWidth - 10, 10, 20);

		// Re-lays out any open offer or info panel for the new size.
		layoutGameMenu();
		layoutInfoPanel();
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer) {
		return false;
	}

	@Override
	public boolean longPress(float first, float second) {
		return false;
	}

	@Override
	public boolean zoom(float first, float second) {
		return false;
	}

	@Override
	public boolean pan(float stageX, float stageY, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float stageX, float stageY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean handle(Event event) {
		Actor actor = event.getTarget();
		if (event instanceof ChangeListener.ChangeEvent) {
			// Every button press first closes an open offer, so a second press on the no-ads
			// button replaces the offer with a fresh one.
			if (offer != null) {
				closeGameMenu();
			}
			if (actor == noAdsButton) {
				openGameMenu();
				return true;
			} else if (actor == menuButton) {
				controlMenu.setExpanded(!controlMenu.isExpanded());
				return true;
			} else if (actor == exitButton) {
				setMode(1);
				return true;
			} else if (actor == soundButton) {
				boolean enabled = !soundButton.s1();
				// The click sound plays only when setSoundEnabled returns true; the music branch
				// below likewise plays on true and pauses otherwise.
				if (GamePrefs.setSoundEnabled(enabled)) {
					playSound(VILLAGE_SOUND);
				}
				return true;
			} else if (actor == musicButton) {
				boolean enabled = !musicButton.s1();
				if (GamePrefs.setMusicEnabled(enabled)) {
					playMenuMusic();
				} else {
					pauseMenuMusic();
				}
				return true;
			} else if (actor instanceof ChapterButton) {
				ChapterButton btn = (ChapterButton) actor;
				// The chapter's title becomes the map name before the mode switch.
				GameProgress.setMapName(btn.getTitle());
				setMode(5);
				return true;
			}
		} else if (event instanceof Fonts.CloseEvent) {
			if (actor == offer) {
				closeGameMenu();
				return true;
			} else if (actor == infoPanel) {
				closeInfoPanel();
				return true;
			}
		}

		return false;
	}

	@Override
	protected boolean canGoBack() {
		if (offer != null) {
			closeGameMenu();
		} else if (infoPanel != null) {
			closeInfoPanel();
		} else {
			menuButton.toggle();
			controlMenu.setExpanded(!controlMenu.isExpanded());
		}
		return true;
	}

	private void openGameMenu() {
		if (offer == null) {
			offer = new SpecialOfferScreen(game);
			offer.offerNoAds();
			offer.l(this);
			stage.addActor(offer);
			layoutGameMenu();
		}
	}

	private void closeGameMenu() {
		if (offer != null) {
			stage.getRoot().removeActor(offer);
			offer = null;
		}
	}

	public void openInfoPanel() {
		if (infoPanel == null) {
			// The no-ads button is removed from the stage for good, but the field stays set and
			// resize still positions it.
			if (noAdsButton != null) {
				noAdsButton.l0(false);
				stage.getRoot().removeActor(noAdsButton);
			}

			infoPanel = new SpecialOfferScreen.ThankYouPanel();
			infoPanel.setNoAdsResult();
			infoPanel.l(this);
			stage.addActor(infoPanel);
			layoutInfoPanel();
		}
	}

	private void closeInfoPanel() {
		if (infoPanel != null) {
			stage.getRoot().removeActor(infoPanel);
			infoPanel = null;
		}
	}

	private void layoutInfoPanel() {
		if (infoPanel != null) {
			float w = infoPanel.f();
			float h = infoPanel.c();
			infoPanel.Z((scaledWidth - w) / 2, (scaledHeight - h) / 2, w, h);
			infoPanel.i();
		}
	}

	private void layoutGameMenu() {
		if (offer != null) {
			// The offer's height is capped at the screen height minus two no-ads button heights,
			// and its width keeps the offer's f-to-c ratio. For example, screen height 480, button
			// 40 and offer 500x600 give h 400 and w of about 333, centred and lowered 25.
			float h = Math.min(scaledHeight - (noAdsButton.c() * 2), offer.c());
			float w = h / offer.c() * offer.f();
			offer.Z((scaledWidth - w) / 2, (scaledHeight - h) / 2 - 25, w, h);
			offer.i();
		}
	}
}
