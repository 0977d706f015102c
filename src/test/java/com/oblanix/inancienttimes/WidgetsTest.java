package com.oblanix.inancienttimes;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import app.ui.TextButton;
import app.ui.ToggleButton;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import host.GdxDriver;
import host.ShadowGLES20Gdx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import storage.PrefStore;
import widgets.MessageDialog;

/** The widgets' rules, on a libGDX stage of the Android backend, touched as a player would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class WidgetsTest {
	/** A bare libGDX activity: gives the widgets Gdx's files, GL and app. */
	public static class Host extends AndroidApplication {
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			setContentView(initializeForView(new ApplicationAdapter() {}));
		}
	}

	private Stage stage;

	@Before
	public void setUp() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		new GdxDriver(host).start();
		GamePrefs.prefs = new PrefStore(new AndroidPreferences(host.getSharedPreferences("iatprefs", Context.MODE_PRIVATE)));
		GamePrefs.setSoundEnabled(false);
		Fonts.Loader.load();
		stage = new Stage(new ScreenViewport());
		stage.getViewport().update(GdxDriver.WIDTH, GdxDriver.HEIGHT, true);
	}

	private void tap(Actor actor) {
		Vector2 p = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		stage.touchDown((int) p.x, (int) p.y, 0, 0);
		stage.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/** A click flips the toggle button: its icon turns to 90 degrees over 0.2 s, the next click turns it back. */
	@Test
	public void toggleButtonFlipsOnClick() {
		ToggleButton button = ToggleButton.create("interface/controls/game_menu_icon.png", "interface/controls/game_menu_icon_pressed.png");
		stage.addActor(button);
		Actor icon = button.getChildren().first();
		tap(button);
		stage.act(0.2f);
		assertEquals(90, icon.getRotation(), 0.01f);
		tap(button);
		stage.act(0.1f);
		assertEquals(45, icon.getRotation(), 0.01f);
	}

	/** Snapping moves the carousel by whole items: the next, the next again, then the previous. */
	@Test
	public void carouselSnapsToItems() {
		Texture texture = new Texture(Gdx.files.internal("interface/controls/arrow_left.png"));
		Array<q2.a_2> items = new Array<>();
		for (int i = 0; i < 5; i++) {
			items.add(new q2.a_2(new q2.a_2.b_2(null, null, null)));
			items.peek().S0(new q2.e_2(texture));
		}
		ScrollingCarousel carousel = new ScrollingCarousel(items, false);
		// Two items a column: half an item between them, three strides to scroll.
		carousel.setSize(items.first().getWidth() * 2.5f, items.first().getHeight());
		carousel.snapNext();
		assertEquals(0, items.get(1).getX(), 0.01f);
		carousel.snapNext();
		assertEquals(0, items.get(2).getX(), 0.01f);
		carousel.snapPrevious();
		assertEquals(0, items.get(1).getX(), 0.01f);
	}

	/** The dialog reports the action of the button pressed: 2 for cancel, then 1 for confirm. */
	@Test
	public void dialogReportsItsButton() {
		int[] pressed = {0};
		MessageDialog dialog = new MessageDialog() {
			{
				setMessage("rate_game_text");
				addConfirmButton(1, "btn_rate");
				addCancelButton(2, "btn_reject");
			}

			@Override
			protected void onButtonClicked(int action) {
				pressed[0] = action;
			}
		};
		dialog.setSize(dialog.getPrefWidth(), dialog.getPrefHeight());
		stage.addActor(dialog);
		dialog.validate();
		Array<Actor> buttons = new Array<>();
		collectButtons(dialog, buttons);
		tap(buttons.get(1));
		assertEquals(2, pressed[0]);
		tap(buttons.get(0));
		assertEquals(1, pressed[0]);
	}

	private static void collectButtons(Group group, Array<Actor> found) {
		for (Actor child : group.getChildren())
			if (child instanceof TextButton)
				found.add(child);
			else if (child instanceof Group)
				collectButtons((Group) child, found);
	}
}
