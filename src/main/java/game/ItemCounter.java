/*
 * An inventory counter exposed as a Combatant that is never drawn. init sets count to max, and
 * each setName call with a matching name lowers count by one, stopping at zero. It is destroyed at
 * zero; getWidth2 reports the current count and getLevel the maximum.
 */
package game;

import com.oblanix.inancienttimes.GameAssets;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * A counted item that is not drawn.
 */
public class ItemCounter implements Combatant {
	Texture texture;
	int count;
	int maxCount;
	String name;

	@Override
	public void render(Batch g, float x, float y) {
	}
	
	public void init(String texturePath, String name, int max) {
		texture = GameAssets.loadSharedTexture(texturePath);
		this.name = name;
		this.maxCount = max;
		count = max;
	}

	@Override
	public float getSpeed() {
		return 0;
	}

	@Override
	public boolean isDestroyed() {
		return count == 0;
	}

	@Override
	public void setName(String name) {
		// name is set only by init, so init must run before setName is called.
		if (this.name.compareTo(name) == 0) {
			if (count > 0) {
				count--;
			}
		}
	}

	@Override
	public int getLevel() {
		return maxCount;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public Texture getSprite() {
		return texture;
	}

	@Override
	public int getWidth2() {
		return count;
	}
}
