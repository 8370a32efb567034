/*
 * Drives the event list screen and the sign-up for GPS tracking. The tab buttons and a successful
 * search swap an EventListFragment into one container, typing queries events for suggestions, and
 * the keyboard action runs a full search. Tracking is a chain of callbacks: the track button loads
 * events, onDone offers the trackable ones in a spinner dialog, the chosen id goes into the
 * application, the race number typed next is looked up, and confirming the athlete starts
 * GPSTrackingService with a receiver for its status broadcasts. The application object carries the
 * shared state (event id, event name, race number, cached events) between these steps.
 */
package st.ixvonia.act;

import app.athlete.GetAthleteSoap;
import app.athlete.GetEventTask;
import app.athlete.LoadEventsTask;
import app.athlete.OnDoneListener;
import app.athlete.OnFinishedListener;
import app.athlete.OnListReadyListener;
import app.athlete.QueryEventsTask;
import app.athlete.SearchEventsTask;
import app.athlete.SearchListener;
import app.events.adapter.SearchSuggestionAdapter;
import app.events.ui.EventListFragment;
import app.gps.GpsAlertCallback;
import app.gps.GpsStatusReceiver;
import app.ipc.compat.ReceiverCompat;
import app.model.Athlete;
import app.model.Event;
import app.race.EventHelper;
import app.race.UpdateChecker;
import app.spinner.SpinnerItem;
import app.types.EventTab;
import app.ui.dialog.AthleteDialogFragment;
import app.ui.dialog.AthleteDialogListener;
import app.ui.dialog.InputDialogFragment;
import app.ui.dialog.InputDialogListener;
import app.ui.dialog.SpinnerDialogFragment;
import app.ui.dialog.SpinnerDialogListener;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import dk.ixvonia.stapplib.service.GPSTrackingService;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The event list: Results and Registration tabs, a search field with suggestions whose results
 * show in the Search tab, and the control that starts GPS tracking.
 */
