package game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Contract for units that are drawn, named and given a level.
 */
public abstract interface Combatant
{
	public boolean isVisible();
	public Texture getSprite();
	public void render( Batch canvas, float x, float y );
	public float getSpeed();
	public boolean isDestroyed();
    public int getWidth2();
	void setName(String name);
	public int getLevel();

	/** The front x of the combatant, where creatures meet it: the value getSpeed reports. */
	default float getFrontX() {
		return getSpeed();
	}

	/** The battle screen's name for getSpeed. */
	default float getPositionX() {
		return getSpeed();
	}

	/** The battle screen's name for isVisible. */
	default boolean isInactive() {
		return isVisible();
	}

	/** The battle screen's name for setName. */
	default void onMessage(String name) {
		setName(name);
	}

	/** The same as setName. */
	default void handleMessage(String name) {
		setName(name);
	}

	/** The battle screen's name for render. */
	default void drawBase(Batch canvas, float x, float y) {
		render(canvas, x, y);
	}
}
