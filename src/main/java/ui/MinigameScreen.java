/*
 * Runs a colour-matching minigame: a spinning launcher sprite and five coloured bubbles bounce
 * around a nine-patch panel, and the launcher scores courage whenever it hits a bubble of its own
 * colour. The constructor builds the launcher, the bubbles and the stage buttons, `resize` lays
 * out the panel and buttons, and `render` advances the simulation through `updateGame` and then
 * draws everything. Positions and speeds come from the panel's bounds, so bubbles are placed on
 * the first `updateGame` call, after `resize` has sized the panel. While the help label is open,
 * the simulation is paused and button presses close the help instead of acting.
 */
package ui;

import app.ui.CaptionedButton;
import app.ui.StateImageButton;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameAssets.OffsetFrame;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GameProgress;
import com.oblanix.inancienttimes.GamePrefs;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Serves as its own stage event listener for button changes and as a gesture listener, using only
 * `touchDown`, which closes the help.
 */
public class MinigameScreen extends BaseScreen implements EventListener, GestureDetector.GestureListener {

	/**
	 * Floating "+points" text shown where a bubble was popped; `updateGame` ages it and removes it
	 * once `update` returns true.
	 */
	class ScorePopup {
		final Label label;
		float age;
		float x,y;

		/**
		 * Rises 20 units per second and reports expiry once older than 4 seconds.
		 */
		boolean update(float delta) {
			age += delta;
			y += delta * 20;
			return age > 4;
		}

		/**
		 * Alpha fades linearly with age, e.g. at age 1 it is (4 - 1) / 4 = 0.75, reaching 0 at 4
		 * seconds.
		 */
		void draw(SpriteBatch batch) {
			label.setPosition(x, y);
			label.draw(batch, (4 - age)/4);
		}

		ScorePopup(int points, float x, float y) {
			label = new Label("+" + points, new Label.LabelStyle(font, Color.ORANGE));
			label.setAlignment(1);
			this.x = x;
			this.y = y;
		}
	}
	
	/**
	 * Player-controlled piece: its `currentType` is the colour picked with the buttons, and it
	 * moves, bounces and collides like a bubble but keeps its own velocity and a slow spin.
	 */
	class Launcher {
		float angle;
		/**
		 * Degrees added to `angle` per `update` call, independent of the frame time.
		 */
		float spin = -.1f;
		final Vector2 pivot;
		Vector2 aimPoint = new Vector2();
		Vector2 velocity = new Vector2();
		final Array<OffsetFrame> sprites;
		float radius;
		int currentType;

		Launcher() {

			// The launcher starts with a random colour; the constructor then creates bubbles for
			// the other five colours only.
			sprites = GameAssets.getMammoth();
			TextureRegion sprite = sprites.get(0);
			pivot = new Vector2(sprite.getRegionWidth(), sprite.getRegionHeight());
			currentType = random.nextInt(sprites.size);
			// Collision radius is 58/140 of the first sprite's width, e.g. a 140-wide sprite gives
			// 58.
			radius = pivot.x * 58/140;
		}

		public int getCurrentType() {
			return currentType;
		}

		Vector2 getPivot() {
			return pivot;
		}

		void setAimPoint(float x, float y) {
			aimPoint.x = x;
			aimPoint.y = y;
		}

		/**
		 * Compares the centre distance with twice the launcher's own radius, not the sum of both
		 * radii; `spawnBubble` uses it to keep new bubbles off the launcher.
		 */
		boolean collidesWith(Bubble bubble) {
			double distance = Math.sqrt(Math.pow(bubble.position.x - aimPoint.x, 2) +
				Math.pow(bubble.position.y - aimPoint.y, 2));
			return distance < radius * 2;
		}
		
