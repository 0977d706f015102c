/*
 * Stationary boss built from a body animation, a trunk overlay and two branches that swing
 * independently. Its own setState never gives it a nonzero speed. update advances every part's
 * clock. tryAttack runs once per frame change and asks each branch whether its swing has just
 * finished, turning a finished swing into a shot through setupAttack. checkBlockers randomly
 * starts new swings while an enemy overlaps the boss's left edge, and a short random cooldown
 * spaces out these attempts.
 */
package app.creature;

import app.animation.EnemyAnimations;
import app.enemies.Creature;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameAssets.OffsetFrame;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import game.Combatant;
import game.GameObject;
import game.ShotInfo;
import game.battle.CharacterAnimations;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;
import ui.BaseGameScreen;
import ui.TrackLayout;

public class DendroidBoss extends Creature implements Combatant {
	
	/**
	 * Per-branch state machine on the boss's numeric states: 2 is ready, 10 swinging, 5 recovering
	 * and 3 hidden with no sprites. elapsed restarts on every state change and drives both the
	 * keyframe and the timing checks.
	 */
	static class BranchAnimation {
		private final Animation<TextureRegion> idleSprites;
		private final Animation<TextureRegion> attackSprites;
		private Animation<TextureRegion> currentSprites;
		private int state;
		private float elapsed;
		private boolean hitFlag;
		
		BranchAnimation(Animation<TextureRegion> idleSprites, Animation<TextureRegion> attackSprites) {
			this.idleSprites = idleSprites;
			this.attackSprites = attackSprites;
			// Starting in state 2 makes isActive true, so checkBlockers may pick this branch at
			// once.
			setState(2);
		}
		
		public boolean isActive() {
			return state == 2;
		}
		
		/**
		 * Draws nothing while hidden, because setState(3) clears currentSprites.
		 */
		void draw(Batch c, float x, float y) {
			if (currentSprites != null) {
				((OffsetFrame) currentSprites.getKeyFrame(elapsed)).drawSpriteMirrored(c, x, y, false);
			}
		}
		
		public void setState(int state) {
			switch (state) {
			case 0:
				currentSprites = idleSprites;
				break;
			case 2:
				currentSprites = idleSprites;
				break;
			case 3:
				currentSprites = null;
				break;
			case 5:
			case 6:
				currentSprites = idleSprites;
				break;
			case 10:
				currentSprites = attackSprites;
				break;
			// Unlisted states keep the previous sprites but still store the state and reset the
			// clock and the finished flag.
			default:
				break;
			}
			
			this.state = state;
			elapsed = 0f;
			hitFlag = false;
		}
		
		/**
		 * Runs once per boss frame change. State 5 waits for just over one second of elapsed time
		 * before going back to ready. State 10 fires only after advance has flagged the swing
		 * finished: it writes the shot with level 35 and damage 25 plus nextInt(21), that is 25 to
		 * 45, and then enters recovery. Returns true only on that firing call.
		 */
		boolean tryBite(DendroidBoss boss, ShotInfo shotInfo) {
			switch (state) {
			case 5:
				if (elapsed > 1f) setState(2);
				return false;
			case 10:
				if (hitFlag) {
					boss.setupAttack(shotInfo, 35, 25, 21);
					setState(5);
					return true;
				} else return false;
			default:
				return false;
			}
		}
		
		void advance(float dt) {
			if (currentSprites != null) {
				elapsed += dt;
				// a looping animation never counts as finished
				hitFlag = currentSprites.getPlayMode() != Animation.PlayMode.LOOP
						&& currentSprites.isAnimationFinished(elapsed);
			}
		}
		
	}
	
	/**
	 * Overlay drawn over the boss body. The constructor sets sprites and no state clears them, so
	 * draw needs no null check. State 0 shows the idle frames, and state 3 switches to the attack
	 * sprites when the boss goes down.
	 */
	static class TrunkAnimation {
		private final Animation<TextureRegion> idleSprites;
		private final Animation<TextureRegion> attackSprites;
		private Animation<TextureRegion> currentSprites;
		private float elapsed;
		
