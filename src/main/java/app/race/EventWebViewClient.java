/*
 * Drives an in-app WebView for the race site: a progress dialog and a locked screen orientation
 * cover each page load. A failed main-frame load shows a dialog that either closes the activity or
 * reloads the results page. Every link is either loaded in the view or handed to another app. The
 * dialog may start null and is created on the first page start; onPageFinished and onReceivedError
 * dismiss it and return orientation to the sensor.
 */
package app.race;

import resources.StringResources;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Surface;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class EventWebViewClient extends WebViewClient {

    /**
     * Null until onPageStarted creates it, unless the caller passes one in; after that the same
     * dialog is reused for every load.
     */
    ProgressDialog progressDialog;
    RaceApplication application;
    Activity activity;
    WebView webView;

    public EventWebViewClient(ProgressDialog progressDialog, RaceApplication application, Activity activity, WebView webView) {
        this.progressDialog = progressDialog;
        this.application = application;
        this.activity = activity;
        this.webView = webView;
    }

    // keeps the screen in its current orientation while a page loads
    private void lockCurrentOrientation() {
        WindowManager manager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        // Rotations 0 and 180 both lock plain portrait, 90 locks landscape, and any other value,
        // such as 270, locks reverse landscape.
        switch (manager.getDefaultDisplay().getOrientation()) {
            case Surface.ROTATION_0:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Surface.ROTATION_90:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Surface.ROTATION_180:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
        }
    }

    /**
     * Relies on onPageStarted having already created or received the dialog, since it is dismissed
     * directly.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        progressDialog.dismiss();
        //switch back to sensor being activated
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Creating the dialog also shows it, so the following check is skipped on that first load.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(activity, application.getResources().getString(StringResources.loading_title),
                    application.getResources().getString(StringResources.loading_message), true);
            lockCurrentOrientation();
        }
        // A reused dialog that was dismissed after the previous page is shown again and the
        // orientation is locked again.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            lockCurrentOrientation();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // A failed image or script leaves the page itself working.
        if (!request.isForMainFrame()) {
            return;
        }
        // Handle the error
        if (progressDialog != null) {
            progressDialog.dismiss();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // The dialog cannot be cancelled, so the user must either close the activity or retry.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(application.getResources().getString(StringResources.error_title));
        builder.setMessage(application.getResources().getString(StringResources.error_message))
                .setCancelable(false)
                .setPositiveButton(application.getResources().getString(StringResources.error_close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        activity.finish();
                    }
                })
                .setNegativeButton(application.getResources().getString(StringResources.error_retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Retry always loads the results page, whichever URL failed.
                        String url = UrlHelper.buildResultsUrl(application);
                        webView.loadUrl(url);
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returning true means the WebView never loads a link by itself; links allowed to stay are
     * loaded explicitly with view.loadUrl, and the rest go to an ACTION_VIEW intent.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // check for leave page url (facebook or race/other)
        String urlHost = UrlHelper.extractHost(url);
        // The host must equal the configured server host exactly, so a subdomain of it takes the
        // external branch. In the next branch, a facebook URL that contains the server host and no
        // "share" stays in the view.
        if (urlHost.equals(application.getResources().getString(StringResources.server_host))) {
            // back to race site
            view.loadUrl(url);
        } else if (urlHost.contains("facebook") && url.contains(application.getResources().getString(StringResources.server_host)) && !url.contains("share")) {
            // facebook page pointing back to the race site
            view.loadUrl(url);
        } else if (urlHost.equals("ssl.ditonlinebetalingssystem.dk")) {
            // payment pages stay in the web view
            view.loadUrl(url);
        } else {
            // on all other pages, leave race site
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            activity.startActivity(intent);
        }

        return true;

    }
}
