package game;

import e2.Texture;
import f2.Canvas;

/**
 * An entity backed by an image.
 */
public class ImageEntity extends Entity {
	protected Texture image;

	public ImageEntity(Texture image) {
		this.image = image;
		this.width = image.S();
	}

	/* (non-Javadoc)
	 * @see game.Entity#draw(Canvas, float, float, float, float)
	 */
	@Override
	public void draw(Canvas g, float clipLeft, float clipRight, float offsetX, float offsetY) {
		// Drawing is skipped when the image lies wholly outside [clipLeft, clipRight).
		if (clipLeft >= this.posX + width || clipRight <= this.posX) {
			return;
		}
		g.z(image, this.posX + offsetX, this.posY + offsetY);
	}

	/* (non-Javadoc)
	 * @see game.Entity#contains(float, float)
	 */
	@Override
	public boolean contains(float x, float y) {
		// Never reports a hit, so plain images are not click targets.
		return false;
	}
}
