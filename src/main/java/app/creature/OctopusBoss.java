package app.creature;

import com.badlogic.gdx.graphics.Texture;
import ui.BaseGameScreen;

/**
 * The octopus in its cave, the enemy base of a map02 battle (baseType 3): an OctopusEnemy with the
 * base icon as its sprite.
 */
public class OctopusBoss extends OctopusEnemy {

    public OctopusBoss(BaseGameScreen world, Texture icon) {
        super(world, icon);
    }

    /** The battle screen's name for getDrawX: the cave's left edge, where enemies stop. */
    public float getX() {
        return getDrawX();
    }
}
