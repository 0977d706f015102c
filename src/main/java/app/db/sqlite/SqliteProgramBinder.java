/*
 * Adapts an Android SQLiteProgram to the app's SqlProgram interface: each bind call and close
 * forward unchanged to the wrapped program, so parameter indexes follow SQLite's one-based
 * numbering.
 */
package app.db.sqlite;

import android.database.sqlite.SQLiteProgram;

import database.SqlProgram;

/**
 * This class delegates the actual SQL work to the {@link SQLiteProgram} instance.
 *
 */
class SqliteProgramBinder implements SqlProgram {

    /**
     * Set once at construction; the statement subclass passes the same object here, so its binds
     * and executes reach one compiled statement.
     */
    private final SQLiteProgram program;
    
    SqliteProgramBinder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }
    
    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }
    
    @Override
    public void close() {
        program.close();
    }
    
}
