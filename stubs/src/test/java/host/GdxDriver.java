/*
 * Stand-in for the device's GL thread: Robolectric never gives the GLSurfaceView a surface, so
 * this calls libGDX's Android renderer (onSurfaceCreated, onSurfaceChanged, onDrawFrame) on the
 * test thread as the GL thread would, runs the main looper between frames, and draws frames on a
 * helper thread while a lifecycle step waits for one (pause, stop, destroy).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class GdxDriver {
	public static final int WIDTH = 1280;
	public static final int HEIGHT = 720;
	public static final int FPS = 60;

	private final AndroidApplication application;
	private final AndroidGraphics graphics;
	private final GL10 gl10;

	public GdxDriver(AndroidApplication application) {
		this.application = application;
		graphics = (AndroidGraphics) application.getGraphics();
		gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				if (method.getName().equals("glGetString"))
					return (Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0 robolectric" : "robolectric";
				if (type == boolean.class) return false;
				if (type == int.class) return 0;
				if (type == float.class) return 0f;
				return null;
			});
	}

	/** Gives the game its surface: create() and the first resize() run here. */
	public GdxDriver start() {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLConfig[] configs = new EGLConfig[1];
		egl.eglChooseConfig(egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY), new int[] {EGL10.EGL_NONE}, configs, 1,
			new int[1]);
		graphics.onSurfaceCreated(gl10, configs[0]);
		graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
		return this;
	}

	/**
	 * One frame of 1/60 s game time: input, posted runnables and render(), then the main looper's
	 * queued work. The backend measures the delta from its last frame time, which is set back so.
	 */
	public void frame() {
		try {
			Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
			last.setAccessible(true);
			last.setLong(graphics, System.nanoTime() - 1_000_000_000L / FPS);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		graphics.onDrawFrame(gl10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Frames for the given game time, without waiting. */
	public void run(float seconds) {
		for (int i = Math.max(1, Math.round(seconds * FPS)); i > 0; i--)
			frame();
	}

	/** A finger down and up at (x, y) on the game view, in surface pixels from the top left. */
	public void touch(float x, float y) {
		View view = graphics.getView();
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		application.getInput().onTouch(view, down);
		frame();
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		application.getInput().onTouch(view, up);
		frame();
	}

	/** The device's back key, pressed and released. */
	public void back() {
		View view = graphics.getView();
		application.getInput().onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		application.getInput().onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** Runs a lifecycle step that waits for the GL thread, drawing frames beside it until it returns. */
	public void pumpWhile(Runnable step) {
		java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
		// A flag, not an interrupt, ends the thread: a frame can swallow an interrupt and draw on beside the caller.
		Thread gl = new Thread(() -> {
			while (!done.get()) {
				graphics.onDrawFrame(gl10);
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
				}
			}
		}, "fake-GLThread");
		gl.setDaemon(true);
		gl.start();
		try {
			step.run();
		} finally {
			done.set(true);
			try {
				gl.join(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
