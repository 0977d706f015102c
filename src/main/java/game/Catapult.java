/*
 * A flying enemy that carries a stone. setup places the flyer, creates its Stone once (a FireStone
 * when fire is set) and attaches the stone. While the flyer is in state 100, update keeps the
 * stone attached. think checks riders caught in its body, contact with the cart and listed hit
 * targets. On a hit it releases the stone, switches to state 101 and returns a code: 2 or 4 inside
 * minX..maxX, 3 or 5 outside it, 1 once it has flown off, otherwise 0. tryIntercept predicts
 * whether a dropped stone would reach a unit and launches it if so. Subclasses supply launch.
 */
package game;

import com.badlogic.gdx.graphics.Camera;
import com.oblanix.inancienttimes.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import ui.BaseGameScreen;
import ui.TrackLayout;

public abstract class Catapult extends Flyer {
	protected Stone stone;
	private float throwRange;
	private float leftBound;
	private float rightBound;
	/** The flyer acts only while its left edge lies between these. */
	protected float minX;
	protected float maxX;
	private static final int THROW_FRAMES[] = {20, 0, 0};

	public Catapult(BaseGameScreen game) {
		super(GameAssets.getPterodactylEmpty());
		audio = game;
		this.flyAnim = GameAssets.getPterodactylFly();
		this.deathAnim = GameAssets.getPterodactylFall();
		this.stunAnim = GameAssets.getPterodactylLay();
		BaseGameScreen.preloadSound("pter_death.wav");
	}

	@Override
	public boolean canFly() {
		// Needs a carried stone and a left edge strictly inside minX..maxX, and then passes only
		// when the random draw returns 0, one outcome of 25.
		return stone != null && this.left > this.minX && this.left < this.maxX && BaseGameScreen.random.nextLong(25) == 0L;
	}
	
	@Override
	protected void onLand() {
		// State 4 stops the flyer and switches to the stun animation; see setState.
		setState(4);
		audio.setGrid(THROW_FRAMES);
	}
	
	@Override
	public int think(Cart cart, ShotInfo info, Camera particles, Array<Vector2> hitTargets) {
		// Only state 100, flying with its stone, reacts; every other state returns 0.
		if (stateId == 100) {
			if (cart != null) {
				// The body box is inset 20 on each side horizontally and spans half the sprite
				// height, starting a quarter of the way up. Here "bottom" is numerically larger
				// than "top".
				float left = this.left + 20f;
				float right = this.right - 20f;
				float top = this.y + this.offsetY + this.labelOffset / 4f;
				float bottom = top + this.labelOffset / 2f;
				if (cart.removeRidersIn(left, bottom, right, top)) {
					releaseStone();
					if (this.left < this.minX || this.left > this.maxX) {
						return 5;
					}
					return 4;
				}
				Vector2 pos = cart.position;
				// The cart's box is tested for overlap on both axes. top2 and bottom2 clamp the
				// overlapping band, and its midpoint becomes the hit height.
				if (left < pos.x + cart.width && right > pos.x) {
					float top2 = Math.max(top, pos.y);
					float bottom2 = Math.min(bottom, pos.y + cart.height);
					if (top < pos.y + cart.height && bottom > pos.y) {
						info.source = this;
						info.left = info.right = speed > 0 ? this.right : this.left;
						info.y = info.top = (top2 + bottom2) / 2f;
						info.hit = false;
						info.kind = 16;
						// Damage is 6 or 7, because nextInt(2) yields 0 or 1.
						info.damage = 6 + BaseGameScreen.random.nextInt(2);
						info.velocity.set(kind * speed, 0);
						releaseStone();
						if (this.left < this.minX || this.left > this.maxX) {
							return 3;
						}
						return 2;
					}
				}
			}
			// A flyer moving right leaves once its left edge passes maxX + minX + width; one
			// moving left leaves once its right edge drops below 0.
			if (speed > 0 && this.left > this.maxX + this.minX + this.width ||
					speed < 0 && this.right < 0) {
				return 1;
			}
			if (hitTargets != null) {
				// Targets count when they lie in a band labelOffset/3 tall that starts
				// labelOffset/6 below the body's midline.
				float bottom = this.y + this.offsetY + this.labelOffset / 2f;
				float top = bottom - this.labelOffset / 6f;
				for (Vector2 target : hitTargets) {
					if (target.x > this.left && target.x < this.right &&
						target.y > top && target.y < this.labelOffset / 3f + top) {
						releaseStone();
						if (this.left < this.minX || this.left > this.maxX) {
							return 3;
						}
						return 2;
					}
				}
			}
		}
		return 0;
	}
	
