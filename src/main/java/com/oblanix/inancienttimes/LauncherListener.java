package com.oblanix.inancienttimes;

/**
 * Registration hooks for load and show callbacks, in add/remove pairs, plus a destroy hook.
 */
public interface LauncherListener {
	void addListener(LoadCallback callback);
	void removeListener(LoadCallback callback);
	
	void addInputListener(ShowCallback callback);
	void removeInputListener(ShowCallback callback);
	
	void onDestroy();

	interface LoadCallback {
		void onLoad2();

		void onLoadFailed2();
	}

	interface ShowCallback {
		void onAdOpened();

		void onAdClosed();
	}
}
