package app.athlete;

import app.res.StringResources;

import app.hash.HashUtil;
import app.race.RaceApplication;

import app.parser.XmlEventParser;
import app.xml.AthleteXmlHandler;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Posts a GetAthlete SOAP request for the athlete with a race number in an event. The hash is
 * built like GetEvent's: organizer id and event id.
 */
public abstract class GetAthleteSoap {

	private static String methodName = "GetAthlete";

	public static ArrayList fetchAthletes(long eventId, String raceNumber, RaceApplication context) throws IOException {
		String body = "<eventID>" + eventId + "</eventID><raceNumber>" + TextUtils.htmlEncode(raceNumber)
				+ "</raceNumber><hashValue>"
				+ HashUtil.md5HexEvent(eventId, context.getResources().getString(StringResources.ORGANIZER_ID))
				+ "</hashValue>";
		AthleteXmlHandler handler = new AthleteXmlHandler();
		XmlEventParser.parse(SoapClient.post(methodName, body, context), handler);
		return handler.getAthletes();
	}
}