		/**
		 * Resolves a launcher-bubble hit as an equal-mass elastic collision: the velocity
		 * components along the line between the centres are swapped, the perpendicular ones are
		 * kept, and both bodies are then moved apart. On a colour match it also scores and pops
		 * the bubble; a mismatch resets the combo.
		 */
		boolean shootAt(Bubble bubble) {
			boolean collision = false;
			double distance = Math.sqrt(Math.pow(bubble.position.x - aimPoint.x, 2) +
				Math.pow(bubble.position.y - aimPoint.y, 2));
			if (distance < radius * 2) {
				collision = true;
				// exchange the velocity components along the line between the centres
				double angle = Math.atan2(bubble.position.y - aimPoint.y, bubble.position.x - aimPoint.x);
				TEMP_VEC_A.set(velocity);
				TEMP_VEC_A.rotateRad((float)-angle);
				double speedA = TEMP_VEC_A.x;
				TEMP_VEC_B.set(bubble.motion);
				TEMP_VEC_B.rotateRad((float)-angle);
				double speedB = TEMP_VEC_B.x;
				TEMP_VEC_A.x = (float)speedB;
				TEMP_VEC_A.rotateRad((float)angle);
				TEMP_VEC_B.x = (float)speedA;
				TEMP_VEC_B.rotateRad((float)angle);
				velocity.set(TEMP_VEC_A);
				bubble.motion.set(TEMP_VEC_B);
				
				// Overlap divided by the closing speed along the centre line gives the time since
				// contact; scaling each pre-swap speed by that time and subtracting rewinds both
				// bodies to roughly where they touched.
				double penetration = radius * 2 - distance;
				double divisor = 0;
				if (speedA < 0 && speedB < 0 || speedA > 0 && speedB > 0) {
					divisor = Math.abs(speedA - speedB);
				}
				else {
					divisor = Math.abs(speedA) + Math.abs(speedB);
				}
				penetration /= divisor;
				speedA *= penetration;
				speedB *= penetration;
				TEMP_VEC_A.set((float)speedA, 0);
				TEMP_VEC_B.set((float)speedB, 0);
				TEMP_VEC_A.rotateRad((float)angle);
				TEMP_VEC_B.rotateRad((float)angle);
				aimPoint.sub(TEMP_VEC_A);
				bubble.position.sub(TEMP_VEC_B);
				
				// Each consecutive same-colour hit raises the combo, and any wrong-colour hit sets
				// it back to 0.
				if (currentType == bubble.getType()) {
					comboCount++;
					int score = GameProgress.getCourage();
					int scoreMax = GameProgress.getCourageMax();
					if (score < scoreMax) {
						int points = 0;
						// Points equal the bit length of the combo: combo 1 gives 1, combo 2 or 3
						// gives 2, and combo 5 (binary 101) gives 3.
						for (int i = comboCount; i != 0; i >>= 1) {
							points++;
						}
						// Caps the gain so courage never exceeds its maximum; at the maximum no
						// popup appears, but the bubble still pops.
						points = Math.min(points, scoreMax - score);
						scorePopups.add(new ScorePopup(points, bubble.position.x, bubble.position.y));
						GameProgress.setCourage(score + points);
						GamePrefs.flushPrefs();
					}
					bubble.pop();
				}
				else {
					comboCount = 0;
				}
			}
			return collision;
		}
		
		/**
		 * Reflects the launcher off each wall it touches, using a radius of half the sprite width
		 * minus 2 rather than `radius`.
		 */
		boolean bounceInBounds(float boundsX, float boundsY, float boundsX2, float boundsY2) {
			float r = pivot.x/2 - 2;
			boolean collision = false;
			
			if (aimPoint.x - r <= boundsX) {
				collision = true;
				velocity.x = -velocity.x;
				// Mirrors the overshoot back inside: with boundsX 0, r 10 and x 7, the left edge
				// is at -3, so x becomes 0 + 10 + 3 = 13.
				aimPoint.x = boundsX + r + (boundsX - (aimPoint.x - r));
			}
			if (aimPoint.x + r >= boundsX2) {
				collision = true;
				velocity.x = -velocity.x;
				aimPoint.x = boundsX2 - r + (boundsX2 - (aimPoint.x + r));
			}
			if (aimPoint.y - r <= boundsY) {
				collision = true;
				velocity.y = -velocity.y;
				aimPoint.y = boundsY + r + (boundsY - (aimPoint.y - r));
			}
			if (aimPoint.y + r >= boundsY2) {
				collision = true;
				velocity.y = -velocity.y;
				aimPoint.y = boundsY2 - r + (boundsY2 - (aimPoint.y + r));
			}
			
			return collision;
		}

		void setCurrentType(int currentType) {
			this.currentType = currentType;
		}
		
		/**
		 * Moves the launcher by its velocity scaled by the frame time, then spins it and wraps the
		 * angle into 0..360, e.g. 0 + (-0.1) + 360 gives 359.9.
		 */
		void update(float deltaTime) {
			aimPoint.mulAdd(velocity, deltaTime);
			float angleDelta = angle + spin;
			angleDelta += 360;
			angleDelta %= 360;
			angle = angleDelta;
		}
		
		public void draw(SpriteBatch batch) {
			OffsetFrame sprite = sprites.get(currentType);
			sprite.drawSprite(batch, aimPoint.x, aimPoint.y, angle);
		}
	}
	
	/**
	 * Coloured ball: it moves freely until popped, then plays its animation from `popTimer` and
	 * reports removal when the animation ends.
	 */
	class Bubble {
		final Animation<TextureRegion> sprites;
		final int type;
		Vector2 position = new Vector2();
		Vector2 motion = new Vector2();
		float radius;
		float popTimer;

		Bubble(int type) {
			this.type = type;

			switch (type) {
			// Any type outside 1..5 gets the same sprites as type 0.
			default:
			case 0:
				sprites = GameAssets.getBlueBall();
				break;
			case 1:
				sprites = GameAssets.getCyanBall();
				break;
			case 2:
				sprites = GameAssets.getGreenBall();
				break;
			case 3:
				sprites = GameAssets.getMagentaBall();
				break;
			case 4:
				sprites = GameAssets.getOrangeBall();
				break;
			case 5:
				sprites = GameAssets.getRedBall();
				break;
			}
			// Radius is half the first frame's width minus 1, e.g. a 32-pixel frame gives 15.
			radius = (sprites.getKeyFrame(0).getRegionWidth() >> 1) - 1;
		}

		void pop() {
			// Starting the timer at one frame duration makes `isPopping` true at once and moves
			// `draw` from frame 0 to frame 1.
			popTimer = sprites.getFrameDuration();
			playSound("bubble_pop.wav");
		}

