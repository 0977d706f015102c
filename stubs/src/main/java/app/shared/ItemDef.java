package app.shared;

/** Stands in for the definition type SharedDefaults hands out (its origin is not known; no member is called). */
public interface ItemDef {
}
