/*
 * Posts one page of a text search for the organizer's events to the SOAP service and returns the
 * parsed events. searchEvents escapes the search text with TextUtils.htmlEncode for the XML body
 * and passes the raw text, page, size and version to HashUtil.md5HexSearch. It then sends a
 * SearchEvents_V2 envelope and parses the reply with XmlEventParser. This class writes its body
 * with write on the encoded bytes.
 */
package app.athlete;

import app.res.StringResources;

import app.model.Event;
import app.hash.HashUtil;
import app.race.RaceApplication;

import app.parser.XmlEventParser;

import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Posts a SearchEvents_V2 SOAP request. The search text is taken from context.getEventName().
 */
public abstract class SearchEventsSoap {

	private static String methodName = "SearchEvents_V2";
	private static int version;
	private static String soapAction;
	private static String host;
	private static String endpoint;
	private static String namespace;

	public static ArrayList<Event> searchEvents(int page, int size,
			RaceApplication context) throws IOException {
		soapAction = context.getResources().getString(
				StringResources.NAMESPACE)
				+ "/" + methodName;
		namespace = context.getResources().getString(
				StringResources.NAMESPACE)
				+ "/";
		host = context.getResources().getString(StringResources.HOST);
		// Prefix, host and service path are joined directly, and '?op=SearchEvents_V2' selects the
		// operation.
		endpoint = context.getResources().getString(StringResources.URL_PREFIX)
				+ context.getResources().getString(StringResources.HOST)
				+ context.getResources().getString(StringResources.SERVICE_PATH) + "?op="
				+ methodName;

		// Version 4 goes into the body and leads the hash input. A null event name becomes the
		// text 'null' in both the body, through String.valueOf, and the hash, through string
		// concatenation, so the two still match. Text such as 'a&b' is sent as 'a&amp;b' but
		// hashed as 'a&b'.
		version = 4;

		// The search text is escaped for the XML body; the hash uses the raw text.
		String soapMsg = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
				+ methodName
				+ " xmlns=\""
				+ namespace
				+ "\">"
				+ "<version>"
				+ version
				+ "</version>"
				+ "<orginizerID>"
				+ context.getResources().getString(
						StringResources.ORGANIZER_ID)
				+ "</orginizerID>"
				+ "<searchText>"
				+ TextUtils.htmlEncode(String.valueOf(context.getEventName()))
				+ "</searchText>"
				+ "<page>"
				+ page
				+ "</page><size>"
				+ size
				+ "</size>"
				+ "<hashValue>"
				+ HashUtil.md5HexSearch(
						page,
						size,
						context.getEventName() /* searchText */,
						context.getResources().getString(
								StringResources.ORGANIZER_ID),
						version)
				+ "</hashValue>"
				+ "</"
				+ methodName
				+ "></soap:Body></soap:Envelope>";
		// Content-Length counts the bytes from getBytes(), the same bytes written below, so the
		// header matches the body.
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

		DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
		// write sends every encoded byte, whereas writeBytes would keep only the low byte of each
		// char. This matters for non-ASCII search text.
		wr.write(soapMsg.getBytes(), 0, soapMsg.getBytes().length);
		wr.flush();
		wr.close();

		// Reading data from url connection (Response from server)
		InputStream is = conn.getInputStream();
		// An HTTP error status throws IOException from getInputStream before the parser runs.
		XmlEventParser he = new XmlEventParser();

		return he.parse(is);

	}

}
