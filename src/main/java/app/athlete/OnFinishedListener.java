package app.athlete;

/**
 * Called by GetEventTask, which always passes true.
 */
public interface OnFinishedListener {
	public void onFinished(boolean success);
}
