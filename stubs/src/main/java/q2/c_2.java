package q2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;

/** Stands in for the minified libGDX Container and hands each minified member the game calls on to the real one. */
public class c_2<T extends Actor> extends Container<T> implements Members.OfGroup {
	public c_2(T actor) {
		super(actor);
	}

	public Container<T> T0(float pad) { return pad(pad); }
	public Container<T> U0(float top, float left, float bottom, float right) { return pad(top, left, bottom, right); }
}
