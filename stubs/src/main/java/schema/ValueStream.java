/*
 * Stands in for kotlinx-serialization's SerialDescriptor (no member is called).
 */
package schema;

public interface ValueStream {
}