		TrunkAnimation(Animation<TextureRegion> idleSprites, Animation<TextureRegion> attackSprites) {
			this.idleSprites = idleSprites;
			this.attackSprites = attackSprites;
			setState(0);
		}
		
		void draw(Batch c, float x, float y) {
			((OffsetFrame) currentSprites.getKeyFrame(elapsed)).drawSpriteMirrored(c, x, y, false);
		}
		
		public void setState(int state) {
			switch (state) {
			case 0:
				currentSprites = idleSprites;
				break;
			case 3:
				currentSprites = attackSprites;
				break;
			// Other states keep the current sprites but restart them from the first frame.
			default:
				break;
			}
			elapsed = 0f;
		}
		
		void advance(float dt) {
			elapsed += dt;
		}
		
	}
	
	private final Texture menuIcon;

	private static final int[] FRAME_DURATIONS = {1, 0, 0};
	
	private final TrunkAnimation trunk;
	private final BranchAnimation leftBranch;
	private final BranchAnimation rightBranch;
	
	/**
	 * Spawn x before it is shifted by half the width; draw places every layer from this point
	 * rather than from x.
	 */
	private float anchorX;
	
	/**
	 * Seconds left before checkBlockers may try another swing. update counts it down without
	 * clamping, so it can end slightly below zero.
	 */
	private float cooldown2;
	
	public DendroidBoss(BaseGameScreen screen) {
		super(screen, EnemyAnimations.getDendroidBossEmpty(), "dendroid_boss");
		
		menuIcon = GameAssets.loadSharedTexture("game/menu/menu_baza_tree_icon.png");
		
		idleAnim = CharacterAnimations.apeTreeIdle();
		hurtAnim = CharacterAnimations.apeTreeDeath();
		
		trunk = new TrunkAnimation(EnemyAnimations.dendroidBossEyeIdle(), EnemyAnimations.dendroidBossEyeDeath());
		leftBranch = new BranchAnimation(EnemyAnimations.dendroidBossRhandIdle(),
				EnemyAnimations.dendroidBossRhandFight());
		rightBranch = new BranchAnimation(EnemyAnimations.dendroidBossLhandIdle(),
				EnemyAnimations.dendroidBossLhandFight());
		
		BaseGameScreen.preloadSound("falling_tree.wav");
		}
	
	/**
	 * Rejects a shot already marked as hit before the base check runs.
	 */
	@Override
	public boolean checkHit(ShotInfo shotInfo) {
		return !shotInfo.hit && super.checkHit(shotInfo);
		}
	
	/**
	 * Reacts to the first enemy whose right edge passes the boss's left edge. A nextInt(5) roll of
	 * 0 or 1 swings the left or right branch if that branch is ready, so two rolls in five start a
	 * swing. A new cooldown in [0, 0.4) seconds is then drawn. Returns true whenever such an enemy
	 * exists, even if no swing started.
	 */
	@Override
	protected boolean checkBlockers(Array<BaseUnit> enemies) {
		if (cooldown2 > 0f) return false;
		float left = this.left;
		for (BaseUnit enemy : enemies) {
			if (left < enemy.right) {
				RandomXS128 r = BaseGameScreen.random;
				// randomly start a swing with one of the idle branches
				switch (r.nextInt(5)) {
				case 0:
					if (leftBranch.isActive()) leftBranch.setState(10);
					break;
				case 1:
					if (rightBranch.isActive()) rightBranch.setState(10);
					break;
				default:
					break;
				}
				cooldown2 = r.nextFloat() * 0.4f;

				return true;
			}
		}
		return false;
	}
	
	@Override
	protected void setupAttack(ShotInfo shotInfo, int level, int dmg, int dmgRange) {
		shotInfo.source = this;
		shotInfo.left = x - width;
		shotInfo.top = y + labelOffset / 2f;
		shotInfo.right = x;
		shotInfo.y = y;
		shotInfo.hit = !stuck;
		shotInfo.kind = 2;
		shotInfo.damage = dmg + BaseGameScreen.random.nextInt(dmgRange);
		shotInfo.level = level;
		}
	
