package schema;

/** Stands in for kotlinx-serialization's SerialDescriptor (no member is called). */
public interface ValueStream {
}
