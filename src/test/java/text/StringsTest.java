/*
 * Pins down Strings.replace, Strings.regionMatches and Chars.equalsChar, with and without case
 * folding.
 */
package text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringsTest {

	@Test
	public void replaceEveryOccurrenceWithAndWithoutCase() {
		assertEquals("ayybyyc", Strings.replace("aXbXc", "X", "yy", false));
		assertEquals("aXb-c", Strings.replace("aXbxc", "x", "-", false));
		assertEquals("a-b-c", Strings.replace("aXbxc", "x", "-", true));
		// An empty search string matches before each character and at the end, so "ab" becomes
		// "-a-b-".
		assertEquals("-a-b-", Strings.replace("ab", "", "-", false));
		String none = "abc";
		// With no match the very same instance comes back, not a copy.
		assertSame(none, Strings.replace(none, "z", "-", true));
		// The default argument turns ignoreCase off.
		assertEquals("aXb-c", Strings.replace$default("aXbxc", "x", "-", true, 4, null));
	}

	@Test
	public void regionMatchesWithAndWithoutCase() {
		// Offset 5 of "Race Run" starts "Run", which equals "RUN" over 3 characters only when case
		// is ignored.
		assertTrue(Strings.regionMatches("Race Run", 5, "RUN", 0, 3, true));
		assertFalse(Strings.regionMatches("Race Run", 5, "RUN", 0, 3, false));
		assertTrue(Strings.regionMatches("Race Run", 0, "Race", 0, 4, false));
	}

	@Test
	public void charsAreEqualIgnoringCaseOnlyWhenAsked() {
		assertTrue(Chars.equalsChar('a', 'A', true));
		assertFalse(Chars.equalsChar('a', 'A', false));
		assertFalse(Chars.equalsChar('a', 'b', true));
		// Final and medial sigma share their upper case.
		assertTrue(Chars.equalsChar('\u03C2', '\u03C3', true));
	}
}
