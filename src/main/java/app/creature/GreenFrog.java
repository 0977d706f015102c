/*
 * Ground enemy that moves toward smaller x by hops and slow crawls separated by idle pauses, and
 * attacks when an enemy comes close. tryAttack drives the state machine once per frame change.
 * setState picks the speed, the animation and a random wait, jumpThreshold, for each state.
 * checkObstacles scans the enemies to choose between attacking and crawling. A landing during an
 * attack marks a pending turn, which state 5 later resolves.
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

public class GreenFrog extends Creature {
	
	static final int[] FRAME_DURATIONS = {40, 0, 0};
	
	private final Animation<TextureRegion> jumpSprites;
	private final Animation<TextureRegion> fightSprites;
	private final Animation<TextureRegion> fallSprites;
	/**
	 * Crawl trigger distance, four widths left of the left edge, using width as it stands in the
	 * constructor.
	 */
	protected float reachDistance;
	protected float probeOffset;
	
	private float jumpThreshold;
	
	public GreenFrog(BaseGameScreen screen) {
		super(screen, EnemyAnimations.getFrogGreenEmpty(), "frog_green");
		idleAnim = EnemyAnimations.frogGreenIdle();
		jumpSprites = EnemyAnimations.frogGreenJump();
		fightSprites = EnemyAnimations.frogGreenFight1();
		hurtAnim = EnemyAnimations.frogGreenDeath();
		fallSprites = EnemyAnimations.frogGreenMove();
		probeOffset = 75f;
		reachDistance = width * 4f;
	}
	
	@Override
	protected boolean checkBlockers(Array<BaseUnit> enemies) {
		return checkObstacles(enemies);
		}
	
	@Override
	protected void setupAttack(ShotInfo shotInfo, int level, int dmg, int dmgRange) {
		// The shot reaches probeOffset past the left edge, plus offset when stuck, which also
		// changes kind from 2 to 8. It spans from y 0 to a very large top so it covers any height.
		// Damage is dmg plus nextInt(dmgRange).
		int kind;
		if (stuck) {
			shotInfo.left = left - probeOffset - offset;
			kind = 8;
		} else {
			shotInfo.left = left - probeOffset;
			kind = 2;
			}
		shotInfo.kind = kind;
		shotInfo.source = this;
		shotInfo.top = 1_000_000f;
		shotInfo.right = x;
		shotInfo.y = 0f;
		shotInfo.hit = false;
		shotInfo.damage = dmg + BaseGameScreen.random.nextInt(dmgRange);
		shotInfo.level = level;
		}
	
	@Override
	protected void turnAround() {
		// Ignored mid-hop (state 1) unless stuck; otherwise it starts the attack state 10.
		if (stateId == 1 && !stuck) return;
		setState(10);
		}
	
	@Override
	protected void wanderIfIdle() {
	}
	
	@Override
	public void spawn(float x, float y, float width, float labelOffset, TrackLayout trackLayout, float gap, float enemyRange,
					  float delay, Array<GameObject> gameObjects) {
		// Widens the left limit by probeOffset before the base setup, then starts idle in state 0.
		super.initialize(x, y, width, labelOffset, trackLayout, gap + probeOffset, enemyRange, 60, gameObjects);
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
			int newState;
			frameChanged = false;
			// States are 0 idle before the first move, 1 hop, 100 pause, 101 crawl, 10 attack and
			// 5 wait after the attack. From 0 the frog picks a hop or a crawl evenly, once its
			// random wait has passed with nothing in the way.
			switch (stateId) {
			case 0:
				if (animTime > jumpThreshold && !checkObstacles(enemies)) {
					newState = BaseGameScreen.random.nextBoolean() ? 1 : 101;
					setState(newState);
					}
				break;
			case 1:
				if (animDone) setState(100);
				break;
			case 2:
				checkObstacles(enemies);
				break;
			case 5:
				if (!checkObstacles(enemies) && animTime > 1f) handlePendingTurn(enemies);
				break;
			case 10:
				if (animDone) {
					setState(5);
				} else if (frameIndex == 3) {
					setupAttack(shotInfo, 12, 12, 7);
					return true;
					}
				break;
			case 100:
				if (!checkObstacles(enemies) && animTime >= jumpThreshold) {
					// one chance in three to keep crawling instead of jumping
					newState = BaseGameScreen.random.nextLong(3L) != 0L ? 1 : 101;
					setState(newState);
					}
				break;
			case 101:
				if (!checkObstacles(enemies) && animTime >= jumpThreshold) setState(100);
				break;
			default:
				break;
		}
		}
		return false;
		}
	
	
	// Turns around when an enemy is within the probe offset, crawls when one is within reach.
	protected boolean checkObstacles(Array<BaseUnit> enemies) {
		// Only units whose x is at or left of the frog's x count. A unit within probeOffset wins
		// at once and ends the scan. With left 500, a unit.right of 430 is danger because 425 is
		// less than 430. A unit.right of 300 triggers a crawl only if reachDistance exceeds 200.
		float dangerY = left - reachDistance;
		
		boolean reach = false;
		boolean danger = false;
		float probe = left - probeOffset;
		float x = this.x;
		for (BaseUnit unit : enemies) {
			if (x >= unit.x) {
				if (probe < unit.right) {
					danger = true;
					break;
				} else if (dangerY < unit.right) {
					reach = true;
					}
				}
			}
		
		// Returns true even when turnAround ignores the request mid-hop, so callers still treat
		// the path as blocked.
		if (danger) {
			turnAround();
			return true;
			}
		if (reach) {
			if (stateId != 101) {
				setState(101);
				}
			return true;
			}
		return false;
		}
	
	@Override
	public int getThreshold() {
		return 8;
		}
	
	@Override
	public void onLanded() {
		// An attack in progress while not stuck schedules a turn, which state 5 handles after its
		// one-second wait.
		if (!stuck && stateId == 10) pendingTurn = true;
		}
	
	@Override
	public void setState(int state) {
		// jumpThreshold is rerolled on entering state 0 or 100 (0 to 2 seconds) and state 101 (0.5
		// to 1 second); other states keep the last value.
		switch (state) {
		case 0:
			jumpThreshold = BaseGameScreen.random.nextFloat() * 2f;
			speed = 0f;
			animation = idleAnim;
			break;
		case 1:
			speed = -230f;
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
		case 100:
			jumpThreshold = BaseGameScreen.random.nextFloat() * 2f;
			speed = 0f;
			animation = idleAnim;
			break;
		case 101:
			jumpThreshold = BaseGameScreen.random.nextFloat() * 0.5f + 0.5f;
			speed = -80f;
			animation = fallSprites;
			break;
		default:
			break;
		}
		super.setState(state);
		}
}
