/*
 * Stands in for the definition type SharedDefaults hands out (its origin is not known; no member is called).
 */
package app.shared;

public interface ItemDef {
}
