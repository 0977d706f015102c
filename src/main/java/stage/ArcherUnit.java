/*
 * A ranged unit whose attack runs a state machine on stateId once per animation frame change.
 * Walking and idle states search for targets, and state 10 is a close attack that fills a
 * ShotInfo. States 100 to 102 launch a Hazard through the level when the fire animation ends, 5 is
 * recovery after a hit, and 13 is a timed webbed state. setState picks speed and animation before
 * the base class records the state, and update and draw add the web timer and its overlay.
 */
package stage;

import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;

import app.animation.EnemyAnimations;

import app.enemies.Creature;

import game.Hazard;
import game.ItemCost;
import game.Recipe;
import game.ShotInfo;

import ui.BaseGameScreen;
import ui.PanelHost;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.g2d.Batch;

public class ArcherUnit extends AttackingUnit {

	/**
	 * Shared by every archer; the constructor reads it once, so a stat change reaches the damage
	 * values of archers created afterwards only.
	 */
	public static GameProgress.Stats archerStats = new GameProgress.Stats();
	public static final Recipe archerType = new Recipe(2, 10, 2, 30, 0, 
			new ItemCost[] { new ItemCost(0, 50) }, archerStats, 1);
	
	private final Animation<TextureRegion> idleAnim;
	private final Animation<TextureRegion> walkAnim;
	private final Animation<TextureRegion> attackAnim;
	private final Animation<TextureRegion> fireAnim;
	private final Animation<TextureRegion> hurtAnim;
	private final Animation<TextureRegion> dieAnim;

	private GameAssets.OffsetFrame deathEffect;
	private float deathTimer;
	
	/**
	 * Damage base, passed as fillProjectile's damage; projectileY is the attack level.
	 */
	private final int projectileX; 
	private final int projectileY;
	
	public ArcherUnit(PanelHost level) {
		super(level, GameAssets.getArcherEmpty(), 360, "game/archer/archer_arrow.png", false);
		idleAnim = GameAssets.getArcherIdle();
		walkAnim = GameAssets.getArcherRun();
		attackAnim = GameAssets.getArcherFight();
		fireAnim = GameAssets.getArcherFire();
		hurtAnim = GameAssets.getArcherIdleAfterHit();
		dieAnim = GameAssets.getArcherDeath();
		
		projectileX = archerStats.damage + GameProgress.getTotalDamage();
		projectileY = archerStats.attack + GameProgress.getTotalAttack();
	}

	@Override
	public boolean canBeHit() {
		return stateId != 13;
	}
	
	@Override
	protected void startAttack() {
		setState(10);
	}
	
	protected void shoot() {
		// The first argument varies by a random 0 to 6, so projectileX 5 gives 15 to 21; state 101
		// passes 1 and maxX, 102 passes 5 and edgeX, and 100 passes 5 and attackRange.
		level.setTarget(new Hazard(sprite, 
			projectileX + 10 + BaseGameScreen.random.nextInt(7), projectileY + 10, right, y, offsetY, 
			stateId == 101 ? 1 : 5, x + range + width, attackScale, 
			stateId == 102 ? edgeX : (stateId == 101 ? maxX : attackRange)));
	}

	@Override
	protected int getCooldown() {
		// The result becomes the archer's health, since spawn passes it to setup as baseHp; with
		// integer maths, a summed hp of 50 gives 15 + 30 = 45.
		return (30 * (archerStats.hp + GameProgress.getTotalHp())) / 100 + 30;
	}
	
	@Override
	public int attack(Array<Creature> enemies, ShotInfo result) {
		// Clearing the flag keeps one frame from producing a second shot.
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
			} else if (frameIndex == 3){
				// The hit lands on frame 3 with attack level projectileY + 10 and damage
				// projectileX + 10 plus 0 to 6; returning 1 tells the caller a shot was filled.
				fillProjectile(result, projectileY + 10, projectileX + 10, 7);
				return 1;
			}
			break;
		case 1:
			findTarget(enemies);
			break;
		case 2:
			findTarget(enemies);
			break;
		case 102:
		case 101:
		case 100:
			if (animDone) {
				shoot();
				pendingAttack = true;
			}
			break;
		case 13:
			// Leaves the web only after the 4-second timer set in setState has run down in update
			// and no target is found; a found target has already switched the state.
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
		return 2 + archerStats.defence + GameProgress.getTotalDefence();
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
			speed = 120;
			animation = walkAnim;
			break;
		case 0:
			speed = 0;
			animation = idleAnim;
			break;
		case 101:			
		case 102:
		case 100:
			speed = 0;
			animation = fireAnim;
			break;
		case 5:
			speed = 0;
			animation = hurtAnim;
			break;
		case 2:
			speed = 0;
			animation = idleAnim;
			break;
		case 6:
			speed = 0;
			animation = idleAnim;
			break;
		case 10:
			speed = 0;
			animation = attackAnim;
			break;
		case 13:
			if (deathEffect == null) {
				// Taken once and reused; draw relies on it being set whenever the state is 13.
				deathEffect = (GameAssets.OffsetFrame) EnemyAnimations.webbedArcher().getKeyFrame(0);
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
		// Landing during the close attack, unless stuck, makes the next recovery tick search for a
		// target instead of striking again.
		if (!stuck && stateId == 10) {
			pendingAttack = true;
		}
		engaged = false;
	}
}
