package widgets;

import app.ui.ShopPanel;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A shop panel that asks the player something: a localized message, optional content under it and
 * a row of buttons. Each button carries the action it reports to onButtonClicked.
 */
public abstract class MessageDialog extends ShopPanel
{
	/** Shows the text localized for the given key. */
	protected void setMessage(String key)
	{
		addTitle(key);
	}

	/** Shows the given actor under the message. */
	protected void setContent(Actor content)
	{
		addContent(content);
	}

	/** Adds a gold button that reports the given action, captioned with the text for the key. */
	protected void addConfirmButton(int action, String key)
	{
		addGoldButton(action, key);
	}

	/** Adds a red button that reports the given action, captioned with the text for the key. */
	protected void addCancelButton(int action, String key)
	{
		addRedButton(action, key);
	}

	@Override
	protected void onItemSelected(int value)
	{
		onButtonClicked(value);
	}

	/** Called with the action of the button the player pressed. */
	protected abstract void onButtonClicked(int action);
}
