package app.ui;

import com.oblanix.inancienttimes.Fonts;

import com.oblanix.inancienttimes.GameAssets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/** A shop panel with a content area and a row of buttons below it. */
public abstract class ShopPanel extends q2.i_2 implements EventListener
{
	private final q2.m_2 contentTable;
	private final q2.d_2 buttonBar;

	public ShopPanel()
	{
		// Each shop_place texture is cut into a patch whose four borders are a third of its S(),
		// e.g. 96 gives 32.
		Texture upperTexture = GameAssets.loadSharedTexture("interface/shop/shop_place01.png");
		upperTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		int patchSize = upperTexture.getWidth() / 3;
		NinePatch upperPatch = new NinePatch(upperTexture, patchSize, patchSize, patchSize, patchSize);
		s0(new q2.e_2(upperPatch));
		q2.m_2 upperTable = new q2.m_2();
		upperTable.Y0(10);
		q2.c_2<q2.m_2> upperItem = new q2.c_2<>(upperTable);
		// The upper table is padded by two thirds of each patch border, e.g. 30 gives 20.
		upperItem.U0(upperPatch.getTopHeight() * 2 / 3,
			upperPatch.getLeftWidth() * 2 / 3,
			upperPatch.getBottomHeight() * 2 / 3,
			upperPatch.getRightWidth() * 2 / 3);
		s0(upperItem);

		Texture contentTexture = GameAssets.loadSharedTexture("interface/shop/shop_place02.png");
		contentTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		q2.i_2 contentGroup = new q2.i_2();
		patchSize = contentTexture.getWidth() / 3;
		NinePatch contentPatch = new NinePatch(contentTexture, patchSize, patchSize, patchSize, patchSize);
		contentGroup.s0(new q2.e_2(contentPatch));

		contentTable = new q2.m_2();
		final q2.c_2<q2.m_2> contentItem = new q2.c_2<>(contentTable);
		// The content is padded by one and a half times the m() and d() borders and by half the
		// e() and l() borders, e.g. 30 gives 45 and 15.
		contentItem.U0(contentPatch.getTopHeight() * 3 / 2,
			contentPatch.getLeftWidth() / 2,
			contentPatch.getBottomHeight() * 3 / 2,
			contentPatch.getRightWidth() / 2);
		contentGroup.s0(contentItem);
		upperTable.s0(contentGroup);

		buttonBar = new q2.d_2();
		buttonBar.W0(30);
		// The bar is added after contentGroup, so the buttons follow the content in upperTable.
		upperTable.s0(buttonBar);
	}

	/** Adds an actor to the content section of this shop panel. */
	protected void addContent(Actor actor)
	{
		contentTable.s0(actor);
	}

	/** Adds a red button with the given user-defined value and localized text to this panel. */
	protected void addRedButton(int value, String text)
	{
		TextButton button = TextButton.create("interface/controls/v_button_red.png", "interface/controls/v_button_cyan.png");
		// This is the value g reports to onItemSelected. Nothing here keeps values unique, and
		// buttons that share a value cannot be told apart.
		button.setValue(value);
		button.setLocalizedText(text);
		button.l(this);
		buttonBar.s0(button);
	}

	/** Adds a gold button with the given user-defined value and localized text to this panel. */
	protected void addGoldButton(int value, String text)
	{
		TextButton button = TextButton.create("interface/controls/v_button_gold.png", "interface/controls/v_button_cyan.png");
		button.setValue(value);
		button.setLocalizedText(text);
		button.l(this);
		buttonBar.s0(button);
	}

	/** Adds a title label with the given localized text to this panel. */
	protected void addTitle(String text)
	{
		// The text is a key into the map texts, not the string that is shown.
		q2.g_2 label = new q2.g_2(GameAssets.getMapTexts().get(text),
			new q2.g_2.a_2(Fonts.getTitleFont(), Color.BLACK));
		label.y0(1);
		label.C0(0.8f);
		contentTable.s0(label);
	}

	/** Called when a button of this shop panel is selected.
	 * 
	 * @param value the user-defined value of the selected button */
	protected abstract void onItemSelected(int value);

	/** Forwards change events of the panel's buttons to onItemSelected. */
	@Override
	public boolean handle(Event event)
	{
		// Only r2.c_2 events that target a TextButton are handled. All other events return false.
		if (event instanceof ChangeEvent)
		{
			Actor target = event.getTarget();
			if (target instanceof TextButton)
			{
				onItemSelected(((TextButton)target).getValue());
				return true;
			}
		}
		return false;
	}
}