	private void releaseStone() {
		if (stone != null) {
			// launch runs only while a stone is held, but the state change to 101 (stop, fall
			// animation, death sound) always happens.
			launch();
		}
		setState(101);
	}

	protected abstract void launch();
	
	public void setup(float x, float y, float offsetY, float speed, TrackLayout ground, float minX, float maxX,
			boolean fire, Array<GameObject> blockers) {
		this.x = x - this.width / 2f;
		this.y = y - this.labelOffset / 2f; 
		this.offsetY = offsetY + this.labelOffset / 10f;
		this.speed = speed;
		// Equals speed squared over 25; a speed of 100 gives a range of 400.
		throwRange = speed * speed / 50f * 2f;
		setState(100);
		this.map2 = ground;
		this.minX = minX;
		this.maxX = maxX;
		kind = 50;
		this.left = x - this.width / 2f;
		this.right = this.left + this.width;
		this.obstacles = blockers;
		this.hasObstacles = obstacles.size > 0;
		if (stone == null) {
			stone = fire ? new FireStone(30 + BaseGameScreen.random.nextInt(21), 30, obstacles) : new Stone(20 + BaseGameScreen.random.nextInt(11), 30, obstacles);
		}
		positionStone();
	}
	
	private void positionStone() {
		leftBound = rightBound = this.x;
		stone.x = this.x;
		stone.y = this.y + this.labelOffset / 2f + -20f;
		stone.offsetY = this.offsetY;
		stone.rotation = 0;
		// The window where a drop can land runs ahead of the flyer in its direction of travel,
		// widened by the stone's width on both ends. Example: speed 100, x 300 and stone width 20
		// give [280, 720].
		float dir = speed > 0 ? 0 : -throwRange;
		leftBound = dir - stone.width + this.x;
		dir = speed > 0 ? throwRange : 0;
		rightBound = dir + stone.width + this.x;
	}
	
	public boolean tryIntercept(Unit unit) {
		// The cheap window check rejects units before any arithmetic.
		if (!(unit.left < rightBound && unit.right > leftBound)) {
			return false;
		}
		final double difference = speed - unit.speed;
		// time for the stone to fall to the unit, capped by the time until the speeds match
		double timeToImpact = (Math.sqrt((stone.y - unit.y - unit.offsetY) * 600f + 400f) - 20) / 300;
		// Solves the drop under gravity 300 with initial velocityY -20: a height of 100 gives
		// (sqrt(60400) - 20) / 300 ≈ 0.75 s. The cap is the time a deceleration of 50 needs to
		// bring the speed difference to zero.
		timeToImpact = Math.min(Math.abs(difference / 50), timeToImpact);
		// Relative drift under that deceleration. A difference of 100 over 0.75 s gives (100 -
		// 18.8) * 0.75 ≈ 61, which is added to stone.x and tested against the unit's span.
		double distance = (difference + (difference > 0 ? -50 : 50) * timeToImpact / 2) * timeToImpact;
		distance += stone.x;
		if (distance > unit.left && distance < unit.right) {
			launch();
			return true;
		}
		return false;
	}

	@Override
	public void draw(Batch g, float cameraX, float cameraY) {
		if (stone != null) {
			// The stone is drawn first so the flyer overlaps it; the sprite is mirrored when
			// moving right.
			stone.draw(g, cameraX, cameraY);
		}
		((GameAssets.SpriteFrame) animation.getKeyFrame(animTime)).drawSpriteMirrored(g, x + cameraX, y + offsetY + cameraY, speed > 0);
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		// While carried, the stone is re-anchored every frame, which also recomputes the
		// interception window.
		if (stone != null && stateId == 100) {
			positionStone();
		}
	}

	@Override
	public int getThreshold() {
		return 1;
	}

	@Override
	public void setState(int id) {
		// Ids other than 4, 101 and 100 only reach the superclass and leave the animation
		// unchanged.
		switch (id) {
		case 4:
			this.speed = 0;
			this.velocity = 0;
			this.animation = this.stunAnim;
			break;
		case 101:
			this.speed = 0;
			this.velocity = 0;
			this.animation = this.deathAnim;
			BaseGameScreen.playSound2("pter_death.wav");
			break;
		case 100:
			this.animation = this.flyAnim;
			break;
		}
		super.setState(id);
	}

	/** The battle screen's name for tryIntercept. */
	public boolean grab(Unit unit) {
		return tryIntercept(unit);
	}
}
