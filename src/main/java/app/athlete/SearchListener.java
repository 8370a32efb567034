/*
 * Callback from SearchEventsTask reporting whether the requested search page loaded.
 */
package app.athlete;

public interface SearchListener {
	public void onSearchDone(Boolean success);
}
