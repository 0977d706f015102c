/*
 * Draws a list of stackable drops as a grid of framed icons with counts, four per row, growing
 * downward from an offset relative to the camera. setOffset places the grid; until it is called
 * both offsets are zero. drawDrops draws every drop, drawMatchingDrops keeps the same slots but
 * draws only drops that match the given handles, and getHeight reports the grid's height for
 * layout.
 */
package ui;

import com.oblanix.inancienttimes.Fonts;
import com.oblanix.inancienttimes.GameAssets;
import com.oblanix.inancienttimes.StackableHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class DropListRenderer {

    /**
     * Set only by setOffset and measured from the camera's left and lower edges.
     */
    private float offsetX, offsetY;
    private Array<StackableHandle> drops;
    private final Texture background;
    private final BitmapFont font;

    DropListRenderer(Array<StackableHandle> drops) {
        this.drops = drops;
        background = GameAssets.loadSharedTexture("interface/bonus_place.png");
        font = Fonts.getDropFont();
    }

    /**
     * The count is centred between the icon's right edge and the background's right edge, at x +
     * (iconOffset + imageWidth + backgroundWidth) / 2.
     */
    private void drawDrop(SpriteBatch canvas, Texture texture, String count, float x, float y, float textHeight) {
        final int backgroundSize = background.getHeight();
        final int backgruoundWidth = background.getWidth();
        // Integer division: an 80-pixel-high background gives an icon offset of 20.
        final float iconOffset = backgroundSize / 4;
        // The icon is scaled to the background height with its aspect ratio kept, so a 64x32
        // texture over an 80-pixel background is 160 wide.
        final float imageWidth = (float) texture.getWidth() / texture.getHeight() * backgroundSize;

        // Background
        canvas.draw(background, x, y);
        // Draw the drop image
        canvas.draw(texture, x + iconOffset, y,
                imageWidth, backgroundSize,
                0, 0, texture.getWidth(), texture.getHeight(), false, false);
        // The amount of drops
        font.draw(canvas, count, x + (backgruoundWidth + imageWidth + iconOffset) / 2f,
                y + textHeight, 0f, Align.center, false);
    }

    public void drawDrops(SpriteBatch canvas, Camera camera) {
        // The camera position is the middle of the viewport
        final float leftX = camera.position.x - camera.viewportWidth / 2f;
        final float topY = camera.position.y - camera.viewportHeight / 2f;
        // Top left
        float x = leftX + offsetX;
        float y = topY + offsetY;
        // Half the background height (integer division) plus half the cap height and the descent,
        // plus 0.5, gives the text y within each cell.
        float textHeight = background.getHeight() / 2 + font.getCapHeight() / 2f
                + font.getDescent() + 0.5f;

        int column = 0;

        for (StackableHandle drop : drops) {
            drawDrop(canvas, drop.getTexture(), "" + drop.getCount(),
                    x, y, textHeight);
            // Increase the column
            x += background.getWidth() + 10;
            // Handle item limits per row and newlines
            if (++column >= 4) {
                x = leftX + offsetX;
                y -= background.getHeight() + 10;
                column = 0;
            }
        }
    }

    public void drawMatchingDrops(SpriteBatch canvas, Camera camera, Array<StackableHandle> handles) {
        final float leftX = camera.position.x - camera.viewportWidth / 2f;
        final float topY = camera.position.y - camera.viewportHeight / 2f;
        // Top left
        float x = leftX + offsetX;
        float y = topY + offsetY;
        float textHeight = background.getHeight() / 2 + font.getCapHeight() / 2f
                + font.getDescent() + 0.5f;

        int column = 0;

        // Non-matching drops are not drawn but still advance the column, so each drop keeps the
        // slot it has in drawDrops.
        for (StackableHandle drop : drops) {
            if (drop.containsAny(handles)) {
                drawDrop(canvas, drop.getTexture(), "" + drop.getCount(),
                        x, y, textHeight);
            }
            // Increase the column
            x += background.getWidth() + 10;
            // Handle item limits per row and newlines
            if (++column >= 4) {
                x = leftX + offsetX;
                y -= background.getHeight() + 10;
                column = 0;
            }
        }
    }

    public int getHeight() {
        // Rounds the row count up: 5 drops give (5 + 3) / 4 = 2 rows of background height plus 10;
        // no drops give 0.
        return (drops.size + 3) / 4 * (background.getHeight() + 10);
    }

    public void setOffset(float topLeftX, float topLeftY) {
        // The first row's bottom edge sits one 10-unit inset and one cell height below the given
        // top-left y, and the grid starts 10 units right of its x.
        this.offsetY = topLeftY - 10/*Inset*/ - background.getHeight();
        this.offsetX = topLeftX + 10;
    }
}
