package jobs;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.oblanix.inancienttimes.AndroidLauncher;
import com.oblanix.inancienttimes.GameController;

import host.GdxDriver;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The game as a player starts it: AndroidLauncher under Robolectric, frames from GdxDriver, touches
 * on the 1280x720 game view and the back key. Tests that use it run with
 * Config(shadows = host.ShadowGLES20Gdx.class).
 */
public class Play {
	public final ActivityController<AndroidLauncher> controller;
	public final GdxDriver driver;

	public Play() {
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		driver = new GdxDriver(controller.get()).start();
	}

	public GameController game() {
		return (GameController) controller.get().getApplicationListener();
	}

	public Screen screen() {
		return game().getScreen();
	}

	/** Runs frames until the game shows a screen of the given type; false when the time runs out. */
	public boolean waitFor(Class<? extends Screen> type, float seconds) {
		for (int i = Math.round(seconds * GdxDriver.FPS); i > 0; i--) {
			if (type.isInstance(screen())) return true;
			driver.frame();
		}
		return type.isInstance(screen());
	}

	/** The shown screen's stage (BaseScreen keeps it protected). */
	public Stage stage() {
		try {
			java.lang.reflect.Field field = ui.BaseScreen.class.getDeclaredField("stage");
			field.setAccessible(true);
			return (Stage) field.get(screen());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The visible actors on the shown screen's stage that the test is after, in drawing order. */
	public List<Actor> find(Predicate<Actor> wanted) {
		List<Actor> found = new ArrayList<>();
		collect(stage().getRoot(), wanted, found);
		return found;
	}

	private static void collect(Actor actor, Predicate<Actor> wanted, List<Actor> found) {
		if (!actor.isVisible()) return;
		if (wanted.test(actor)) found.add(actor);
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				collect(child, wanted, found);
	}

	/** A tap on the middle of an actor, where the player sees it. */
	public void touch(Actor actor) {
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(at);
		touch(at.x, at.y);
	}

	public void touch(float x, float y) {
		driver.touch(x, y);
	}

	public void back() {
		driver.back();
	}

	public void run(float seconds) {
		driver.run(seconds);
	}

	/** Finishes the activity the way Android does, with the GL thread's frames beside it. */
	public void close() {
		driver.pumpWhile(() -> {
			controller.get().finish();
			controller.pause().stop().destroy();
		});
	}

	/** A member of the shown screen that the player sees but the stage does not name. */
	@SuppressWarnings("unchecked")
	public <T> T field(String name) {
		for (Class<?> type = screen().getClass(); type != null; type = type.getSuperclass())
			try {
				java.lang.reflect.Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(screen());
			} catch (NoSuchFieldException e) {
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		throw new IllegalArgumentException(name);
	}

	/** A tap on a map level's button where the map's camera shows it; returns the level. */
	public com.oblanix.inancienttimes.MapTile touchLevel(String id) {
		for (com.oblanix.inancienttimes.MapTile tile : this.<com.oblanix.inancienttimes.MapTile[]>field("interactables"))
			if (tile.id.equals(id)) {
				Vector2 at = ((com.oblanix.inancienttimes.MapTile.LevelTile) tile).getAnchor();
				com.badlogic.gdx.math.Vector3 screen = this.<com.badlogic.gdx.graphics.Camera>field("camera")
					.project(new com.badlogic.gdx.math.Vector3(at, 0));
				touch(screen.x, GdxDriver.HEIGHT - screen.y);
				run(0.5f);
				return tile;
			}
		throw new IllegalArgumentException(id);
	}

	/** From the village, the first chapter's map, with its intro video skipped by the back key. */
	public void openMap() {
		waitFor(ui.VillageScreen.class, 15);
		touch(find(a -> a instanceof app.ui.ChapterButton).get(0));
		waitFor(ui.MapScreen.class, 5);
		while (!find(a -> a.getClass().getName().endsWith("$Slide")).isEmpty())
			back();
	}
}
