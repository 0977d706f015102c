/*
 * An Obstacle that fires once. checkHit triggers when the right edge passes triggerX with flag 8
 * set, or passes left of any unit's centre. It then fills ShotInfo with an area around x plus the
 * trap's damage and level, and marks itself triggered, which isDone also reports once x reaches
 * killX. The shorter constructor moves the trap at -300 with vertical speed -300 * yDirection.
 */
package game;

import app.enemies.Creature;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;

public class SpikeTrap extends Obstacle {
	private final float killX;
	private final float triggerX;
	private boolean triggered;

	public SpikeTrap(Texture texture, int damage, int level, float x, float y, float offsetY, int flags, float killX, float yDirection, float triggerX) {
		// damage and level are stored as frameX and frameY; setHitResult reads them back as damage
		// and level.
		super(texture, damage, level, x, y, offsetY, -300f, flags);
		this.killX = killX;
		this.velocityY = -300f * yDirection;
		this.triggerX = triggerX;
	}
	
	public SpikeTrap(Texture texture, int damage, int level, float x, float y, float offsetY, int flags, float killX, float yDirection, float triggerX, float speed) {
		super(texture, damage, level, x, y, offsetY, speed, flags);
		this.killX = killX;
		this.velocityY = speed * yDirection;
		this.triggerX = triggerX;
	}
	
	/* (non-Javadoc)
	 * @see game.Obstacle#isDone()
	 */
	@Override
	public boolean isDone() {
		return this.x <= killX || triggered;
	}

	/* (non-Javadoc)
	 * @see game.Obstacle#checkHit(game.ShotInfo, Array, Array)
	 */
	@Override
	public boolean checkHit(ShotInfo shotInfo, Array<BaseUnit> units, Array<Creature> creatures) {
		float x2 = x + width;
		if (x2 < triggerX && (flags & 8) != 0) {
			setHitResult(shotInfo);
			return true;
		}
		for (final BaseUnit unit : units) {
			// Compares the trap's right edge with the midpoint of each unit's horizontal span.
			if (x2 < (unit.left + unit.right) / 2f) {
				setHitResult(shotInfo);
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills in the hit area of this trap and marks it as triggered.
	 */
	private void setHitResult(ShotInfo shotInfo) {
		shotInfo.source = null;
		shotInfo.left = x - width / 2f;
		shotInfo.right = x + width / 2f;
		// A very large top makes the hit area reach from height 0 to effectively any height.
		shotInfo.top = 1000000f;
		shotInfo.y = 0;
		shotInfo.hit = false;
		shotInfo.kind = flags;
		shotInfo.damage = frameX;
		shotInfo.level = frameY;
		this.triggered = true;
	}
}
