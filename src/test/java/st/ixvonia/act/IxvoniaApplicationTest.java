/*
 * Checks IxvoniaApplication's shared lists under Robolectric: which added result events get a
 * month header, how many stored locations getFirstLocations hands back, and how tracked events are
 * split by whether they start before or after now. Each test builds Event objects with the event
 * helper and reads back through the application's getters.
 */
package st.ixvonia.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import app.model.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IxvoniaApplicationTest {
	private final IxvoniaApplication app = (IxvoniaApplication) RuntimeEnvironment.getApplication();

	private static Event event(int year, int month, int day) {
		Event event = new Event();
		// The id only needs to differ per date: month * 40 + day stays below 1000 because day is
		// at most 31 and month at most 11, so event(2020, 4, 1) gets 2020161 and event(2020, 4,
		// 20) gets 2020180.
		event.setId(year * 1000 + month * 40 + day);
		Calendar start = Calendar.getInstance();
		// Calendar months count from zero, so month 4 is May; the time of day stays as getInstance
		// left it.
		start.set(year, month, day);
		event.setStartDate(start);
		event.setEndDate(start);
		return event;
	}

	@Test
	public void theFirstEventOfEachMonthGetsAHeader() {
		Event a = event(2020, 4, 1), b = event(2020, 4, 20), c = event(2020, 5, 2), d = event(2021, 5, 2);
		app.addResultEvents(new ArrayList(Arrays.asList(a, b, c)));
		app.addResultEvents(new ArrayList(Arrays.asList(d)));
		assertTrue(a.isMonthHeader());
		assertFalse(b.isMonthHeader());
		assertTrue(c.isMonthHeader());
		assertTrue(d.isMonthHeader());
	}

	@Test
	public void entriesAreCappedAtTheStoredPositions() {
		assertEquals(0, app.getFirstLocations(5).size());
		assertFalse(app.hasLocations());
		Location first = new Location("gps"), second = new Location("gps");
		app.addLocation(first);
		app.addLocation(second);
		assertEquals(Arrays.asList(first), app.getFirstLocations(1));
		assertEquals(Arrays.asList(first, second), app.getFirstLocations(5));
		assertEquals(0, app.getFirstLocations(-1).size());
		assertTrue(app.hasLocations());
	}

	@Test
	public void trackedEventsSplitAtNowAndPastEventsComeFirst() {
		Event registration = event(2030, 0, 1), result = event(2000, 0, 1);
		app.addRegistrationEvents(new ArrayList(Arrays.asList(registration)));
		app.addResultEvents(new ArrayList(Arrays.asList(result)));
		Event ended = event(2001, 0, 1), coming = event(2031, 0, 1);
		app.addTrackedEvents(new ArrayList(Arrays.asList(ended, coming)));
		assertEquals(Arrays.asList(registration, ended), app.getRegistrationEvents());
		assertEquals(Arrays.asList(result, coming), app.getResultEvents());
		assertEquals(Arrays.asList(registration, ended, result, coming), app.getEvents());
	}
}
