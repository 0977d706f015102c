/*
 * A clickable object that refills over time. tick adds elapsed time to cooldown, and at 120 or
 * more it draws the pressed texture with a bobbing fruit icon and accepts one click through
 * contains or contains2. Either hit test that succeeds resets cooldown to 0. setPosition must run
 * before contains2, drawAt, getAnchor or scroll, because it creates bounds. drawAt shifts bounds
 * by the scroll amount, draws through draw, then renders the screen's world layer using the lastX
 * and lastY values that draw records.
 */
package game;

import app.enemy.BattleScreen;
import com.oblanix.inancienttimes.GameAssets;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import ui.BaseGameScreen;
import ui.HintPanel;

/**
 * Fruit bowl
 */
public class Button extends Entity implements HintPanel.Target {
	private final boolean closable;
	private final Texture normalTexture;
	private final Texture pressedTexture;
	private final Texture fruitIcon;
	private final int height;
	/** once it reaches 120 it is filled with fruits and can be clicked */
	private float cooldown;
	private final BaseGameScreen game;
	private Vector2 bounds;
	private final Vector2 size;
	private float lastX;
	private float lastY;

	public Button(String texture0, String texture1, BattleScreen game, boolean closable) {
		this.game = game;
		this.closable = closable;
		normalTexture = GameAssets.loadSharedTexture(texture0);
		pressedTexture = GameAssets.loadSharedTexture(texture1);
		fruitIcon = GameAssets.loadSharedTexture("game3/button_fruits.png");
		fruitIcon.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		this.width = normalTexture.getWidth();
		this.height = pressedTexture.getHeight();
		// Starts each instance at a random fill level in [0, 120), so instances reach the ready
		// state at different times.
		this.cooldown = BaseGameScreen.random.nextFloat() * 120;
		// The extra height uses integer arithmetic: an icon 30 pixels high adds 30 * 4 / 3 = 40,
		// and one 31 pixels high adds 124 / 3 = 41.
		size = new Vector2(width, height + fruitIcon.getHeight() * 4 / 3);
	}

	@Override
	public boolean contains2(float x, float y, int damage, int kind) {
		// The horizontal test is centred on bounds.x, which drawAt shifts by the scroll, while the
		// vertical test spans posY up to the top of the fruit icon.
		if (x >= this.bounds.x - size.x / 2 && y >= this.posY && 
			x < this.bounds.x + size.x / 2 && y < this.posY + height + fruitIcon.getHeight() && cooldown >= 120) {
			cooldown = 0;
			return true;
		}
		return false;
	}
	
	public void tick(float dt) {
		cooldown += dt;
	}

	@Override
	public Vector2 getAnchor() {
		return this.bounds;
	}
	
	/**
	 * Draw this button and the screen's world layer.
	 * 
	 * @param g the display context
	 * @param scroll the scroll amount
	 */
	@Override
	public void drawAt(Batch g, float scroll) {
		// Example: posX 100, size.x 64 and scroll 40 give a centre of 100 + 32 - 40 = 92.
		bounds.x = this.posX + size.x / 2 - scroll;
		// With clipLeft 0 and clipRight posX + width, the clip test in draw passes whenever posX +
		// width > 0. The call also stores 0 and posX + width as lastX and lastY.
		this.draw(g, 0, this.posX + width, 0, 0);
		this.game.world.render((SpriteBatch) g, scroll, lastY + (scroll - lastX), 0, 0);
	}

	/**
	 * @return the size
	 */
	@Override
	public Vector2 getSize() {
		return size;
	}

	/* (non-Javadoc)
	 * @see game.Entity#draw(Batch, float, float, float, float)
	 */
	@Override
	public void draw(Batch g, float clipLeft, float clipRight, float offsetX, float offsetY) {
		this.lastX = clipLeft;
		this.lastY = clipRight;
		if (clipLeft >= this.posX + width || clipRight <= this.posX) {
			return;
		}
		if (cooldown >= 120) {
			float cursorX = this.posX + offsetX;
			float cursorY = this.posY + offsetY;
			g.draw(pressedTexture, cursorX, cursorY);
			int width = fruitIcon.getWidth();
			int height = fruitIcon.getHeight();
			// Makes the icon bob: the fractional part of cooldown is folded into [0, 0.5], scaled
			// to [0, 1] and squared. Fraction 0.25 gives 0.5, then 0.25, so the icon sits height/3
			// * 0.75 above the button; fraction 0 gives the full height/3 and fraction 0.5 gives
			// 0.
			float time = cooldown % 1;
			if (time >= 0.5f) {
				time = 1 - time;
			}
			time /= 0.5f;
			time *= time;
			
			// The shift by one bit centres the icon horizontally over the button's width.
			g.draw(fruitIcon, cursorX + (this.width - width >> 1), cursorY + this.height + height / 3f * (1 - time));
		} else {
			g.draw(normalTexture, this.posX + offsetX, this.posY + offsetY);
		}
	}

	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		// The anchor starts at the centre of the full size box, including the icon area.
		this.bounds = new Vector2(posX + size.x / 2, posY + size.y / 2);
	}

	@Override
	public boolean contains(float x, float y) {
		if (x >= posX && y >= posY && x < posX + width && y < posY + height + fruitIcon.getHeight() && cooldown >= 120) {
			cooldown = 0;
			return true;
		}
		return false;
	}

	public void makeReady() {
		// Makes the button clickable at once, without waiting for tick to fill the cooldown.
		cooldown = 120;
	}
	
	public boolean isClosable() {
		return closable;
	}

	public void scroll(float delta) {
		// Both coordinates move together, so contains and contains2 stay in step until the next
		// drawAt recomputes bounds.x.
		posX += delta;
		bounds.x += delta;
	}
}
