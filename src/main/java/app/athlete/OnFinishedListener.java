package app.athlete;

/**
 * Called by GetEventTask, with false when the event could not be fetched.
 */
public interface OnFinishedListener {
	public void onFinished(boolean success);
}
