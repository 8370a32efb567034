/*
 * Callback from QueryEventsTask carrying the success flag and the fetched event list.
 */
package app.athlete;

import app.model.Event;

import java.util.ArrayList;

public interface OnListReadyListener {
	public void onListReady(Boolean success, ArrayList<Event> results);
}
