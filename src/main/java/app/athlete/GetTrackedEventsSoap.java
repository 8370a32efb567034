package app.athlete;

import app.res.StringResources;

import app.model.Event;
import app.hash.HashUtil;
import app.race.RaceApplication;

import app.parser.XmlEventParser;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Posts a GetTrackedEvents_V2 SOAP request for the events that athletes can be tracked in. The
 * hash is built like GetAllEvents_V2's: version, organizer id and a fresh nonce.
 */
public abstract class GetTrackedEventsSoap {

	private static String methodName = "GetTrackedEvents_V2";

	public static ArrayList<Event> fetchTrackedEvents(RaceApplication context) throws IOException {
		int version = 4;
		String nonce = HashUtil.randomNonce(10);
		String body = "<version>" + version + "</version><value>" + nonce + "</value><hashValue>"
				+ HashUtil.md5Hex(version, nonce, context.getResources().getString(StringResources.ORGANIZER_ID))
				+ "</hashValue>";
		return new XmlEventParser().parse(SoapClient.post(methodName, body, context));
	}
}
