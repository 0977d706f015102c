package app.animation;

import com.badlogic.gdx.graphics.Texture;

import game.SpikeTrap;

/**
 * A web spat by the black and magenta spiders (SpiderBlackEnemy, SpiderMagentaEnemy).
 * It flies left like every enemy shot (SpikeTrap) and hits the first unit it reaches, or, with
 * flag 8, whatever stands in its span once it passes triggerX.
 */
public class SpiderShot extends SpikeTrap {

	public SpiderShot(Texture texture, int damage, int level, float x, float y, float offsetY, int flags, float killX, float yDirection, float triggerX) {
		super(texture, damage, level, x, y, offsetY, flags, killX, yDirection, triggerX);
	}
}
