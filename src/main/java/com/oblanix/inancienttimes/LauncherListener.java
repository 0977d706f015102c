package com.oblanix.inancienttimes;

/**
 * Registration hooks for load and show callbacks, in add/remove pairs, plus a destroy hook.
 */
public interface LauncherListener {
	void addListener(AndroidLauncher.LoadCallback callback);
	void removeListener(AndroidLauncher.LoadCallback callback);
	
	void addInputListener(AndroidLauncher.ShowCallback callback);
	void removeInputListener(AndroidLauncher.ShowCallback callback);
	
	void onDestroy();
}
