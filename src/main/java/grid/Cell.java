/*
 * A drawable cell: a texture region, two scales and a two-value blend enum.
 */
package grid;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public interface Cell {
    enum Blend {NONE, ALPHA}

    float getScaleX();

    float getScaleY();

    TextureRegion getImage();
}
