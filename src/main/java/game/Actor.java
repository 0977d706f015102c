package game;

import com.badlogic.gdx.graphics.g2d.Batch;

public abstract class Actor {
	public int kind;
	public float x;
	/** Y position. */
	public float y;
	/** Y position offset. */
	public float offsetY;
	/** X position offset. */
	public float offsetX;
	/** Width of the actor. */
	public float width;
	public float labelOffset;

	/**
	 * Draws at the actor's position shifted by the map offset horizontally and the track offset
	 * vertically.
	 */
	public abstract void draw(Batch canvas, float mapOffset, float trackOffset);

	public abstract void update(float delta);
}
