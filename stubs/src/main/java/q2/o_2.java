package q2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * Stands in for the minified libGDX WidgetGroup and hands each minified member the game calls on to
 * the real one. The members the game overrides are routed both ways: the real method calls the
 * minified one and the minified one calls super, so libGDX's own calls reach the game's override.
 */
public class o_2 extends WidgetGroup implements Members.OfGroup {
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
	public final float getMinHeight() { return b(); }
	public float b() { return super.getMinHeight(); }

	@Override
	public final float getMaxHeight() { return j(); }
	public float j() { return super.getMaxHeight(); }

	@Override
	public final float getWidth() { return H(); }
	public float H() { return super.getWidth(); }

	@Override
	public final float getHeight() { return x(); }
	public float x() { return super.getHeight(); }

	@Override
	public final void act(float delta) { k(delta); }
	public void k(float delta) { super.act(delta); }

	@Override
	public final void draw(Batch batch, float parentAlpha) { r(batch, parentAlpha); }
	public void r(Batch batch, float parentAlpha) { super.draw(batch, parentAlpha); }

	@Override
	public final Actor hit(float x, float y, boolean touchable) { return P(x, y, touchable); }
	public Actor P(float x, float y, boolean touchable) { return super.hit(x, y, touchable); }

	@Override
	protected final void sizeChanged() { o0(); }
	public void o0() { super.sizeChanged(); }
}