	@Override
	protected void turnAround() {
		// The body enters state 10, which its setState passes straight to the base class.
		setState(10);
		}
	
	@Override
	public float getCenterY() {
		return y + offsetY + labelOffset / 2f;
		}
	
	@Override
	public void spawn(float x, float y, float padding, float paddingTop, TrackLayout trackLayout, float leftLimit,
					  float rightLimit, float delay, Array<GameObject> gameObjects) {
		kind = 130;
		// The requested x becomes the draw anchor, and x is moved left by half the width. For
		// example, x 800 with width 200 gives anchor 800 and x 700.
		anchorX = x;
		x -= width / 2f;
		super.initialize(x, y, padding, paddingTop, trackLayout, leftLimit, rightLimit, 2500, gameObjects);
		setState(2);
	}
	
	@Override
	public boolean isGrounded() {
		return true;
	}
	
	@Override
	protected void onHurtEnd() {
		setState(4);
		world.setGrid(FRAME_DURATIONS);
	}
	
	@Override
	public boolean tryAttack(Array<BaseUnit> enemies, ShotInfo shotInfo) {
		boolean hit = false;
		if (frameChanged) {
			frameChanged = false;
			// Both bites are evaluated before the OR, so the right branch is never skipped by
			// short-circuiting. If both fire in one frame, the right branch writes shotInfo last.
			// New swings are sought only while at least one branch is ready.
			boolean result = leftBranch.tryBite(this, shotInfo);
			if (rightBranch.tryBite(this, shotInfo) || result) hit = true;
			if (leftBranch.isActive() || rightBranch.isActive()) {
				checkBlockers(enemies);
			}
			}
		return hit;
		}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		// Every part gets the same dt, so the branch timers stay in step with the body.
		trunk.advance(dt);
		leftBranch.advance(dt);
		rightBranch.advance(dt);
		if (cooldown2 > 0f) cooldown2 -= dt;
		}
	
	@Override
	public void setName(String name) {
		}
	
	@Override
	public float getSpeed() {
		return maxX;
		}
	
	@Override
	public boolean isDestroyed() {
		return health == 0;
	}
	
	@Override
	public void render(Batch canvas, float cameraX, float cameraY) {
		
		}
	
	
	@Override
	public void draw(Batch canvas, float cameraX, float cameraY) {
		// Draw order sets the layering: the left branch sits behind the body, then the trunk, then
		// the right branch in front. All four share one point: the anchor plus the camera offset,
		// 10 units below y plus offsetY.
		float drawX = anchorX + cameraX;
		float drawY = y + offsetY + cameraY - 10f;
		leftBranch.draw(canvas, drawX, drawY);
		((OffsetFrame) animation.getKeyFrame(animTime)).drawSpriteMirrored(canvas, drawX, drawY, false);
		trunk.draw(canvas, drawX, drawY);
		rightBranch.draw(canvas, drawX, drawY);
	}
	
	@Override
	public boolean isVisible() {
		return false;
		}
	
	@Override
	public int getLevel() {
		return 2500;
		}
	
	@Override
	public int getWidth2() {
		return health;
		}
	
	@Override
	public int getThreshold() {
		return 10;
		}
	
	@Override
	public void onLanded() {
	}
	
	@Override
	public Texture getSprite() {
		return menuIcon;
		}
	
	@Override
	public void setState(int state) {
		// States 0, 2, 5 and 6 only stop the body and show idle frames. State 3 also hides both
		// branches, switches the trunk to its attack sprites and plays the sound preloaded in the
		// constructor. Every state, listed or not, is then passed to the base class.
		switch (state) {
		case 0:
		case 2:
			speed = 0f;
			animation = idleAnim;
			break;
		case 3:
			speed = 0f;
			animation = hurtAnim;
			leftBranch.setState(3);
			rightBranch.setState(3);
			trunk.setState(3);
			BaseGameScreen.playSound2("falling_tree.wav");
			break;
		case 5:
		case 6:
			speed = 0f;
			animation = idleAnim;
			break;
		default:
			break;
		}
		super.setState(state);
		}
}
