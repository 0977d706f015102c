/*
 * Catapult variant whose launch starts the current stone at y + labelOffset/2 - 20, hands it to
 * audio.handleInput, then clears the stone reference.
 */
package game.battle;

import game.Catapult;

import ui.BaseGameScreen;

public class PterodactylLayer extends Catapult
{

	public static String name = "pterodactyl";
	public PterodactylLayer(BaseGameScreen p)
	{
		super(p);
	}

	@Override
	protected void launch()
	{
		float offset = labelOffset / 2;
		stone.start(x, y + offset - 20, offsetY, map2, labelOffset / 10, 18, speed);
		audio.handleInput(stone);
		stone = null;
		
	}

}
