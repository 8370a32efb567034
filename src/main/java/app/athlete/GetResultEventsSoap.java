/*
 * Requests one page of result events for the organizer from the SOAP service, filtered by event
 * type. fetchResultEvents builds a GetResultEvents_V2 envelope holding version, organizer id,
 * page, size, the EnumConverter type code and an MD5 hash from HashUtil.md5HexEventList. It posts
 * the envelope with HttpURLConnection and returns XmlEventParser's list. LoadEventsTask calls it
 * with size 30 and EventFilter.Any.
 */
package app.athlete;

import app.res.StringResources;

import app.model.Event;
import types.EventFilter;

import app.hash.HashUtil;
import app.race.EnumConverter;
import app.race.RaceApplication;

import app.parser.XmlEventParser;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public abstract class GetResultEventsSoap {

	private static String methodName = "GetResultEvents_V2";
	private static int version;
	private static String soapAction;
	private static String host;
	private static String endpoint;
	private static String namespace;

	public static ArrayList<Event> fetchResultEvents(int page,
			int size, EventFilter eventFilter, RaceApplication context) throws IOException {
		soapAction = context.getResources().getString(
				StringResources.NAMESPACE)
				+ "/" + methodName;
		namespace = context.getResources().getString(
				StringResources.NAMESPACE)
				+ "/";
		host = context.getResources().getString(StringResources.HOST);
		// The endpoint is prefix, host and service path joined directly, then
		// '?op=GetResultEvents_V2'.
		endpoint = context.getResources().getString(StringResources.URL_PREFIX)
				+ context.getResources().getString(StringResources.HOST)
				+ context.getResources().getString(StringResources.SERVICE_PATH) + "?op="
				+ methodName;

		// Version 4 turns on both the version element (2 and above) and eventTypeInt (4 and above)
		// in the body below.
		version = 4;

		// The body and the hash must use the same page, size and filter. For example, page 1, size
		// 30 and version 4 hash as '4', the organizer id, '1', '30', then the type code and the
		// salt.
		String soapMsg = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
				+ methodName
				+ " xmlns=\""
				+ namespace
				+ "\">"
				+ ((version>=2)?("<version>" + version + "</version>"):(""))
				+ "<orginizerID>"
				+ context.getResources().getString(StringResources.ORGANIZER_ID)
				+ "</orginizerID><page>"
				+ page
				+ "</page><size>"
				+ size
				+ "</size>"
				+ ((version>=4)?("<eventTypeInt>" + EnumConverter.toTypeCode(eventFilter)
						+ "</eventTypeInt>"):(""))
				+ "<hashValue>"
				+ HashUtil.md5HexEventList(version, page, size, eventFilter,
						context.getResources().getString(StringResources.ORGANIZER_ID))
				+ "</hashValue>" + "</" + methodName + "></soap:Body></soap:Envelope>";
		// Content-Length is taken from the finished message.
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

		// Headers are fixed before the output stream opens the connection.
		DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
		wr.writeBytes(soapMsg);
		wr.flush();
		wr.close();

		// Reading data from url connection (Response from server)
		InputStream is = conn.getInputStream();
		// The stream goes straight to the parser, whose list becomes the return value.
		XmlEventParser he = new XmlEventParser();

		return he.parse(is);

	}

}