		/**
		 * Same swap-and-separate response as `Launcher.shootAt`, applied between two bubbles
		 * without scoring.
		 */
		boolean bounceOff(Bubble bubble) {
			boolean collision = false;
			double distance = Math.sqrt(Math.pow(bubble.position.x - position.x, 2) +
				Math.pow(bubble.position.y - position.y, 2));
			if (distance < radius * 2) {
				collision = true;
				double angle = Math.atan2(bubble.position.y - position.y, bubble.position.x - position.x);
				TEMP_VEC_A.set(motion);
				TEMP_VEC_A.rotateRad((float)-angle);
				double speedA = TEMP_VEC_A.x;
				TEMP_VEC_B.set(bubble.motion);
				TEMP_VEC_B.rotateRad((float)-angle);
				double speedB = TEMP_VEC_B.x;
				TEMP_VEC_A.x = (float)speedB;
				TEMP_VEC_A.rotateRad((float)angle);
				TEMP_VEC_B.x = (float)speedA;
				TEMP_VEC_B.rotateRad((float)angle);
				motion.set(TEMP_VEC_A);
				bubble.motion.set(TEMP_VEC_B);
				
				double penetration = radius * 2 - distance;
				double divisor = 0;
				if (speedA < 0 && speedB < 0 || speedA > 0 && speedB > 0) {
					divisor = Math.abs(speedA - speedB);
				}
				else {
					divisor = Math.abs(speedA) + Math.abs(speedB);
				}
				penetration /= divisor;
				speedA *= penetration;
				speedB *= penetration;
				TEMP_VEC_A.set((float)speedA, 0);
				TEMP_VEC_B.set((float)speedB, 0);
				TEMP_VEC_A.rotateRad((float)angle);
				TEMP_VEC_B.rotateRad((float)angle);
				position.sub(TEMP_VEC_A);
				bubble.position.sub(TEMP_VEC_B);
			}
			return collision;
		}

		boolean bounceInBounds(float boundsX, float boundsY, float boundsX2, float boundsY2) {
			boolean collision = false;
			
			if (position.x - radius <= boundsX) {
				collision = true;
				motion.x = -motion.x;
				position.x = boundsX + radius + (boundsX - (position.x - radius));
			}
			if (position.x + radius >= boundsX2) {
				collision = true;
				motion.x = -motion.x;
				position.x = boundsX2 - radius + (boundsX2 - (position.x + radius));
			}
			if (position.y - radius <= boundsY) {
				collision = true;
				motion.y = -motion.y;
				position.y = boundsY + radius + (boundsY - (position.y - radius));
			}
			if (position.y + radius >= boundsY2) {
				collision = true;
				motion.y = -motion.y;
				position.y = boundsY2 - radius + (boundsY2 - (position.y + radius));
			}
			
			return collision;
		}

		int getType() {
			return type;
		}
		
		public void draw(SpriteBatch batch) {
			// An unpopped bubble has `popTimer` 0, so it always shows the first key frame; the
			// frames are cast to `OffsetFrame` to use its drawing.
			OffsetFrame sprite = (OffsetFrame) sprites.getKeyFrame(popTimer);
			sprite.drawSpriteMirrored(batch, position.x, position.y, false);
		}

		float getRadius() {
			return radius;
		}

		void setMotion(float x, float y, float mx, float my) {
			position.x = x;
			position.y = y;
			motion.x = mx;
			motion.y = my;
		}

		boolean overlaps(Bubble bubble) {
			double distance = Math.sqrt(Math.pow(bubble.position.x - position.x, 2) +
				Math.pow(bubble.position.y - position.y, 2));
			return distance < radius * 2;
		}

		boolean isPopping() {
			return popTimer > 0;
		}

		/**
		 * Popping bubbles stop moving and only advance their animation; true means the animation
		 * has finished and the caller should remove the bubble.
		 */
		boolean update(float deltaTime) {
			if (popTimer > 0) {
				popTimer += deltaTime;
				if (popTimer >= sprites.getAnimationDuration()) {
					return true;
				}
			}
			else {
				position.mulAdd(motion, deltaTime);
			}
			return false;
		}
	}

	/**
	 * Shared scratch vectors that every collision and projection call overwrites, so nothing may
	 * rely on their contents between calls.
	 */
	private static final Vector2 TEMP_VEC_A = new Vector2();
	private static final Vector2 TEMP_VEC_B = new Vector2();
	private static final Vector3 TEMP_VEC3 = new Vector3();
	private static final String[] SMILE_PATHS = new String[]{
			"minigame/m_smile_bad.png", "minigame/m_smile_normal.png",
			"minigame/m_smile_funny.png"
	};
	private final SpriteBatch batch = new SpriteBatch();
	private final Launcher launcher;
	/**
	 * Seeded from the current time plus a constant, so each session gets different colours, angles
	 * and speeds.
	 */
	private final RandomXS128 random = new RandomXS128(TimeUtils.millis() + 0x0000000000003039L);
	/**
	 * Live bubbles, including those still playing their pop animation, which the collision loops
	 * skip.
	 */
	private final Array<Bubble> bubbles = new Array<>(6);
	private final Texture backgroundBack;
	private final Texture backgroundMiddle;
	private final Texture backgroundFront;
	private final Image panel;
	private final Texture grassTile;
	private final Texture character;
	private final Texture panelTexture;
	private final Texture infoTexture;
	private final StateImageButton exitButton;
	private final StateImageButton helpButton;
	private final StateImageButton blueButton;
	private final StateImageButton cyanButton;
	private final StateImageButton greenButton;
	private final StateImageButton magentaButton;
	private final StateImageButton orangeButton;
	private final StateImageButton redButton;

