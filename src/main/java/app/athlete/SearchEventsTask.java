/*
 * Runs one search page on a background thread, keeps the accumulated results in the
 * RaceApplication, and tells a SearchListener whether the page loaded. The first task parameter is
 * the page number and defaults to 1. Page 1 replaces the stored results, and each later page is
 * added after them, 30 requested at a time.
 */
package app.athlete;

import app.model.Event;

import app.race.RaceApplication;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

public class SearchEventsTask extends AsyncTask<Integer, Integer, Boolean> {
	RaceApplication context;
	SearchListener listener;

	public SearchEventsTask(RaceApplication context, SearchListener listener) {
		this.listener = listener;
		this.context = context;
	}

	protected Boolean runSearch(Integer... params) {
		int page =1;
		if (params.length>0) page = params[0];
		boolean success = true;
		try {
			ArrayList<Event> eventList = SearchEventsSoap
					.searchEvents(
							page, 30,
							context);
			// A later page follows the pages already shown.
			if (page > 1) eventList.addAll(0, context.getSearchResults());
			// For example, with 30 stored results, page 2 stores those 30 followed by the newly
			// fetched events.
			context.setSearchResults(eventList);
		} catch (IOException e) {
			// On failure the stored results are left unchanged.
			success = false;
		}
		return success;
	}

	protected void reportProgress(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	protected void deliverResult(Boolean result) {
		super.onPostExecute(result);
		listener.onSearchDone(result);
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		return runSearch(params);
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
