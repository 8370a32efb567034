/*
 * Runs GetEventSoap.fetchEvent on an AsyncTask background thread and reports the outcome to an
 * OnFinishedListener on the UI thread. doInBackground stores a fetched event in the application
 * through setCurrentEventValue, and onPostExecute passes the Boolean to the listener. The Integer
 * task parameters are ignored, because the event id is fixed at construction.
 */
package app.athlete;

import app.model.Event;

import app.race.RaceApplication;

import android.os.AsyncTask;

import java.io.IOException;

public class GetEventTask extends AsyncTask<Integer, Integer, Boolean> {
	private RaceApplication context;
	private OnFinishedListener listener;
	private long eventId;

	public GetEventTask(OnFinishedListener listener, RaceApplication context,
			long eventId) {
		this.listener = listener;
		this.context = context;
		this.eventId = eventId;
	}

	/**
	 * Returns false when the event could not be fetched. A null event leaves the current event
	 * unchanged.
	 */
	protected Boolean loadEvent(Integer... params) {
		try {
			Event ev = GetEventSoap.fetchEvent(eventId, context);
			if (ev != null) {
				context.setCurrentEventValue(ev);
			}

		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	protected void reportProgress(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	/**
	 * The listener gets true even when the service returned no event, because only an IOException
	 * yields false.
	 */
	protected void deliverResult(Boolean result) {
		super.onPostExecute(result);
		listener.onFinished(result);
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		return loadEvent(params);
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
