/*
 * Common state logic for player units. setup places the unit on the track and fixes its reach,
 * health and object list. update expires the hit effect, and in state 1 it runs updateAttack,
 * which follows terrain, eases offsetY and decides when to engage a target object, stop at a hit
 * line or start an attack. findTarget and onAttackTick move the unit between walking, idle and
 * attacks, and fillProjectile writes each blow into a ShotInfo.
 */
package stage;

import com.oblanix.inancienttimes.GameAssets;

import app.enemy.EnemyAnimations;

import app.enemies.Creature;

import game.GameObject;
import game.ShotInfo;
import game.Unit;

import com.badlogic.gdx.math.Vector2;

import ui.BaseGameScreen;
import ui.TrackLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.g2d.Batch;

public abstract class BaseUnit extends Unit {

	protected boolean engaged;
	protected float targetHeight;
	protected GameObject target;
	protected float attackRange;
	protected boolean pendingAttack;
	protected boolean locked;
	
	private boolean effectActive;
	private float effectTime;
	private Animation<TextureRegion> effect;
	private Array<GameObject> enemies;
	
	public BaseUnit(Vector2 size) {
		width = size.x;
		labelOffset = size.y;
	}
	
	private void updateAttack(float delta) {
		y = map.getHeightAt(x);
		engaged = false;
		
		float off = offsetY;
		float newOff = offset;
		// offsetY eases toward offset at 5 units per second, and only once x passes fallSpeed;
		// from 10 toward 12 with delta 0.1 it becomes 10.5, and it clamps at 12 rather than
		// overshooting.
		if (off != newOff && x > fallSpeed) {
			float step = 5*delta;
			if (off < newOff) {
				if ((offsetY = off + step) > newOff) {
					offsetY = newOff;
				}
			} else {
				if ((offsetY = off - step) < newOff) {
					offsetY = newOff;
				}
			}
		}
		
		if (target != null) {
			// A target whose isDestroyed() is true is replaced through findNextTarget, and no attack
			// happens this tick.
			if (target.isDestroyed()) {
				findNextTarget();
				return;
			}
			if (right > target.getSpeed()) {
				engaged = true;
				targetHeight = target.getTop();
			} else {
				return;
			}
		} else {
			// With no object left, passing attackRange marks the unit stuck and attacks; otherwise
			// a positive hitLine stops it.
			if (right > attackRange) {
				stuck = true;
			} else if (hitLine > 0) {
				if (speed > 0) {
					if (right >= hitLine) {
						// Pulls x back by the overshoot: right 105 against hitLine 100 moves x
						// back 5.
						x += (hitLine - right);
					} else {
						return;
					}
				} else if (left <= hitLine) {
				} else {
					return;				
				}
				setState(2);
				return;
			} else {
				return;
			}
		}
		
		startAttack();
	}
	
	protected boolean findTarget(Array<Creature> enemies) {
		for (Creature e : enemies) {
			if (right > e.left && x <= e.x && e.isGrounded()) {
				startAttack();
				return true;
			}
		}
		if (stateId == 2 && (hitLine == 0 || right < hitLine)) {
			setState(1);	
			return true;
		}
		return false;
	}
	
	public void fillProjectile(ShotInfo result, int attack, int damage, int randPercent) {
		result.source = this;
		result.left = x;
		result.right = x + width;
		// The hit band starts at the unit's base and its top sits four fifths of labelOffset above
		// it, so labelOffset 50 adds 40.
		result.top = (result.y = y + offsetY) + 4 * labelOffset / 5;
		result.hit = false;
		result.kind = stuck || engaged ? 4 : 1;
		// Adds 0 to randPercent - 1; randPercent must be positive, or Random.nextInt throws.
		result.damage = damage + BaseGameScreen.random.nextInt(randPercent);
		result.level = attack;
	}
	
	public boolean canBeHit() {
		return false;
	}
	
	protected abstract void startAttack();
	
	protected boolean findNextTarget() {
		// Cleared first, so it stays null when every object is destroyed; setup must have stored
		// the array before this runs.
		target = null;
		for (int i = 0; i < enemies.size; i++) {
			GameObject enemy = enemies.get(i);
			if (!enemy.isDestroyed()) {
				target = enemy;
				return true;
			}
		}
		
		return false;
	}
	
	public float getTopY() {
		return y + offsetY + labelOffset * 3 / 4;
	}
	
	public abstract void spawn(float x, float y, float offset, float minOffset, 
			TrackLayout map, float attackDistance, float speed, float maxX, Array<GameObject> objects);

	protected void setup(float baseX, float baseY, float offset, float minOffset,
			TrackLayout map, float attackDistance, int baseHp, Array<GameObject> objects) {
		this.map = map;
		x = baseX;
		left = x - width/2;
		right = left + width;
		fallSpeed = baseY + width;
		offsetY = offset;
		this.offset = minOffset;
		y = map.getHeightAt(x);
		// Example: attackDistance 500 and minOffset 20 give 460 to 469.
		attackRange = attackDistance - 2*minOffset + BaseGameScreen.random.nextInt(10);
		maxHealth = health = baseHp;
		enemies = objects;
		findNextTarget();
	}

	public void onDamaged(int damage) {
		// A locked unit takes no damage and keeps its state, but the hit effect still plays; an
		// effect that is already running is not restarted.
		if (!locked) {
			pendingAttack = true;
			setState(5);
			takeDamage(damage);
		}

		if (!effectActive) {
			effectTime = 0;
			effectActive = true;
			effect = EnemyAnimations.getLightingAnimation();
		}
	}
	
	public void onDeath() {}
	
	protected void onAttackTick(Array<Creature> enemies) {
		// After a hit recovery, a pending flag means search, or walk if nothing is found;
		// otherwise the unit strikes again.
		if (pendingAttack) {
			pendingAttack = false;
			if (!findTarget(enemies)) {
				setState(1);
			}
		} else  {
			startAttack();
		}
	}
	
	public abstract int attack(Array<Creature> enemies, ShotInfo result);
	
	@Override
	public void draw(Batch canvas, float offsetX, float offsetY) {
		super.draw(canvas, offsetX, offsetY);
		if (effectActive) {
			GameAssets.OffsetFrame sprite = (GameAssets.OffsetFrame) effect.getKeyFrame(effectTime);
			sprite.drawSpriteMirrored(canvas, x + offsetX, 
					y + this.offsetY + offsetY + labelOffset * 2 / 3, false);
		}
	}

	@Override
	public void update(float delta) {
		if (effectActive && ((effectTime += delta) >= effect.getAnimationDuration())) {
			effectActive = false;
		}
		
		super.update(delta);
		
		switch (stateId) {
		case 1:
			updateAttack(delta);
			break;
		case 0:
			// Stays idle after spawning until animTime exceeds 1, then walks.
			if (animTime > 1) {
				setState(1);
			}
		}
	}

	/** The battle screen's name for attack. */
	public int act(Array<Creature> enemies, ShotInfo result) {
		return attack(enemies, result);
	}

	/** Damage from outside a shot, such as a lightning strike: the same as onDamaged. */
	public void damage(int amount) {
		onDamaged(amount);
	}
}
