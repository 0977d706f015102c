/*
 * Holds ten public int arrays and twelve int constants, all assigned once in the static
 * initializer. The constants form runs that start at 0: b to g cover 0 to 5, i and j cover 0 to 1,
 * and l to o cover 0 to 3. These runs match the lengths of a, h and k: 6, 2 and 4.
 */
package h;

// Attribute id sets; the int fields are indices into a, h and k.
public final class b_2 {
    public static final int b;
    public static final int c;
    public static final int d;
    public static final int e;
    public static final int f;
    public static final int g;
    public static final int i;
    public static final int j;
    public static final int l;
    public static final int m;
    public static final int n;
    public static final int o;
    public static final int[] a;
    public static final int[] h;
    public static final int[] k;
    public static final int[] p;
    public static final int[] q;
    public static final int[] r;
    public static final int[] s;
    public static final int[] t;
    public static final int[] u;
    public static final int[] v;

    static {
        // b through g cover every slot of a.
        b = 0;
        c = 1;
        d = 2;
        e = 3;
        f = 4;
        g = 5;
        // i and j cover both entries of h.
        i = 0;
        j = 1;
        // l through o cover all four entries of k.
        l = 0;
        m = 1;
        n = 2;
        o = 3;
        // a and u hold the same values but are separate arrays. final fixes only the references,
        // so elements stay writable.
        a = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        h = new int[]{16842960, 16843161};
        k = new int[]{16843161, 16843849, 16843850, 16843851};
        // p through v have no index constants in this class.
        p = new int[]{16843173, 16843551, 16844359, 2130903082, 2130903212};
        q = new int[]{2130903184, 2130903185, 2130903186, 2130903187, 2130903188, 2130903189, 2130903190};
        r = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903182, 2130903191, 2130903192, 2130903193,
                2130903385};
        s = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        t = new int[]{16843173, 16844052};
        u = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        v = new int[]{16843161};
    }
}
