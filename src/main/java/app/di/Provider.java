package app.di;

import supply.Supplier;

/** A simple type-safe provider of instances of a particular type, T. */
public interface Provider<T> extends Supplier<T> {
}
