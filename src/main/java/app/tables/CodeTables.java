/*
 * Maps characters to bytes and codes to characters through CodeTable arrays, returning zero past
 * the limits.
 */
package app.tables;

public final class CodeTables {
    public static final byte lookupByte(char key) {
        return key < 126 ? CodeTable.byteByChar[key] : (byte)0;
    }

    public static final char lookupChar(int key) {
        return key < 117 ? CodeTable.charByCode[key] : (char)0;
    }
}
