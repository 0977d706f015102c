/*
 * A playable unit that walks, searches for targets and runs a state machine keyed by integer state
 * ids, with a separate flight state (106). attack is polled with the current targets and only
 * advances on frame changes. It fills the given ShotInfo for a direct hit or launches a Hazard
 * through the level. update applies gravity and landing checks while flying or dying. setState
 * chooses the speed and animation for each state before passing the id to the superclass. Attack
 * and damage values are fixed at construction from the static stats plus the global GameProgress
 * totals.
 */
package app.stone;

import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.Flyer;
import game.Hazard;
import game.ItemCost;
import game.Recipe;
import game.ShotInfo;

import app.enemies.Creature;

import com.badlogic.gdx.utils.Array;

import stage.AttackingUnit;

import ui.BaseGameScreen;
import ui.PanelHost;
import ui.TrackLayout;

public class PavianStone extends AttackingUnit {

	/**
	 * Static and mutable, so every instance and SETTINGS share the same stats object.
	 */
	public static GameProgress.Stats stoneStats = new GameProgress.Stats();
	public static final Recipe SETTINGS = new Recipe(9, 20, 6, 100, 0, new ItemCost[]{new ItemCost(0, 150)}, PavianStone.stoneStats, 1.5F);
	/** The hero key of this kind, as ApePanel and the level's units list name it. */
	public static final String MODEL = "mypavian";
	private final Array<Flyer> stones;
	private final Animation<TextureRegion> idleAnim, jumpAnim, hurtAnim, attackAnim, stunAnim, deathAnim, fallAnim, sinkAnim;
	/**
	 * Computed once in the constructor, so later changes to stoneStats or GameProgress totals do
	 * not affect an existing unit.
	 */
	private final int baseY,baseX;

	public PavianStone(BaseGameScreen ctrl, Array<Flyer> stones, boolean locked) {
		super(ctrl, GameAssets.getPavianEmpty(), 305, "game/pavian/pavian_stone.png", false);
		this.stones = stones;
		// The stones list is shared with the caller; flight checks later remove caught stones from
		// it.
		this.locked = locked;

		idleAnim = GameAssets.getPavianIdle();
		jumpAnim = GameAssets.getPavianWalk();
		hurtAnim = GameAssets.getPavianFight();
		attackAnim = GameAssets.getPavianFire();
		stunAnim = GameAssets.getPavianSitting();
		deathAnim = GameAssets.getPavianDeath();
		fallAnim = GameAssets.getPavianClimbPalm();
		sinkAnim = GameAssets.getPavianFly();

		baseY = stoneStats.damage + GameProgress.getTotalDamage();
		baseX = stoneStats.attack + GameProgress.getTotalAttack();

		BaseGameScreen.preloadSound("pavian_death.wav");

		this.flipped = true;


	}

	/**
	 * Enters state 10, which uses hurtAnim; attack fires the direct shot when that animation
	 * finishes.
	 */
	@Override
	protected void startAttack() {
		setState(10);
	}


	/**
	 * Returns 1 only on the call that fills shotInfo, otherwise 0. The switch runs only once per
	 * changed frame, and clearing frameChanged stops a state from acting twice on the same frame.
	 */
	@Override
	public int attack(Array<Creature> targets, ShotInfo shotInfo) {
		if (this.frameChanged) {
			this.frameChanged = false;
			switch (stateId) {
				case 2:
				case 1:
					findTarget(targets);
					break;
				case 10:
					if (this.animDone) {
						// For example, with baseX 5 and baseY 3 the shot carries 25 and 17, plus
						// the fixed 7.
						fillProjectile(shotInfo, baseX + 20, baseY + 14, 7);
						setState(5);
						return 1;
					}
					break;
				case 5:
				case 103:
					if (animTime > 1) onAttackTick(targets);
					break;
				// States 100–102 launch a Hazard when their animation ends, then wait in state
				// 103.
				case 100:
				case 101:
				case 102:
					if (this.animDone) {
						this.fireProjectile();
						this.pendingAttack = true;
						this.setState(103);
					}
					break;
			}
		}
		// Runs on every call, not only on frame changes, so a flying unit checks for stones
		// continuously.
		if (this.stateId == 106) {
			// stones hit while flying are caught and slow the flight down
			float left = this.left;
			float right = this.right;
			float y = this.y;
			float y1 = this.labelOffset + y;
			// Iterating backwards keeps removeIndex from skipping the element that moves into the
			// freed slot.
			for (int i = this.stones.size - 1; i >= 0; i--) {
				Flyer stone = this.stones.get(i);
				if (stone.hitsPoint(left, y1, right, y)) {
					this.stones.removeIndex(i);
					this.level.addFlyer(stone);
					// Each catch keeps four fifths of both speeds: 120 becomes 96, then 76.8.
					this.speed = this.speed * 4f / 5f;
					this.velocity = this.velocity * 4f / 5f;
				}
			}
		}
		return 0;
	}

