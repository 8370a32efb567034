/*
 * Checks EventHelper's summary titles, statuses and tracked-event list. The helpers set the start,
 * registration window and last result update as offsets in hours from the current time, so the
 * outcomes don't depend on the calendar date. The status test walks one event through each state,
 * the distance test shows a selected stage distance's time replacing the event's start, and the
 * tracked test checks which registration and result events fall inside the window and in what
 * order they come back.
 */
package app.race;

import static org.junit.Assert.assertEquals;

import app.model.Distance;
import app.model.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import st.ixvonia.act.IxvoniaApplication;
import types.EventStatus;
import types.TrackingMode;

@RunWith(RobolectricTestRunner.class)
public class EventHelperTest {

	/**
	 * Fractional hours are allowed: 0.25 gives 900000 ms; the cast truncates toward zero.
	 */
	private static Calendar inHours(double hours) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis() + (long) (hours * 3600 * 1000));
		return c;
	}

	/**
	 * Only the year matters for titles; June 1 keeps the date away from the year's ends.
	 */
	private static Calendar year(int year) {
		Calendar c = Calendar.getInstance();
		c.set(year, Calendar.JUNE, 1);
		return c;
	}

	/**
	 * length bounds the title: with 10, "Copenhagen Marathon" becomes seven letters plus three
	 * dots.
	 */
	private static String title(String name, int startYear, int endYear, int length) {
		Event event = new Event();
		event.setName(name);
		event.setStartDate(year(startYear));
		event.setEndDate(year(endYear));
		return EventHelper.buildEventSummary(event, length).getTitle();
	}

	@Test
	public void theYearSuffixLeavesTheTitle() {
		// The suffix is removed only when it matches the event's years: 2019 for a one-year event,
		// and 2018/2019, 2018-2019, 2018/19 or 18/19 for one spanning two years.
		assertEquals("City Run", title("City Run 2019", 2019, 2019, 25));
		assertEquals("Cup", title("Cup 2018/2019", 2018, 2019, 25));
		assertEquals("Cup", title("Cup 2018-2019", 2018, 2019, 25));
		assertEquals("Cup", title("Cup 2018/19", 2018, 2019, 25));
		assertEquals("Cup", title("Cup 18/19", 2018, 2019, 25));
		// 2017 matches neither year, so it stays.
		assertEquals("Cup 2017", title("Cup 2017", 2019, 2019, 25));
		// A dash before the year is removed along with it.
		assertEquals("City Run", title("City Run - 2019", 2019, 2019, 25));
		assertEquals("Copenha...", title("Copenhagen Marathon", 2019, 2019, 10));
		// The entity is decoded, and with length 4 the title still comes back whole.
		assertEquals("Run & Ride", title("Run &amp; Ride", 2019, 2019, 4));
	}

	/**
	 * Defaults: results updated 48 hours ago, registration opened 1000 hours ago, closing 24 hours
	 * before the start, and open.
	 */
	private static Event event(double startInHours) {
		Event event = new Event();
		event.setStartDate(inHours(startInHours));
		event.setLastResultUpdateTime(inHours(-48));
		event.setRegistrationStartDate(inHours(-1000));
		event.setRegistrationEndDate(inHours(startInHours - 24));
		event.setRegistrationOpen(true);
		return event;
	}

	@Test
	public void eachStatusFromTheDates() {
		// A null event counts as signup open.
		assertEquals(EventStatus.STEventStatus_SignupOpen, EventHelper.getEventStatus(null));
		assertEquals(EventStatus.STEventStatus_Today, EventHelper.getEventStatus(event(0)));
		// Started 72 hours ago with results 48 hours old gives GotResults; an update 15 minutes
		// ago makes it live instead.
		assertEquals(EventStatus.STEventStatus_GotResults, EventHelper.getEventStatus(event(-72)));
		Event live = event(-72);
		live.setLastResultUpdateTime(inHours(-0.25));
		assertEquals(EventStatus.STEventStatus_IsLive, EventHelper.getEventStatus(live));
		// Ten days ahead and inside the registration window gives SignupOpen; closed registration,
		// an opening 100 hours away, or an end an hour ago give the other three states.
		assertEquals(EventStatus.STEventStatus_SignupOpen, EventHelper.getEventStatus(event(240)));
		Event soldOut = event(240);
		soldOut.setRegistrationOpen(false);
		assertEquals(EventStatus.STEventStatus_SoldOut, EventHelper.getEventStatus(soldOut));
		Event awaiting = event(240);
		awaiting.setRegistrationStartDate(inHours(100));
		assertEquals(EventStatus.STEventStatus_AwaitingSignupOpening, EventHelper.getEventStatus(awaiting));
		Event closed = event(240);
		closed.setRegistrationEndDate(inHours(-1));
		assertEquals(EventStatus.STEventStatus_SignupClosed, EventHelper.getEventStatus(closed));
	}

	/**
	 * A raw HashMap keyed by the distance id, as setDistances takes it.
	 */
	private static HashMap distance(int id, double startInHours) {
		Distance distance = new Distance();
		distance.setId(id);
		distance.setTime(inHours(startInHours));
		HashMap distances = new HashMap();
		distances.put(id, distance);
		return distances;
	}

	@Test
	public void aSelectedDistanceGivesTheStart() {
		Event event = event(240);
		event.setDistances(distance(3, -72));
		// Distances alone don't change the status; the event still starts in 240 hours.
		assertEquals(EventStatus.STEventStatus_SignupOpen, EventHelper.getEventStatus(event));
		event.setStageDistanceId(3);
		// Selecting distance 3, which started 72 hours ago, moves the status to GotResults.
		assertEquals(EventStatus.STEventStatus_GotResults, EventHelper.getEventStatus(event));
		event.setStageDistanceId(4);
		// Id 4 isn't in the map, so the event's own start applies again.
		assertEquals(EventStatus.STEventStatus_SignupOpen, EventHelper.getEventStatus(event));
	}

	private static Event tracked(int id, double startInHours) {
		Event event = event(startInHours);
		event.setId(id);
		event.setTrackingMode(TrackingMode.Tracking);
		return event;
	}

	@Test
	public void trackedEventsWithinTwoWeeksAheadAndThreeDaysBack() {
		IxvoniaApplication app = (IxvoniaApplication) RuntimeEnvironment.getApplication();
		// 13 days ahead and 2.5 days back fall inside the window; 15 days ahead and 4 days back
		// fall outside.
		Event soon = tracked(1, 13 * 24), recent = tracked(2, -2.5 * 24), late = tracked(3, 15 * 24), old = tracked(4, -4 * 24);
		Event untracked = event(24);
		untracked.setTrackingMode(TrackingMode.NoTracking);
		// The event starts in 30 days, but its selected distance starts in one day, so it counts.
		Event byDistance = tracked(5, 30 * 24);
		byDistance.setDistances(distance(2, 24));
		byDistance.setStageDistanceId(2);
		// A selected distance that isn't listed leaves the event's own start.
		Event unlisted = tracked(6, 24);
		unlisted.setDistances(distance(2, 30 * 24));
		unlisted.setStageDistanceId(9);
		app.addRegistrationEvents(new ArrayList(Arrays.asList(soon, late, untracked, byDistance, unlisted)));
		// A second event with id 1 is added among the results; only one entry with that id is
		// expected.
		app.addResultEvents(new ArrayList(Arrays.asList(recent, old, tracked(1, 13 * 24))));
		// Registration events come first in their list order, then result events; the untracked,
		// late and old ones are dropped.
		assertEquals(Arrays.asList(soon, byDistance, unlisted, recent), EventHelper.getTrackedEvents(app));
	}
}
