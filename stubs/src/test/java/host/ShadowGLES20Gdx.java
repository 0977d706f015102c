/*
 * Stand-in for the device's GPU driver: answers the GLES20 queries that libGDX reads through
 * IntBuffers (shader compile and program link status, the texture size) as a working driver
 * would, so that SpriteBatch and ShaderProgram can be built under Robolectric. Register it with
 * Config(shadows = ShadowGLES20Gdx.class). Nothing is drawn.
 */
package host;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowGLES20Gdx extends ShadowGLES20 {

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		boolean ok = pname == GLES20.GL_LINK_STATUS || pname == GLES20.GL_VALIDATE_STATUS;
		params.put(params.position(), ok ? 1 : 0);
	}

	@Implementation
	protected static void glGetIntegerv(int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
	}

	@Implementation
	protected static String glGetString(int name) {
		return name == GLES20.GL_VERSION ? "OpenGL ES 2.0 robolectric" : "robolectric";
	}
}
