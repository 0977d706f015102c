package q2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Stands in for the minified libGDX Button (and its ButtonStyle, b_2) and hands each minified member
 * the game calls on to the real one. The members the game overrides are routed both ways: the real
 * method calls the minified one and the minified one calls super, so libGDX's own calls reach the
 * game's override.
 */
public class a_2 extends Button implements Members.OfGroup {
	public a_2() {
	}

	public a_2(b_2 style) {
		super(style);
	}

	/** The minified ButtonStyle; every style the game gives a Button is one. */
	public static class b_2 extends Button.ButtonStyle {
		public b_2(Drawable up, Drawable down, Drawable checked) {
			super(up, down, checked);
		}
	}

	@Override
	public final void layout() { Q0(); }
	public void Q0() { super.layout(); }

	@Override
	public final float getPrefWidth() { return f(); }
	public float f() { return super.getPrefWidth(); }

	@Override
	public final float getPrefHeight() { return c(); }
	public float c() { return super.getPrefHeight(); }

	@Override
	public final void draw(Batch batch, float parentAlpha) { r(batch, parentAlpha); }
	public void r(Batch batch, float parentAlpha) { super.draw(batch, parentAlpha); }

	@Override
	public final void act(float delta) { k(delta); }
	public void k(float delta) { super.act(delta); }

	@Override
	public final void setVisible(boolean visible) { l0(visible); }
	public void l0(boolean visible) { super.setVisible(visible); }

	@Override
	public final void setStyle(Button.ButtonStyle style) { z1((b_2) style); }
	public void z1(b_2 style) { super.setStyle(style); }

	@Override
	public final boolean isPressed() { return v1(); }
	public boolean v1() { return super.isPressed(); }

	@Override
	public final Vector2 stageToLocalCoordinates(Vector2 stageCoords) { return p0(stageCoords); }
	public Vector2 p0(Vector2 stageCoords) { return super.stageToLocalCoordinates(stageCoords); }

	public <T extends Actor> Cell<T> S0(T actor) { return add(actor); }
	public void j1(float pad) { pad(pad); }
	public ClickListener q1() { return getClickListener(); }
	public boolean s1() { return isChecked(); }
	public boolean t1() { return isDisabled(); }
	public void w1(boolean checked) { setChecked(checked); }
	public void y1(boolean disabled) { setDisabled(disabled); }
	public void A1() { toggle(); }
}
