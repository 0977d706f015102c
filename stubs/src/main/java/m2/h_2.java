/*
 * Stands in for libGDX's Vector2 under the minified name m2.h_2 that the asset getters keep for
 * the sizes of the empty-frame images; the game creates each one itself.
 */
package m2;

import com.badlogic.gdx.math.Vector2;

public class h_2 extends Vector2 {
	public h_2(float x, float y) {
		super(x, y);
	}
}
