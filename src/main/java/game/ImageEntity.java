package game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * An entity backed by an image.
 */
public class ImageEntity extends Entity {
	protected Texture image;

	public ImageEntity(Texture image) {
		this.image = image;
		this.width = image.getWidth();
	}

	/* (non-Javadoc)
	 * @see game.Entity#draw(Batch, float, float, float, float)
	 */
	@Override
	public void draw(Batch g, float clipLeft, float clipRight, float offsetX, float offsetY) {
		// Drawing is skipped when the image lies wholly outside [clipLeft, clipRight).
		if (clipLeft >= this.posX + width || clipRight <= this.posX) {
			return;
		}
		g.draw(image, this.posX + offsetX, this.posY + offsetY);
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
