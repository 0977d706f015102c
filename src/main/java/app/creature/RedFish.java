/*
 * Small enemy that idles, moves at speed -60 and attacks when turnAround is called. tryAttack runs
 * once per frame change: states 1 and 2 check for blockers. Attack state 10 fires its shot only
 * after the fight animation ends, then schedules a turn and waits in state 5. handlePendingTurn
 * runs there once more than one second has passed.
 */
package app.creature;

import app.animation.EnemyAnimations;
import app.enemies.Creature;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import game.GameObject;
import game.ShotInfo;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.TrackLayout;

public class RedFish extends Creature {
	
	private static final int[] FRAME_DURATIONS = {20, 0, 0};
	
	private final Animation<TextureRegion> jumpSprites;
	private final Animation<TextureRegion> fightSprites;
	
	public RedFish(BaseGameScreen screen) {
		super(screen, EnemyAnimations.getFishRedEmpty(), "fish_red");
		idleAnim = EnemyAnimations.fishRedIdle();
		jumpSprites = EnemyAnimations.fishRedWalk();
		fightSprites = EnemyAnimations.fishRedFight1();
		hurtAnim = EnemyAnimations.fishRedDeath();
	}
	
	@Override
	protected void turnAround() {
		// Starts attack state 10 rather than turning; the turn itself comes later through
		// pendingTurn.
		setState(10);
		}
	
	@Override
	public void spawn(float x, float y, float width2, float labelOffset, TrackLayout trackLayout, float gap, float enemyRange,
					  float delay, Array<GameObject> gameObjects) {
		// Passes 40 to the base setup and starts idle in state 0.
		super.initialize(x, y, width2, labelOffset, trackLayout, gap, enemyRange, 40, gameObjects);
		setState(0);
		}
	
	@Override
	protected void onHurtEnd() {
		setState(4);
		world.setGrid(FRAME_DURATIONS);
		}
	
	
	@Override
	public boolean tryAttack(Array<BaseUnit> enemies, ShotInfo shotInfo) {
		if (frameChanged) {
			frameChanged = false;
			switch (stateId) {
			case 1:
			case 2:
				checkBlockers(enemies);
				break;
			case 5:
				if (animTime > 1f) handlePendingTurn(enemies);
				break;
			case 10:
				if (animDone) {
					// Uses the base setupAttack with level 10 and damage arguments 8 and 5, then
					// sets pendingTurn so that state 5 turns the fish.
					setupAttack(shotInfo, 10, 8, 5);
					pendingTurn = true;
					setState(5);
					return true;
					}
				break;
			default:
				break;
		}
		}
		return false;
		}
	
	@Override
	public int getThreshold() {
		return 6;
		}
	
	@Override
	public void onLanded() {
		// A landing during an attack while not stuck also schedules the turn.
		if (!stuck && stateId == 10) pendingTurn = true;
		}
	
	@Override
	public void setState(int state) {
		// States 0, 2, 5 and 6 stop with idle frames, 1 moves at -60 with the walk frames, 3 shows
		// the hurt frames and 10 the fight frames. Every state is also passed to the base class.
		switch (state) {
		case 0:
			speed = 0f;
			animation = idleAnim;
			break;
		case 1:
			speed = -60f;
			animation = jumpSprites;
			break;
		case 2:
			speed = 0f;
			animation = idleAnim;
			break;
		case 3:
			speed = 0f;
			animation = hurtAnim;
			y -= 0f;
			offsetY += 0f;
			break;
		case 5:
		case 6:
			speed = 0f;
			animation = idleAnim;
			break;
		case 10:
			speed = 0f;
			animation = fightSprites;
			break;
		default:
			break;
		}
		super.setState(state);
		}
}
