/*
 * Stands in for kotlinx-serialization-json's CharMappings: the JSON lexer's token class of each
 * char below 126 (0 other, 1 string, 2 escape, 3 whitespace, 4 comma, 5 colon, 6/7 object begin/end,
 * 8/9 list begin/end, 127 invalid control char), and the char each escape letter below 117 stands for.
 */
package app.tables;

final class CodeTable {
    static final byte[] byteByChar = new byte[126];
    static final char[] charByCode = new char[117];

    static {
        for (int c = 0; c < 0x20; c++) {
            byteByChar[c] = 127;
        }
        byteByChar['\t'] = byteByChar['\n'] = byteByChar['\r'] = byteByChar[' '] = 3;
        byteByChar[','] = 4;
        byteByChar[':'] = 5;
        byteByChar['{'] = 6;
        byteByChar['}'] = 7;
        byteByChar['['] = 8;
        byteByChar[']'] = 9;
        byteByChar['"'] = 1;
        byteByChar['\\'] = 2;
        charByCode['b'] = '\b';
        charByCode['t'] = '\t';
        charByCode['n'] = '\n';
        charByCode['f'] = '\f';
        charByCode['r'] = '\r';
        charByCode['/'] = '/';
        charByCode['"'] = '"';
        charByCode['\\'] = '\\';
    }
}
