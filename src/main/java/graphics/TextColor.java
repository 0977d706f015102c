package graphics;

import com.badlogic.gdx.graphics.Color;

/**
 * The colours of the unit panel's cost texts: normal, and lacking when the cost can't be paid.
 */
public final class TextColor {

    public static final Color NORMAL = Color.WHITE;

    public static final Color LACKING = Color.RED;
}
