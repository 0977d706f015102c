/*
 * Bridges an Android service connection to a Custom Tabs callback. When the binder arrives, it is
 * turned into the service interface and wrapped, together with the stored context, in a new
 * session that is passed to the subclass. setContext must be called before the service connects.
 */
package browser;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import customtabs.ICustomTabsService;

public abstract class CustomTabsConnection implements ServiceConnection {
    private Context context;

    void setContext(Context context) {
        this.context = context;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Every session is built with the context, so a connection that arrives without one fails
        // at once instead of producing a session that lacks it.
        if(context == null) throw new IllegalStateException(
                "Custom Tabs Service connected before an applicationcontext has been provided.");
        ICustomTabsService service =
                ICustomTabsService.Stub.asInterface(iBinder);
        onCustomTabsConnected(componentName,
                new CustomTabsSession(service, componentName, context) {});
    }

    public abstract void onCustomTabsConnected(ComponentName componentName,
                                               CustomTabsSession session);
}
