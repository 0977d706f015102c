/*
 * Stands in for the nested reader ValueReader.readChild returns (kotlinx-serialization's Decoder; no member is called).
 */
package codec;

public interface ItemDef {
}
