/*
 * Draws a two-row strip of bonus plaques, offset from the camera's lower-left corner. The top row
 * shows the level with experience, the meat bonus and the health bonus. The bottom row shows
 * courage with a mood icon, then attack and protection. drawBonusRow builds each plaque from a
 * three-slice background and returns its right edge, which sets where the next plaque starts. Each
 * column's plaques in both rows are given the width of that column's wider text, so they line up
 * vertically. The mood icon is cached and reloaded only when the mood index changes.
 */
package ui;

import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.Camera;

class CourageBonusPanel {
	/**
	 * Indexed by the value from Fonts.getCourageMood, so that value must be 0, 1 or 2 or
	 * loadCourageTexture throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] courageImages = { "interface/bonus_courage_sad.png",
		"interface/bonus_courage_normal.png", "interface/bonus_courage_smile.png" };
	private GlyphLayout layout = new GlyphLayout();
	/**
	 * Starts at -1 so the first draw always loads a mood icon; levelIcon stays null until then.
	 */
	private int lastLevel = -1;
	/**
	 * Both offsets are zero until resize sets them, so resize should run before the first draw.
	 */
	private float offsetX;
	private float offsetY;
	private Texture levelIcon;
	private final Texture placeTexture;
	private final Texture attackTexture;
	private final Texture protectionTexture;
	private final Texture meatTexture;
	private final Texture healthTexture;
	private final Texture levelTexture;
	private final BitmapFont font;

	CourageBonusPanel() {
		placeTexture = GameAssets.loadSharedTexture("interface/bonus_place.png");
		placeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		attackTexture = GameAssets.loadSharedTexture("interface/bonus_attack.png");
		attackTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		protectionTexture = GameAssets.loadSharedTexture("interface/bonus_protection.png");
		protectionTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		meatTexture = GameAssets.loadSharedTexture(GameProgress.isMode3() ? "interface/bonus_meat_banana.png" : "interface/bonus_meat.png");
		meatTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		healthTexture = GameAssets.loadSharedTexture("interface/bonus_health.png");
		healthTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		levelTexture = GameAssets.loadSharedTexture("interface/bonus_level.png");
		levelTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		font = Fonts.getBonusFont();
	}

	/**
	 * Splits the place texture into three equal columns: a left cap with the icon drawn over it, a
	 * middle slice tiled until textWidth is covered, and a right cap. For example, a 90px-wide
	 * place texture gives w = 30; textWidth 70 draws middle pieces of 30, 30 and 10, so the right
	 * cap starts at x+100 and the method returns x+130. With textWidth 0 the loop still runs once,
	 * drawing a zero-width piece.
	 */
	private float drawBonusRow(SpriteBatch batch, Texture img, String text, float x, float y, float lyOffset, int textWidth) {
		int h = placeTexture.getHeight();
		int w = placeTexture.getWidth() / 3;
		int midWidth = w * 2;
		float lx = x; // texture
		// Text centre is half of two slice widths plus textWidth plus the attack icon's width,
		// integer-halved; every row uses attackTexture's width here, whatever img is.
		float tx = lx + ((midWidth + textWidth + attackTexture.getWidth()) >> 1); // text
		float cx = lx + w; // center part
		batch.draw(placeTexture, lx, y, w, h, 0, 0, w, h, false, false);
		batch.draw(img, lx, y);
		while (true) {
			int cw = Math.min(textWidth, w);
			batch.draw(placeTexture, cx, y, cw, h, w, 0, cw, h, false, false);
			cx += cw;
			textWidth -= cw;
			if (textWidth <= 0)
				break;
		}
		batch.draw(placeTexture, cx, y, w, h, midWidth, 0, w, h, false, false);

		// A zero target width with alignment 1 centres the string on tx.
		font.draw(batch, text, tx, y + lyOffset, 0f, 1, false);

		return cx + w;
	}

	private static Texture loadCourageTexture(int level) {
		Texture t = GameAssets.loadSharedTexture(courageImages[level]);
		t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return t;
	}

	/**
	 * Returns the wider of the two strings' measured widths, truncated to int, so a column's top
	 * and bottom plaques get the same middle width.
	 */
	private int measureWidth(String valueText, String levelBarText) {
		layout.reset();
		layout.setText(font, valueText);
		int textWidth = (int)layout.width;
		layout.reset();
		layout.setText(font, levelBarText);
		textWidth = Math.max(textWidth, (int)layout.width);
		return textWidth;
	}

	public void draw(SpriteBatch batch, Camera camera) {
		final float lx = camera.position.x - (camera.viewportWidth / 2) + offsetX;
		final float by = camera.position.y - (camera.viewportHeight / 2) + offsetY;
		// Baseline is half the plaque height plus half the cap height plus the font descent, which
		// BitmapFont reports as a negative value.
		float lyOffset = (placeTexture.getHeight() >> 1) + (font.getCapHeight() / 2f) + font.getDescent() + 0.5f;

		int xp = GameProgress.getCourage();
		int xpLimit = GameProgress.getCourageMax();
		int courageLevel = Fonts.getCourageMood(xp, xpLimit);
		String levelBarText = GameProgress.getExp() + "/" + GameProgress.getNextLevelExp();
		String xpText = xp + "/" + xpLimit;
		String meatText = "+" + GameProgress.getTotalMeat() + "%";
		String healthText = "+" + GameProgress.getTotalHp() + "%";
		String attackText = "+" + GameProgress.getTotalAttack();
		String protectionText = "+" + GameProgress.getTotalDefence();

		int maxWidth = measureWidth(levelBarText, xpText);
		int maxWidth2 = measureWidth(meatText, attackText);
		int maxWidth3 = measureWidth(healthText, protectionText);
		float tx = drawBonusRow(batch, levelTexture, levelBarText, lx, by, lyOffset, maxWidth);
		// Centres the level number at half of the level texture's width plus a fifth of its
		// height; a 60x50 texture gives lx+35.
		float tx2 = lx + ((levelTexture.getWidth() + (levelTexture.getHeight() / 5)) >> 1);
		String levelText = String.valueOf(GameProgress.getLevel());
		font.draw(batch, levelText, tx2, by + lyOffset, 0, 1, false);

		// Plaques within a row are separated by 10 pixels.
		tx = drawBonusRow(batch, meatTexture, meatText, tx + 10f, by, lyOffset, maxWidth2);
		tx += 10f;
		tx = drawBonusRow(batch, healthTexture, healthText, tx, by, lyOffset, maxWidth3);

		if (courageLevel != lastLevel) {
			// reload texture
			levelIcon = loadCourageTexture(courageLevel);
			lastLevel = courageLevel;
		}

		tx = lx;
		// The second row sits one plaque height plus 10 pixels below the first.
		float y = by - placeTexture.getHeight() - 10f;
		tx = drawBonusRow(batch, levelIcon, xpText, tx, y, lyOffset, maxWidth) + 10f;
		tx = drawBonusRow(batch, attackTexture, attackText, tx, y, lyOffset, maxWidth2);
		tx += 10f;
		tx = drawBonusRow(batch, protectionTexture, protectionText, tx, y, lyOffset, maxWidth3);
	}

	/**
	 * The first row's bottom ends up one plaque height plus 10 below y, and its left edge 10 to
	 * the right of x, measured from the camera's lower-left corner.
	 */
	public void resize(float x, float y) {
		this.offsetY = y - 10f - placeTexture.getHeight();
		this.offsetX = x + 10f;
	}
}
