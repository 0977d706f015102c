/*
 * Immutable holder for one Waiter; toString shows the wrapped waiter inside a fixed label.
 */
package app.channels;

import kotlinx.coroutines.Waiter;

final class WaiterHolder {
    public final Waiter handler;

    public WaiterHolder(Waiter handler) {
        this.handler = handler;
    }

    @Override
    public String toString() {
        return "WaiterEB("+ handler +")";
    }
}
