/*
 * Loads event lists from the SOAP service into the RaceApplication on a background thread and
 * reports the outcome to an OnDoneListener. The first task parameter is the page and the second
 * chooses which lists to fetch. Registration and result pages are appended through
 * addRegistrationEvents and addResultEvents, while the full list or the tracked list replaces the
 * cached events. The reported result also needs both the result and registration lists to exist in
 * the application afterward.
 */
package app.athlete;

import app.model.Event;
import types.EventFilter;

import app.race.RaceApplication;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class LoadEventsTask extends AsyncTask<Integer, Integer, Boolean> {
	RaceApplication context;
	OnDoneListener listener;

	public LoadEventsTask(OnDoneListener listener, RaceApplication context) {
		this.listener = listener;
		this.context = context;
	}

	// whichList: 0 = all lists, 1 = registration events, 2 = result events, 3 = tracked events
	protected Boolean loadEvents(Integer... params) {
		// Missing parameters fall back to page 1 and all lists. For example, execute(3) loads page
		// 3 of every list, and execute(1, 3) loads only the tracked events.
		int page = 1;
		int whichList = 0;

		if (params.length > 0) {
			page = params[0];
		}
		if (params.length > 1) {
			whichList = params[1];
		}

		boolean success = true;
		try {
			// Both paged lists are fetched 30 at a time with EventFilter.Any.
			if (whichList == 0 || whichList == 1) {
				ArrayList<Event> eventList = GetRegistrationEventsSoap
						.fetchRegistrationEvents(page, 30, EventFilter.Any,
								context);
				context.addRegistrationEvents(eventList);
			}

			if (whichList == 0 || whichList == 2) {
				ArrayList<Event> eventList = GetResultEventsSoap
						.fetchResultEvents(page, 30, EventFilter.Any,
								context);
				context.addResultEvents(eventList);
			}

			// The full list ignores the page number and is stored reversed, so its last parsed
			// event comes first in the cache.
			if (whichList == 0) {
				ArrayList<Event> eventList = GetAllEventsSoap
						.fetchAllEvents(context);
				Collections.reverse(eventList);
				context.setCachedEvents(eventList);
			}

			// Tracked events are added to the tracked list and also replace the cached events.
			if (whichList == 3) {
				ArrayList<Event> eventList = GetTrackedEventsSoap
						.fetchTrackedEvents(context);
				context.addTrackedEvents(eventList);
				context.setCachedEvents(eventList);
			}

		} catch (IOException e) {
			// The exception is dropped, so the listener learns of it only through the false
			// result.
			success = false;
		}
		// An IOException stops the remaining fetches, but lists already stored stay. Returns false
		// when the result or registration list is missing, even if every fetch succeeded.
		return (context.getResultEvents()!=null)&&(context.getRegistrationEvents()!=null)&&success;
	}

	protected void reportProgress(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	protected void deliverResult(Boolean result) {
		super.onPostExecute(result);
		listener.onDone(result);
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		return loadEvents(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		deliverResult(result);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		reportProgress(progress);
	}

}
