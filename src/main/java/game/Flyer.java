package game;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import ui.BaseGameScreen;
import ui.TrackLayout;

public abstract class Flyer extends Unit {
	/** Animation during flight. */
	protected Animation<TextureRegion> flyAnim;
	/** Animation while dying. */
	protected Animation<TextureRegion> deathAnim;
	/** Animation when not flying. */
	protected Animation<TextureRegion> stunAnim;
	/** Distance of the body above the ground height. */
	protected float bodyOffset;
	/** Screen notified on landing. */
	protected BaseGameScreen audio;
	/** Track giving the ground height. */
	protected TrackLayout map2;
	/** Left boundary. */
	protected float leftBound;
	/** Right boundary. */
	protected float rightBound;
	/** Objects the unit can land on. */
	protected Array<GameObject> obstacles;
	/** Whether to detect and land on obstacles. */
	protected boolean hasObstacles;


	/**
	 * The rect gives the width in x and the label offset in y.
	 */
	public Flyer(Vector2 rect) {
		width = rect.x;
		labelOffset = rect.y;
	}
	
	public abstract boolean canFly();
	
	public float getLabelOffset() {
		return labelOffset;
	}
	
	/** Processes the landing of a flying unit. */
	protected abstract void onLand();
	
	/** Checks whether the unit lies inside the given area. */
	public boolean hitsPoint(float px, float py, float offsetX, float offsetY) {
		return false;
	}
	
	/** 
	 * Checks how unit interacts with something in its path.
	 * @return action that was done
	 */
	public abstract int think(Cart cart, ShotInfo shot, Camera result, Array<Vector2> activeParticles);


	
	@Override
	public void update(float delta) {
		animTime += delta;
		
		// Flying moves in a straight line at constant velocity and ignores terrain.
		if (stateId == STATE_FLYING) {
			x += speed * delta;
			y += velocity * delta;
			left = x - width / 2;
			right = left + width;
		}
		else {
			// The resting y is the ground height minus bodyOffset.
			float terrainOffset = map2.getHeightAt(x) - bodyOffset;
			if (stateId == STATE_DROPPING) {
				// Gravity of 200 per second squared, with fall speed capped at 400. After one
				// second of dropping from rest, velocity is -200.
				velocity = Math.max(velocity - 200f * delta, -400f);
				x += speed * delta;
				y += velocity * delta;
				left = x - width / 2;
				right = left + width;
				// check for "landing" on creatures
				if (hasObstacles) {
					// The first obstacle that collides ends the search. onLand may change the
					// state, which the ground check below tests.
					for (int i = obstacles.size - 1; i >= 0; i--) {
						if (obstacles.get(i).collide(this)) {
							onLand();
							break;
						}
					}
					// An emptied obstacle list turns off obstacle checks from here on.
					hasObstacles = obstacles.size > 0;
				}
				// check for landing
				if (y <= terrainOffset && stateId == STATE_DROPPING) {
					y = terrainOffset;
					onLand();
				}
			}
			else {
				// Without an obstacle to rest on, the unit falls at 1000 per second squared unless
				// it is exactly at ground height.
				boolean canMove = y != terrainOffset;
				// check for landing on creatures
				if (hasObstacles) {
					for (int i = obstacles.size - 1; i >= 0; i--) {
						if (obstacles.get(i).landOn(this)) {
							canMove = false;
							break;
						}
					}
					hasObstacles = obstacles.size > 0;
				}
				if (canMove) {
					velocity -= 1000.0f * delta;
					y += velocity * delta;
					// The unit snaps to the ground and stops so it never sinks below it.
					if (y <= terrainOffset) {
						velocity = 0f;
						y = terrainOffset;
					}
				}
			}
		}
	}
	
	@Override
	public void onLanded() {
		// do nothing
	}

	/** The battle screen's name for think. */
	public int attack(Cart cart, ShotInfo shot, Camera camera, Array<Vector2> activeParticles) {
		return think(cart, shot, camera, activeParticles);
	}

	/** The full height of the flyer, which keeps it inside the sky band. */
	public float getFullWidth() {
		return getLabelOffset();
	}

	/** The same as getFullWidth. */
	public float getHeight() {
		return getLabelOffset();
	}

	/** A flyer still carrying what it drops is free to fly on: the same as canFly. */
	public boolean isCarrying() {
		return canFly();
	}
}