	protected void fireProjectile() {
		PanelHost panel = this.level;
		Texture texture = sprite;
		// nextInt(7) adds 0 to 6, so baseY 10 gives a value from 24 to 30.
		int y = baseY + 14 + BaseGameScreen.random.nextInt(7);
		int attackValue = baseX + 20;
		float x = this.right;
		float y2 = this.y;
		float offsetY = this.offsetY;
		// State 101 uses side 1 and maxX, 102 uses edgeX, and any other state uses side 5 and
		// attackRange.
		int side = stateId == 101 ? 1 : 5;
		float range2 = this.x + this.range + this.width;
		float shotSteepness = this.attackScale;
		float range22 = this.stateId == 102 ? this.edgeX
				: this.stateId == 101 ? this.maxX : this.attackRange;
		panel.setTarget(new Hazard(texture, y, attackValue, x, y2, offsetY, side, range2, shotSteepness, range22));

	}

	/**
	 * Grows by one per point of hp: a combined hp of 5 gives 105.
	 */
	@Override
	protected int getCooldown() {
		return (stoneStats.hp + GameProgress.getTotalHp()) * 100 / 100 + 100;
	}

	/**
	 * x is the centre: with x 200 and width 40, left is 180 and right is 220.
	 */
	public void setPositionAndVelocity(float x, float y, float speed, float velX) {
		this.x = x;
		this.left = x - this.width / 2;
		this.right = this.left + this.width;
		this.y = y;

		this.speed = speed;
		this.velocity = velX;
	}

	/**
	 * The superclass update runs first; the extra physics below only touches flight (106) and
	 * states 3 and 4.
	 */
	@Override
	public void update(float delta) {
		super.update(delta);
		if (this.stateId == 106) {

			TrackLayout track = this.map;
			float xx = this.x + this.offset - track.getCenterOffset();
			float limit = track.getHeightAt(xx);
			// Below the track height means the unit flew into the ground. It is pushed back by one
			// step of speed, loses its speed and half its vertical velocity, and then dies.
			if (this.y < limit) {
				this.x -= this.speed * delta;
				this.left = this.x - this.width / 2;
				this.right = this.left + this.width;
				this.speed = 0;
				this.velocity /= 2;
			} else {
				// Gravity is 1000 per second squared: a velocity of −650 over a 0.1 s step becomes
				// −750.
				float fallSpeed = this.velocity - 1000 * delta;
				this.velocity = fallSpeed;
				this.y += fallSpeed * delta;
				// Still above the ground, so flight continues next frame.
				if (!(this.y <= limit)) {
					return;
				}
				this.y = limit;
				this.velocity = 0;
				// a soft landing continues walking, a hard one kills
				if (fallSpeed > -700) {
					this.setState(1);
					return;
				}
				// Landing at −700 or faster, for example −750, falls through to the death below.
				this.speed = 0;
			}
			this.health = 0;
			this.die();
			this.level.addEntry(this);
		} else if (this.stateId == 3 || this.stateId == 4) {
			TrackLayout track = this.map;
			float xx = this.x + this.offset - track.getCenterOffset();
			float limit = track.getHeightAt(xx);
			if (this.y > limit) {
				this.velocity -= 1000 * delta;
				this.y += this.velocity * delta;
				if (this.y <= limit) {
					this.velocity = 0;
					this.y = limit;
				}
			}
		}
	}

	/**
	 * The defence value is the shared stats defence plus 6 plus the global defence total.
	 */
	@Override
	public int getThreshold() {
		return stoneStats.defence + 6 + GameProgress.getTotalDefence();
	}


	/**
	 * A pending attack is only queued when the unit is not stuck and is in state 5 or 10; engaged
	 * is cleared in every case.
	 */
	@Override
	public void onLanded() {
		if (!this.stuck && (this.stateId == 5 || this.stateId == 10)) {
			this.pendingAttack = true;
		}
		engaged = false;
	}

	@Override
	public void setState(int stateId) {
		switch (stateId) {
			case 0:
				this.speed = 0;
				this.animation = this.idleAnim;
				break;
			case 100:
			case 101:
			case 102:
				this.speed = 0;
				this.animation = this.attackAnim;
				break;
			case 1:
			case 104:
				this.speed = 120;
				this.animation = this.jumpAnim;
				break;
			case 2:
			case 103:
				this.speed = 0;
				this.animation = this.stunAnim;
				break;
			case 3:
				this.speed = 0;
				this.animation = this.deathAnim;
				// yOff is 0, so y and offsetY stay the same here.
				float yOff = 0;
				this.y -= yOff;
				this.offsetY += yOff;
				BaseGameScreen.playSound2("pavian_death.wav");
				super.setState(stateId);
				return;
			// State 6 is ignored while falling (105), with no call to the superclass. Otherwise it
			// falls through and behaves like state 5.
			case 6:
				if (this.stateId == 105) return;
			case 5:
				this.speed = 0;
				this.animation = this.idleAnim;
				break;
			case 105:
				this.speed = 0;
				this.animation = this.fallAnim;
				break;
			case 10:
				this.speed = 0;
				this.animation = this.hurtAnim;
				break;
			// No speed is assigned, so flight keeps the speed it already had.
			case 106:
				this.animation = this.sinkAnim;
				break;
			// Unknown ids reach the superclass without changing speed or animation.
			default:
				super.setState(stateId);
				return;
		}
		super.setState(stateId);
	}


}
