package q2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** Stands in for the minified libGDX Table and hands each minified member the game calls on to the real one. */
public class j_2 extends Table implements Members.OfGroup {
	public <T extends Actor> Cell<T> S0(T actor) { return add(actor); }
	public Cell n1() { return row(); }
	public Table l1(float pad) { return padBottom(pad); }
}
