package q2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** Stands in for the minified libGDX Label (and its LabelStyle, a_2) and hands each minified member the game calls on to the real one. */
public class g_2 extends Label implements Members.OfLayout {
	public g_2(CharSequence text, a_2 style) {
		super(text, style);
	}

	/** The minified LabelStyle. */
	public static class a_2 extends Label.LabelStyle {
		public a_2(BitmapFont font, Color fontColor) {
			super(font, fontColor);
		}
	}

	public void y0(int alignment) { setAlignment(alignment); }
	public void E0(CharSequence text) { setText(text); }
	public void F0(boolean wrap) { setWrap(wrap); }
	public void A0(float fontScale) { setFontScale(fontScale); }
	public void B0(float fontScaleX, float fontScaleY) { setFontScale(fontScaleX, fontScaleY); }
	public void C0(float fontScaleX) { setFontScaleX(fontScaleX); }
}
