/*
 * Draws the end-of-battle summary as three textures stacked upward, from a bottom plate to a
 * victory or defeat banner to an opponent portrait, with the experience text over the plate. The
 * constructor picks the textures from the outcome, the current map name and an optional character
 * texture path, and draw centres the stack on the camera's x position. dispose releases all three
 * textures, so it belongs after the last draw.
 */
package ui;

import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.GameProgress;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

public class BattleResultPanel {

    private final Texture opponentImage;

    private final Texture resultImage;

    private final Texture bottomImage;

    private final String expText;

    private final BitmapFont font;
    /**
     * The layout's base Y, added to the viewport height before the stack is centred vertically in
     * draw.
     */
    private final float height;

    public BattleResultPanel(TrackLayout layout, boolean gameResult, int expGained, String characterCode) {
        this.height = layout.getBaseY();
        bottomImage = GameAssets.loadSharedTexture("game/battle_result_bottom.png");
        resultImage = GameAssets.loadSharedTexture("game/" + GameAssets.getFileTexts().get(gameResult ? "result_victory" : "result_defeat"));
        // Load the image of the opponent
        if (GameProgress.getMapName().compareTo("map03") == 0) {
            // On defeat a non-null characterCode replaces the default opponent; here and in the
            // default branch it is appended to the map folder, while the map02 branch passes it as
            // the whole path.
            opponentImage = GameAssets.loadSharedTexture("game3/" + (gameResult ? "battle_result_orangutan.png"
                    : (characterCode == null ? "battle_result_nean_shaman.png" : characterCode)));
        } else if (GameProgress.getMapName().compareTo("map02") == 0) {
            opponentImage = GameAssets.loadSharedTexture(gameResult ? "game/battle_result_human.png"
                    : (characterCode == null ? "game2/battle_result_nean_boss.png" : characterCode));
        } else {
            opponentImage = GameAssets.loadSharedTexture("game/" + (gameResult ? "battle_result_human.png"
                    : (characterCode == null ? "battle_result_ape_boss.png" : characterCode)));
        }
        // Font and text for later use
        font = Fonts.getBattleFont();
        // Show the exp gained
        expText = GameAssets.getMapTexts().get("exp_gained") + expGained;
    }

    public void dispose() {
        opponentImage.dispose();
        resultImage.dispose();
        bottomImage.dispose();
    }

    public void draw(Camera camera, SpriteBatch canvas) {
        final float baseX = camera.position.x;
        final float totalHeight = opponentImage.getHeight() + resultImage.getHeight() + bottomImage.getHeight();
        // For a 720-unit viewport, height 100 and a 400-pixel stack, baseY is (720 + 100 - 400) /
        // 2 = 210.
        final float baseY = (camera.viewportHeight + height - totalHeight) / 2f;

        // Shifting right by one halves the integer width, centring the texture on baseX.
        final float bottomX = baseX - (bottomImage.getWidth() >> 1);

        canvas.draw(bottomImage, bottomX, baseY);
        // Draw the exp amount
        if (expText != null) {
            // The text is centred on baseX with zero target width, one sixth of the stack height
            // above its bottom, adjusted by the font descent.
            font.draw(canvas, expText,
                    baseX, totalHeight / 6f + baseY - font.getDescent(),
                    0f, Align.center, false);
        }

        final float resultX = baseX - (resultImage.getWidth() >> 1);
        final float resultY = baseY + bottomImage.getHeight();
        canvas.draw(resultImage, resultX, resultY);

        final float spriteX = baseX - (opponentImage.getWidth() >> 1);
        final float spriteY = resultY + resultImage.getHeight();
        canvas.draw(opponentImage, spriteX, spriteY);
    }

}
