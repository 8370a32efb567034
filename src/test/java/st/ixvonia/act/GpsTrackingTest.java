/*
 * Tests GPS tracking from the dialogs to the upload service. The track button leads through an
 * event pick, a race number and an athlete confirmation, and ends by starting GPSTrackingService.
 * LoadEventsTask files tracked events, the service uploads simulated positions and acts on
 * scripted replies, and GpsStatusReceiver maps status codes to alerts. The application object
 * holds the shared state that the dialogs, service and receiver read and change: event id, race
 * number, tracking flag and queued locations.
 */
package st.ixvonia.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.athlete.LoadEventsTask;
import app.gps.GpsStatusReceiver;
import app.model.Event;

import dk.ixvonia.stapplib.service.GPSTrackingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpsTrackingTest extends AppTestSupport {

	@Before
	public void loadTheLists() {
		new LoadEventsTask(success -> { }, app()).execute();
		idle();
	}

	/**
	 * Idles first so a dialog fragment that was just shown is committed; returns null when no
	 * fragment has the tag.
	 */
	private static DialogFragment dialog(EventListNewActivity activity, String tag) {
		idle();
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static void enterRaceNumber(EventListNewActivity activity, String number) {
		DialogFragment input = dialog(activity, "input");
		((EditText) input.requireView().findViewById(R.id.input_field)).setText(number);
		input.requireView().findViewById(R.id.input_confirm).performClick();
		idle();
	}

	@Test
	public void theControlLeadsThroughTheDialogsToTheStartedServiceAndAnAlertEndsIt() {
		EventListNewActivity activity = Robolectric.buildActivity(EventListNewActivity.class).setup().get();
		activity.findViewById(R.id.track_button).performClick();
		DialogFragment spinner = dialog(activity, "spinner");
		ListView events = spinner.requireView().findViewById(R.id.spinner_list);
		// Tracked events within the window, each once although loaded twice.
		assertEquals(4, events.getAdapter().getCount());
		for (int i = 0; i < events.getAdapter().getCount(); i++) {
			TextView row = (TextView) events.getAdapter().getView(i, null, events);
			if (row.getText().toString().equals("Night Run")) {
				row.performClick();
			}
		}
		// Picking "Night Run" stores its id as the string "104".
		assertEquals("104", app().getEventId());

		// No athlete has race number 99, so no athlete dialog appears; race number 7 belongs to a
		// listed athlete.
		enterRaceNumber(activity, "99");
		assertNull(dialog(activity, "athlete"));
		enterRaceNumber(activity, "7");
		DialogFragment athlete = dialog(activity, "athlete");
		assertEquals("Anna Berg", ((TextView) athlete.requireView().findViewById(R.id.athlete_name)).getText().toString());
		athlete.requireView().findViewById(R.id.athlete_confirm).performClick();
		idle();

		// Confirming the athlete sets the tracking flag, saves the race number and starts the
		// service.
		assertTrue(app().isTracking());
		assertEquals("7", app().getRaceNumber());
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(GPSTrackingService.class.getName(), started.getComponent().getClassName());

		// Sends the status broadcast the service would send. With code 102 the activity shows an
		// alert, stops the service and unregisters its receiver.
		Intent status = new Intent("st.ixvonia.act.PROCESS_RESPONSE");
		status.addCategory(Intent.CATEGORY_DEFAULT);
		status.putExtra("sendGPSBroadStatus", 102);
		app().sendBroadcast(status);
		idle();
		assertEquals("Tracking stopped", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		assertEquals(GPSTrackingService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(shadowOf(app()).getReceiversForIntent(status).isEmpty());
	}

	@Test
	public void cancellingTheEventPickEndsTheFlow() {
		EventListNewActivity activity = Robolectric.buildActivity(EventListNewActivity.class).setup().get();
		activity.findViewById(R.id.track_button).performClick();
		// Cancelling the event pick shows no race-number dialog and leaves tracking off.
		dialog(activity, "spinner").getDialog().cancel();
		assertNull(dialog(activity, "input"));
		assertFalse(app().isTracking());
	}

	@Test
	public void trackedEventsAreSplitAtNowAndBecomeTheSuggestions() {
		int past = app().getRegistrationEvents().size(), upcoming = app().getResultEvents().size();
		// With arguments 1 and 3 the task loads five tracked events, caches them as suggestions
		// and adds each to one of the two lists.
		new LoadEventsTask(success -> { }, app()).execute(1, 3);
		idle();
		ArrayList tracked = app().getCachedEvents();
		assertEquals(5, tracked.size());
		assertEquals(past + upcoming + 5, app().getRegistrationEvents().size() + app().getResultEvents().size());
		for (Object o : tracked) {
			Event event = (Event) o;
			// An event whose end time is at or before now counts as ended and is filed with the
			// registration events.
			boolean ended = event.getEndDate().getTimeInMillis() <= System.currentTimeMillis();
			List<?> list = ended ? app().getRegistrationEvents() : app().getResultEvents();
			// The comparison is by identity, so the lists must hold the cached objects themselves.
			assertTrue(list.stream().anyMatch(e -> e == event));
		}
	}

	/** A position a minute after the one before, so that no update interval drops it. */
	private static Location position(double latitude, int minute) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(10.2);
		// One minute is 60000 ms on the wall clock and 60,000,000,000 ns on the elapsed clock; the
		// long literals keep the products from overflowing int.
		location.setTime(System.currentTimeMillis() + minute * 60000L);
		location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos() + minute * 60000000000L);
		return location;
	}

	@Test
	public void theServiceUploadsQueuedPositionsAndActsOnTheReply() throws Exception {
		ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
		// The GPS provider must be enabled for the service to request updates from it.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		app().setEventId("104");
		app().setRaceNumber("7");
		app().setTracking(true);

		// Only create runs here. onHandleIntent blocks until tracking ends, so it runs on its own
		// thread.
		GPSTrackingService tracker = Robolectric.buildIntentService(GPSTrackingService.class).create().get();
		Notification notification = shadowOf(tracker).getLastForegroundNotification();
		assertEquals("GPS tracking is running", notification.extras.getString(Notification.EXTRA_TEXT));
		// Creating the service takes a wake lock and shows the foreground notification; both are
		// checked here.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());

		Thread worker = new Thread(() -> callOnHandleIntent(tracker));
		worker.start();
		// Positions are simulated only after the service has registered a listener.
		waitFor(() -> !locations.getLocationUpdateListeners().isEmpty());

		// Status 0: the sent positions leave the queue.
		locations.simulateLocation(position(56.1, 1));
		waitFor(() -> service.getPositions().size() == 1 && app().getLocations().isEmpty());
		assertEquals("7", service.getPositions().get(0).getElementsByTagNameNS("*", "RaceNumber").item(0).getTextContent());

		// Status 100 keeps them; a new interval restarts the updates with it.
		service.setUploadReply(100, 10);
		// This position is uploaded and answered with status 100 and a 10 s interval, which shows
		// up as a 10000 ms location request.
		locations.simulateLocation(position(56.2, 2));
		waitFor(() -> locations.getLocationRequests(LocationManager.GPS_PROVIDER).stream()
				.anyMatch(r -> r.getIntervalMillis() == 10000));
		assertFalse(app().getLocations().isEmpty());

		// An error code clears the queue and ends tracking, and so the service's loop.
		service.setUploadReply(102, 0);
		// No further position is simulated; after the 102 reply the worker has to leave its loop
		// by itself within 20 s.
		worker.join(20000);
		assertFalse(worker.isAlive());
		assertFalse(app().isTracking());
		assertTrue(app().getLocations().isEmpty());
		List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
		// The last broadcast carries the 102 status from the reply.
		assertEquals(102, broadcasts.get(broadcasts.size() - 1).getIntExtra("sendGPSBroadStatus", -1));

		// onDestroy releases the wake lock taken in create.
		tracker.onDestroy();
		assertFalse(lock.isHeld());
	}

	private static void callOnHandleIntent(GPSTrackingService service) {
		try {
			// onHandleIntent is protected, so it is called by reflection with an empty intent. A
			// failure inside it arrives as an InvocationTargetException, which is a
			// ReflectiveOperationException and so also becomes an AssertionError.
			java.lang.reflect.Method handle = GPSTrackingService.class.getDeclaredMethod("onHandleIntent", Intent.class);
			handle.setAccessible(true);
			handle.invoke(service, new Intent());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void eachAlertCodeShowsItsAlertAndOtherCodesNone() {
		int[] calls = {0};
		// The callback counts how many times the receiver reacts; each alert code calls it once.
		GpsStatusReceiver receiver = new GpsStatusReceiver(app(), () -> calls[0]++);
		// Each pair gives a status code and the alert title it should show; codes 101 and 103
		// share a title.
		String[][] expected = {{"10", "GPS is off"}, {"101", "Tracking ended"}, {"103", "Tracking ended"}};
		for (String[] code : expected) {
			receiver.onReceive(app(), new Intent().putExtra("sendGPSBroadStatus", Integer.parseInt(code[0])));
			assertEquals(code[1], shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		}
		assertEquals(3, calls[0]);
		// Status 0 and a broadcast with no status show no dialog and skip the callback, so both
		// counts stay at 3.
		receiver.onReceive(app(), new Intent().putExtra("sendGPSBroadStatus", 0));
		receiver.onReceive(app(), new Intent());
		assertEquals(3, calls[0]);
		assertEquals(3, ShadowDialog.getShownDialogs().size());
	}
}
