package app.tables;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CodeTablesTest {

	@Test
	public void looksUpTokenClassesAndEscapes() {
		assertEquals(6, CodeTables.lookupByte('{'));
		assertEquals(3, CodeTables.lookupByte(' '));
		assertEquals(127, CodeTables.lookupByte('\u0001'));
		assertEquals(0, CodeTables.lookupByte('a'));
		assertEquals(0, CodeTables.lookupByte('~'));
		assertEquals('\n', CodeTables.lookupChar('n'));
		assertEquals('"', CodeTables.lookupChar('"'));
		assertEquals(0, CodeTables.lookupChar('u'));
	}
}
