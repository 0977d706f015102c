package app.datastore;

/** Stands in for the stored data a MigrationStep receives (its library type is not known; no member is called). */
public interface CurrentData {
}
