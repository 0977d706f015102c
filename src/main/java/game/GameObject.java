package game;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Implemented by Base; takeShot, landOn and collide return true only when they act on the
 * argument.
 */
public abstract interface GameObject
{
	public void render( Batch g, float dx, float dy );
	public void update( float delta );
	public float getSpeed();
	boolean isDestroyed();
	boolean takeShot( ShotInfo shot );

	boolean collide( Actor actor );
	boolean landOn(Unit body );
	float getTop();
	void drawModel( Batch g, float dx, float dy );
	float getEdge();
	void drawParticles( Batch g, float dx, float dy );
	boolean isSolid();

	/** The battle screen's name for render. */
	default void drawBase( Batch g, float dx, float dy ) {
		render( g, dx, dy );
	}

	/** The battle screen's name for drawModel. */
	default void drawMiddle( Batch g, float dx, float dy ) {
		drawModel( g, dx, dy );
	}

	/** The battle screen's name for drawParticles. */
	default void drawFront( Batch g, float dx, float dy ) {
		drawParticles( g, dx, dy );
	}

	/** The battle screen's name for takeShot. */
	default boolean hit( ShotInfo shot ) {
		return takeShot( shot );
	}
}
