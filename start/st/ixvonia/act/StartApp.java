/*
 * The service answers on its own threads, so the wait sleeps in real time and idles the main
 * looper between checks. The list is then built from the very intent the splash started. The
 * service is stopped in finally whether or not the splash hands over.
 */
package st.ixvonia.act;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.EventServiceStandIn;

/**
 * The app's start here, where Robolectric is its host (not a test): with the event service
 * stand-in running, launches the launcher activity as Android would, lets the splash load, follows
 * it to the event list and prints what each tab shows.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		EventServiceStandIn service = EventServiceStandIn.start(EventServiceStandIn.DEFAULT_PORT);
		try {
			Intent launch = getLauncherIntent();
			SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
			Intent next = null;
			// At most 300 rounds of 100 ms, about 30 seconds; each idle runs whatever the load has
			// posted to the main looper, and the loop ends as soon as an intent appears.
			for (int i = 0; i < 300 && next == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(splash).getNextStartedActivity();
			}
			if (next == null) {
				System.out.println("The splash did not open the event list.");
				return;
			}
			EventListNewActivity list = Robolectric.buildActivity(EventListNewActivity.class, next).setup().get();
			printTab(list, "Results");
			list.findViewById(R.id.tab_registration).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			printTab(list, "Registration");
		} finally {
			service.stop();
		}
	}

	private static Intent getLauncherIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage("st.ixvonia.act");
		return intent;
	}

	private static void printTab(EventListNewActivity activity, String title) {
		ListView rows = (ListView) activity.findViewById(R.id.event_list);
		System.out.println("== " + title);
		// getView with no view to reuse inflates a fresh row for each position; positions without
		// an event_name view are skipped rather than printed.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			android.view.View row = rows.getAdapter().getView(i, null, rows);
			if (row.findViewById(R.id.event_name) == null) {
				continue;
			}
			// The bracketed text is printed only for rows whose eventrow_datetypecount_txt_wrapper
			// is visible, ahead of that row's own line.
			if (row.findViewById(R.id.eventrow_datetypecount_txt_wrapper).getVisibility() == android.view.View.VISIBLE) {
				System.out.println("  [" + ((TextView) row.findViewById(R.id.eventrow_datetypecount_txt)).getText() + "]");
			}
			System.out.println("  " + ((TextView) row.findViewById(R.id.event_name)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.event_date)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.event_listevent_button)).getText());
		}
	}
}
