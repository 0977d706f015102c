package graphics;

/**
 * The trade window's text palette: normal text, accented titles and disabled (not affordable)
 * amounts. It is libGDX's Color, with these three names added.
 */
public class Color extends com.badlogic.gdx.graphics.Color {

    public static final Color NORMAL = new Color(WHITE);

    public static final Color ACCENT = new Color(GOLD);

    public static final Color DISABLED = new Color(RED);

    public Color(com.badlogic.gdx.graphics.Color color) {
        super(color);
    }
}
