package app.athlete;

import app.res.StringResources;

import app.model.Event;
import app.hash.HashUtil;
import app.race.RaceApplication;

import app.parser.XmlEventParser;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Posts a QueryEvents_V2 SOAP request for the first size events whose names hold the query. The
 * hash is built like SearchEvents_V2's, for page 1.
 */
public abstract class QueryEventsSoap {

	private static String methodName = "QueryEvents_V2";

	public static ArrayList<Event> queryEvents(String query, int size, RaceApplication context) throws IOException {
		int version = 4;
		String body = "<version>" + version + "</version><searchText>" + TextUtils.htmlEncode(query)
				+ "</searchText><page>1</page><size>" + size + "</size><hashValue>"
				+ HashUtil.md5HexSearch(1, size, query, context.getResources().getString(StringResources.ORGANIZER_ID), version)
				+ "</hashValue>";
		return new XmlEventParser().parse(SoapClient.post(methodName, body, context));
	}
}
