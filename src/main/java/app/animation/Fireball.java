package app.animation;

import com.badlogic.gdx.graphics.Texture;

import game.SpikeTrap;

/**
 * A fireball cast by the wizard (WizardEnemy) and the scarab (ScarabEnemy).
 * It flies left like every enemy shot (SpikeTrap) and hits the first unit it reaches, or, with
 * flag 8, whatever stands in its span once it passes triggerX.
 */
public class Fireball extends SpikeTrap {

	public Fireball(Texture texture, int damage, int level, float x, float y, float offsetY, int flags, float killX, float yDirection, float triggerX) {
		super(texture, damage, level, x, y, offsetY, flags, killX, yDirection, triggerX);
	}
}