public class EventListNewActivity extends FragmentActivity implements EventListFragment.OnFragmentInteractionListener,
		SearchListener, OnListReadyListener, OnFinishedListener, OnDoneListener, SpinnerDialogListener,
		InputDialogListener, AthleteDialogListener, GpsAlertCallback {

	IxvoniaApplication app;
	AutoCompleteTextView searchField;
	SearchSuggestionAdapter suggestionAdapter;
	GpsStatusReceiver gpsStatusReceiver;
	/**
	 * Race number from the input dialog, held from onInputConfirmed until onConfirm stores it in
	 * the application; each new entry overwrites it.
	 */
	String raceNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.event_list_screen);
		// The cast expects IxvoniaApplication to be the application class; any other class throws
		// ClassCastException here.
		app = (IxvoniaApplication) getApplication();

		findViewById(R.id.tab_results).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(EventTab.Results);
			}
		});
		findViewById(R.id.tab_registration).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(EventTab.Registration);
			}
		});
		// Tracking starts from the events that can be tracked now, loaded fresh (list 3).
		findViewById(R.id.track_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new LoadEventsTask(EventListNewActivity.this, app).execute(1, 3);
			}
		});

		searchField = (AutoCompleteTextView) findViewById(R.id.search_field);
		suggestionAdapter = new SearchSuggestionAdapter(this, app);
		// A picked suggestion shows the event's name in the field.
		suggestionAdapter.setStringConversionColumn(1);
		searchField.setAdapter(suggestionAdapter);
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field starts no query, so the events cached by the last query stay
				// in the application.
				if (s.length() > 0) {
					new QueryEventsTask(EventListNewActivity.this, app, 10, s.toString()).execute();
				}
			}
		});
		// The suggestion's row id is the event's id.
		searchField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new GetEventTask(EventListNewActivity.this, app, id).execute();
			}
		});
		searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search task is given no text, so the typed name reaches it only through the
				// application and has to be stored first.
				app.setEventName(v.getText().toString());
				new SearchEventsTask(app, EventListNewActivity.this).execute();
				// Returning true consumes every editor action, Enter key events included.
				return true;
			}
		});

		// On recreation the fragment manager restores the fragment that was showing, so the
		// default tab is added only on a first start; adding it again would replace the restored
		// tab.
		if (savedInstanceState == null) {
			showTab(EventTab.Results);
		}
		// The update check runs on every creation, rotation included.
		UpdateChecker.checkForUpdate(this, getPackageName());
	}

	private void showTab(EventTab tab) {
		// replace swaps whatever fragment is in the container and adds no back stack entry, so
		// Back leaves the activity instead of returning to the previous tab.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, EventListFragment.newInstance(tab)).commit();
	}

	private void showDialogFragment(DialogFragment dialog, Bundle arguments, String tag) {
		// Arguments have to be set before show; the tag names the dialog in the fragment manager.
		dialog.setArguments(arguments);
		dialog.show(getSupportFragmentManager(), tag);
	}

	@Override
	public void onSearchDone(Boolean success) {
		// success is a Boolean, so a null value would throw NullPointerException on unboxing.
		if (success) {
			showTab(EventTab.Search);
		}
	}

	@Override
	public void onListReady(Boolean success, ArrayList<Event> results) {
		// success is not read: any non-null list is cached. Re-running the filter with the current
		// text rebuilds the suggestions from that cache, and passing the field as the
		// FilterListener lets it show or hide its dropdown when filtering completes.
		if (results != null) {
			app.setCachedEvents(results);
			suggestionAdapter.getFilter().filter(searchField.getText(), searchField);
		}
	}

	@Override
	public void onFinished(boolean success) {
		if (!success) {
			return;
		}
		Intent intent = new Intent(this, ResultWebViewActivity.class);
		intent.putExtra("webview_type", 1);
		startActivity(intent);
	}

	/**
	 * The tracked events are loaded: the athlete picks one, or reads that none can be tracked now.
	 */
	@Override
	public void onDone(boolean success) {
		// The dialog is built whether or not the load succeeded, from whatever EventHelper
		// returns.
		ArrayList items = new ArrayList();
		for (Object tracked : EventHelper.getTrackedEvents(app)) {
			Event event = (Event) tracked;
			// Each item is keyed by the event id as text, the same form setEventId stores and the
			// dialog receives back as selectedId.
			items.add(new SpinnerItem(String.valueOf(event.getId()), event.getName()));
		}
		Bundle arguments = new Bundle();
		arguments.putParcelableArrayList("spinnerItems", items);
		// The type is chosen from the list alone: 3 when it is empty, 1 otherwise.
		arguments.putInt("spinnerType", items.isEmpty() ? 3 : 1);
		arguments.putString("selectedId", app.getEventId());
		showDialogFragment(new SpinnerDialogFragment(), arguments, "spinner");
	}

	@Override
	public void onSpinnerItemSelected(SpinnerItem item, int type) {
		// The event id is stored before the race number is asked for; onInputConfirmed later
		// parses it as a long.
		app.setEventId(item.getId());
		showDialogFragment(new InputDialogFragment(), new Bundle(), "input");
	}

	@Override
	public void onSpinnerCancel() {
	}

	/**
	 * Looks the race number up in the chosen event; an unknown number is asked for again.
	 */
	@Override
	public void onInputConfirmed(boolean confirmed, String inputText) {
		// Kept in the field so the lookup below and the later onConfirm use the same value.
		raceNumber = inputText;
		new AsyncTask<Void, Void, ArrayList>() {
			@Override
			protected ArrayList doInBackground(Void... params) {
				try {
					// Only IOException becomes null; other exceptions, such as
					// NumberFormatException from a non-numeric event id, are not caught here.
					return GetAthleteSoap.fetchAthletes(Long.parseLong(app.getEventId()), raceNumber, app);
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(ArrayList athletes) {
				// A failed request and an unknown number both reopen the input dialog with no
				// message, so the user types again.
				if (athletes == null || athletes.isEmpty()) {
					showDialogFragment(new InputDialogFragment(), new Bundle(), "input");
				} else {
					// When several athletes match, only the first one is shown.
					Athlete athlete = (Athlete) athletes.get(0);
					Bundle arguments = new Bundle();
					arguments.putString("athlete", athlete.getFirstname() + " " + athlete.getLastname());
					showDialogFragment(new AthleteDialogFragment(), arguments, "athlete");
				}
			}
		}.execute();
	}

	@Override
	public void onInputCancelled() {
	}

	/**
	 * The athlete is confirmed: tracking starts, and the service's status broadcasts are heard.
	 */
	@Override
	public void onConfirm() {
		// The race number reaches the application only now, after the athlete is confirmed.
		app.setRaceNumber(raceNumber);
		app.setTracking(true);
		gpsStatusReceiver = new GpsStatusReceiver(app, this);
		// Only broadcasts with this action and the default category reach the receiver.
		IntentFilter filter = new IntentFilter("st.ixvonia.act.PROCESS_RESPONSE");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		ReceiverCompat.registerReceiverCompat(this, gpsStatusReceiver, filter);
		// The started service has to call startForeground soon after this, or the system ends the
		// app.
		startForegroundService(new Intent(this, GPSTrackingService.class));
	}

	@Override
	public void onDismiss() {
	}

	/**
	 * A GPS alert ends tracking.
	 */
	@Override
	public void onGpsAlertShown() {
		stopService(new Intent(this, GPSTrackingService.class));
		// The null check keeps a second alert from unregistering twice, which would throw
		// IllegalArgumentException; the service is stopped either way.
		if (gpsStatusReceiver != null) {
			unregisterReceiver(gpsStatusReceiver);
			gpsStatusReceiver = null;
		}
	}
}
