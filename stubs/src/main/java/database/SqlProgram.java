/*
 * Stands in for androidx.sqlite.db.SupportSQLiteProgram: binds values to a compiled SQL program.
 */
package database;

import java.io.Closeable;

public interface SqlProgram extends Closeable {
    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(int index, String value);

    @Override
    void close();
}
