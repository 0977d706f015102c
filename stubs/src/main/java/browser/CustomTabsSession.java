/*
 * Stands in for androidx.browser's CustomTabsClient: the connected service with its component and context.
 */
package browser;

import android.content.ComponentName;
import android.content.Context;

import customtabs.ICustomTabsService;

public class CustomTabsSession {
    final ICustomTabsService service;
    final ComponentName componentName;
    final Context context;

    CustomTabsSession(ICustomTabsService service, ComponentName componentName, Context context) {
        this.service = service;
        this.componentName = componentName;
        this.context = context;
    }
}
