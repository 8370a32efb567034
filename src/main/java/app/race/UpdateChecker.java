package app.race;

import resources.StringResources;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public abstract class UpdateChecker {
    /**
     * The package name serves both for the local lookup and for the store page.
     */
    public static void checkForUpdate(Context context, String packageName) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            String localVersion = pi.versionName;
            // The versions are compared on the calling thread once the fetch has finished, so the
            // caller never waits for the store.
            new FetchLatestVersionTask(packageName) {
                @Override
                protected void onPostExecute(String remoteVersion) {
                    try {
                        long localVersionCode = parseVersionCode(localVersion);
                        long remoteVersionCode = parseVersionCode(remoteVersion);
                        if (localVersionCode < remoteVersionCode) {
                            AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setTitle(StringResources.update_title)
                                    .setMessage(StringResources.update_message)
                                    .create();
                            alertDialog.show();
                        }
                    } catch (Throwable t) {
                        // can not ask for upgrade, no harm
                    }
                }
            }.execute();
        } catch (Throwable t) {
            // can not ask for upgrade, no harm
        }
    }

    /**
     * Each dotted part is weighted by 100, so "1.2.3" gives 10203. A part of 100 or more would
     * spill into the next part.
     */
    private static long parseVersionCode(String version) {
        version = version.trim();
        if (version.contains(".")) {
            int p = version.lastIndexOf(".");
            return 100 * parseVersionCode(version.substring(0, p)) + parseVersionCode(version.substring(p + 1));
        }
        return Long.valueOf(version);
    }

    private static class FetchLatestVersionTask extends AsyncTask<String, Void, String> {
        private String latestVersion;
        private String packageName;

        public FetchLatestVersionTask(String packageName) {
            this.packageName = packageName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // reads the version shown on the app's Play Store page
        @Override
        protected String doInBackground(String... params) {
            try {
                String url = "https://play.google.com/store/apps/details?id=" + packageName + "&hl=en";
                Document doc = Jsoup.connect(url)
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                Elements divs = doc.select(".htlgb ");
                for (int i = 0; i < divs.size(); i++) {
                    String s = divs.get(i).text();
                    // Two or more dotted number parts of any length; the first match wins.
                    if (Pattern.matches("^[0-9]+(\\.[0-9]+)+$", s)) {
                        latestVersion = s;
                        break;
                    }
                }
            } catch (Throwable ignore) {
                // could not find version
            }
            // Stays null when no element matched or the request failed.
            return latestVersion;
        }
    }
}
