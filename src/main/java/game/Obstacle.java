/*
 * Base for moving hazards. Each update moves the texture horizontally by velocityX and vertically,
 * through offsetY2, by velocityY; the texture is drawn centred on x. Subclasses decide whether a
 * shot hits and when the hazard ends, and collide and isFinished forward to them.
 */
package game;

import app.enemies.Creature;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import stage.BaseUnit;

public abstract class Obstacle extends Actor {
	protected int flags;
	private Texture texture;
	protected int frameX;
	protected int frameY;
	private float velocityX;
	protected float offsetY2;
	protected float velocityY;


	protected Obstacle(Texture texture, int frameX, int frameY, float x, float y, float offsetY, float velocityX, int flags) {
		this.texture = texture;
		// With a null texture, width and labelOffset keep their inherited values.
		if (texture != null) {
			this.width = texture.getWidth();
			this.labelOffset = texture.getHeight();
		}
		this.frameX = frameX;
		this.frameY = frameY;
		this.x = x;
		this.velocityX = velocityX;
		this.y = y;
		this.offsetY = offsetY;
		this.flags = flags;
	}
	
	@Override
	public void draw(Batch g, float cameraX, float cameraY) {
		// offsetY2 accumulates the vertical motion separately from the base offsetY.
		g.draw(texture, x - width / 2f + cameraX, y + offsetY + offsetY2 + cameraY);
	}
	
	@Override
	public void update(float dt) {
		x += velocityX * dt;
		offsetY2 += velocityY * dt;
	}
	
	public abstract boolean isDone();
	public abstract boolean checkHit(ShotInfo shotInfo, Array<BaseUnit> enemies, Array<Creature> towers);

	/** The battle screen's name for checkHit. */
	public boolean collide(ShotInfo shotInfo, Array<BaseUnit> enemies, Array<Creature> towers) {
		return checkHit(shotInfo, enemies, towers);
	}

	/** The battle screen's name for isDone. */
	public boolean isFinished() {
		return isDone();
	}
}
