/*
 * Declares the write side of a value codec. Each typed writer takes the target stream and an int
 * key before the value. writeEmpty takes only the stream. Objects are written through a type
 * adapter that accepts T or any supertype of it.
 */
package codec;

import serial.TypeAdapter;
import schema.ValueStream;

public interface ValueWriter {
    void writeBoolean(ValueStream sink, int key, boolean value);

    void writeByte(ValueStream sink, int key, byte value);

    void writeChar(ValueStream sink, int key, char value);

    void writeShort(ValueStream sink, int key, short value);

    void writeInt(ValueStream sink, int key, int value);

    void writeFloat(ValueStream sink, int key, float value);

    void writeLong(ValueStream sink, int key, long value);

    void writeDouble(ValueStream sink, int key, double value);

    void writeString(ValueStream sink, int key, String value);

    void writeEmpty(ValueStream sink);

    <T> void writeObject(ValueStream sink, int key, TypeAdapter<? super T> adapter, T value);
}
