/*
 * Checks HashUtil's request hashes against an MD5 built here from the expected field order, so any
 * change in order or concatenation shows up as a mismatch. The output format, sixteen upper-case
 * hex bytes joined by dashes, and the plain-integer form of the nonce are also checked on their
 * own.
 */
package app.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

import types.EventFilter;

public class HashUtilTest {
	/**
	 * Appended last to every hashed string; it has to hold the same text as the salt in the main
	 * code for the hashes to match.
	 */
	private static final String SALT = "HASH_SALT_PLACEHOLDER";

	/** MD5 of the text as 16 upper-case hex bytes joined by dashes. */
	private static String md5(String text) throws Exception {
		// %032X pads the leading zeros that BigInteger drops, so every digest gives exactly 32
		// digits.
		String hex = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		// (..)(?!$) puts a dash after each pair except the last: 32 digits become 16 pairs with 15
		// dashes.
		return hex.replaceAll("(..)(?!$)", "$1-");
	}

	@Test
	public void eachKindHashesItsFieldsInOrder() throws Exception {
		// The hash order differs from the argument order: kind 4, then id 77, then the nonce.
		assertEquals(md5("4" + "77" + "n0nce" + SALT), HashUtil.md5Hex(4, "n0nce", "77"));
		// List hashes end with the filter's code, 12 for Bike.
		assertEquals(md5("4" + "77" + "2" + "30" + "12" + SALT), HashUtil.md5HexEventList(4, 2, 30, EventFilter.Bike, "77"));
		// With kind 3 the kind is left out, and Any contributes 0.
		assertEquals(md5("77" + "2" + "30" + "0" + SALT), HashUtil.md5HexEventList(3, 2, 30, EventFilter.Any, "77"));
		assertEquals(md5("77" + "101" + SALT), HashUtil.md5HexEvent(101, "77"));
		assertEquals(md5("4" + "77" + "run" + "2" + "30" + SALT), HashUtil.md5HexSearch(2, 30, "run", "77", 4));
		// A null search text is concatenated as the four letters null.
		assertEquals(md5("4" + "77" + "null" + "1" + "30" + SALT), HashUtil.md5HexSearch(1, 30, null, "77", 4));
	}

	@Test
	public void theHashIsSixteenDashJoinedUpperCaseBytes() {
		assertTrue(HashUtil.md5HexEvent(1, "1").matches("([0-9A-F]{2}-){15}[0-9A-F]{2}"));
		// The nonce is digits with an optional leading minus sign.
		assertTrue(HashUtil.randomNonce(10).matches("-?[0-9]+"));
	}
}
