/*
 * A heavier playable unit using the same integer state machine as the other stone units, without
 * flight. attack is polled each frame and only advances on frame changes. In states 103 and 10 it
 * fills the given ShotInfo on animation frame 2. States 100–103 launch a Hazard through the level
 * when their animation ends. setState sets speed and animation for each id and always finishes by
 * calling the superclass. Damage and attack values are fixed at construction from the shared
 * static stats plus the GameProgress totals.
 */
package app.stone;

import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.Hazard;
import game.ItemCost;
import game.Recipe;
import game.ShotInfo;

import app.enemies.Creature;

import com.badlogic.gdx.utils.Array;

import stage.AttackingUnit;

import ui.BaseGameScreen;
import ui.PanelHost;

public class TurtleStone extends AttackingUnit {

	/**
	 * Static and mutable, shared by all instances and by SETTINGS.
	 */
	public static GameProgress.Stats stoneStats = new GameProgress.Stats();
	public static final Recipe SETTINGS = new Recipe(10, 14, 40, 1500, 0, new ItemCost[]{new ItemCost(0, 1500)}, TurtleStone.stoneStats, 1.5F);
	private final Animation<TextureRegion> idleAnim, hurtAnim, attackAnim, moveAnim, stunAnim, deathAnim;
	private final int baseY,baseX;

	public TurtleStone(BaseGameScreen ctrl) {
		super(ctrl, GameAssets.getTurtleEmpty(), 308, "game/turtle/turtle_stone.png", false);
		idleAnim = GameAssets.getTurtleIdle();
		hurtAnim = GameAssets.getTurtleWalk();
		attackAnim = GameAssets.getTurtleFight();
		moveAnim = GameAssets.getTurtleFire();
		stunAnim = GameAssets.getTurtleFightAndFire();
		deathAnim = GameAssets.getTurtleDeath();

		baseY = stoneStats.damage + GameProgress.getTotalDamage();
		baseX = stoneStats.attack + GameProgress.getTotalAttack();

		// Preloads the sound that state 3 plays on death.
		BaseGameScreen.preloadSound("pavian_death.wav");

		this.flipped = true;


	}
	/**
	 * Enters state 103, the combined fight-and-fire animation, which both fills a direct shot and
	 * launches a Hazard.
	 */
	@Override
	protected void startAttack() {
		setState(103);
	}

	/**
	 * Returns 1 only on the call that fills shotInfo, otherwise 0.
	 */
	@Override
	public int attack(Array<Creature> targets, ShotInfo shotInfo) {
		if(this.frameChanged) {
			this.frameChanged = false;
			switch(stateId) {
				case 2:
				case 1:
					findTarget(targets);
					break;
					case 103:
					if(this.animDone) {
						this.fireProjectile();
						this.pendingAttack = true;
						this.setState(5);
					} else if (this.frameIndex == 2){
						fillProjectile(shotInfo, baseX + 14, baseY + 10, 9);
						return 1;
					} break;
					// State 10 also fills the shot on frame 2 but launches no Hazard when it ends.
					case 10:
					if(this.animDone) {
						this.setState(5);
					} else if (this.frameIndex == 2){
						fillProjectile(shotInfo, baseX + 14, baseY + 10, 9);
						return 1;
					} break;
					// States 100–102 launch a Hazard when their animation ends, then go to state
					// 5.
					case 100:
					case 101:
					case 102:
					if(this.animDone) {
						this.fireProjectile();
						this.pendingAttack = true;
						this.setState(5);
					}break;
					// The target tick only starts once state 5 has run for more than one unit of
					// animTime.
					case 5:
					if(animTime > 1) onAttackTick(targets);
					break;
			}
		}
		return 0;
	}

	protected void fireProjectile() {
		PanelHost panel=this.level;
		Texture texture=	this.sprite;
		// nextInt(7) adds 0 to 6 to baseY plus 14.
		int y = baseY + 14 + BaseGameScreen.random.nextInt(7);
		int attackValue = baseX + 20;
		float x=	this.right;
		float y2 =	this.y;
		float off = this.offsetY;
		int side = stateId == 101 ? 1:5;
		float range2 = this.x + this.range + this.width;
		float shotSteepness =this.attackScale;
		float range22 = this.stateId == 102 ? this.edgeX
				: this.stateId == 101 ? this.maxX : this.attackRange;
		panel.setTarget(new Hazard(texture, y,attackValue,x,y2,off,side,range2,shotSteepness,range22));
	}

	/**
	 * (n × 1500) / 100 is exact for whole n: a combined hp of 4 gives 60 + 1500 = 1560.
	 */
	@Override
	protected int getCooldown() {
		return (stoneStats.hp + GameProgress.getTotalHp()) * 1500 / 100 + 1500;
	}

	@Override
	public int getThreshold() {
		return stoneStats.defence + 40 + GameProgress.getTotalDefence();
	}


	/**
	 * A pending attack is only queued when the unit is not stuck and is in state 10 or 11; engaged
	 * is cleared in every case.
	 */
	@Override
	public void onLanded() {
		if(!this.stuck && (this.stateId == 10 || this.stateId == 11)) {
			this.pendingAttack = true;
		}
		engaged = false;
	}
	
	@Override
	public void setState(int stateId) {
		switch(stateId) {
		case 0:
			this.speed = 0;
			this.animation = this.idleAnim;
			break;
			case 100:
			case 101:
			case 102:
			this.speed = 0;
			this.animation = this.moveAnim;
			break;
			// Walking speed here is 40.
			case 1:
			this.speed = 40;
			this.animation = this.hurtAnim;
			break;
			case 2:
			this.speed = 0;
			this.animation = this.idleAnim;
			break;
			// yOff is 0, so y and offsetY stay the same; only the animation, speed and death sound
			// change.
			case 3:
			this.speed = 0;
			this.animation = this.deathAnim;
			float yOff = 0;
			this.y -= yOff;
			this.offsetY += yOff;
			BaseGameScreen.playSound2("pavian_death.wav");
			break;
			case 5:
			case 6:
			this.speed = 0;
			this.animation = this.idleAnim;
			break;
			case 10:
			this.speed = 0;
			this.animation = this.attackAnim;
			break;
			case 103:
			this.speed = 0;
			this.animation = this.stunAnim;
			break;
			// Any other id keeps the current speed and animation and is passed to the superclass
			// below.
			default:
			break;
		}
		super.setState(stateId);
	}

	
}
