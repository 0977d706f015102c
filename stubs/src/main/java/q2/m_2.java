package q2;

import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;

/** Stands in for the minified libGDX VerticalGroup and hands each minified member the game calls on to the real one. */
public class m_2 extends VerticalGroup implements Members.OfGroup {
	public VerticalGroup S0(int align) { return align(align); }
	public VerticalGroup T0() { return center(); }
	public VerticalGroup V0() { return fill(); }
	public VerticalGroup Y0(float space) { return space(space); }
	public VerticalGroup Z0(boolean wrap) { return wrap(wrap); }
}
