package q2;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;

/**
 * Stands in for the minified libGDX Stack and hands each minified member the game calls on to the
 * real one. The members the game overrides are routed both ways: the real method calls the minified
 * one and the minified one calls super, so libGDX's own calls reach the game's override.
 */
public class i_2 extends Stack implements Members.OfGroup {
	@Override
	public final float getPrefWidth() { return f(); }
	public float f() { return super.getPrefWidth(); }

	@Override
	public final float getPrefHeight() { return c(); }
	public float c() { return super.getPrefHeight(); }

	@Override
	public final void act(float delta) { k(delta); }
	public void k(float delta) { super.act(delta); }
}
