/*
 * A tree-shaped enemy: a trunk texture with a sprite on top, which units neither collide with nor
 * land on. initWithSprites must run first, because it loads the trunk and frames and derives the
 * width, height, x and baseX that the other methods read. While the tree is alive, update counts
 * pending drops on a timer. Once setDrop has linked a screen, those drops are released as particle
 * pairs. At zero health the tree plays its death animation once and then leaves only the trunk.
 */
package app.enemy;

import com.oblanix.inancienttimes.GameAssets;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;

import game.Actor;
import game.Enemy;
import game.GameObject;
import game.Particle;
import game.Unit;

import com.badlogic.gdx.math.RandomXS128;

import ui.BaseGameScreen;

public class Tree extends Enemy implements GameObject {
	private BaseGameScreen world;
	private Texture texture;
	private TextureRegion region;
	private Animation<TextureRegion> animation;
	private float dropTimer;
	private int dropCount, dropLimit;
	private float dropInterval;
	/**
	 * Death-animation clock; update advances it only while health is exactly zero.
	 */
	private float animTime2;

	public Tree(RandomXS128 gr) {
		super(gr);
	}

	@Override
	public void render(Batch spriteBatch, float xOff, float yOff) {
		float drawX = x + xOff;
		float drawY = y + yOff;
		// The trunk is drawn in every state; only the sprite drawn over it varies.
		spriteBatch.draw(texture, drawX, drawY);
		TextureRegion region1;
		if (health > 0) {
			region1 = region;
		} else if (!animation.isAnimationFinished(animTime2)) {
			region1 = animation.getKeyFrame(animTime2);
		} else {
			// Once the death animation has run out, only the trunk is left on screen.
			return;
		}
		((GameAssets.OffsetFrame) region1).drawSpriteMirrored(spriteBatch, drawX, drawY, false);
	}

	public float getCenterX() {
		// Uses integer half of the trunk texture width, e.g. x 100 with a 64 px trunk gives 132.
		return x + (texture.getWidth() >> 1);
	}

	public void setDrop(BaseGameScreen world, int amount, float freq) {
		this.world = world;
		dropLimit = amount;
		dropInterval = freq;
	}

	@Override
	public void update(float dt) {
		if (health == 0) {
			animTime2 += dt;
		}
		super.update(dt);
		// collects drops while alive and releases them at the limit or by chance
		if (world != null && health > 0 && (dropTimer += dt) > dropInterval) {
			dropTimer = 0;
			// Each tick adds one pending drop; at dropLimit, or on a one-in-two roll, every
			// pending drop is flushed as two particles, e.g. limit 3 with two lost rolls spawns
			// six particles on the third tick.
			if (++dropCount >= dropLimit || BaseGameScreen.random.nextLong(2) == 0L) {
				while (dropCount > 0) {
					world.spawnParticle(this);
					world.spawnParticle(this);
					--dropCount;
				}
			}
		}
	}

	@Override
	protected void spawnParticles() {
		if (health > 0) {
			Particle.spawn(
					effects, 7,
					baseX + random.nextInt(region.getRegionWidth()),
					y + height - random.nextInt(region.getRegionHeight()));
			deathTimer = 0;
		}
	}

	@Override
	public boolean isDestroyed() {
		return health == 0;
	}

	public boolean containsX(float x) {
		// Half-open span over the trunk texture only, not the wider sprite.
		return x >= this.x && x < this.x + texture.getWidth();
	}

	@Override
	public boolean landOn(Unit u) {
		return false;
	}

	@Override
	public boolean collide(Actor object) {
		return false;
	}

	@Override
	public boolean isSolid() {
		return false;
	}

	@Override
	public float getEdge() {
		return baseX + width / 3;
	}

	@Override
	public float getTop() {
		// Three quarters of height via shift, e.g. height 100 gives y + 75.
		return y + (height * 3 >> 2);
	}

	@Override
	public void drawModel(Batch spriteBatch, float xOff, float yOff) {

	}

	@Override
	public void initWithSprites(String path, String death, String phantom, float x, int origin,
	                            float y, int health, int attack, String name) {
		// The given path and death sprites are replaced by null; the tree loads its own assets
		// below.
		super.initWithSprites(null, null, phantom, x, origin, y, health, attack, name);
		this.texture = GameAssets.loadSharedTexture("game/tree03.png");
		region = EnemyAnimations.getUleyFrame();
		animation = EnemyAnimations.getUleyDeathAnimation();
		width = texture.getWidth() + ((GameAssets.OffsetFrame) region).getOffsetX();
		height = -((GameAssets.OffsetFrame) region).getOffsetY() + region.getRegionHeight();
		// Origin 16 anchors x at the right edge and 1 at the centre; any other value leaves x as
		// the left edge, e.g. a 64 px trunk with origin 1 moves x left by 32.
		if (origin == 16) {
			x -= texture.getWidth();
		} else if (origin == 1) {
			x -= texture.getWidth() >> 1;
		}
		this.x = x;
		// Shifted by the frame's X offset; spawnParticles and getEdge measure from here.
		baseX = x - ((GameAssets.OffsetFrame) region).getOffsetX();
	}

	/** The battle screen's name for setDrop. */
	public void configure(BaseGameScreen world, int amount, float freq) {
		setDrop(world, amount, freq);
	}

	public int getHeight() {
		return height;
	}
}
