/*
 * Stands in for androidx.sqlite.db.SupportSQLiteStatement: a bound statement that runs.
 */
package database;

public interface SqlStatement extends SqlProgram {
    long executeInsert();

    int executeUpdateDelete();
}
