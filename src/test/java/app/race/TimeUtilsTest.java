/*
 * Checks TimeUtils: parsing into Copenhagen time with or without seconds, formatting in UTC, month
 * names read from the app's resources, durations that show hours only when there are any, and the
 * same-calendar-day test.
 */
package app.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
	/**
	 * Month names come from string resources, so the real application serves as the context.
	 */
	private final RaceApplication app = (RaceApplication) RuntimeEnvironment.getApplication();

	@Test
	public void parsesDateTimesWithAndWithoutSeconds() {
		Calendar c = TimeUtils.parseDateTime("2019-05-03T09:30:15");
		assertEquals(2019, c.get(Calendar.YEAR));
		assertEquals(Calendar.MAY, c.get(Calendar.MONTH));
		assertEquals(3, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, c.get(Calendar.MINUTE));
		assertEquals(15, c.get(Calendar.SECOND));
		// The parsed Calendar's zone is Europe/Copenhagen.
		assertEquals("Europe/Copenhagen", c.getTimeZone().getID());
		Calendar noSeconds = TimeUtils.parseDateTime("2019-12-31T23:05");
		assertEquals(Calendar.DECEMBER, noSeconds.get(Calendar.MONTH));
		assertEquals(5, noSeconds.get(Calendar.MINUTE));
	}

	@Test
	public void formatsUtcTimes() {
		assertEquals("1970-01-01T00:00:00", TimeUtils.formatUtcDateTime(0));
		// 09:30:15 in Copenhagen in May is summer time, UTC+2, so UTC reads 07:30:15; dividing and
		// multiplying by 1000 drops any milliseconds.
		assertEquals("2019-05-03T07:30:15", TimeUtils.formatUtcDateTime(TimeUtils.parseDateTime("2019-05-03T09:30:15").getTimeInMillis() / 1000 * 1000));
	}

	@Test
	public void namesMonthsAndAnythingElseIsNan() {
		// Month indexes are zero-based, as in Calendar: 0 is January.
		assertEquals("January 2019", TimeUtils.formatMonthYear(0, 2019, app));
		assertEquals("December", TimeUtils.getMonthName(11, app));
		// 12 is past December and gives nan; -1 does the same for short names.
		assertEquals("nan", TimeUtils.getMonthName(12, app));
		assertEquals("Sep", TimeUtils.getMonthShortName(8, app));
		assertEquals("nan", TimeUtils.getMonthShortName(-1, app));
		// Day without padding, then the short month, with a dot after each.
		assertEquals("3. May. 2019", TimeUtils.formatDate(TimeUtils.parseDateTime("2019-05-03T09:30"), app));
	}

	@Test
	public void formatsDurationsWithHoursOnlyWhenThereAreAny() {
		// 3725000 ms is 1 h 2 min 5 s; without hours the minutes take two digits, and hours go
		// past 24 uncapped.
		assertEquals("1:02:05", TimeUtils.formatDuration(3725000));
		assertEquals("02:05", TimeUtils.formatDuration(125000));
		assertEquals("25:00:00", TimeUtils.formatDuration(25 * 3600 * 1000L));
	}

	@Test
	public void todayIsTheSameCalendarDay() {
		assertTrue(TimeUtils.isToday(Calendar.getInstance()));
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		assertFalse(TimeUtils.isToday(yesterday));
		Calendar lastYear = Calendar.getInstance();
		// Same day needs the same year as well, so a date one year back is not today.
		lastYear.add(Calendar.YEAR, -1);
		assertFalse(TimeUtils.isToday(lastYear));
	}
}
