/*
 * Tests the SOAP reply parsers. Each test wraps an XML body in a SOAP envelope, feeds the bytes to
 * the event parser, the athlete handler or the interval parser, and checks what comes out. Private
 * fields with no getter are read by reflection.
 */
package app.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import app.model.Athlete;
import app.model.Distance;
import app.model.Event;
import app.parser.IntervalResponseParser;
import app.parser.XmlEventParser;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import types.EventStatus;

@RunWith(RobolectricTestRunner.class)
public class XmlHandlersTest {

	/**
	 * Nests the body in Envelope, Body and an R element with its own default namespace, the same
	 * depth a service reply has, and encodes it as UTF-8.
	 */
	private static ByteArrayInputStream reply(String body) {
		String xml = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><R xmlns=\"http://ns/\">"
				+ body + "</R></soap:Body></soap:Envelope>";
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * getDeclaredField looks only at the owner's own class, so a field declared in a superclass
	 * throws NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Every distance gets Distance 5000 and one STSplit per name, each numbered 1, so the split
	 * count equals the number of names given.
	 */
	private static String distance(int id, String time, String... splits) {
		StringBuilder xml = new StringBuilder("<STDistance><ID>" + id + "</ID><Name>D" + id + "</Name><Time>" + time
				+ "</Time><Distance>5000</Distance><SplitList>");
		for (String split : splits) {
			xml.append("<STSplit><SplitNumber>1</SplitNumber><Name>").append(split)
					.append("</Name><Distance>100</Distance><IconType>1</IconType></STSplit>");
		}
		return xml.append("</SplitList></STDistance>").toString();
	}

	@Test
	public void eventsWithDistancesByIdAndSplitsPerDistance() throws Exception {
		String event = "<STEvent><ID>9</ID><Name>Cup</Name><StartDate>2001-05-01T10:00</StartDate><EndDate>2001-05-01T18:00</EndDate>"
				+ "<LastResultUpdateTime>2001-05-01T18:00</LastResultUpdateTime><LocationCoordinate></LocationCoordinate>"
				+ "<StageDistanceID>4</StageDistanceID><DistanceList>" + distance(4, "2001-05-02T09:00", "a", "b")
				+ distance(2, "2001-05-03T09:00", "c") + distance(4, "2001-05-04T09:00", "d") + "</DistanceList></STEvent>";
		// The second event copies the first with ID 10, so one reply yields two events in document
		// order.
		ArrayList<Event> events = new XmlEventParser().parse(reply(event + event.replace("<ID>9</ID>", "<ID>10</ID>")));
		assertEquals(2, events.size());
		Event cup = events.get(0);
		assertEquals(EventStatus.STEventStatus_GotResults, cup.getStatus());
		// An empty LocationCoordinate element leaves the field null.
		assertNull(field(cup, "locationCoordinate"));
		HashMap distances = cup.getDistances();
		// Keyed by id: the later distance 4 replaces the first but keeps its place.
		assertEquals(Arrays.asList(4, 2), new ArrayList<>(distances.keySet()));
		Distance four = (Distance) distances.get(4);
		// Day 4 comes from the second distance 4, which starts on the 4th; the first one starts on
		// the 2nd.
		assertEquals(4, four.getStartDate().get(java.util.Calendar.DAY_OF_MONTH));
		// Only split "d" remains: the splits "a" and "b" of the replaced distance are not merged
		// in.
		assertEquals(1, ((ArrayList) field(four, "splits")).size());
		assertEquals("d", field(((ArrayList) field(four, "splits")).get(0), "name"));
		assertEquals(1, ((ArrayList) field(distances.get(2), "splits")).size());
		// StageDistanceID 4 becomes the selected distance id.
		assertEquals(4, cup.getSelectedDistanceId());
		assertEquals(10, events.get(1).getId());

		// The mixed-case id tag keys the distances and the event the same way.
		Event mixed = new XmlEventParser().parse(reply(event.replace("<ID>", "<Id>").replace("</ID>", "</Id>"))).get(0);
		assertEquals(9, mixed.getId());
		assertEquals(Arrays.asList(4, 2), new ArrayList<>(mixed.getDistances().keySet()));
	}

	@Test
	public void athletesAndTheirStatus() throws Exception {
		AthleteXmlHandler handler = new AthleteXmlHandler();
		// The static parse overload takes a handler, and the test keeps that handler to read the
		// status and athletes afterwards.
		XmlEventParser.parse(reply("<Status>0</Status><Athletes><STAthlete><Id>3</Id><RaceNumber>7</RaceNumber><Firstname>Anna</Firstname>"
				+ "<Lastname>Berg</Lastname></STAthlete><STAthlete><Id>4</Id><Firstname>Ole</Firstname></STAthlete></Athletes>"), handler);
		assertEquals(0, handler.getStatus());
		assertEquals(2, handler.getAthletes().size());
		assertEquals("Berg", ((Athlete) handler.getAthletes().get(0)).getLastname());
		// The second athlete has neither a RaceNumber nor a Lastname, yet it is still listed.
		assertEquals("Ole", ((Athlete) handler.getAthletes().get(1)).getFirstname());
	}

	@Test
	public void noStatusIsMinusOneAndTheIntervalIsInMilliseconds() throws Exception {
		// first holds the Status; second holds the interval converted from seconds: 30 × 1000 =
		// 30000.
		Pair reply = new IntervalResponseParser().parse(reply("<Status>100</Status><UpdateInterval>30</UpdateInterval>"));
		assertEquals(100, reply.first);
		assertEquals(30000, reply.second);
		// With no Status element, first is -1.
		assertEquals(-1, new IntervalResponseParser().parse(reply("<UpdateInterval>5</UpdateInterval>")).first);
	}
}
