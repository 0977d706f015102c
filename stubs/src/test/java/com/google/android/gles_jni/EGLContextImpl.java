/*
 * Stand-in for the device: Android's EGLContextImpl without the native GL behind it. Robolectric
 * loads javax.microedition.khronos.egl from the JVM class path, where this copy comes before
 * android-all's, whose static init needs the native EGL library.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	final long handle;

	public EGLContextImpl(long handle) {
		this.handle = handle;
	}

	@Override
	public GL getGL() {
		return null;
	}
}
