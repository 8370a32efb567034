/*
 * Drives EventListNewActivity against the local event service. Before the activity is created,
 * events are loaded into the application. Tests then build rows through the list adapter, click
 * tabs and rows, scroll to trigger paging, and use the search field. Expected dates use the
 * Europe/Copenhagen zone and English month names so they match the row text. Idling the main
 * looper delivers pending results to the screen.
 */
package st.ixvonia.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.athlete.LoadEventsTask;
import app.events.adapter.SearchSuggestionAdapter;
import app.model.Event;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class EventListNewActivityTest extends AppTestSupport {
	private EventListNewActivity activity;

	@Before
	public void openTheList() {
		// Fills the application's event lists first, so the activity finds them loaded when it is
		// created; the success callback is ignored.
		new LoadEventsTask(success -> { }, app()).execute();
		idle();
		// setup runs the create, start and resume steps; the idle that follows lets work posted
		// during them finish.
		activity = Robolectric.buildActivity(EventListNewActivity.class).setup().get();
		idle();
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.event_list);
	}

	/**
	 * Returns a fresh view for the first event with this name, built with no recycled view. Null
	 * items are skipped, and if no name matches the test fails with an AssertionError.
	 */
	private View row(String name) {
		ListView list = list();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Event event = (Event) list.getItemAtPosition(i);
			if (event != null && event.getName().equals(name)) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row's date: day, short month and year, in the service's time zone. */
	private static String date(int daysFromToday) {
		// Joins the day without a leading zero, the English short month and the year with ". ",
		// which is the format the row uses.
		LocalDate day = LocalDate.now(ZoneId.of("Europe/Copenhagen")).plusDays(daysFromToday);
		String month = new DateFormatSymbols(Locale.ENGLISH).getShortMonths()[day.getMonthValue() - 1];
		return day.getDayOfMonth() + ". " + month + ". " + day.getYear();
	}

	private void scrollToEnd() {
		ListView list = list();
		// Scrolls one list height at a time, at most 100 times, until the last adapter position
		// (count minus one) is visible.
		for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
		}
		idle();
	}

	@Test
	public void rowsShowIconDateTitleStatusAndMonthHeaders() {
		View today = row("Lake Triathlon");
		assertEquals(date(0) + " - Skanderborg", text(today, R.id.event_date));
		assertEquals("Today", text(today, R.id.event_listevent_button));
		Button status = today.findViewById(R.id.event_listevent_button);
		// An event held today gets the go colours on its status button, for both background and
		// text.
		assertEquals(activity.getColor(R.color.STGoButtonColor), ((ColorDrawable) status.getBackground()).getColor());
		assertEquals(activity.getColor(R.color.STGoButtonTextColor), status.getCurrentTextColor());
		assertEquals(R.drawable.triatlonicon, shadowOf(((ImageView) today.findViewById(R.id.event_type_img)).getDrawable()).getCreatedFromResId());
		// The first row of a month has its header; the next one in that month has none.
		LocalDate now = LocalDate.now(ZoneId.of("Europe/Copenhagen"));
		String month = now.getMonth().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH);
		// Position 0 holds the first event, which falls in the current month, so its header is
		// visible and reads the full month name and year.
		assertEquals(View.VISIBLE, list().getAdapter().getView(0, null, list()).findViewById(R.id.eventrow_datetypecount_txt_wrapper).getVisibility());
		assertEquals(month + " " + now.getYear(), text(list().getAdapter().getView(0, null, list()), R.id.eventrow_datetypecount_txt));

		// A selected distance gives the date; the icon named by the service wins over the type's.
		assertEquals(date(-31) + " - Copenhagen", text(row("Copenhagen Marathon"), R.id.event_date));
		assertEquals(R.drawable.mtbicon, shadowOf(((ImageView) row("Forest MTB Cup").findViewById(R.id.event_type_img)).getDrawable()).getCreatedFromResId());
		// Long names are cut to 22 characters plus "...": "Summer Run Series, rac" is exactly 22
		// characters.
		assertEquals("Summer Run Series, rac...", text(row("Summer Run Series, race 12"), R.id.event_name));

		// The registration tab swaps the list to registration rows, whose button shows the sign-up
		// state.
		activity.findViewById(R.id.tab_registration).performClick();
		idle();
		assertEquals("Sign up", text(row("Autumn Bike Classic"), R.id.event_listevent_button));
		// An event whose registration opens three days from today shows "Opens" and that date.
		assertEquals("Opens " + date(3), text(row("Winter Trail & Fell Race"), R.id.event_listevent_button));
		assertEquals("Closed", text(row("Closed Duathlon"), R.id.event_listevent_button));
		assertEquals(R.drawable.bikeicon_white, shadowOf(((ImageView) row("Autumn Bike Classic").findViewById(R.id.event_type_img)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aRowIsDrawnAtOnceAndRedrawnWithTheImageThatTheServiceNames() throws Exception {
		((Event) list().getItemAtPosition(0)).setEventTypeIcon("relay");
		int[] changes = {0};
		list().getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// A real thread pool lets the image fetch run off the test thread and block while
		// hosts.held is true.
		ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
		System.setProperty("hosts.held", "true");
		int answered = Integer.getInteger("hosts.answered");
		list().getAdapter().getView(0, null, list());
		// The answer count is unchanged, so getView returned without waiting for the image.
		assertEquals(answered, (int) Integer.getInteger("hosts.answered"));

		System.setProperty("hosts.held", "false");
		// Once the host is released, the fetch ends in a data-set change, and a fresh row then
		// shows the 3-pixel-wide downloaded bitmap.
		waitFor(() -> changes[0] > 0);
		ImageView icon = list().getAdapter().getView(0, null, list()).findViewById(R.id.event_type_img);
		assertEquals(3, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void theHeaderFollowsTheFirstVisibleRow() {
		// The header is a view of the activity that sits above the list, not one of the rows.
		TextView header = activity.findViewById(R.id.eventrow_datetypecount_txt);
		scrollToEnd();
		Event last = (Event) list().getItemAtPosition(list().getFirstVisiblePosition());
		// Calendar.MONTH is zero-based, so it indexes getMonths directly.
		String month = new DateFormatSymbols(Locale.ENGLISH).getMonths()[last.getStartDate().get(java.util.Calendar.MONTH)];
		assertEquals(month + " " + last.getStartDate().get(java.util.Calendar.YEAR), header.getText().toString());
	}

	@Test
	public void aFullPageLoadsTheNextPageAndAShortOneStops() {
		// The adapter has one entry more than the events; the first page holds 30 events.
		assertEquals(30, list().getAdapter().getCount() - 1);
		scrollToEnd();
		// Reaching the end of a full page of 30 loads the next page, which adds 12. Because 12 is
		// under 30, a further scroll loads nothing and the count stays at 42.
		assertEquals(42, app().getResultEvents().size());
		assertEquals(42, list().getAdapter().getCount() - 1);
		assertEquals("Summer Run Series, race 36", ((Event) list().getItemAtPosition(41)).getName());
		scrollToEnd();
		assertEquals(42, app().getResultEvents().size());
	}

	@Test
	public void rowClicksOpenTheEventPageOrTheEventsOwnUrl() {
		// A row without its own URL opens ResultWebViewActivity with no extras and becomes the
		// application's current event.
		row("Lake Triathlon").performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultWebViewActivity.class.getName(), page.getComponent().getClassName());
		assertNull(page.getExtras());
		assertEquals("Lake Triathlon", app().getCurrentEvent().getName());

		// An event with its own URL opens it through ACTION_VIEW instead of the in-app page.
		row("Harbour Triathlon").performClick();
		Intent outside = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("https://timing.example.org/results/102", outside.getDataString());

		activity.findViewById(R.id.tab_registration).performClick();
		idle();
		row("Autumn Bike Classic").performClick();
		Intent eventPage = shadowOf(activity).getNextStartedActivity();
		// On the registration tab the in-app page is opened with webview_type 1.
		assertEquals(1, eventPage.getIntExtra("webview_type", 0));
		assertEquals("Autumn Bike Classic", app().getCurrentEvent().getName());
		row("Spring MTB Marathon").performClick();
		assertEquals("https://signup.example.org/111", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void aSearchShowsItsResultsPageByPage() {
		AutoCompleteTextView field = activity.findViewById(R.id.search_field);
		field.setText("run");
		// The search editor action starts the search, and idling delivers its first page of 30
		// events.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		assertEquals(30, list().getAdapter().getCount() - 1);
		Event first = (Event) list().getItemAtPosition(0);
		scrollToEnd();
		// 36 races of the series, the Night Run and the City Relay Run: page 2 follows page 1.
		assertEquals(38, list().getAdapter().getCount() - 1);
		// The same first item shows that page 2 was appended rather than replacing page 1.
		assertEquals(first, list().getItemAtPosition(0));
		for (int i = 0; i < 38; i++) {
			assertTrue(((Event) list().getItemAtPosition(i)).getName().toLowerCase(Locale.ROOT).contains("run"));
		}
	}

	@Test
	public void typingSuggestsMatchingEventsAndAPickOpensItsPage() {
		AutoCompleteTextView field = activity.findViewById(R.id.search_field);
		// Typing fills the cached events with matches; only one event contains "autumn".
		field.setText("autumn");
		idle();
		assertEquals(1, app().getCachedEvents().size());
		// The upper-case query still matches. Column 0 holds the id that a pick passes on, and
		// column 1 holds the name.
		Cursor suggestions = ((SearchSuggestionAdapter) field.getAdapter()).runQueryOnBackgroundThread("AUTUMN");
		assertEquals(1, suggestions.getCount());
		suggestions.moveToFirst();
		assertEquals("Autumn Bike Classic", suggestions.getString(1));

		// Picking the suggestion by its id opens the registration-style page for event 107.
		field.getOnItemClickListener().onItemClick(null, null, 0, suggestions.getLong(0));
		idle();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(1, page.getIntExtra("webview_type", 0));
		assertEquals(107, app().getCurrentEvent().getId());
	}
}
