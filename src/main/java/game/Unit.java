package game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameAssets.OffsetFrame;
import ui.BaseGameScreen;
import ui.TrackLayout;

public abstract class Unit extends Actor {
	protected int health;
	public int hitLine;
	protected boolean flipped;
	protected TrackLayout map;
	public float offset;
	public float left;
	public float right;

	
	/** The animation to show. */
	protected Animation<TextureRegion> animation;
	/** The timer that tracks animation progress. */
	protected float animTime;
	/** Time since the frame was last marked as changed. */
	private float stateTimer;
	/** Progress of the healing effect animation. */
	private float healTimer;
	/** Whether animation is done. */
	protected boolean animDone;
	/** Maximum health. */
	protected int maxHealth;
	/** Anchor position, set together with the hit line. */
	public int anchorY;
	/** Last recorded frame index. */
	protected int lastFrame;
	/** Whether animation frame has changed. */
	protected boolean frameChanged;
	/** Current frame index. */
	protected int frameIndex;
	protected float fallSpeed;
	/** Time the health bar stays visible after damage or healing. */
	protected float hurtTimer;
	/** Speed of moving unit. */
	public float speed;
	/** Vertical velocity. */
	protected float velocity;
	/** The healing effect animation. */
	private Animation<TextureRegion> healEffect;
	protected boolean stuck;
	
	protected static final int STATE_MOVING = 1;
	protected static final int STATE_STUCK = 2;
	protected static final int STATE_DEAD = 3;
	protected static final int STATE_HIDDEN = 4;
	protected static final int STATE_FLYING = 100;
	protected static final int STATE_DROPPING = 101;
	
	/** The state the unit is in. */
	public int stateId;
	
	/**
	 * The hit line is reset to the anchor here; entering STATE_MOVING may later move it to a
	 * blocking point.
	 */
	public void setAnchor(int y) {
		anchorY = y;
		hitLine = anchorY;
	}
	
	public abstract void onLanded();
	
	
	// Process collision with shot.
	public boolean checkHit(ShotInfo shot) {
		// A miss if the shot ends at or before the left edge, starts at or past the right edge, or
		// its top is less than y plus offsetY.
		if (shot.right <= left || shot.left >= right || shot.top < y + offsetY)
			return false;
		
		int unitLevel = getThreshold();
		// check effective level
		int shotLevel = shot.level;
		// Each level of difference changes damage by 5 percent. Shot level 5 against threshold 3
		// gives 1.10; shot 3 against threshold 5 gives 1/1.10, about 0.91.
		float halfChance = shotLevel > unitLevel?
				1 + (shotLevel-unitLevel) * 0.05f : 1 / (1 + (unitLevel-shotLevel) * 0.05f);
		
		int realDamage = shot.damage;
		if (shot.hit) {
			// scale by the covered part of the shot
			float shooterSpan = shot.right - shot.left;
			// Twice the overlap is compared to the shot width. A 40 wide shot overlapping 10 gives
			// 20/40 and half damage. A shot lying wholly inside the unit gives double damage.
			float shotSpan = (Math.min(shot.right, right) - Math.max(shot.left, left)) * 2;
			realDamage = (int) (realDamage * (shotSpan / (shooterSpan)));
		}
		
		realDamage = (int) (realDamage * halfChance);
		
		// minimum damage
		if (realDamage == 0)
			realDamage = 1;
		
		if (!shot.hit)
			stuck = false;
		
		takeDamage(realDamage);
		
		return true;
	}
	
	/**
	 * Subtracts life.
	 */
	protected void takeDamage(int damage) {
		// The health bar timer restarts even on a dead unit, before the health check.
		hurtTimer = 2f;
		
		// An already dead unit loses no more health and does not run die() a second time.
		if (health <= 0) {
			return;
		}
		
		health -= damage;
		if (health <= 0) {
			// The heal effect is dropped so it is no longer drawn on the dead unit.
			healEffect = null;
			health = 0;
			die();
			return;
		}
	}
	
	
	public abstract int getThreshold();
	
	public float getWidth() {
		return width;
	}

