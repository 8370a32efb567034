package standin;

import app.hash.HashUtil;
import app.race.EnumConverter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the SOAP event service that the app's strings name, which can't be had here. The
 * JDK's HttpServer on this machine answers the app's SOAP 1.1 requests from the data file
 * events.xml beside this class (or the file that the system property standin.data names), with
 * dates counted from today. Each request's hashValue is checked as HashUtil builds it; a wrong one,
 * or an unknown operation, gets a SOAP fault with HTTP 500. SendAthleteCoordinates keeps the
 * positions it receives and answers the status and interval that setUploadReply chose.
 *
 * Start: java standin.EventServiceStandIn [port], or start(port) in-process; 8731 is the port that
 * the app's service_host string names.
 */
public class EventServiceStandIn {
    public static final int DEFAULT_PORT = 8731;
    private static final ZoneId ZONE = ZoneId.of("Europe/Copenhagen");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final HttpServer server;
    private final Document data;
    private final List<Element> events = new ArrayList<>();
    private final List<Element> positions = new ArrayList<>();
    private volatile int uploadStatus = 0;
    private volatile int uploadIntervalSeconds = 0;

    private EventServiceStandIn(int port) throws Exception {
        String file = System.getProperty("standin.data");
        InputStream in = file != null ? new java.io.FileInputStream(file)
                : EventServiceStandIn.class.getResourceAsStream("events.xml");
        data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        NodeList nodes = data.getElementsByTagName("event");
        for (int i = 0; i < nodes.getLength(); i++) {
            events.add((Element) nodes.item(i));
        }
        events.sort(Comparator.comparing(e -> day(e, "start", 0)));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static EventServiceStandIn start(int port) throws Exception {
        EventServiceStandIn service = new EventServiceStandIn(port);
        service.server.start();
        return service;
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Event service stand-in on port " + (args.length > 0 ? args[0] : DEFAULT_PORT));
    }

    public void stop() {
        server.stop(0);
    }

    /** The Status and UpdateInterval (seconds) of the next SendAthleteCoordinates replies. */
    public void setUploadReply(int status, int intervalSeconds) {
        uploadStatus = status;
        uploadIntervalSeconds = intervalSeconds;
    }

    /** The STGpsCoordinate elements received so far. */
    public synchronized List<Element> getPositions() {
        return new ArrayList<>(positions);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String op = exchange.getRequestURI().getQuery();
        op = op == null ? "" : op.replace("op=", "");
        String reply;
        int code = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element request = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS("*", op).item(0);
            reply = answer(op, request);
        } catch (Exception e) {
            code = 500;
            reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String op, Element request) {
        if (request == null) {
            throw new IllegalArgumentException("Unknown operation " + op);
        }
        String org = field(request, "orginizerID");
        int version = number(request, "version");
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        switch (op) {
            case "GetRegistrationEvents_V2":
            case "GetResultEvents_V2": {
                int page = number(request, "page"), size = number(request, "size"), type = number(request, "eventTypeInt");
                check(request, HashUtil.md5HexEventList(version, page, size, EnumConverter.toRaceType(type), org));
                boolean started = op.startsWith("GetResult");
                List<Element> list = select(e -> start(e).isAfter(now) != started
                        && (type == 0 || EnumConverter.toTypeCode(EnumConverter.toRaceType(number(e, "type"))) == type));
                if (started) {
                    list.sort(Comparator.comparing(e -> -day(e, "start", 0)));
                }
                return events(op, page(list, page, size));
            }
            case "GetAllEvents_V2":
            case "GetTrackedEvents_V2":
                check(request, HashUtil.md5Hex(version, field(request, "value"), org));
                return events(op, select(e -> op.startsWith("GetAll") || "1".equals(e.getAttribute("tracking"))));
            case "SearchEvents_V2":
            case "QueryEvents_V2": {
                String text = field(request, "searchText");
                int page = number(request, "page"), size = number(request, "size");
                check(request, HashUtil.md5HexSearch(page, size, text, org, version));
                String lower = text.toLowerCase(Locale.ROOT);
                return events(op, page(select(e -> e.getAttribute("name").toLowerCase(Locale.ROOT).contains(lower)), page, size));
            }
            case "GetEvent": {
                long id = Long.parseLong(field(request, "eventID"));
                check(request, HashUtil.md5HexEvent(id, org));
                List<Element> found = select(e -> Long.parseLong(e.getAttribute("id")) == id);
                return "<GetEventResponse>" + (found.isEmpty() ? "" : event(found.get(0), "GetEventResult")) + "</GetEventResponse>";
            }
            case "GetAthlete": {
                String eventId = field(request, "eventID"), raceNumber = field(request, "raceNumber");
                check(request, HashUtil.md5HexEvent(Long.parseLong(eventId), org));
                StringBuilder athletes = new StringBuilder();
                NodeList nodes = data.getElementsByTagName("athlete");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element a = (Element) nodes.item(i);
                    if (a.getAttribute("event").equals(eventId) && a.getAttribute("raceNumber").equals(raceNumber)) {
                        athletes.append("<STAthlete><Id>").append(i + 1).append("</Id><RaceNumber>").append(escape(raceNumber))
                                .append("</RaceNumber><Firstname>").append(escape(a.getAttribute("firstname")))
                                .append("</Firstname><Lastname>").append(escape(a.getAttribute("lastname")))
                                .append("</Lastname></STAthlete>");
                    }
                }
                return "<GetAthleteResponse><GetAthleteResult><Status>" + (athletes.length() > 0 ? 0 : 1) + "</Status><Athletes>"
                        + athletes + "</Athletes></GetAthleteResult></GetAthleteResponse>";
            }
            case "SendAthleteCoordinates": {
                NodeList nodes = request.getElementsByTagNameNS("*", "STGpsCoordinate");
                synchronized (this) {
                    for (int i = 0; i < nodes.getLength(); i++) {
                        positions.add((Element) nodes.item(i));
                    }
                }
                return "<SendAthleteCoordinatesResponse><SendAthleteCoordinatesResult><Status>" + uploadStatus
                        + "</Status><UpdateInterval>" + uploadIntervalSeconds
                        + "</UpdateInterval></SendAthleteCoordinatesResult></SendAthleteCoordinatesResponse>";
            }
            default:
                throw new IllegalArgumentException("Unknown operation " + op);
        }
    }

