package serial;

/** Stands in for kotlinx-serialization's SerializationStrategy (no member is called). */
public interface TypeAdapter<T> {
}
