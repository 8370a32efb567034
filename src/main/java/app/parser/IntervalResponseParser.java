package app.parser;

import app.xml.UpdateIntervalXmlHandler;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the status and the update interval of a SendAthleteCoordinates reply.
 */
public class IntervalResponseParser {

	public Pair parse(InputStream is) throws IOException {
		UpdateIntervalXmlHandler handler = new UpdateIntervalXmlHandler();
		XmlEventParser.parse(is, handler);
		return handler.getStatusAndInterval();
	}
}