    private List<Element> select(Predicate<Element> filter) {
        List<Element> list = new ArrayList<>();
        for (Element e : events) {
            if (filter.test(e)) {
                list.add(e);
            }
        }
        return list;
    }

    private static List<Element> page(List<Element> list, int page, int size) {
        int from = Math.min(list.size(), Math.max(0, (page - 1) * size));
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static void check(Element request, String expected) {
        if (!expected.equals(field(request, "hashValue"))) {
            throw new IllegalArgumentException("Wrong hashValue");
        }
    }

    private static String field(Element request, String name) {
        NodeList nodes = request.getElementsByTagNameNS("*", name);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }

    private static int number(Element element, String name) {
        String text = element.hasAttribute(name) ? element.getAttribute(name) : field(element, name);
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    private static int day(Element e, String name, int otherwise) {
        return e.hasAttribute(name) ? Integer.parseInt(e.getAttribute(name)) : otherwise;
    }

    private static ZonedDateTime start(Element e) {
        return ZonedDateTime.now(ZONE).plusDays(day(e, "start", 0)).withHour(0).withMinute(0).withSecond(0);
    }

    private static String date(ZonedDateTime time) {
        return time.format(DATE);
    }

    private static String events(String op, List<Element> list) {
        StringBuilder xml = new StringBuilder("<" + op + "Response><" + op + "Result>");
        for (Element e : list) {
            xml.append(event(e, "STEvent"));
        }
        return xml.append("</").append(op).append("Result></").append(op).append("Response>").toString();
    }

    private static String event(Element e, String tag) {
        ZonedDateTime start = start(e);
        int startDay = day(e, "start", 0);
        ZonedDateTime scanned = e.hasAttribute("scanned") ? ZonedDateTime.now(ZONE).minusMinutes(day(e, "scanned", 0)) : start;
        StringBuilder xml = new StringBuilder("<" + tag + ">")
                .append(leaf("ID", e.getAttribute("id")))
                .append(leaf("EventIdentifier", e.getAttribute("id")))
                .append(leaf("Name", e.getAttribute("name")))
                .append(leaf("StartDate", date(start)))
                .append(leaf("EndDate", date(start.plusHours(8))))
                .append(leaf("RegistrationStartDate", date(start.plusDays(day(e, "regStart", startDay - 60) - startDay))))
                .append(leaf("RegistrationEndDate", date(start.plusDays(day(e, "regEnd", startDay - 1) - startDay))))
                .append(leaf("IsRegistrationOpen", e.hasAttribute("regOpen") ? e.getAttribute("regOpen") : "true"))
                .append(leaf("EventType", e.getAttribute("type")))
                .append(leaf("LastResultUpdateTime", date(scanned)))
                .append(leaf("Country", "1"))
                .append(leaf("LocationText", e.getAttribute("location")))
                .append(leaf("TrackingMode", e.hasAttribute("tracking") ? e.getAttribute("tracking") : "0"))
                .append(leaf("StageDistanceID", e.hasAttribute("stage") ? e.getAttribute("stage") : "0"));
        for (String[] optional : new String[][] {{"coord", "LocationCoordinate"}, {"icon", "EventTypeIcon"},
                {"resultUrl", "ResultURL"}, {"registrationUrl", "RegistrationURL"}}) {
            if (e.hasAttribute(optional[0])) {
                xml.append(leaf(optional[1], e.getAttribute(optional[0])));
            }
        }
        NodeList distances = e.getElementsByTagName("distance");
        if (distances.getLength() > 0) {
            xml.append("<DistanceList>");
            for (int i = 0; i < distances.getLength(); i++) {
                Element d = (Element) distances.item(i);
                xml.append("<STDistance>").append(leaf("ID", d.getAttribute("id"))).append(leaf("Name", d.getAttribute("name")))
                        .append(leaf("Time", date(start.plusDays(day(d, "start", startDay) - startDay))))
                        .append(leaf("Distance", d.getAttribute("meters"))).append(leaf("IsDistanceImperial", "false"))
                        .append(leaf("ResultOrdering", "0")).append(leaf("TeamType", "0")).append("<SplitList>");
                NodeList splits = d.getElementsByTagName("split");
                for (int j = 0; j < splits.getLength(); j++) {
                    Element s = (Element) splits.item(j);
                    xml.append("<STSplit>").append(leaf("SplitNumber", s.getAttribute("number")))
                            .append(leaf("Name", s.getAttribute("name"))).append(leaf("Distance", s.getAttribute("meters")))
                            .append(leaf("IsTotalTime", "false")).append(leaf("IconType", s.getAttribute("icon"))).append("</STSplit>");
                }
                xml.append("</SplitList></STDistance>");
            }
            xml.append("</DistanceList>");
        }
        return xml.append("</").append(tag).append(">").toString();
    }

    private static String leaf(String name, String value) {
        return "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
