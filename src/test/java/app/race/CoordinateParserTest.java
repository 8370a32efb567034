/*
 * Checks that CoordinateParser reads longitude before latitude, split by a dollar sign, accepting
 * comma or dot decimals, and returns null for text that doesn't give two numbers. It also checks
 * UrlHelper's host extraction, which drops scheme, port and path and turns empty or null input
 * into an empty string.
 */
package app.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.model.GeoPoint;

import org.junit.Test;

public class CoordinateParserTest {

	/**
	 * GeoPoint's coordinates are read by reflection from fields named latitude and longitude, so
	 * renaming those fields breaks these tests.
	 */
	private static double field(GeoPoint point, String name) throws Exception {
		java.lang.reflect.Field field = GeoPoint.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getDouble(point);
	}

	@Test
	public void longitudeThenLatitudeWithCommaDecimals() throws Exception {
		GeoPoint point = CoordinateParser.parse("12,5$55,6");
		assertEquals(55.6, field(point, "latitude"), 1e-9);
		assertEquals(12.5, field(point, "longitude"), 1e-9);
		// Dot decimals work too, and a whole-number latitude such as 56 is accepted.
		assertEquals(10.25, field(CoordinateParser.parse("10.25$56"), "longitude"), 1e-9);
	}

	@Test
	public void malformedTextGivesNoPoint() {
		// A single number without the separator gives null, as do words and empty text.
		assertNull(CoordinateParser.parse("12,5"));
		assertNull(CoordinateParser.parse("east$north"));
		assertNull(CoordinateParser.parse(""));
	}

	@Test
	public void theHostOfAUrl() {
		assertEquals("www.raceresults.example", UrlHelper.extractHost("https://www.raceresults.example:8443/event/1"));
		// Text without a scheme still gives the host before the first slash.
		assertEquals("www.raceresults.example", UrlHelper.extractHost("www.raceresults.example/event/1"));
		assertEquals("m.facebook.com", UrlHelper.extractHost("http://m.facebook.com"));
		assertEquals("", UrlHelper.extractHost(""));
		assertEquals("", UrlHelper.extractHost(null));
	}
}
