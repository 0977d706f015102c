package game;

import app.enemy.BattleScreen;

/**
 * A fruit tree, palm or bush of the map03 battle: the fruit bowl (Button) under the names the
 * battle screen calls. It fills over time; a tap on a full plant empties it and gives its fruit.
 */
public class FruitPlant extends Button {

	public FruitPlant(String emptyTexture, String fullTexture, BattleScreen screen, boolean bush) {
		super(emptyTexture, fullTexture, screen, bush);
	}

	/** Fills the plant at once: the same as makeReady. */
	public void activate() {
		makeReady();
	}

	/** A bush (rather than a tree or palm) is not checked against the trees it stands among. */
	public boolean isBush() {
		return isClosable();
	}

	/** The same as tick. */
	public void update(float dt) {
		tick(dt);
	}

	/** Moves the plant sideways: the same as scroll. */
	public void shift(float dx) {
		scroll(dx);
	}

	public float getX() {
		return posX;
	}
}
