/*
 * A heavy melee unit. On each animation frame change, attack picks among three random strikes,
 * states 10 to 12, which fill a ShotInfo on frames 3, 3 and 2; otherwise it searches for targets
 * while walking or idle. It has no webbed state handling, inherits a canBeHit that returns false,
 * and shows its idle animation while recovering in state 5.
 */
package stage;

import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;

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

public class InfantryUnit extends BaseUnit {

	public static GameProgress.Stats infantryStats = new GameProgress.Stats();
	public static final Recipe infantryType = new Recipe(3, 30, 10, 300, 0, new ItemCost[] {
			new ItemCost(0, 300), new ItemCost(1, 2) }, infantryStats, 3);
	
	private final Animation<TextureRegion> idleAnim;
	private final Animation<TextureRegion> walkAnim;
	private final Animation<TextureRegion> attack10Anim;
	private final Animation<TextureRegion> attack11Anim;
	private final Animation<TextureRegion> attack12Anim;
	private final Animation<TextureRegion> dieAnim;
	
	
	private final int projectileX; 
	private final int projectileY;
	
	public InfantryUnit() {
		super(GameAssets.getBerserkEmpty());
		idleAnim = GameAssets.getBerserkIdle();
		walkAnim = GameAssets.getBerserkWalk();
		attack10Anim = GameAssets.getBerserkFight1();
		attack11Anim = GameAssets.getBerserkFight2();
		attack12Anim = GameAssets.getBerserkFight3();
		dieAnim = GameAssets.getBerserkDeath();
		
		// Damage base, passed to fillProjectile as damage; projectileY is the attack level.
		projectileX = infantryStats.damage + 30 + GameProgress.getTotalDamage();
		projectileY = infantryStats.attack + 30 + GameProgress.getTotalAttack();
	}

	private void shoot(ShotInfo result) {
		// randPercent 21 adds 0 to 20 damage, against 0 to 6 for the other units.
		fillProjectile(result, projectileY, projectileX, 21);
	}
	
	@Override
	protected void startAttack() {
		// nextInt(3) gives 0, 1 or 2, so the strike is state 10, 11 or 12.
		setState(10 + BaseGameScreen.random.nextInt(3));
	}
	
	@Override
	public void spawn(float x, float y, float offset, float minOffset, 
			TrackLayout map, float attackDistance, float speed, float maxX, Array<GameObject> objects) {
		// A summed hp of 20 gives 300 * 20 / 100 + 300 = 360 health.
		super.setup(x, y, offset, minOffset, map, attackDistance, 
				300 * (infantryStats.hp + GameProgress.getTotalHp())/100 + 300, objects);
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
			} else if (frameIndex == 3){
				shoot(result);
				return 1;
			}
			break;
		case 11:
			if (animDone) {
				setState(5);
			} else if (frameIndex == 3){
				shoot(result);
				return 1;
			}
			break;
		case 12:
			if (animDone) {
				setState(5);
			} else if (frameIndex == 2){
				shoot(result);
				return 1;
			}
			break;
		case 1:
			findTarget(enemies);
			break;
		case 2:
			findTarget(enemies);
			break;
		}
		
		return 0;
	}

	@Override
	public int getThreshold() {
		return 10 + infantryStats.defence + GameProgress.getTotalDefence();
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
		// Recovery reuses the idle animation, as there is no hurt animation.
		case 5:
			speed = 0;
			animation = idleAnim;
			break;
		case 2:
			speed = 0;
			animation = idleAnim;
			break;
		case 10:
			speed = 0;
			animation = attack10Anim;
			break;
		case 11:
			speed = 0;
			animation = attack11Anim;
			break;
		case 12:
			speed = 0;
			animation = attack12Anim;
			break;
		}
		super.setState(newState);
	}

	@Override
	public void onLanded() {
		// Landing during any of the three strikes, unless stuck, makes the next recovery tick
		// search for a target instead of striking.
		if (!stuck) {
			switch (stateId) {
			case 10:
			case 11:
			case 12:
				pendingAttack = true;
			}
		}
		engaged = false;
	}
}
