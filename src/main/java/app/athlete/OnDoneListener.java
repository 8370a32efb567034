/*
 * Callback that LoadEventsTask invokes on the UI thread with the load result.
 */
package app.athlete;

public interface OnDoneListener {
	public void onDone(boolean success);
}
