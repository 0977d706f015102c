package game;

import app.enemy.EnemyAnimations;
import com.oblanix.inancienttimes.GameAssets;
import e2.Texture;
import f2.Animation;
import f2.AnimationFrame;
import f2.Canvas;

/**
 * Image that plays the lighting animation once per start() on top of itself.
 */
public class TimedSprite extends ImageEntity {
	private float animTime;
	private boolean animating;
	private Animation<AnimationFrame> animation;

	public TimedSprite(Texture image) {
		super(image);
		this.animation = EnemyAnimations.getLightingAnimation();
	}
	
	public void advance(float deltaTime) {
		if (animating) {
	        animTime += deltaTime;
	        // Playing stops once animTime reaches animation.a().
	        if (animTime >= animation.a()) {
	        	animating = false;
	        }
		}
	}
	
	@Override
	public void draw(Canvas g, float clipLeft, float clipRight, float offsetX, float offsetY) {
		// Skipped when fully outside [clipLeft, clipRight).
		if (clipLeft >= this.posX + width || clipRight <= this.posX) {
			return;
		}
		super.draw(g, clipLeft, clipRight, offsetX, offsetY);
		if (animating) {
			// The overlay is centred on the image horizontally and offset by image.P() vertically.
			float startX = this.posX + offsetX + (image.S() >> 1);
			float startY = this.posY + offsetY + image.P();
			((GameAssets.SpriteFrame) animation.c(animTime)).drawSpriteMirrored(g, startX, startY, false);
		}
	}
	
	public void start() {
		// A call while playing does not restart the animation.
		if (!animating) {
			animating = true;
			animTime = 0;
		}
	}
}
