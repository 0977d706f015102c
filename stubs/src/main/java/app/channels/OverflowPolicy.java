/*
 * Stands in for kotlinx.coroutines.channels.BufferOverflow: what a send to a full buffer does.
 */
package app.channels;

public enum OverflowPolicy {
    SUSPEND, DROP_OLDEST, DROP_LATEST
}
