/*
 * Draws a building marker for a chapter item: the building's texture centred on (x, y), plus a row
 * of `order` copies of a small image along the bottom edge of the building texture. The first
 * setPosition call places the marker absolutely and later calls move it by a delta. isAvailable
 * simply reports the building's isAtTop().
 */
package app.ui;

import com.oblanix.inancienttimes.Idol;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

import ui.ItemCarousel;
import ui.SacredClearingScreen;

public class ChapterMarker {
    public final ItemCarousel.BuildingItem chapter;
    private Texture image;
    public SacredClearingScreen.PlacementListener listener;
    public int count;
    /**
     * True until the first setPosition call.
     */
    private boolean needsInit;
    private float x;
    private float y;

    public ChapterMarker(ItemCarousel.BuildingItem chapter, float x, float y, SacredClearingScreen.PlacementListener listener, int count, Texture image) {
        this.chapter = chapter;
        this.x = x;
        this.y = y;
        this.listener = listener;
        this.count = count;
        this.needsInit = true;
        this.image = image;
    }

    public void draw(Batch batch) {
        Idol building = this.chapter.getBuilding();
        Texture texture = building.getTexture();
        // Integer division of the texture size; a height of 101 gives 50.
        float top = this.y - (texture.getHeight() / 2);
        batch.draw(texture, this.x - (texture.getWidth() / 2), top);
        float width = this.image.getWidth();
        int order = building.getOrder();
        // Row of order images centred on x.
        float left = this.x - ((order * width) / 2.0f);
        for (int i = 0; i < order; i++) {
            batch.draw(this.image, left, top);
            left += width;
        }
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public boolean isAvailable() {
        return this.chapter.getBuilding().isAtTop();
    }

    // The first call places the marker; later calls move it by (dx, dy).
    public void setPosition(float newX, float newY, float dx, float dy) {
        if (this.needsInit) {
            this.x = newX;
            this.y = newY;
            this.needsInit = false;
            return;
        }
        this.x += dx;
        this.y += dy;
    }
}