	@Override
	public void draw(Batch canvas, float mapOffset, float trackOffset) {
		// OffsetFrame positions and mirrors itself. Plain frames are centred on x by half their
		// width.
		TextureRegion frame = animation.getKeyFrame(animTime);
		if (frame instanceof OffsetFrame)
			((OffsetFrame)frame).drawSpriteMirrored(canvas, x+mapOffset, y+offsetY+trackOffset, flipped);
		else if (flipped)
			canvas.draw(frame.getTexture(), x-frame.getRegionWidth()/2f+mapOffset, y+offsetY+trackOffset, frame.getRegionWidth(), frame.getRegionHeight(), frame.getRegionX(), frame.getRegionY(), frame.getRegionWidth(), frame.getRegionHeight(), true, false);
		else
			canvas.draw(frame, x-frame.getRegionWidth()/2f+mapOffset, y+offsetY+trackOffset);
		
		// healing
		if (healEffect != null) {
			((OffsetFrame)healEffect.getKeyFrame(healTimer)).drawSpriteMirrored(canvas, x+mapOffset, y+offsetY+trackOffset, false);
		}
		
		// hurting
		if (hurtTimer > 0) {
			// The health bar is drawn with the canvas ended. The canvas is begun again so the
			// caller's later draws still work.
			canvas.end();
			Fonts.drawHealthBar(left+mapOffset, y+offsetY+labelOffset+trackOffset, width, health, maxHealth);
			canvas.begin();
		}
	}
	
	/**
	 * Restore unit health, adds animation.
	 */
	public void heal(int amount) {
		health += amount;
		if (health > maxHealth)
			health = maxHealth;
		hurtTimer = 2f;
		healTimer = 0f;
		// Healing while the effect runs restarts it from the start without fetching a new
		// animation.
		if (healEffect == null)
			healEffect = GameAssets.getHealStars();
		BaseGameScreen.playSound2("healing.wav");
	}


	@Override
	public void update(float delta) {
		// The health bar timer runs down even while the unit is hidden.
		if (hurtTimer > 0)
			hurtTimer -= delta;
		
		// don't move or increase animation frame if unit is inactive
		if (stateId == STATE_HIDDEN)
			return;
		
		// advance the healing effect
		if (healEffect != null) {
			healTimer += delta;
			if (healTimer >= healEffect.getAnimationDuration())
				healEffect = null;
		}
		
		// advance animation
		animTime += delta;
		stateTimer += delta;
		
		// Looping animations never count as done.
		animDone = (animation.getPlayMode() != Animation.PlayMode.LOOP)
			&& animation.isAnimationFinished(animTime);
		
		frameIndex = animation.getKeyFrameIndex(animTime);
		// frameChanged is raised when the frame index changes, or at least every 0.1 s. It is
		// cleared only by setState.
		if (lastFrame != frameIndex || stateTimer > 0.1) {
			stateTimer = 0f;
			lastFrame = frameIndex;
			frameChanged = true;
		}
		
		x += speed * delta;
		
		// The edges are recomputed after moving, with the unit centred on x.
		left = x - width / 2;
		right = left + width;
	}
	
	public boolean isDamaged() {
		// Dead units and units at full health are both reported as not damaged.
		return health > 0 && health < maxHealth;
	}
	
	public boolean isDead() {
		return health <= 0;
	}

	public void die() {
		health = 0;
		hurtTimer = 0f;
		setState(STATE_DEAD);
	}
	
	/**
	 * Hidden keeps animTime so its animation is not restarted. Only STATE_MOVING looks for a
	 * blocking point.
	 */
	public void setState(int state) {
		stateId = state;
		frameIndex = 0;
		lastFrame = 0;
		animDone = false;
		frameChanged = false;
		if (stateId == STATE_HIDDEN)
			return;
		animTime = 0f;
		if (state != STATE_MOVING)
			return;
		if (speed > 0) {
			// The blocking point is only used when positive. Shifted by the map centre and this
			// unit's offset, it becomes the hit line.
			int offset = map.findBlockingAfter(x);
			if (offset > 0) {
				offset += map.getCenterOffset();
				offset -= (int)this.offset;
				hitLine = offset;
				
				// Reaching the line re-enters setState as stuck, which returns before this block.
				if (right >= offset)
					setState(STATE_STUCK);
				else if (fallSpeed > offset - width / 2 - speed * 2) {
					fallSpeed = 0;
				}
			}
		}
		else {
			// Mirror of the rightward case: the blocking point before x is tested against the left
			// edge.
			int offset = map.findBlockingBefore(x);
			if (offset > 0) {
				offset += map.getCenterOffset();
				offset -= (int)this.offset;
				hitLine = offset;
				if (left <= offset)
					setState(STATE_STUCK);
				else if (fallSpeed < offset + width / 2 - speed * 2) {
					fallSpeed = 0;
				}
			}
		}
	}

	/** The battle screen's name for checkHit. */
	public boolean takeHit(ShotInfo shot) {
		return checkHit(shot);
	}

	/** The unit's width, which spaces units and creatures as they come in. */
	public float getSize() {
		return getWidth();
	}

	/** Called on a shot's source once its shot has killed; the same as onLanded. */
	public void onKill() {
		onLanded();
	}
}
