/*
 * Checks that a new e_2 forbids INTERNET, then that after a set holding only INTERNET is passed to
 * a, INTERNET passes while CAMERA stays forbidden.
 */
package io.appmetrica.analytics.remotepermissions.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.junit.Test;

public class PermissionStrategyTest {

	@Test
	public void forbidsEveryPermissionOutsideTheAllowedSet() {
		e_2 strategy = new e_2();
		assertTrue(strategy.forbidUsePermission("android.permission.INTERNET"));
		strategy.a(Set.of("android.permission.INTERNET"));
		assertFalse(strategy.forbidUsePermission("android.permission.INTERNET"));
		assertTrue(strategy.forbidUsePermission("android.permission.CAMERA"));
	}
}
