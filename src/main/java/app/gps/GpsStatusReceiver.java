package app.gps;

import app.race.RaceApplication;
import app.resources.StringResources;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/*
   Shows an alert dialog for the GPS status codes 10, 101, 102 and 103 carried in the
   "sendGPSBroadStatus" extra and notifies the callback; other codes are ignored.
 */
public class GpsStatusReceiver extends BroadcastReceiver {
    /**
     * app is used only for string lookups; both fields must be non-null for handled codes.
     */
    RaceApplication app;
    GpsAlertCallback callback;

    public GpsStatusReceiver(RaceApplication app, GpsAlertCallback callback) {
        super();
        this.app = app;
        this.callback = callback;
    }

    /**
     * Shows the alert matching the GPS status in the intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields -100, which matches no case, so nothing is shown and the callback
        // is not called.
        int type = intent.getIntExtra("sendGPSBroadStatus", -100);
        switch (type) {
            case 10:
                // create an alert builder
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(app.getResources().getString(StringResources.gpsOffTitle));
                builder.setMessage(app.getResources().getString(StringResources.gpsOffMessage));

                // add the buttons
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                    }
                });

                // show() does not wait for the user, so the callback below fires while the alert
                // is visible.
                builder.setIcon(android.R.drawable.ic_dialog_alert);

                // create and show the alert dialog
                builder.show();
                // Notify the callback
                callback.onGpsAlertShown();
                break;

            // builder's scope is the whole switch, so this case reassigns it; this alert sets no
            // icon.
            case 102:
                // create an alert builder
                builder = new AlertDialog.Builder(context);
                builder.setTitle(app.getResources().getString(StringResources.gpsErrorTitle));
                builder.setMessage(app.getResources().getString(StringResources.gpsErrorMessage));

                // add the buttons
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                    }
                });

                 // create and show the alert dialog
                builder.show();
                // Notify the callback
                callback.onGpsAlertShown();
                break;

            // Both codes show the same alert text and icon.
            case 101:
            case 103:
                // create an alert builder
                builder = new AlertDialog.Builder(context);
                builder.setTitle(app.getResources().getString(StringResources.gpsAlertTitle));
                builder.setMessage(app.getResources().getString(StringResources.gpsAlertMessage));

                // add the buttons
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                    }
                });

                builder.setIcon(android.R.drawable.ic_dialog_alert);

                // create and show the alert gpsAlertDialog dialog
                builder.show();
                // Notify the callback
                callback.onGpsAlertShown();
                break;
       }
    }
}
