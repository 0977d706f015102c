/*
 * Enemy that idles, moves at speed -60 and attacks when turnAround is called, because turnAround
 * starts attack state 10 rather than turning. tryAttack runs once per frame change: states 1 and 2
 * check for blockers through the base class. Attack state 10 sets up its shot only after the fight
 * animation ends, then schedules a turn and waits in state 5. handlePendingTurn runs there once
 * more than one second has passed.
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

public class MagentaFish extends Creature {
	
	private static final int[] FRAME_DURATIONS = {40, 0, 0};
	
	private final Animation<TextureRegion> jumpSprites;
	private final Animation<TextureRegion> fightSprites;
	
	public MagentaFish(BaseGameScreen screen) {
		super(screen, EnemyAnimations.getFishMagentaEmpty(), "fish_magenta");
		idleAnim = EnemyAnimations.fishMagentaIdle();
		jumpSprites = EnemyAnimations.fishMagentaWalk();
		fightSprites = EnemyAnimations.fishMagentaFight1();
		hurtAnim = EnemyAnimations.fishMagentaDeath();
	}
	
	@Override
	protected void turnAround() {
		setState(10);
		}
	
	@Override
	public void spawn(float x, float y, float width2, float labelOffset, TrackLayout trackLayout, float gap, float enemyRange,
					  float delay, Array<GameObject> gameObjects) {
		// Passes 60 to the base setup and starts idle in state 0.
		super.initialize(x, y, width2, labelOffset, trackLayout, gap, enemyRange, 60, gameObjects);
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
				// Fires only once the whole fight animation has played, using the base setupAttack
				// with level 12 and damage arguments 10 and 7.
				if (animDone) {
					setupAttack(shotInfo, 12, 10, 7);
					// The pending turn set here is what state 5 resolves through
					// handlePendingTurn.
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
		return 8;
		}
	
	@Override
	public void onLanded() {
		if (!stuck && stateId == 10) pendingTurn = true;
		}
	
	@Override
	public void setState(int state) {
		// Only states 1 and 10 differ from idle: 1 moves at -60 with the walk frames, and 10 stops
		// with the fight frames. Every state is still passed to the base class.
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
