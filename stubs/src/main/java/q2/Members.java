/*
 * Adds the minified names as default methods on three nested interfaces: OfGroup extends OfLayout,
 * which extends Members, so a group widget gets all three sets. Each method casts this to Actor,
 * Layout or Group before delegating, so only a class that really is that libGDX type may implement
 * the interface; any other class gets a ClassCastException on the first call.
 */
package q2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Stands in for the minified Actor members (and, nested, the Layout and Group members) that the game
 * calls on the q2 widgets; each hands on to the real libGDX member. Members the game overrides are
 * declared again in the widget stand-ins that are extended, routed both ways there.
 */
public interface Members {
	default void Z(float x, float y, float width, float height) { ((Actor) this).setBounds(x, y, width, height); }
	default void f0(float x, float y) { ((Actor) this).setPosition(x, y); }
	default void g0(float x, float y, int alignment) { ((Actor) this).setPosition(x, y, alignment); }
	default void i0(float width, float height) { ((Actor) this).setSize(width, height); }
	default void m0(float width) { ((Actor) this).setWidth(width); }
	default void c0(float height) { ((Actor) this).setHeight(height); }
	default void d0(float originX, float originY) { ((Actor) this).setOrigin(originX, originY); }
	default void h0(float degrees) { ((Actor) this).setRotation(degrees); }
	default void l0(boolean visible) { ((Actor) this).setVisible(visible); }
	default boolean R() { return ((Actor) this).isVisible(); }
	default float H() { return ((Actor) this).getWidth(); }
	default float x() { return ((Actor) this).getHeight(); }
	default float I() { return ((Actor) this).getX(); }
	default float K() { return ((Actor) this).getY(); }
	default float J(int alignment) { return ((Actor) this).getX(alignment); }
	default float L(int alignment) { return ((Actor) this).getY(alignment); }
	default int M() { return ((Actor) this).getZIndex(); }
	default Group B() { return ((Actor) this).getParent(); }
	default Stage F() { return ((Actor) this).getStage(); }
	default boolean l(EventListener listener) { return ((Actor) this).addListener(listener); }
	default boolean X(EventListener listener) { return ((Actor) this).removeListener(listener); }
	default boolean u(Event event) { return ((Actor) this).fire(event); }
	default void r(Batch batch, float parentAlpha) { ((Actor) this).draw(batch, parentAlpha); }

	/** The minified Layout members of a widget. */
	interface OfLayout extends Members {
		default float f() { return ((Layout) this).getPrefWidth(); }
		default float c() { return ((Layout) this).getPrefHeight(); }
		default float a() { return ((Layout) this).getMinWidth(); }
		default float b() { return ((Layout) this).getMinHeight(); }
		default void i() { ((Layout) this).validate(); }
		default void Q0() { ((Layout) this).layout(); }
		default void P0() { ((Layout) this).invalidateHierarchy(); }
		default void h(boolean enabled) { ((Layout) this).setLayoutEnabled(enabled); }
	}

	/** The minified Group members of a widget group. */
	interface OfGroup extends OfLayout {
		default void s0(Actor actor) { ((Group) this).addActor(actor); }
		default void t0(Actor after, Actor actor) { ((Group) this).addActorAfter(after, actor); }
		default boolean F0(Actor actor) { return ((Group) this).removeActor(actor); }
		default SnapshotArray<Actor> D0() { return ((Group) this).getChildren(); }
		default void K0(Rectangle cullingArea) { ((Group) this).setCullingArea(cullingArea); }
		default boolean N0(int first, int second) { return ((Group) this).swapActor(first, second); }
	}
}
