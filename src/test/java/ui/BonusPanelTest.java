/*
 * Builds a bonus panel from an encoded bonus string inside an empty libGDX host. It then reads the
 * shown values back from the panel's label tree.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.ShadowGLES20Gdx;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Gdx.class)
public class BonusPanelTest {

	/** One panel per group: attack is a flat +2, meat a +15%; the empty group before "!" is skipped. */
	@Test
	public void bonusStringGivesOnePanelPerGroup() {
		// Panels need the libGDX host, assets and prefs that start() sets up.
		PanelHostActivity.start();
		BonusPanel panel = BonusPanel.parseBonuses("!all1#attack~2,meat~15");
		// next being null means the string produced a single panel.
		assertNull(panel.next);
		assertEquals("+2 +15% ", values(panel));
	}

	/**
	 * Walks the actor tree depth first. It collects only label texts starting with "+", each
	 * followed by a space, in child order.
	 */
	private static String values(Actor actor) {
		String text = actor instanceof Label ? ((Label) actor).getText().toString() : "";
		String found = text.startsWith("+") ? text + " " : "";
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				found += values(child);
		return found;
	}
}
