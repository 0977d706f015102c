/*
 * Keeps one enemy's health, damage, idle and dead animations, an optional flickering overlay and a
 * pool of at most seven particles. After the constructor stores the shared random source, init or
 * initWithSprites loads the enemy, and either can be called again to reuse the object. Each frame,
 * update advances the timers, render draws the body and drawParticles draws the overlay and
 * particles. takeShot lowers health to no less than zero, but only kill switches to the dead
 * animation. While health is zero, update keeps spawning particles.
 */
package game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;
import ui.BaseGameScreen;
import com.badlogic.gdx.Gdx;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameAssets.OffsetFrame;

public class Enemy implements Combatant {
	protected int health;
	private int maxHealth;
	private int damage;
	protected int type;
	
	/** Mid-point of vertical position. */
	private float centerY;
	
	protected float x;
	public float y;
	/** Left edge of the enemy. */
	protected float baseX;
	protected float deathTimer;
	private float animTime;
	private Animation<TextureRegion> currentAnim;
	private Animation<TextureRegion> idleAnim;
	private Animation<TextureRegion> deadAnim;
	private Texture image;

	private Texture overlay;
	/** Textures created by initWithSprites, owned by this enemy. */
	private Texture idleTexture;
	private Texture deadTexture;
	
	private float flickTimer;
	private float flickTime;
	
	/** Particles spawned by enemy. */
	protected Array<Particle> effects = new Array<Particle>(7);
	
	/**
	 * Sound played when the enemy dies.
	 */
	private String sound;
	
	private int state = 0;
	
	public int width;
	public int height;
	protected final RandomXS128 random;
	
	public Enemy(RandomXS128 random) {
		this.random = random;
	}
	
	/**
	 * State 1 shows idleAnim, and state 2 disposes the overlay, shows deadAnim and plays the
	 * sound. Repeating the current state returns before animTime is reset, which is why init
	 * assigns currentAnim itself.
	 */
	private void setState(int state) {
		if (this.state == state)
			return;
		
		switch (state) {
		case 1:
			currentAnim = idleAnim;
			break;
		case 2:
			if (overlay != null)
				overlay.dispose();
			overlay = null;
			currentAnim = deadAnim;
			if (sound != null) 
				BaseGameScreen.playSound2(sound);
			break;
		}
		
		animTime = 0f;
		this.state = state;
	}
	
	@Override
	public void render(Batch canvas, float cameraPos, float trackOffset) {
		// Nothing is drawn without an animation, as when init received no idle animation.
		if (currentAnim == null)
			return;
		final TextureRegion frame = currentAnim.getKeyFrame(animTime);
		((OffsetFrame)frame)
			.drawSpriteMirrored(canvas, x + cameraPos, y + trackOffset, false);
	}

	public void update(float delta) {
		animTime += delta;
		
		// flicker the overlay
		if (overlay != null) {
			flickTime += delta;
			flickTimer -= delta;
			if (flickTime >= 0.5f) {
				flickTime = 0f;
				if (random.nextInt(5) == 0) {
					flickTimer = 0.2f;
				}
			}
		}
		
		// update particles
		for (Particle particle : effects)
			particle.update(delta);
		
		// spawn particles if dead
		if (health == 0) {
			// spawnParticles resets deathTimer, so an enemy with zero health emits a particle
			// about every 0.2 seconds.
			deathTimer += delta;
			if (deathTimer > 0.2f)
				spawnParticles();
		}
	}
	
	@Override
	public float getSpeed() {
		return baseX;
	}

	@Override
	public boolean isDestroyed() {
		return health == 0;
	}

	@Override
	public void setName(String name) {
		// does nothing
	}

	public boolean takeShot(ShotInfo shot) {
		// immune to shots if dead
		if (health <= 0)
			return false;
		
		// A hit needs the shot span to reach the enemy span from baseX to baseX+width. Damage
		// scales by 5% per level of difference, with getDamage serving as the enemy's level. Shot
		// damage 25 at level 12 against 10 gives 25*1.1 = 27; at level 8 it gives 25/1.1, cut to
		// 22. Any hit does at least 1.
		if (shot.right >= baseX & shot.left < baseX + width) {
			int level = getDamage();
			int shotLevel = shot.level;
			float halfChance = shotLevel > level?
					1 + (shotLevel-level) * 0.05f : 1 / (1 + (level-shotLevel) * 0.05f);
			
			// do the damage
			int realDamage = (int) (shot.damage * halfChance);
			if (realDamage == 0)
				realDamage = 1;
	
			spawnParticles();
			
			// dies/hurts
			health -= realDamage;
			
			if (health <= 0) {
				health = 0;
			}
			
			return true;
		}
		return false;
	}
	
	public float getTop() {
		return centerY;
	}

