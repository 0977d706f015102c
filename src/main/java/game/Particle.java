/*
 * Plays a one-off animation at a fixed point and manages pools of these effects. spawn fills a
 * pool up to its maximum, then reuses finished entries through reset. update advances age until
 * the animation reports it finished, after which render and update skip it.
 */
package game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import app.animation.EnemyAnimations;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameAssets.OffsetFrame;

public class Particle {
	Animation<TextureRegion> animation;

	public float age;

	/** X starting position. */
	protected float startX;
	
	/** Y starting position. */
	protected float startY;

	/** Whether animation is done. */
	public boolean finished;
	
	private Particle(Animation<TextureRegion> animation) {
		this.animation = animation;
	}
	
	public static Particle createSmoke() {
		return new Particle(EnemyAnimations.anubisBoom());
	}
	
	public static Particle createSpark() {
		return new Particle(GameAssets.getDestroyCloud());
	}
	
	public static Particle createBlood() {
		return new Particle(GameAssets.getBoomFire());
	}
	
	public static Particle createDust() {
		return new Particle(GameAssets.getBoomGreen());
	}
	
	public static Particle createFlash() {
		return new Particle(GameAssets.getStoneBoom());
	}
	
	public static Particle createFire() {
		return new Particle(EnemyAnimations.stoneOctopusBoom());
	}

	
	/**
	 * Below the maximum a new spark is added. At the maximum the first finished entry is reused,
	 * and if none has finished nothing spawns: with maximum 7 and seven live sparks, the request
	 * is dropped.
	 */
	public static void spawn(Array<Particle> particles, int maximum, float x, float y) {
		Particle f;
		if (particles.size >= maximum) {
			f = null;
			// find some dead particle
			for (Particle p : particles) {
				if (p.finished) {
					f = p;
					break;
				}
			}
		}
		else {
			f = Particle.createSpark();
			particles.add(f);
		}
		
		if (f != null)
			f.reset(x, y);
	}

	
	
	public void render(Batch renderer, float cameraX, float offsetY) {
		if (finished)
			return;
		
		((OffsetFrame)animation.getKeyFrame(age))
			.drawSpriteMirrored(renderer, startX+cameraX, startY+offsetY, false);
	}

	public void update(float delta) {
		if (finished)
			return;
		age += delta;
		finished = animation.isAnimationFinished(age);
	}
	
	/**
	 * Restarts a pooled particle at a new point.
	 */
	public void reset(float x, float y) {
		age = 0f;
		startX = x;
		startY = y;
		finished = false;
	}
}
