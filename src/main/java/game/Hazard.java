/*
 * A one-shot obstacle: checkHit fills the shot with the hazard's span plus damage, level and kind
 * taken from the inherited frameX, frameY and flags, then marks it triggered. isDone ends it after
 * that, or once x reaches endX.
 */
package game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;
import app.enemies.Creature;

public class Hazard extends Obstacle {
	private boolean triggered;
	private float endX;
	private float triggerX;
	
	public Hazard(Texture image, int damage, int level, float y,
			float fall, float height, int kind, float endX, float fallSpeed, float triggerX) {
		super(image, damage, level, y, fall, height, 300, kind);
		this.endX = endX;
		this.velocityY = 300 * fallSpeed;
		this.triggerX = triggerX;
	}
	
	private void setHitInfo(ShotInfo shot) {
		shot.source = null;
		shot.left = x-width/2;
		shot.top = 1000*1000;
		shot.right = x+width/2;
		shot.y = 0;
		shot.hit = false;
		shot.kind = flags;
		shot.damage = frameX;
		shot.level = frameY;
		triggered = true;
	}
	
	@Override
	public boolean isDone() {
		return x >= endX || triggered;
	}

	@Override
	public boolean checkHit(ShotInfo shot, Array<BaseUnit> soldiers,
			Array<Creature> creatures) {
		// Tests the point x minus width, first against triggerX, then against each creature's
		// middle span, which runs halfway from each edge to its x.
		float x = this.x - width;
		if (x > triggerX) {
			setHitInfo(shot);
			return true;
		}
		
		for (Creature creature : creatures) {
			if (x > (creature.left+creature.x)/2 && x < (creature.right+creature.x)/2) {
				setHitInfo(shot);
				return true;
			}
		}
		
		return false;
	}
}
