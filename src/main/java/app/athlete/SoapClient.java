/*
 * Wraps a method name and its body elements in a SOAP 1.1 envelope, posts it over HTTP to an
 * address read from string resources, and returns the reply stream for the caller to parse and
 * close. The organizer id is always inserted ahead of the body, so callers supply only their own
 * elements.
 */
package app.athlete;

import app.res.StringResources;

import app.race.RaceApplication;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one SOAP request to the event service, in the form of its siblings' requests, and
 * returns the reply's stream.
 */
abstract class SoapClient {

	static InputStream post(String methodName, String body, RaceApplication context) throws IOException {
		String namespace = context.getResources().getString(StringResources.NAMESPACE);
		String host = context.getResources().getString(StringResources.HOST);
		String endpoint = context.getResources().getString(StringResources.URL_PREFIX) + host
				+ context.getResources().getString(StringResources.SERVICE_PATH) + "?op=" + methodName;

		// The body is inserted as given, so any text in it must already be XML-encoded by the
		// caller.
		String soapMsg = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
				+ methodName + " xmlns=\"" + namespace + "/\">" + "<orginizerID>"
				+ context.getResources().getString(StringResources.ORGANIZER_ID) + "</orginizerID>"
				+ body + "</" + methodName + "></soap:Body></soap:Envelope>";
		byte[] bytes = soapMsg.getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setInstanceFollowRedirects(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Host", host);
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		// The length counts UTF-8 bytes rather than characters, so a body with multi-byte letters
		// still declares the right size.
		conn.setRequestProperty("Content-Length", "" + bytes.length);
		conn.setRequestProperty("SOAPAction", namespace + "/" + methodName);

		DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
		wr.write(bytes);
		wr.flush();
		wr.close();

		// HttpURLConnection throws an IOException here for an error status of 400 or above, so a
		// failed call reaches callers as an exception.
		return conn.getInputStream();
	}
}
