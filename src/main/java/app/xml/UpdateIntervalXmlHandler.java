/*
 * Reads a Status integer and an UpdateInterval given in seconds during a SAX parse, and exposes
 * both as a Pair of status and interval in milliseconds. startDocument presets status to -1, so a
 * document without a Status element reports -1.
 */
package app.xml;

import android.util.Pair;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class UpdateIntervalXmlHandler extends DefaultHandler {

    private int status;
    private int interval;

    private IntervalTag currentTag;
    private String text;

    private enum IntervalTag {Status, UpdateInterval, None}

    /**
     * Boxes both ints; if no UpdateInterval element was ever seen, interval is 0 on a new handler.
     */
    public Pair getStatusAndInterval() {
        return new Pair(status, interval);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (text == null) {
            text = new String(ch, start, length);
        } else {
            text += new String(ch, start, length);
        }
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        switch (localName) {
            case "Status":
                status = Integer.parseInt(text);
                currentTag = IntervalTag.None;
                break;
            // For example 30 becomes 30000; values above 2147483 seconds overflow the int and wrap
            // around to a negative number.
            case "UpdateInterval":
                // seconds to milliseconds
                interval = Integer.parseInt(text) * 1000;
                currentTag = IntervalTag.None;
        }
    }

    @Override
    public void startDocument() {
        status = -1;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text = null;
        switch (localName) {
            case "Status":
                currentTag = IntervalTag.Status;
                break;
            case "UpdateInterval":
                currentTag = IntervalTag.UpdateInterval;
                break;
        }
    }
}
