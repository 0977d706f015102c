package q2;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;

/** Stands in for the minified libGDX HorizontalGroup and hands each minified member the game calls on to the real one. */
public class d_2 extends HorizontalGroup implements Members.OfGroup {
	public HorizontalGroup S0(int align) { return align(align); }
	public HorizontalGroup T0() { return center(); }
	public HorizontalGroup W0(float space) { return space(space); }
}
