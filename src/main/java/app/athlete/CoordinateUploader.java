/*
 * Builds a SOAP envelope from a list of Android Location fixes, posts it to the configured service
 * over HTTP and returns whatever IntervalResponseParser reads from the response. Service protocol,
 * host, path and namespace are read from string resources on each call and kept in static fields
 * shared by every caller. Each coordinate is tagged with the event id and race number from
 * RaceApplication, and the envelope carries the device's ANDROID_ID.
 */
package app.athlete;

import android.location.Location;
import android.provider.Settings;
import android.util.Pair;

import app.config.StringResources;
import app.parser.IntervalResponseParser;
import app.race.RaceApplication;
import app.race.TimeUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class CoordinateUploader {

    private static String namespace;
    private static String host;
    private static String endpointUrl;
    /**
     * Used as the body's operation element, as the op query parameter and as the last segment of
     * the SOAPAction header, so all three always match.
     */
    private static String operationName = "SendAthleteCoordinates";
    private static String soapActionUrl;

    /**
     * Sends the given locations as a SOAP request and returns the parsed response.
     */
    public static Pair sendCoordinates(RaceApplication context, ArrayList coordinates) throws IOException {
        soapActionUrl = context.getResources().getString(StringResources.serviceNamespace) + "/" + operationName;
        namespace = context.getResources().getString(StringResources.serviceNamespace) + "/";
        host = context.getResources().getString(StringResources.serviceHost);
        endpointUrl = context.getResources().getString(StringResources.serviceProtocol)
                + context.getResources().getString(StringResources.serviceHost)
                + context.getResources().getString(StringResources.servicePath)
                + "?op=" + operationName;

        // prepare data and build body
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
                + operationName + " xmlns=\"" + namespace + "\"><deviceId>" + deviceId + "</deviceId><coordinates>";

        // add one or several tracking messages
        for (Object object : coordinates) {
            // Elements must be Location objects, otherwise a ClassCastException is thrown before
            // any connection is opened; an empty list sends an empty coordinates element.
            Location location = (Location) object;

            // getTime is in epoch milliseconds and is turned into a UTC date-time string by
            // TimeUtils.
            body += "<STGpsCoordinate><EventId>" + context.getEventId() + "</EventId><RaceNumber>" + context.getRaceNumber() + "</RaceNumber><UtcTimestamp>" + TimeUtils.formatUtcDateTime(location.getTime()) + "</UtcTimestamp><Latitude>"
                    + location.getLatitude() + "</Latitude><Longitude>" + location.getLongitude() + "</Longitude><Altitude>" + location.getAltitude() + "</Altitude><Speed>" + location.getSpeed()
                    + "</Speed><Heading>" + location.getBearing() + "</Heading><Accuracy>" + location.getAccuracy() + "</Accuracy></STGpsCoordinate>";
        }
        body += "</coordinates></" + operationName + "></soap:Body></soap:Envelope>";
        int length = body.getBytes().length;
        // establish connection
        HttpURLConnection connection = (HttpURLConnection) new URL(endpointUrl).openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // A redirect status is handed back as it is, instead of being followed to another
        // location.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Host", host);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("Content-Length", "" + length);
        connection.setRequestProperty("SOAPAction", soapActionUrl);

        // write body to output stream
        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
        outputStream.writeBytes(body);
        outputStream.flush();
        outputStream.close();

        // parse response
        InputStream inputStream = connection.getInputStream();
        IntervalResponseParser parser = new IntervalResponseParser();

        // getInputStream throws IOException for an HTTP error status, so such responses never
        // reach the parser.
        return parser.parse(inputStream);
    }
}
