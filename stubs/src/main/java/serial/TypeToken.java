/*
 * Stands in for kotlinx-serialization's DeserializationStrategy (no member is called).
 */
package serial;

public interface TypeToken<T> {
}
