/*
 * Contract for world objects that update each frame, test collisions against the cart or a
 * rectangle, spawn between x bounds facing a direction, reset, and draw with camera offsets.
 */
package game;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface Interactive {
	boolean isFacingLeft();
	
	void update2(float dt);
	
	boolean collide(Cart cart, ShotInfo info);
	
	boolean contains(float left, float y, float width, float height);
	
	void reset();
	
	void spawn(float x, float y, float min, float max, boolean facingLeft);
	
	void draw(Batch g, float cameraX, float cameraY);
	
	void setBounds(float leftBound, float rightBound, float topBound, float bottomBound, float groundOffset);
}
