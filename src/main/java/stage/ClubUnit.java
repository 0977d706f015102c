/*
 * A melee unit with two interchangeable asset sets chosen by the constructor flag and two stat
 * sets chosen by the current world. On each frame change, attack drives the states: walking and
 * idle look for an overlapping grounded creature, and states 10 and 11 are two randomly chosen
 * swings that fill a ShotInfo on frame 5. State 5 is recovery after a hit, and 13 is a timed
 * webbed state drawn with an overlay.
 */
package stage;

import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;

import app.animation.EnemyAnimations;

import app.enemies.Creature;

import game.GameObject;
import game.ItemCost;
import game.Recipe;
import game.ShotInfo;

import ui.BaseGameScreen;
import ui.TrackLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.g2d.Batch;

public class ClubUnit extends BaseUnit {

	/**
	 * Used by club units built in world 1; other worlds use altStats, and both recipes are built
	 * from identical arguments.
	 */
	public static GameProgress.Stats stats = new GameProgress.Stats();
	public static final Recipe type = new Recipe(1, 10, 6, 60, 0,
			new ItemCost[] { new ItemCost(0, 120) }, stats, 1.5f);
	
	public static GameProgress.Stats altStats = new GameProgress.Stats();
	public static final Recipe altType = new Recipe(1, 10, 6, 60, 0,
			new ItemCost[] { new ItemCost(0, 120) }, altStats, 1.5f);
	
	private final Animation<TextureRegion> idleAnim;
	private final Animation<TextureRegion> walkAnim;
	private final Animation<TextureRegion> attackAnim;
	private final Animation<TextureRegion> attack2Anim;
	private final Animation<TextureRegion> hurtAnim;
	private final Animation<TextureRegion> dieAnim;
	
	private GameAssets.OffsetFrame deathEffect;
	private float deathTimer;
	
	private final GameProgress.Stats activeStats;
	private final int projectileX; 
	private final int projectileY;
	
	public ClubUnit(boolean sword) {
		super(sword ? GameAssets.getToporEmpty() : GameAssets.getDubinaEmpty());
		if (sword) {
			idleAnim = GameAssets.getToporIdle();
			walkAnim = GameAssets.getToporWalk();
			attackAnim = GameAssets.getToporFight1();
			attack2Anim = GameAssets.getToporFight2();
			hurtAnim = GameAssets.getToporIdleAfterHit();
			dieAnim = GameAssets.getToporDeath();
		} else {
			idleAnim = GameAssets.getDubinaIdle();
			walkAnim = GameAssets.getDubinaWalk();
			attackAnim = GameAssets.getDubinaFight1();
			attack2Anim = GameAssets.getDubinaFight2();
			hurtAnim = GameAssets.getDubinaIdleAfterHit();
			dieAnim = GameAssets.getDubinaDeath();
		}
		// Chosen once, so a later world change does not reach units already built.
		activeStats = GameProgress.getWorld() == 1 ? stats : altStats;
		// Damage base, passed as fillProjectile's damage; projectileY is the attack level.
		projectileX = activeStats.damage + 12 + GameProgress.getTotalDamage();
		projectileY = activeStats.attack + 10 + GameProgress.getTotalAttack();
		
		BaseGameScreen.preloadSound("dubina_hit_object.wav");
	}

	@Override
	public boolean canBeHit() {
		return stateId != 13;
	}
	
	@Override
	protected void startAttack() {
		// nextInt(2) gives 0 or 1, so the swing is state 10 or 11.
		setState(10 + BaseGameScreen.random.nextInt(2));
	}
	
	@Override
	public void spawn(float x, float y, float offset, float minOffset, 
			TrackLayout map, float attackDistance, float speed, float maxX, Array<GameObject> objects) {
		// Health is 60 scaled by the summed hp percentage; a summed hp of 50 gives 30 + 60 = 90.
		super.setup(x, y, offset, minOffset, map, attackDistance, 
				60 * (activeStats.hp + GameProgress.getTotalHp())/100 + 60, objects);
		setState(0);
	}

	@Override
	public int attack(Array<Creature> enemies, ShotInfo result) {
		if (!frameChanged) {
			return 0;
		}
		frameChanged = false;
		
		switch (stateId) {
		case 0:
			break;
		case 5:
			if (animTime > 1) {
				onAttackTick(enemies);
			}
			break;
		case 10:
			if (animDone) {
				setState(5);
			} else if (frameIndex == 5) {
				fillProjectile(result, projectileY, projectileX, 7);
				if (stuck || engaged) {
					BaseGameScreen.playSound2("dubina_hit_object.wav");
				}
				return 1;
			} 
			break;
		case 11:
			if (animDone) {
				setState(5);
			} else if (frameIndex == 5) {
				fillProjectile(result, projectileY, projectileX, 7);
				return 1;
			} 
			break;
		case 1:
			findTarget(enemies);
			break;
		case 2:
			findTarget(enemies);
			break;
		case 13:
			// Stays webbed until the 4-second timer from setState has run down and no target is
			// found.
			if (deathTimer <= 0 && !findTarget(enemies)) {
				setState(1);
			}
			break;
		}
		
		return 0;
	}
	
	@Override
	public void onDeath() {
		setState(13);
	}

	@Override
	public void draw(Batch canvas, float offsetX, float offsetY) {
		super.draw(canvas, offsetX, offsetY);
		if (stateId == 13) {
			deathEffect.drawSpriteMirrored(canvas, x + offsetX, y + this.offsetY + offsetY, false);
		}
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		if (stateId == 13) {
			deathTimer -= delta;
		}
	}
	
	@Override
	public int getThreshold() {
		// Threshold is 6 plus both defence bonuses, against the archer's base of 2.
		return 6 + activeStats.defence + GameProgress.getTotalDefence();
	}

	@Override
	public void setState(int newState) {
		switch (newState) {
		case 3:
			speed = 0;
			animation = dieAnim;
			y -= 0;
			offsetY += 0;
			break;
		case 1:
			speed = 110;
			animation = walkAnim;
			break;
		case 0:
			speed = 0;
			animation = idleAnim;
			break;
		case 6:
			speed = 0;
			animation = idleAnim;
			break;
		case 5:
			speed = 0;
			animation = hurtAnim;
			break;
		case 2:
			speed = 0;
			animation = idleAnim;
			break;
		case 10:
			speed = 0;
			animation = attackAnim;
			break;
		case 11:
			speed = 0;
			animation = attack2Anim;
			break;
		case 13:
			// Loaded once and reused; draw reads it in state 13.
			if (deathEffect == null) {
				deathEffect = (GameAssets.OffsetFrame) EnemyAnimations.webbedWarrior().getKeyFrame(0);
			}
			deathTimer = 4;
			speed = 0;
			animation = idleAnim;
			break;
		}
		super.setState(newState);
	}

	@Override
	public void onLanded() {
		// Landing mid-swing, unless stuck, makes the next recovery tick search for a target rather
		// than swing again.
		if (!stuck && (stateId == 10 || stateId == 11)) {
			pendingAttack = true;
		}
		engaged = false;
	}
}
