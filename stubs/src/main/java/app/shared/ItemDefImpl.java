/*
 * Stands in for the ItemDef implementation SharedDefaults builds from five collections.
 */
package app.shared;

import java.util.List;

final class ItemDefImpl implements ItemDef {
    final List<?> a, b, c, d, e;

    ItemDefImpl(List<?> a, List<?> b, List<?> c, List<?> d, List<?> e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
