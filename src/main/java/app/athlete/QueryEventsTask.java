/*
 * Runs QueryEventsSoap.queryEvents with a query string and page size on a background thread, then
 * hands the flag and the result list to an OnListReadyListener. The list is kept in a field
 * between the two steps. On IOException the flag is false and the listener gets whatever the field
 * held, which is null for a fresh task.
 */
package app.athlete;

import app.model.Event;

import app.race.RaceApplication;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

public class QueryEventsTask extends AsyncTask<Integer, Integer, Boolean> {
	RaceApplication context;
	OnListReadyListener listener;

	String query;
	int pageSize;
	ArrayList<Event>results;

	public QueryEventsTask(OnListReadyListener listener, RaceApplication context, int pageSize, String query) {
		this.listener = listener;
		this.context = context;
		this.pageSize = pageSize;
		this.query = query;
	}

	/**
	 * The task parameters are ignored, because query and page size come from the constructor.
	 */
	protected Boolean runQuery(Integer... params) {
		boolean success = true;
		try {
			results = QueryEventsSoap
					.queryEvents(query, pageSize,
							context);
		} catch (IOException e) {
			success = false;
		}
		return success;
	}

	protected void reportProgress(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	protected void deliverResult(Boolean result) {
		super.onPostExecute(result);
		listener.onListReady(result, results);
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		return runQuery(params);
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
