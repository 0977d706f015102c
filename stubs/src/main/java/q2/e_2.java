package q2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

/** Stands in for the minified libGDX Image and hands each minified member the game calls on to the real one. */
public class e_2 extends Image implements Members.OfLayout {
	public e_2() {
	}

	public e_2(Texture texture) {
		super(texture);
	}

	public e_2(NinePatch patch) {
		super(patch);
	}

	public e_2(TextureRegion region) {
		super(region);
	}

	public e_2(Drawable drawable) {
		super(drawable);
	}

	public void v0(int align) { setAlign(align); }
	public void w0(Drawable drawable) { setDrawable(drawable); }
	public void x0(Scaling scaling) { setScaling(scaling); }
}
