package app.channels;

import coroutines.CancellationWaiter;

final class WaiterHolder {
    /**
     * The handler is final, so a holder always wraps the same waiter.
     */
    public final CancellationWaiter handler;

    public WaiterHolder(CancellationWaiter handler) {
        this.handler = handler;
    }

    @Override
    public String toString() {
        return "WaiterEB("+ handler +")";
    }
}
