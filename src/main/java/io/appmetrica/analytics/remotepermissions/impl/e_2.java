/*
 * Answers permission checks from a replaceable allow-list, which starts empty, so every permission
 * is forbidden until a set is stored.
 */
package io.appmetrica.analytics.remotepermissions.impl;

import kotlin.collections.SetsKt;

import io.appmetrica.analytics.coreapi.internal.permission.PermissionStrategy;

import java.util.Set;

public final class e_2 implements PermissionStrategy {

    // Every permission that is not in this set is forbidden.
    private Set<String> a = SetsKt.emptySet();

    /**
     * Keeps the caller's set itself, not a copy, under the same lock the check uses.
     */
    public final synchronized void a(final Set<String> allowedPermissions) {
        this.a = allowedPermissions;
    }

    @Override
    public final synchronized boolean forbidUsePermission(final String uri) {
        return !a.contains(uri);
    }
}
