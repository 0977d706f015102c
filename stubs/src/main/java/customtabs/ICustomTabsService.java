/*
 * Stands in for androidx.browser's AIDL interface of the Custom Tabs service.
 */
package customtabs;

import android.os.IBinder;
import android.os.IInterface;

public interface ICustomTabsService extends IInterface {
    abstract class Stub {
        static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";

        /** The local service when the binder holds one, otherwise a proxy over the remote binder. */
        public static ICustomTabsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICustomTabsService ? (ICustomTabsService) local : () -> binder;
        }
    }
}
