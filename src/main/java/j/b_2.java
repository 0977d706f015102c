package j;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import p.h_2;

abstract class b_2 {

    final Context a;
    private h_2<r.b_2, MenuItem> b;
    private h_2<r.c_2, SubMenu> c;

    b_2(Context context) {
        a = context;
    }

    /**
     * Returns a delegatable {@link MenuItem}.
     */
    final MenuItem c(MenuItem item) {
        // Items that are not r.b_2 are returned unchanged. Each r.b_2 key gets one c_2 wrapper,
        // created on first request and reused after that.
        if (item instanceof r.b_2) {
            r.b_2 key = (r.b_2) item;
            // The caches are created lazily, so e, f and g must handle a null map.
            if (b == null) {
                b = new h_2<>();
            }
            // The lookup result replaces item, but key still holds the original for the put below.
            item = b.get(item);
            if (item == null) {
                item = new c_2(a, key);
                b.put(key, item);
            }
        }
        return item;
    }

    /**
     * Returns a delegatable {@link SubMenu}.
     */
    final SubMenu d(SubMenu subMenu) {
        if (subMenu instanceof r.c_2) {
            r.c_2 key = (r.c_2) subMenu;
            if (c == null) {
                c = new h_2<>();
            }
            SubMenu subMenu2 = c.get(key);
            if (subMenu2 == null) {
                subMenu2 = new f_2(a, key);
                c.put(key, subMenu2);
            }
            return subMenu2;
        }
        return subMenu;
    }

    /**
     * Clear cache of {@link MenuItem} and {@link SubMenu}
     */
    final void e() {
        if (b != null) {
            b.clear();
        }
        if (c != null) {
            c.clear();
        }
    }

    /**
     * A variation of identifier removal. It removes {@link MenuItem} by group identifier.
     */
    final void f(int groupId) {
        if (b == null) {
            return;
        }
        for (int i = 0; i < b.size(); i++) {
            if (b.j(i).getGroupId() == groupId) {
                b.l(i);
                // Steps back after b.l(i) so the entry that shifts into slot i is still checked.
                i--;
            }
        }
    }

    /**
     * A variation of identifier removal. It removes {@link MenuItem} by item identifier.
     */
    final void g(int itemId) {
        if (b == null) {
            return;
        }
        for (int i = 0; i < b.size(); i++) {
            if (b.j(i).getItemId() == itemId) {
                b.l(i);
                // Only the first entry with a matching item id is removed.
                break;
            }
        }
    }
}
