/*
 * Loads event data behind a splash layout and moves on to the event list once the load succeeds.
 * Each onResume starts a LoadEventsTask, which reports back through onDone. A failure restarts the
 * task until ten retries have been used; then a non-cancelable dialog offers to quit or to reset
 * the count and try again.
 */
package st.ixvonia.act;

import app.race.RaceApplication;

import app.athlete.LoadEventsTask;
import app.athlete.OnDoneListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreenActivity extends Activity implements OnDoneListener{

	RaceApplication app;
	Activity activity;
	private int retryCount = 0;

	private void startLoadTask() {
		LoadEventsTask task = new LoadEventsTask(this, (RaceApplication)getApplication());
		task.execute();
	}

	@Override
	public void onDone(boolean result) {

		if(result){
			this.startActivity(new Intent(this, EventListNewActivity.class));
			// The list replaces the splash, so back from the list leaves the app.
			finish();
		}else {
			// Counting the first attempt, eleven loads fail before the dialog appears: retryCount
			// goes from 0 to 10 over ten restarts, and the eleventh failure sees 10.
			if(retryCount < 10) {
				startLoadTask();
				retryCount++;
			}else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(app.getResources().getString(R.string.title_loading_data));				
				builder.setMessage(app.getResources().getString(R.string.message_loading_data));
				builder.setCancelable(false);
				builder.setPositiveButton(app.getResources().getString(R.string.title_btn_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				});
				builder.setNegativeButton(app.getResources().getString(R.string.title_btn_retry), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Resetting grants another ten automatic retries after this one.
						retryCount = 0;
						startLoadTask();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splash);

		activity = SplashScreenActivity.this;
		app = (RaceApplication)getApplication();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startLoadTask();
	}
}
