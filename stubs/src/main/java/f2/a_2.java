// Stands in for the minified name of libGDX's Animation.PlayMode (f2.a_2.b_2) that the asset
// loaders pass: its constants are the real com.badlogic.gdx.graphics.g2d.Animation.PlayMode values.
package f2;

import com.badlogic.gdx.graphics.g2d.Animation;

public final class a_2 {
	public static final class b_2 {
		public static final Animation.PlayMode NORMAL = Animation.PlayMode.NORMAL;
		public static final Animation.PlayMode LOOP = Animation.PlayMode.LOOP;
	}
}