	@Override
	public int getLevel() {
		return maxHealth;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public Texture getSprite() {
		return image;
	}

	@Override
	public int getWidth2() {
		return health;
	}
	
	protected static final int LAND = 16;
	protected static final int WATER = 1;
	
	public void drawParticles(Batch renderer, float offset, float offset2) {
		// The overlay is shifted left by the same type offset as the body: a full width for LAND
		// and half for WATER.
		if (overlay != null && flickTimer <= 0f) {
			float offsetX = 0f;
			// apply creature-dependent offset
			if (type == LAND)
				offsetX = width;
			else if (type == WATER)
				offsetX = (width >> 1);
			renderer.draw(overlay, x+offset-offsetX, y+offset2);
		}
		
		for (Particle particle : effects)
			particle.render(renderer, offset, offset2);
	}
	
	/**
	 * The enemy owns the overlay texture, which is disposed on reload or on entering state 2.
	 */
	public void loadOverlay(String imageName) {
		if (overlay != null)
			overlay.dispose();
		overlay = new Texture(Gdx.files
				.internal(imageName));
	}

	public void kill() {
		// Once state 2 is set, further kills are ignored.
		if (state == 2)
			return;
		health = 0;
		currentAnim = null;
		setState(2);
		spawnParticles();
	}
	
	protected void spawnParticles() {
		float offsetX = 0;
		if (type == LAND)
			offsetX = width;
		else if (type == WATER)
			offsetX = width >> 1;
		// Picks a random point within the width by height box, shifted by the type offset.
		// Math.max keeps the nextInt bound at least 1, because nextInt rejects 0 for an enemy
		// without an idle animation.
		Particle.spawn(effects, 7, x+random.nextInt(Math.max(width, 1))-offsetX, y+random.nextInt(Math.max(height, 1)));
		deathTimer = 0;
	}

	public int filterTarget(Array<BaseUnit> units, Array<ShotInfo> shots, int target) {
		return target;
	}

	public int getDamage() {
		return damage;
	}
	
	public void init(Animation<TextureRegion> idle, Animation<TextureRegion> dead, String image, float x, int type, float y, int health, int damage, String sound) {
		idleAnim = idle;
		deadAnim = dead;
		this.image = image == null ? null : GameAssets.loadSharedTexture(image);
		// Size comes from the first idle frame, or is 0 when there is no idle animation.
		width = idleAnim != null ? idleAnim.getKeyFrame(0).getRegionWidth() : 0;
		height = idleAnim != null ? idleAnim.getKeyFrame(0).getRegionHeight() : 0;
		// aligns horizontally
		this.x = x;
		int offsetX = 0;
		if (type == LAND)
			offsetX = width;
		else if (type == WATER)
			offsetX = width >> 1;
		// baseX is the left edge, while x marks the right edge for LAND and the centre for WATER.
		// Width 64 at x 500 gives 436 for LAND, 468 for WATER and 500 for other types.
		baseX = x - offsetX;
		this.y = y;
		this.type = type;
		this.damage = damage;
		this.centerY = y + (height >> 1);
		maxHealth = health;
		this.health = health;
		effects.clear();
		this.sound = sound;
		if (sound != null)
			BaseGameScreen.preloadSound(sound);
		// An enemy that is already idle takes the new idle animation at once.
		if (state == 1)
			currentAnim = idleAnim;
		// For an enemy reused after dying, this switches back to idle and restarts animTime.
		setState(1);
	}
	
	public void initWithSprites(String idleSpriteName, String deadSpriteName,
			String imageName, float x, int type, float y, int health,
			int damage, String soundName) {
		// create animations
		Animation<TextureRegion> idleAnimation = null;
		Animation<TextureRegion> deadAnimation = null;
		// Textures made by an earlier call are disposed before new ones load, so the enemy holds
		// at most one idle and one dead texture.
		if (idleTexture != null)
			idleTexture.dispose();
		if (deadTexture != null)
			deadTexture.dispose();
		idleTexture = null;
		deadTexture = null;
		
		if (idleSpriteName != null) {
			Texture texture = new Texture(Gdx.files.internal(idleSpriteName));
			idleTexture = texture;
			int offsetX = 0;
			if (type == LAND)
				offsetX = texture.getWidth();
			else if (type == WATER)
				offsetX = texture.getWidth() / 2;
			// Each sprite becomes a single-frame animation whose OffsetFrame offset equals the
			// type offset that init applies to baseX. The idle animation loops and the dead one
			// plays once.
			idleAnimation = new Animation<TextureRegion>(0.1f, new TextureRegion[] {new OffsetFrame(texture, 0, 0, texture.getWidth(), texture.getHeight(), offsetX, 0)});
			idleAnimation.setPlayMode(Animation.PlayMode.LOOP);
		}
		
		if (deadSpriteName != null) {
			Texture texture = new Texture(Gdx.files.internal(deadSpriteName));
			deadTexture = texture;
			int offsetX = 0;
			if (type == LAND)
				offsetX = texture.getWidth();
			else if (type == WATER)
				offsetX = texture.getWidth() / 2;
			deadAnimation = new Animation<TextureRegion>(0.1f, new TextureRegion[] {new OffsetFrame(texture, 0, 0, texture.getWidth(), texture.getHeight(), offsetX, 0)});
			deadAnimation.setPlayMode(Animation.PlayMode.NORMAL);
		}
		
		init(idleAnimation, deadAnimation, imageName, x, type, y, health, damage, soundName);
	}

	public void setCenterY(float y) {
		centerY = y;
	}

	/** The battle screen's name for initWithSprites. */
	public void setup(String idleSpriteName, String deadSpriteName,
			String imageName, float x, int type, float y, int health,
			int damage, String soundName) {
		// This and the wrappers below only forward to the named method.
		initWithSprites(idleSpriteName, deadSpriteName, imageName, x, type, y, health, damage, soundName);
	}

	/** The battle screen's name for takeShot. */
	public boolean hit(ShotInfo shot) {
		return takeShot(shot);
	}

	/** The battle screen's name for kill. */
	public void collapse() {
		kill();
	}

	/** The battle screen's name for filterTarget. */
	public int shoot(Array<BaseUnit> units, Array<ShotInfo> shots, int target) {
		return filterTarget(units, shots, target);
	}

	/** The battle screen's name for render. */
	public void drawBase(Batch canvas, float cameraPos, float trackOffset) {
		render(canvas, cameraPos, trackOffset);
	}

	/** The battle screen's name for drawParticles. */
	public void drawFront(Batch renderer, float offset, float offset2) {
		drawParticles(renderer, offset, offset2);
	}
}
