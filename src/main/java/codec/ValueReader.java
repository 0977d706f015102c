/*
 * Declares the read side of a value codec: it reads primitives, strings, a null marker, counts,
 * child items and objects located through a type token. readIntAt and readChild are given the
 * stream explicitly.
 */
package codec;

import serial.TypeToken;
import schema.ValueStream;

public interface ValueReader {
    int readCount();

    String readString();

    Void readNull();

    boolean readFlag();

    byte readByte();

    short readShort();

    char readChar();

    int readIntAt(ValueStream stream);

    float readFloat();

    long readLong();

    double readDouble();

    boolean readBoolean();

    ItemDef readChild(ValueStream stream);

    <T> T readObject(TypeToken<T> typeToken);
}