	private final Image levelGroup;
	private final q2.i_2 infoGroup;
	private final Label levelLabel;

	private Label helpLabel;
	/**
	 * Last courage value shown; -1 makes the first `updateLevel` call refresh for any non-negative
	 * courage.
	 */
	private int lastLives = -1;
	private int lastLevelIndex = -1;
	private float elapsedTime;
	
	/**
	 * Starts at 1, so courage regenerates on the first simulated frame and then about once per
	 * second.
	 */
	private float secondTimer = 1;
	private int comboCount;
	private final ObjectMap<String, Sound> soundCache = new ObjectMap<>(10);
	private final Array<ScorePopup> scorePopups = new Array<>(5);
	private Music music;
	private float scale2;
	private boolean layoutDone;

	// base64 text whose bytes are XOR-ed with the data length
	private static String decodeText(String text) {
		final byte[] original = Base64Coder.decode(text);
		final byte[] decoded = new byte[original.length];
		// The key is the byte length modulo 256, e.g. 300 bytes use key 44.
		final byte key = (byte)(original.length % 256);
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = (byte)(original[i] ^ key);
		}
		// Builds the string with the platform's default charset.
		return new String(decoded);
	}

	private final BitmapFont font;
	private CaptionedButton hintButton;

	/**
	 * Sets the inherited `state` to 5; sessions longer than 60 seconds of unpaused play raise the
	 * counter that the constructor checks before offering the hint button.
	 */
	private void exitGame() {
		state = 5;
		if (elapsedTime > 60) {
			GamePrefs.incrementMinigameGoodCount();
		}
	}
	
	/**
	 * Returns the highest colour index held by neither the launcher nor any bubble in the list, or
	 * -1 when all six are taken.
	 */
	private int findNewBubbleType() {
		boolean[] visited = new boolean[6];
		visited[launcher.getCurrentType()] = true;
		for (Bubble bubble : bubbles) {
			visited[bubble.getType()] = true;
		}
		for (int i = 5; i >= 0; i--) {
			if (!visited[i]) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Adds one bubble of an unused colour at a random spot inside the panel, with a random
	 * direction.
	 */
	private void spawnBubble() {
		int randomType = findNewBubbleType();
		Bubble bubble = new Bubble(randomType);
		float x = panel.getX();
		float y = panel.getY();
		float width = panel.getWidth();
		float height = panel.getHeight();
		double angle = random.nextFloat() * Math.PI * 2;
		// The speed ranges from width / 12 up to height / 8, unlike the initial layout in
		// `updateGame`, which uses width / 8 as its upper bound.
		double speed = width / 12 + random.nextFloat() * (height / 8 - width / 12); 
		float mx = (float)(Math.cos(angle) * speed);
		float my = (float)(Math.sin(angle) * speed);
		// Keeps the chosen motion and re-rolls only the position until it clears the launcher and
		// every bubble in the list.
		while (true) {
			bubble.setMotion(x + bubble.getRadius() + random.nextFloat() *
					(width - bubble.getRadius() * 2),
				y + bubble.getRadius() + random.nextFloat() *
					(height - bubble.getRadius() * 2),
				mx,
				my
			);
			boolean bubbleCollides = launcher.collidesWith(bubble);
			if (!bubbleCollides) {
				for (Bubble otherBubble : bubbles) {
					if (bubble.overlaps(otherBubble)) {
						bubbleCollides = true;
						break;
					}
				}
			}
			if (!bubbleCollides) {
				break;
			}
		}
		bubbles.add(bubble);
	}
	
	private static Texture loadSmileImage(int smileId) {
		Texture back = GameAssets.loadSharedTexture(SMILE_PATHS[smileId]);
		back.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return back;
	}

	/**
	 * Closing the help, by any route, also turns off the preference that opens it automatically on
	 * the next visit.
	 */
	private void closeHelp() {
		stage.getRoot().removeActor(helpLabel);
		helpLabel = null;
		if (GamePrefs.shouldShowMinigameHelp()) {
			GamePrefs.setShowMinigameHelpOff();
		}
	}

	/**
	 * Sizes the help label to cover the panel in stage units: panel values are divided by
	 * `scale2`, and the vertical centre is converted from game-camera to stage coordinates.
	 */
	private void layoutHelp() {
		Vector3 helpPoint = new Vector3();
		float heroHeight = character.getHeight();
		float heroY = (camera.viewportHeight + heroHeight)/2;
		camera.unproject(helpPoint.set(0, heroY, 0));
		float cameraY = helpPoint.y;
		stage.getCamera().unproject(helpPoint.set(0, heroY, 0));
		// Scales `heroY` by the ratio of the two cameras' unprojected y values for the same screen
		// row, giving the matching height in stage space.
		heroY = heroY * cameraY / helpPoint.y;
		helpLabel.setBounds(panel.getX() / scale2, heroY - panel.getHeight() / 2 / scale2,
				panel.getWidth() / scale2, panel.getHeight() / scale2);
		helpLabel.validate();
	}

	/**
	 * Loads and caches a sound ahead of its first `playSound`; nothing is cached while sound is
	 * disabled.
	 */
	private void preloadSound(String assetName) {
		if (GamePrefs.isSoundEnabled()) {
			Sound sound = soundCache.get(assetName);
			if (sound == null) {
				sound = Gdx.audio.newSound(Gdx.files.internal("sounds/" + assetName));
				soundCache.put(assetName, sound);
			}
		}
	}

	private void playSound(String assetName) {
		if (GamePrefs.isSoundEnabled()) {
			Sound sound = soundCache.get(assetName);
			if (sound == null) {
				sound = Gdx.audio.newSound(Gdx.files.internal("sounds/" + assetName));
				soundCache.put(assetName, sound);
			}
			sound.play();
		}
	}

	/**
	 * Creates the looping track on first use; any exception is swallowed, so a failed load simply
	 * leaves the screen silent.
	 */
	private void playMusic() {
		if (GamePrefs.isMusicEnabled()) {
			try {
				if (music == null) {
					music = Gdx.audio.newMusic(Gdx.files.internal(
								"sounds/map_minigame.mp3"));
					music.setLooping(true);
				}
				music.play();
			} catch (Exception ignore) {
			}
		}
	}

	public MinigameScreen(GameController context) {
		super(context);

		((InputMultiplexer)Gdx.input.getInputProcessor()).addProcessor(new GestureDetector(this));

		// The launcher is built here, after the field initializers have created `random`, which
		// its constructor uses.
		launcher = new Launcher();
		
		// Exactly one bubble is created for each colour other than the launcher's, five in all;
		// their positions and motion are set on the first `updateGame` call.
		final int currentType = launcher.getCurrentType();
		if (currentType != 0) {
			bubbles.add(new Bubble(0));
		}
		if (currentType != 1) {
			bubbles.add(new Bubble(1));
		}
		if (currentType != 2) {
			bubbles.add(new Bubble(2));
		}
		if (currentType != 3) {
			bubbles.add(new Bubble(3));
		}
		if (currentType != 4) {
			bubbles.add(new Bubble(4));
		}
		if (currentType != 5) {
			bubbles.add(new Bubble(5));
		}

		backgroundBack = GameAssets.loadSharedTexture("game/back01a01.png");
		backgroundMiddle = GameAssets.loadSharedTexture("game/back03a02.png");
		backgroundFront = GameAssets.loadSharedTexture("game/back03a03.png");
		Texture back = new Texture(Gdx.files.internal("interface/help_place.png"));
		panelTexture = back;
		back.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Each nine-patch border is a third of the texture width, so only the middle third
		// stretches.
		int pixels = back.getWidth() / 3;
		panel = new Image(new NinePatch(back, pixels, pixels, pixels, pixels));
		grassTile = GameAssets.loadSharedTexture("minigame/m_grass_tile.png");
		// The gorilla texture is used only on the map named "map03"; every other map uses the
		// warrior.
		character = GameAssets.loadSharedTexture(GameProgress.
			getMapName().compareTo("map03") == 0 ? "minigame/m_gorilla.png" : "minigame/m_warrior.png");

		exitButton = StateImageButton.createDouble("interface/controls/exit_icon.png",
											"interface/controls/exit_icon_pressed.png");
		exitButton.addListener(this);
		stage.addActor(exitButton);
		helpButton = StateImageButton.createDouble("interface/controls/help_icon.png",
				"interface/controls/help_icon_pressed.png");
		helpButton.addListener(this);
		stage.addActor(helpButton);
		blueButton = StateImageButton.createDouble("minigame/m_blue_button.png",
				"minigame/m_blue_button_action.png");
		blueButton.addListener(this);
		// Each colour button stores its colour index as its state, and `handle` passes that state
		// to the launcher.
		blueButton.setState(0);
		stage.addActor(blueButton);
		cyanButton = StateImageButton.createDouble("minigame/m_cyan_button.png",
				"minigame/m_cyan_button_action.png");
		cyanButton.addListener(this);
		cyanButton.setState(1);
		stage.addActor(cyanButton);
		greenButton = StateImageButton.createDouble("minigame/m_green_button.png",
				"minigame/m_green_button_action.png");
		greenButton.addListener(this);
		greenButton.setState(2);
		stage.addActor(greenButton);
		magentaButton = StateImageButton.createDouble("minigame/m_magenta_button.png",
				"minigame/m_magenta_button_action.png");
		magentaButton.addListener(this);
		magentaButton.setState(3);
		stage.addActor(magentaButton);
		orangeButton = StateImageButton.createDouble("minigame/m_orange_button.png",
				"minigame/m_orange_button_action.png");
		orangeButton.addListener(this);
		orangeButton.setState(4);
		stage.addActor(orangeButton);
		redButton = StateImageButton.createDouble("minigame/m_red_button.png",
				"minigame/m_red_button_action.png");
		redButton.addListener(this);
		redButton.setState(5);
		stage.addActor(redButton);

		levelGroup = new Image();
		stage.addActor(levelGroup);

		infoGroup = new q2.i_2();
		Texture tex = new Texture(Gdx.files.internal("interface/village/v_place_cifir.png"));
		infoTexture = tex;
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		infoGroup.s0(new Image(tex));
		levelLabel = new Label("", new Label.LabelStyle(Fonts.getScoreFont(), Color.WHITE));
		levelLabel.setAlignment(1);
		levelLabel.setFontScale(1.1f);
		infoGroup.s0(levelLabel);
		stage.addActor(infoGroup);

		font = Fonts.getScoreFont();

		infoGroup.setSize(infoGroup.getPrefWidth(), infoGroup.getPrefHeight());

		// On a first visit the help opens at once, which also pauses the simulation until it is
		// closed.
		if (GamePrefs.shouldShowMinigameHelp()) {
			openHelp();
		}
		updateLevel();
		playMusic();

		preloadSound("bubble_pop.wav");
		// The hint button exists only when ads are allowed and more than five sessions have lasted
		// over 60 seconds; everything else null-checks it.
		if (game.canShowAds() && GamePrefs.getMinigameGoodCount() > 5) {
			I18NBundle texts = GameAssets.getMapTexts();
			hintButton = CaptionedButton.create("interface/b_ab02_no_txt.png");
			hintButton.setLabels(
					decodeText(texts.get("AB")),
					decodeText(texts.get("FV")));
			hintButton.addListener(this);
			hintButton.setVisible(false);
			stage.addActor(hintButton);
		}
	}

	private void openHelp() {
		helpLabel = new Label("", new Label.LabelStyle(Fonts.getHelpFont(), Color.BLACK));
		helpLabel.setAlignment(1);
		helpLabel.setWrap(true);
		helpLabel.setText((GameAssets.getMapTexts().get("minigame_help")));
		stage.addActor(helpLabel);
		layoutHelp();
	}

	// maps a stage x coordinate into the game camera's world
	private float centerX(float heroX) {
		// Projects through the stage camera to screen space, then unprojects through the game
		// camera.
		Camera bgCam = stage.getCamera();
		bgCam.project(TEMP_VEC3.set(heroX, 0, 0));
		// `project` yields a bottom-up y, while `unproject` expects screen y measured from the
		// top, so y is flipped in between.
		TEMP_VEC3.y = stage.getCamera().viewportHeight - TEMP_VEC3.y;
		camera.unproject(TEMP_VEC3);
		return TEMP_VEC3.x;
	}

	// maps a stage y coordinate into the game camera's world
	private float centerY(float heroY) {
		Camera bgCam = stage.getCamera();
		bgCam.project(TEMP_VEC3.set(0, heroY, 0));
		TEMP_VEC3.y = stage.getCamera().viewportHeight - TEMP_VEC3.y;
		camera.unproject(TEMP_VEC3);
		return TEMP_VEC3.y;
	}

	/**
	 * Refreshes the courage label and smiley only when courage has changed, and reloads the smiley
	 * texture only when its level index changes.
	 */
	private void updateLevel() {
		int currentXp = GameProgress.getCourage();
		if (currentXp != lastLives) {
			int levelIndex = Fonts.getLevelIndex(currentXp, GameProgress.getCourageMax());
			if (levelIndex != lastLevelIndex) {
				// The index selects from `SMILE_PATHS`, so `Fonts.getLevelIndex` must return 0, 1
				// or 2.
				levelGroup.setDrawable(new TextureRegionDrawable(new TextureRegion(loadSmileImage(levelIndex))));
				lastLevelIndex = levelIndex;
				levelGroup.setSize(levelGroup.getPrefWidth(), levelGroup.getPrefHeight());
			}
			levelLabel.setText("" + currentXp);
			lastLives = currentXp;
		}
	}

	/**
	 * Advances one simulation step: the hint window, popups, courage regeneration, the first-frame
	 * layout, bubble removal and respawn, movement and collision passes.
	 */
	private void updateGame(float deltaTime) {
		elapsedTime += deltaTime;
		if (hintButton != null) {
			// The hint button shows only between 60 and 90 seconds of unpaused play, since
			// `elapsedTime` grows only here.
			if (elapsedTime > 90) {
				if (hintButton.isVisible()) {
					hintButton.setVisible(false);
				}
			} else if (elapsedTime > 60 && !hintButton.isVisible()) {
				hintButton.setVisible(true);
			}
		}
		for (int i = scorePopups.size - 1; i >= 0; i--) {
			if (scorePopups.get(i).update(deltaTime)) {
				scorePopups.removeIndex(i);
			}
		}
		secondTimer += deltaTime;
		// Resets to 0 instead of subtracting a second, so the regeneration interval is always
		// slightly longer than one second.
		if (secondTimer > 1) {
			secondTimer = 0;
			GameProgress.regenCourage();
		}
		float boardLeft = panel.getX();
		float boardBottom = panel.getY();
		float boardWidth = panel.getWidth();
		float boardHeight = panel.getHeight();
		float boardRight = boardLeft + boardWidth;
		float boardTop = boardBottom + boardHeight;
		
		// Runs once, after `resize` has sized the panel: the launcher goes to the panel centre and
		// the bubbles onto a circle around it.
		if (!layoutDone) {
			float centerX = boardLeft + boardWidth / 2;
			float centerY = boardBottom + boardHeight / 2;
			launcher.setAimPoint(centerX, centerY);
			final float radius2 = (boardHeight - launcher.getPivot().y)/2;
			double angle = random.nextFloat() * Math.PI * 2;
			float minSpeed = boardWidth / 12;
			float speedRange = boardWidth / 8 - minSpeed;
			for (Bubble bubble: bubbles) {
				float mx = (float)Math.cos(angle);
				float my = (float)Math.sin(angle);
				float speed = minSpeed + random.nextFloat() * speedRange;
				bubble.setMotion(centerX + radius2 * mx, centerY + radius2 * my,
						speed * mx, speed * my);
				// A 144-degree step (2π / 2.5) puts five bubbles at five distinct points, since 5
				// × 144 = 720 degrees, i.e. two full turns.
				angle += Math.PI / 2.5;
			}
			layoutDone = true;
		}
		
		boolean wantNewBubble = false;
		// Iterates backwards so that `removeIndex` does not skip the next bubble.
		for (int i = bubbles.size - 1; i >= 0; i--) {
			Bubble bubble = bubbles.get(i); 
			if (bubble.update(deltaTime)) {
				bubbles.removeIndex(i);
				wantNewBubble = true;
			}
		}
		
		// Only one bubble is spawned per frame, even when several finished popping in the same
		// frame.
		if (wantNewBubble) {
			spawnBubble();
		}
		launcher.update(deltaTime);
		
		// The walls sit 4 units inside the panel so that bodies stay clear of its border.
		float leftBound = boardLeft + 4;
		float bottomBound = boardBottom + 4;
		float rightBound = boardRight - 4;
		float topBound = boardTop - 4;
		// Up to five resolution passes, because fixing one contact can create another; a pass with
		// no contact ends the loop early.
		for (int i = 5; i > 0; i--) {
			boolean collision = launcher.bounceInBounds(leftBound, bottomBound, rightBound, topBound);
			for (Bubble bubble: bubbles) {
				if (!bubble.isPopping()) {
					collision = bubble.bounceInBounds(leftBound, bottomBound, rightBound, topBound) || collision;
					collision = launcher.shootAt(bubble) || collision;
				}
			}
			
			// Visits each unordered pair of non-popping bubbles once.
			for (int j = 0, len = bubbles.size - 1; j < len; j++) {
				Bubble bubbleA = bubbles.get(j);
				if (!bubbleA.isPopping()) {
					for (int k = j + 1, count = bubbles.size; k < count; k++) {
						Bubble bubbleB = bubbles.get(k);
						if (!bubbleB.isPopping()) {
							collision = bubbleA.bounceOff(bubbleB) || collision;
						}
					}
				}
			}
			
			if (!collision) {
				break;
			}
		}
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// Any touch closes the help; returning false leaves the touch for other processors.
		if (helpLabel != null) {
			closeHelp();
		}
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean handle(Event e) {
		// Acts only on change events from this screen's buttons; unhandled events return false.
		Actor actor = e.getTarget();
		if (e instanceof ChangeListener.ChangeEvent) {
			if (actor == exitButton) {
				exitGame();
				return true;
			}
			if (actor == helpButton) {
				if (helpLabel == null) {
					openHelp();
				} else {
					closeHelp();
				}
				return true;
			}
			// While the help is open, a colour button only closes it and does not change the
			// launcher's colour.
			if (actor == blueButton) {
				if (helpLabel != null) {
					closeHelp();
				} else {
					launcher.setCurrentType(blueButton.getState());
				}
				return true;
			}
			if (actor == cyanButton) {
				if (helpLabel != null) {
					closeHelp();
				} else {
					launcher.setCurrentType(cyanButton.getState());
				}
				return true;
			}
			if (actor == greenButton) {
				if (helpLabel != null) {
					closeHelp();
				} else {
					launcher.setCurrentType(greenButton.getState());
				}
				return true;
			}
			if (actor == magentaButton) {
				if (helpLabel != null) {
					closeHelp();
				} else {
					launcher.setCurrentType(magentaButton.getState());
				}
				return true;
			}
			if (actor == orangeButton) {
				if (helpLabel != null) {
					closeHelp();
				} else {
					launcher.setCurrentType(orangeButton.getState());
				}
				return true;
			}
			if (actor == redButton) {
				if (helpLabel != null) {
					closeHelp();
				} else {
					launcher.setCurrentType(redButton.getState());
				}
				return true;
			}
			if (hintButton != null &&
					actor == hintButton) {
				// Starts a purchase using an identifier decoded by `decodeText`.
				game.startPurchaseFlow(decodeText("f3NxMn11bnlyaHluaH11cnF5cmgyfml+fnB5bw=="));
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
						   Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	protected boolean canGoBack() {
		// Back is handled as an exit, the same as the exit button.
		exitGame();
		return true;
	}

	@Override
	public void resize(int width, int height) {
		// Centres the game camera, then derives `scale2`, the panel bounds and the stage layout
		// from the viewport.
		super.resize(width, height);
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, camera.position.z);
		camera.update();
		float groundHeight = character.getHeight() >> 1;
		float bgWidth = backgroundBack.getWidth();
		float bgHeight = backgroundBack.getHeight();
		// The larger ratio makes the background cover both the width and the height above the
		// ground strip; e.g. a 1280x720 viewport, a 1024x600 background and a 200-high character
		// give max(1.25, 620/600) = 1.25.
		scale2 = Math.max(camera.viewportWidth /
				bgWidth, (camera.viewportHeight - groundHeight) / bgHeight);
		// Alignment 18 (top and right) anchors the icons in the top-right corner.
		exitButton.setPosition(scaledWidth - 10, scaledHeight - 10, 18);
		helpButton.setPosition(scaledWidth - 10, exitButton.getY() - 10, 18);
		float panelY = character.getHeight();
		float borderWidth = blueButton.getPrefWidth() * scale2 + 20;
		// The panel starts at the character's height and leaves room at each side for the colour
		// buttons, scaled by `scale2`, plus 20.
		panel.setBounds(borderWidth, panelY, camera.viewportWidth - borderWidth * 2, camera.viewportHeight - panelY - 10);

		// Converts half the panel's y into stage space as the baseline for the button rows.
		float hintY = centerY(panelY/2);
		// Each side stacks one button a button-height above the baseline, with two beside each
		// other on the baseline; `getX(1)` is the centre of the upper button.
		blueButton.setPosition(10, blueButton.getPrefHeight() + hintY, 9);
		cyanButton.setPosition(blueButton.getX(1) + 10, hintY, 9);
		greenButton.setPosition(cyanButton.getX(16) + 10, hintY, 9);

		magentaButton.setPosition(scaledWidth - magentaButton.getPrefWidth() - 10, magentaButton.getPrefHeight() + hintY, 9);
		orangeButton.setPosition(magentaButton.getX(1) - orangeButton.getPrefWidth() - 10, hintY, 9);
		redButton.setPosition(orangeButton.getX() - redButton.getPrefWidth() - 10, hintY, 9);

		float hintX = centerX(panel.getX()/2);
		// Alignment 3 (top and centre) centres the smiley and the info group horizontally in the
		// left margin.
		levelGroup.setPosition(hintX, scaledHeight - 10, 3);
		infoGroup.setPosition(hintX, levelGroup.getY() - 10 - 10, 3);

		if (helpLabel != null) {
			layoutHelp();
		}
		if (hintButton != null) {
			hintButton.setPosition(scaledWidth/2, 10, 5);
		}
	}

	@Override
	public void render(float deltaTime) {
		// Courage is refreshed every frame, even while the help pauses the simulation, because it
		// can change elsewhere.
		updateLevel();
		if (helpLabel == null) {
			updateGame(deltaTime);
		}

		camera.update();
		float left = camera.position.x - camera.viewportWidth/2;
		Fonts.applyCamera(camera);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		// The three background layers start at half the character's height, above the grass strip,
		// and are stretched by `scale2`.
		float height = character.getHeight() >> 1;
		float bgWidth = backgroundBack.getWidth() * scale2;
		float baseY = backgroundBack.getHeight() * scale2;
		batch.draw(backgroundBack, left, height, bgWidth, baseY);
		baseY = backgroundMiddle.getHeight() * scale2;
		batch.draw(backgroundMiddle, left, height, bgWidth, baseY);
		baseY = backgroundFront.getHeight() * scale2;
		batch.draw(backgroundFront, left, height, bgWidth, baseY);

		float baseX = grassTile.getWidth();
		baseY = grassTile.getHeight();
		float startX = left - (bgWidth - camera.viewportWidth)/2;
		// Tiles the grass across the bottom, starting left of the view when the scaled background
		// is wider than the viewport.
		for (float x = startX; x < bgWidth; x += baseX) {
			batch.draw(grassTile, x, 0, baseX, baseY);
		}
		// The character is hidden while the hint button is shown.
		if (hintButton == null ||
				!hintButton.isVisible()) {
			baseX = character.getWidth();
			baseY = character.getHeight();
			batch.draw(character, camera.position.x - baseX / 2, 0, baseX, baseY);
		}

		panel.draw(batch, 1);

		// The launcher and bubbles are hidden while the help covers the panel; the score popups
		// are still drawn.
		if (helpLabel == null) {
			launcher.draw(batch);

			for (Bubble bubble : bubbles) {
				bubble.draw(batch);
			}
		}

		for (ScorePopup score : scorePopups) {
			score.draw(batch);
		}

		batch.end();
		stage.act(deltaTime);
		stage.draw();
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

	@Override
	public void clearStage() {
		// Frees the cached sounds, the music, the two textures this screen created with `new
		// Texture`, and the batch; textures from `loadSharedTexture` are left alone.
		for (ObjectMap.Entry<String, Sound> entry : soundCache.entries()) {
			entry.value.dispose();
		}
		soundCache.clear();
		if (music != null) {
			music.dispose();
			music = null;
		}
		panelTexture.dispose();
		infoTexture.dispose();
		batch.dispose();
		super.clearStage();
	}
}
