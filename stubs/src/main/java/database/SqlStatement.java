package database;

/** Stands in for androidx.sqlite.db.SupportSQLiteStatement: a bound statement that runs. */
public interface SqlStatement extends SqlProgram {
    long executeInsert();

    int executeUpdateDelete();
}
