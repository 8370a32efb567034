package app.parser;

import app.model.Event;
import app.xml.EventXmlHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the events of a service reply.
 */
public class XmlEventParser {

	public ArrayList<Event> parse(InputStream is) throws IOException {
		EventXmlHandler handler = new EventXmlHandler();
		parse(is, handler);
		return handler.getEvents();
	}

	/**
	 * The handlers switch on localName, so the parser is namespace-aware. A reply that is not
	 * well-formed is reported as an IOException, like a failed connection.
	 */
	public static void parse(InputStream is, DefaultHandler handler) throws IOException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(is, handler);
		} catch (SAXException | ParserConfigurationException e) {
			throw new IOException(e);
		} finally {
			is.close();
		}
	}
}
