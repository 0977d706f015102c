/*
 * Flies a bird sideways once init or launch has set its position, bounds and ground track, and
 * think tests it each frame against cart riders, the cart body and projectile points, returning a
 * code. A hit starts the drop. Flyer.update then pulls the bird down and calls onLand when it
 * touches an obstacle or the ground.
 */
package game;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import ui.BaseGameScreen;
import ui.TrackLayout;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameAssets.OffsetFrame;

public class Bird extends Flyer {
	private static final int[] FLAP_FRAMES = {15, 0, 0};
	
	public Bird(BaseGameScreen audio) {
		super(GameAssets.getBirdEmpty());
		this.audio = audio;
		flyAnim = GameAssets.getBirdFly();
		deathAnim = GameAssets.getBirdFall();
		stunAnim = GameAssets.getBirdLay();
		BaseGameScreen.preloadSound("bird_death.wav");
	}
	
	private void startDying() {
		setState(STATE_DROPPING);
	}
	
	@Override
	protected void onLand() {
		setState(STATE_HIDDEN);
		// In the hidden state Flyer.update only moves the bird vertically, settling it on the
		// ground or an obstacle.
		audio.applyPattern(FLAP_FRAMES);
	}

	@Override
	public int getThreshold() {
		return 1;
	}

	@Override
	public boolean hitsPoint(float px, float py, float offsetX, float offsetY) {
		// Only a flying bird is caught, with x strictly between px and offsetX and y strictly
		// between offsetY and py.
		if (x > px && x < offsetX && y > offsetY && y < py && stateId == STATE_FLYING) {
			startDying();
			return true;
		}
		return false;
	}
	
	@Override
	public int think(Cart cart, ShotInfo shot, Camera result,
			Array<Vector2> particles) {
		if (stateId != STATE_FLYING)
			return 0;
		
		// collision with cart riders
		if (cart != null) {
			// The rider box is inset 20 from each edge, with a band labelOffset/2 tall starting
			// labelOffset/4 above y+offsetY; labelOffset 36 gives a band from 9 to 27.
			float cL = left + 20;
			float cR = right - 20;
			float cT = y+offsetY+labelOffset/4;
			float cB = labelOffset/2+cT;
			
			if (cart.removeRidersIn(cL, cB, cR, cT)) {
				startDying();
				// Each code is one higher when the left edge lies outside leftBound..rightBound: 5
				// instead of 4, 3 instead of 2.
				if (left < leftBound || left > rightBound)
					return 5;
				return 4;
			}
			
			// collision with cart shooter
			Vector2 pr = cart.position;
			if (cL < pr.x+cart.width && cR > pr.x) {
				
				if (cT < pr.y+cart.height && cB > pr.y) {
					
					shot.source = this;
					// The shot is a zero-width span at the leading edge, placed at the middle
					// height of the overlap between the bird band and the cart.
					shot.left = speed > 0? right : left;
					shot.right = shot.left;
					
					shot.y = shot.top = (Math.max(cT, pr.y) + Math.min(cT + labelOffset / 2, cart.position.y + cart.height)) / 2;
					shot.hit = false;
					shot.kind = 16;
					shot.damage = 0;
					shot.velocity.set(kind * speed, 0);
					startDying();
					if (left < leftBound || left > rightBound)
						return 3;
					return 2;
				}
			}
		}
		
		// remove if too far
		if ((speed > 0 && left > rightBound+leftBound+width) || speed < 0 && right < 0)
			return 1;
		
		// collision with projectiles
		float by = y+offsetY+labelOffset/2-labelOffset/6;
		// The projectile band is labelOffset/3 tall and centred on the body: labelOffset 36 gives
		// 12 to 24 above y+offsetY.
		for (Vector2 particle : particles) {
			if (particle.x > left && particle.x < right && particle.y > by && particle.y < by+labelOffset/3) {
				startDying();
				if (left < leftBound || left > rightBound)
					return 3;
				return 2;
			}
		}
		
		return 0;
	}
	
	public void init(float initialX,
			float height,
			float bottom,
			float speedX,
			TrackLayout map,
			float left, float right,
			Array<GameObject> obstacles) {
		x = initialX;
		bodyOffset = labelOffset / 9;
		y = height - labelOffset/2;
		offsetY = bottom + bodyOffset;
		speed = speedX;
		setState(STATE_FLYING);
		map2 = map;
		leftBound = left;
		rightBound = right;
		kind = 10;
		// Edges are set here so think works before any update has run.
		this.left = initialX - width / 2;
		this.right = this.left + width;
		this.obstacles = obstacles;
		hasObstacles = obstacles.size > 0;
	}
	
	@Override
	public void draw(Batch canvas, float mapOffset, float trackOffset) {
		((OffsetFrame)animation.getKeyFrame(animTime))
			.drawSpriteMirrored(canvas, x+mapOffset, y+offsetY+trackOffset, speed > 0f);
	}
	
	@Override
	public void setState(int state) {
		switch (state) {
		case STATE_FLYING:
			animation = flyAnim;		
			break;
		case STATE_HIDDEN:
			// The drop then starts straight down, with Flyer.update lowering velocity by 200 per
			// second to no less than -400.
			speed = 0f;
			velocity = 0f;
			animation = stunAnim;
			break;
		case STATE_DROPPING:
			speed = 0f;
			velocity = 0f;
			animation = deathAnim;
			BaseGameScreen.playSound2("bird_death.wav");
			break;
		}
		super.setState(state);
	}

	@Override
	public boolean canFly() {
		return false;
	}

	/** The battle screen's name for init. */
	public void launch(float initialX, float height, float bottom, float speedX, TrackLayout map,
			float left, float right, Array<GameObject> obstacles) {
		init(initialX, height, bottom, speedX, map, left, right, obstacles);
	}
}
