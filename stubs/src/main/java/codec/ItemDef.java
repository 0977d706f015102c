package codec;

/** Stands in for the nested reader ValueReader.readChild returns (kotlinx-serialization's Decoder; no member is called). */
public interface ItemDef {
}
