/*
 * Fetches one event by id from the SOAP event service. fetchEvent builds a GetEvent envelope with
 * the organizer id, the event id and an MD5 hash from HashUtil.md5HexEvent, posts it over
 * HttpURLConnection, and parses the reply with the same XmlEventParser used for event lists. Only
 * the first parsed event is returned, and null when the parser yields null or an empty list.
 * Unlike the list requests, this envelope carries no version element.
 */
package app.athlete;

import app.res.StringResources;

import app.model.Event;

import app.hash.HashUtil;
import app.race.RaceApplication;

import app.parser.XmlEventParser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public abstract class GetEventSoap {

	private static String methodName = "GetEvent";
	private static String soapAction;
	private static String host;
	private static String endpoint;
	private static String namespace;

	public static Event fetchEvent(long eventId,
			RaceApplication context) throws IOException {
		soapAction = context.getResources().getString(
				StringResources.NAMESPACE)
				+ "/" + methodName;
		namespace = context.getResources().getString(
				StringResources.NAMESPACE)
				+ "/";
		host = context.getResources().getString(StringResources.HOST);
		// The endpoint ends in '?op=GetEvent', and the same method name forms the SOAPAction
		// header and the body element.
		endpoint = context.getResources().getString(StringResources.URL_PREFIX)
				+ context.getResources().getString(StringResources.HOST)
				+ context.getResources().getString(StringResources.SERVICE_PATH) + "?op="
				+ methodName;

		// The event id is written as decimal text both in eventID and in the hash input; for
		// example, id 42 appears as '42' in each.
		String soapMsg = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
				+ methodName + " xmlns=\"" + namespace + "\">"
				+ "<orginizerID>"
				+ context.getResources().getString(StringResources.ORGANIZER_ID)
				+ "</orginizerID>" + "<eventID>" + eventId + "</eventID>"
				+ "<hashValue>" + HashUtil.md5HexEvent(eventId,
						context.getResources().getString(StringResources.ORGANIZER_ID))
				+ "</hashValue>" + "</" + methodName + "></soap:Body></soap:Envelope>";
		// Content-Length is measured on the finished message.
		int msgLength = soapMsg.getBytes().length;

		URL url = new URL(endpoint);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setInstanceFollowRedirects(false);

		conn.setRequestMethod("POST");
		conn.setRequestProperty("Host", host);
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("Content-Length", "" + msgLength);
		conn.setRequestProperty("SOAPAction", soapAction);

		// Headers are set before the output stream is opened, after which they cannot change.
		DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
		wr.writeBytes(soapMsg);
		wr.flush();
		wr.close();

		// Reading data from url connection (Response from server)
		InputStream is = conn.getInputStream();
		XmlEventParser he = new XmlEventParser();

		// The reply is parsed as a list. A lookup by id uses only its first entry and ignores any
		// others.
		ArrayList<Event> rv = he.parse(is);
		if (rv != null && rv.size() > 0){
			return rv.get(0);
		}else return null;
	}

}
