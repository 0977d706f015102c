/*
 * Leaping enemy that pauses, hops or crawls toward smaller x. When an enemy is in reach and there
 * is room, it takes a big jump over it instead. tryAttack advances the state machine once per
 * frame change, and checkObstacles chooses between the big jump and an attack. stopOnLanding
 * cancels the big jump's horizontal motion if the jump would end on a dendroid tower. isGrounded
 * reports false during the big jump, and update walks only while crawling on the ground.
 */
package app.creature;

import app.animation.EnemyAnimations;
import app.enemies.Creature;
import app.game.sprite.DendroidTower;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import game.GameObject;
import game.ShotInfo;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.TrackLayout;

public class MagentaFrog extends Creature {
	
	static final int[] FRAME_DURATIONS = {80, 0, 0};
	
	private final Animation<TextureRegion> jumpSprites;
	private final Animation<TextureRegion> bigJumpSprites;
	private final Animation<TextureRegion> fallSprites;
	private final Animation<TextureRegion> landSprites;
	/**
	 * probeOffset 40 marks the attack range and reachDistance 60 the jump trigger, both measured
	 * left of the left edge.
	 */
	protected float reachDistance;
	protected float probeOffset;
	
	private float jumpThreshold;
	
	public MagentaFrog(BaseGameScreen screen) {
		super(screen, EnemyAnimations.getFrogMagentaEmpty(), "frog_magenta");
		idleAnim = EnemyAnimations.frogMagentaIdle();
		jumpSprites = EnemyAnimations.frogMagentaJump();
		bigJumpSprites = EnemyAnimations.frogMagentaBigJump();
		landSprites = EnemyAnimations.frogMagentaFight1();
		hurtAnim = EnemyAnimations.frogMagentaDeath();
		fallSprites = EnemyAnimations.frogMagentaMove();
		probeOffset = 40f;
		reachDistance = 60f;
	}
	
	// Stops the jump when it would end on a dendroid tower.
	private void stopOnLanding(Array<BaseUnit> enemies) {
		if (speed != 0f) {
			// Projects the left edge after a full animation at the current speed. For example,
			// left 500, speed -300 and a 0.8 second animation give 260. Each call uses the full
			// duration from the current position, and once speed is zero the check is skipped.
			float dest = left + speed * animation.getAnimationDuration();
			float x = this.x;
			for (BaseUnit enemy : enemies) {
				if (x >= enemy.x) {
					if (enemy instanceof DendroidTower && dest <= enemy.right) {
						speed = 0f;
						break;
						}
					}
				}
			}
		}
	
	@Override
	protected boolean checkBlockers(Array<BaseUnit> enemies) {
		return checkObstacles(enemies);
		}
	
	@Override
	protected void setupAttack(ShotInfo shotInfo, int level, int dmg, int dmgRange) {
		int kind;
		if (stuck) {
			// The shot reaches probeOffset past the left edge, plus offset and kind 8 when stuck,
			// and spans from y 0 to a very large top.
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
		if (stateId == 1 && !stuck) return;
		setState(10);
		}
	
	@Override
	protected void wanderIfIdle() {
	}
	
	@Override
	public void spawn(float x, float y, float width2, float labelOffset, TrackLayout trackLayout, float gap, float enemyRange,
					  float delay, Array<GameObject> gameObjects) {
		// Widens the left limit by probeOffset and passes 120 to the base setup.
		super.initialize(x, y, width2, labelOffset, trackLayout, gap + probeOffset, enemyRange, 120, gameObjects);
		setState(0);
		}
	
	@Override
	public boolean isGrounded() {
		// Counts as airborne during the big jump even when the base flag says grounded.
		return grounded && stateId != 100;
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
			// From 0 the frog picks a hop or a crawl evenly. After a hop or a big jump it pauses
			// in 101, then crawls one time in three and otherwise hops.
			switch (stateId) {
			case 0:
				if (animTime > jumpThreshold && !checkObstacles(enemies)) {
					newState = BaseGameScreen.random.nextBoolean() ? 1 : 102;
					setState(newState);
					}
				break;
			case 1:
				if (animDone) setState(101);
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
					// The hit lands on frame 3 with level 14 and damage 14 plus nextInt(7), that
					// is 14 to 20.
					setupAttack(shotInfo, 14, 14, 7);
					return true;
					}
				break;
			case 100:
				if (animDone) setState(101);
				else stopOnLanding(enemies);
				break;
			case 101:
				if (!checkObstacles(enemies) && animTime >= jumpThreshold) {
					// one chance in three to crawl instead of jumping
					newState = BaseGameScreen.random.nextLong(3L) == 0L ? 102 : 1;
					setState(newState);
					}
				break;
			case 102:
				if (!checkObstacles(enemies) && animTime >= jumpThreshold) setState(101);
				break;
			default:
				break;
		}
		}
		return false;
		}
	
	
	// Jumps over an enemy in reach unless it is a tower, otherwise turns around when one is near.
	protected boolean checkObstacles(Array<BaseUnit> enemies) {
		float dangerY = left - reachDistance;
		
		boolean reach = false;
		boolean danger = false;
		float probe = left - probeOffset;
		// Jumping needs room for two reach distances past the left edge. With left 300 and minX
		// 150 the test is 180 > 150, so jumps are allowed; minX 200 forbids them. Any dendroid
		// tower within reach vetoes the jump, because the tower flag blocks further reach marks
		// and the final jump.
		boolean allowJump = !stuck && dangerY - reachDistance > minX;
		boolean tower = false;
		float x = this.x;
		for (BaseUnit unit : enemies) {
			if (x >= unit.x) {
				if (dangerY < unit.right && allowJump && !tower) {
					reach = true;
					if (unit instanceof DendroidTower) {
						tower = true;
						}
					}
				if (!danger && probe < unit.right) {
					danger = true;
					}
				}
			}
		
		// The big jump takes priority over attacking. With a tower in reach, the frog attacks only
		// if some unit is also within probeOffset.
		if (reach && !tower) {
			setState(100);
			return true;
		} else if (danger) {
			turnAround();
			return true;
			}
		return false;
		}
	
	@Override
	public int getThreshold() {
		return 10;
		}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		// Only the crawl state calls updateWalking, and only on the ground.
		if (grounded && stateId == 102) updateWalking(dt);
		}
	
	@Override
	public void onLanded() {
		if (!stuck && stateId == 10) pendingTurn = true;
		}
	
	@Override
	public void setState(int state) {
		// Speeds are -270 for a hop, -300 for the big jump and -120 for a crawl. jumpThreshold is
		// rerolled in states 0 and 101 (0 to 2 seconds) and 102 (0.5 to 1 second).
		switch (state) {
		case 0:
			jumpThreshold = BaseGameScreen.random.nextFloat() * 2f;
			speed = 0f;
			animation = idleAnim;
			break;
		case 1:
			speed = -270f;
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
			animation = landSprites;
			break;
		case 100:
			speed = -300f;
			animation = bigJumpSprites;
			break;
		case 101:
			jumpThreshold = BaseGameScreen.random.nextFloat() * 2f;
			speed = 0f;
			animation = idleAnim;
			break;
		case 102:
			jumpThreshold = BaseGameScreen.random.nextFloat() * 0.5f + 0.5f;
			speed = -120f;
			animation = fallSprites;
			break;
		default:
			break;
		}
		super.setState(state);
		}
}
