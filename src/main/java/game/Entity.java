package game;

import com.badlogic.gdx.graphics.g2d.Batch;

public abstract class Entity {
	protected float posX;
	protected float posY;
	protected int width;
	
	public abstract boolean contains(float x, float y);
	public abstract void draw(Batch g, float clipLeft, float clipRight, float offsetX, float offsetY);

	public float centerX() {
		// Integer halving: width 15 gives posX + 7.
		return posX + (width >> 1);
	}

	public final int getWidth() {
		return width;
	}

	/**
	 * @param x the posX to set
	 * @param y the posY to set
	 */
	public void setPosition(float x, float y) {
		this.posX = x;
		this.posY = y;
	}

	/**
	 * @param entity
	 * @return true if the given entity's center overlaps this one
	 */
	public final boolean overlaps(Entity entity) {
		// Only the other entity's centre is tested, against the half-open range [posX, posX +
		// width).
		float centerX = entity.posX + (entity.width >> 1);
		return centerX >= this.posX && centerX < this.posX + width;
	}
}
