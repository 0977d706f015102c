package app.ui;

import com.oblanix.inancienttimes.Fonts;

import com.oblanix.inancienttimes.GameAssets;

/** A shop panel with a content area and a row of buttons below it. */
public abstract class ShopPanel extends q2.i_2 implements p2.d_2
{
	private final q2.m_2 contentTable;
	private final q2.d_2 buttonBar;

	public ShopPanel()
	{
		// Each shop_place texture is cut into a patch whose four borders are a third of its S(),
		// e.g. 96 gives 32.
		e2.m_2 upperTexture = GameAssets.loadSharedTexture("interface/shop/shop_place01.png");
		upperTexture.q(e2.m_2.a_2.Linear, e2.m_2.a_2.Linear);
		int patchSize = upperTexture.S() / 3;
		f2.f_2 upperPatch = new f2.f_2(upperTexture, patchSize, patchSize, patchSize, patchSize);
		s0(new q2.e_2(upperPatch));
		q2.m_2 upperTable = new q2.m_2();
		upperTable.Y0(10);
		q2.c_2<q2.m_2> upperItem = new q2.c_2<>(upperTable);
		// The upper table is padded by two thirds of each patch border, e.g. 30 gives 20.
		upperItem.U0(upperPatch.m() * 2 / 3,
			upperPatch.e() * 2 / 3,
			upperPatch.d() * 2 / 3,
			upperPatch.l() * 2 / 3);
		s0(upperItem);

		e2.m_2 contentTexture = GameAssets.loadSharedTexture("interface/shop/shop_place02.png");
		contentTexture.q(e2.m_2.a_2.Linear, e2.m_2.a_2.Linear);
		p2.e_2 contentGroup = new q2.i_2();
		patchSize = contentTexture.S() / 3;
		f2.f_2 contentPatch = new f2.f_2(contentTexture, patchSize, patchSize, patchSize, patchSize);
		contentGroup.s0(new q2.e_2(contentPatch));

		contentTable = new q2.m_2();
		final q2.c_2<q2.m_2> contentItem = new q2.c_2<>(contentTable);
		// The content is padded by one and a half times the m() and d() borders and by half the
		// e() and l() borders, e.g. 30 gives 45 and 15.
		contentItem.U0(contentPatch.m() * 3 / 2,
			contentPatch.e() / 2,
			contentPatch.d() * 3 / 2,
			contentPatch.l() / 2);
		contentGroup.s0(contentItem);
		upperTable.s0(contentGroup);

		buttonBar = new q2.d_2();
		buttonBar.W0(30);
		// The bar is added after contentGroup, so the buttons follow the content in upperTable.
		upperTable.s0(buttonBar);
	}

	/** Adds an actor to the content section of this shop panel. */
	protected void addContent(p2.b_2 actor)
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
			new q2.g_2.a_2(Fonts.getTitleFont(), e2.b_2.i));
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
	public boolean g(p2.c_2 event)
	{
		// Only r2.c_2 events that target a TextButton are handled. All other events return false.
		if (event instanceof r2.c_2)
		{
			p2.b_2 target = event.b();
			if (target instanceof TextButton)
			{
				onItemSelected(((TextButton)target).getValue());
				return true;
			}
		}
		return false;
	}
}
