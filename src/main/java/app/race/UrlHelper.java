/*
 * Builds the race site's event and results URLs from the configured protocol, host and current
 * event id, and pulls the host name out of a URL for the web view's link routing.
 */
package app.race;

import resources.StringResources;

public abstract class UrlHelper {
    public static String buildEventUrl(RaceApplication application) {
        String url = application.getResources().getString(StringResources.server_protocol) + application.getResources().getString(StringResources.server_host) + "/event/" + application.getCurrentEvent().getId() + "/app";
        return url;
    }

    public static String extractHost(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }

        int doubleslash = url.indexOf("//");
        if (doubleslash == -1) {
            doubleslash = 0;
        } else {
            doubleslash += 2;
        }

        int end = url.indexOf('/', doubleslash);
        end = end >= 0 ? end : url.length();

        int port = url.indexOf(':', doubleslash);
        end = (port > 0 && port < end) ? port : end;

        return url.substring(doubleslash, end);
    }

    public static String buildResultsUrl(RaceApplication application) {
        String url = application.getResources().getString(StringResources.server_protocol) + application.getResources().getString(StringResources.server_host) + "/event/" + application.getCurrentEvent().getId() + "/app/results";
        return url;
    }

}
