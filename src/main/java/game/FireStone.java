/*
 * A Stone with the fire texture whose explosion uses the blood particle and its own boom sound in
 * place of the flash and the stone sound.
 */
package game;

import com.badlogic.gdx.utils.Array;
import ui.BaseGameScreen;

public class FireStone extends Stone {

	public FireStone(int damage, int level, Array<GameObject> blockers) {
		super("game/stone_fire_20.png", damage, level, blockers);
		BaseGameScreen.preloadSound("fire_stone_boom.wav");
	}
	
	@Override
	public void explode() {
		state = 2;
		explosion = Particle.createBlood();
		explosion.reset(x, y + this.offsetY);
		BaseGameScreen.playSound2("fire_stone_boom.wav");
	}
}
