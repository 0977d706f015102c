/*
 * An image entity that can play a one-shot lightning animation above itself. start begins a run
 * only when none is playing, and advance adds time until the animation's duration is reached. draw
 * overlays the current frame centred on the image's top edge. activate and update are aliases of
 * start and advance.
 */
package game;

import app.enemy.EnemyAnimations;
import com.oblanix.inancienttimes.GameAssets;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;

public class TimedSprite extends ImageEntity {
	private float animTime;
	private boolean animating;
	private Animation<TextureRegion> animation;

	public TimedSprite(Texture image) {
		super(image);
		this.animation = EnemyAnimations.getLightingAnimation();
	}
	
	public void advance(float deltaTime) {
		if (animating) {
	        animTime += deltaTime;
	        // Once the elapsed time reaches the duration, animating is cleared, so draw stops
	        // showing the overlay and the next start replays from 0.
	        if (animTime >= animation.getAnimationDuration()) {
	        	animating = false;
	        }
		}
	}
	
	@Override
	public void draw(Batch g, float clipLeft, float clipRight, float offsetX, float offsetY) {
		if (clipLeft >= this.posX + width || clipRight <= this.posX) {
			return;
		}
		super.draw(g, clipLeft, clipRight, offsetX, offsetY);
		if (animating) {
			// Anchors the frame at the horizontal centre of the image and at its top edge.
			float startX = this.posX + offsetX + (image.getWidth() >> 1);
			float startY = this.posY + offsetY + image.getHeight();
			((GameAssets.SpriteFrame) animation.getKeyFrame(animTime)).drawSpriteMirrored(g, startX, startY, false);
		}
	}
	
	public void start() {
		// A start call during a run is ignored, so repeated triggers do not restart the animation.
		if (!animating) {
			animating = true;
			animTime = 0;
		}
	}

	/** The battle screen's name for start. */
	public void activate() {
		start();
	}

	/** The battle screen's name for advance. */
	public void update(float deltaTime) {
		advance(deltaTime);
	}
}
