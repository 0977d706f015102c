package serial;

/** Stands in for kotlinx-serialization's DeserializationStrategy (no member is called). */
public interface TypeToken<T> {
}
