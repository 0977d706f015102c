package jobs;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.oblanix.inancienttimes.AndroidLauncher;
import com.oblanix.inancienttimes.GameController;
import com.oblanix.inancienttimes.GamePrefs;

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
		host.PlayStoreService.install();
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

	/** A tap on a point of the shown screen's world, through its camera. */
	public void touchWorld(float x, float y) {
		com.badlogic.gdx.math.Vector3 at = ((com.badlogic.gdx.graphics.Camera) field("camera")).project(new com.badlogic.gdx.math.Vector3(x, y, 0));
		touch(at.x, GdxDriver.HEIGHT - at.y);
	}

	/** A tap on each of a battle's unit cards, on its part in the bottom panel (cards sit at their place from the camera's left edge). */
	public void touchCards(ui.UnitPanel panel) {
		com.badlogic.gdx.graphics.OrthographicCamera camera = field("camera");
		for (ui.UnitPanel.UnitCard card : panel.getCards())
			touchWorld(camera.position.x - camera.viewportWidth / 2 + card.getAnchor().x, panel.getPanelHeight() / 2f);
	}

	/** A tap on a target (a card, a building) whose anchor's x is counted from the camera's left edge. */
	public void touchTarget(ui.HintPanel.Target target) {
		com.badlogic.gdx.graphics.OrthographicCamera camera = field("camera");
		touchWorld(camera.position.x - camera.viewportWidth / 2 + target.getAnchor().x, target.getAnchor().y);
	}

	/** Opens a chapter's map from the village; from a map, first home through the menu's exit (the back key closes the map's panels, then opens the menu). */
	public void openMap(String map) {
		for (int i = 0; i < 5 && screen() instanceof ui.MapScreen; i++) {
			back();
			run(1);
			if (((app.ui.ExpandableGroup) field("menuBar")).isExpanded())
				touch((Actor) field("exitButton"));
		}
		if (!waitFor(ui.VillageScreen.class, 5)) throw new AssertionError("no village");
		touch(find(a -> a instanceof app.ui.ChapterButton && map.equals(((app.ui.ChapterButton) a).getTitle())).get(0));
		if (!waitFor(ui.MapScreen.class, 5)) throw new AssertionError("no map " + map);
	}

	/** Taps a level on the shown map, then its start panel's play button (a tap first closes a panel the map shows, e.g. the level-up bonus). */
	public void startLevel(String id) {
		List<Actor> start = new ArrayList<>();
		for (int i = 0; i < 3 && start.isEmpty(); i++) {
			run(1);
			touchLevel(id);
			run(1);
			start = find(a -> a instanceof app.ui.TextButton && a.getParent().getClass().getSimpleName().equals("LevelStartPanel"));
		}
		touch(start.get(0));
	}

	/** A player who has seen the three maps' intro videos. */
	public void seenIntros() {
		for (String video : new String[] {"starting", "map02_intro", "ape_intro"})
			GamePrefs.markVideoUnlocked(video);
	}

	/** A returning player: the maps' intros seen, the village tutorial done, today's bonus taken and an ape chosen. */
	public void returningPlayer() {
		seenIntros();
		GamePrefs.setVillageTutorial();
		GamePrefs.recordDayBonus();
		GamePrefs.setSelectedApe("mygorilla");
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
