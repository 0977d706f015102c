package q2;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/** Stands in for the minified libGDX ImageButton (and its ImageButtonStyle, a_2) and hands each minified member the game calls on to the real one. */
public class f_2 extends ImageButton implements Members.OfGroup {
	public f_2(a_2 style) {
		super(style);
	}

	/** The minified ImageButtonStyle. */
	public static class a_2 extends ImageButton.ImageButtonStyle {
	}
}
