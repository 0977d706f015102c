package util;

import com.badlogic.gdx.utils.TimeUtils;

/** Wall-clock time for the game's timers. */
public class Clock {
	public static long currentTimeMillis() {
		return TimeUtils.millis();
	}
}
