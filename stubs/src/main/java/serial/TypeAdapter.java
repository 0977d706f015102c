/*
 * Stands in for kotlinx-serialization's SerializationStrategy (no member is called).
 */
package serial;

public interface TypeAdapter<T> {
}
