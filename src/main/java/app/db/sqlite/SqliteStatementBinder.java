package app.db.sqlite;

import android.database.sqlite.SQLiteStatement;

import database.SqlStatement;

/**
 * This class inherits logic from the {@link SqliteProgramBinder} class and
 * delegates the actual SQL work to the {@link SQLiteStatement} instance.
 * 
 */
class SqliteStatementBinder extends SqliteProgramBinder implements SqlStatement {

    private final SQLiteStatement statement;

    SqliteStatementBinder(SQLiteStatement statement) {
        super(statement);
        // This is the same object the superclass holds, kept as SQLiteStatement so the execute
        // calls need no cast.
        this.statement = statement;
    }

    /**
     * Returns the new row ID, or -1 on failure.
     */
    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
