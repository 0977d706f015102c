/*
 * Stands in for the stored data a MigrationStep receives (its library type is not known; no member is called).
 */
package app.datastore;

public interface CurrentData {
}
