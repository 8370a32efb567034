/*
 * Turns a "$"-separated coordinate text into a GeoPoint, reading the first part as longitude and
 * the second as latitude, with decimal commas accepted. A text without "$", or with either number
 * failing to parse, gives null.
 */
package app.race;

import app.model.GeoPoint;

public abstract class CoordinateParser {
    public static GeoPoint parse(String text) {
        String[] coords = text.split("\\$");
        GeoPoint gp = null;
        if (coords.length > 1) {
            try {
                double lat = Double.parseDouble(coords[1].replace(',', '.'));
                double lng = Double.parseDouble(coords[0].replace(',', '.'));
                gp = new GeoPoint(lat, lng);
            } catch (Exception e) {
            }
        }
        return gp;
    }
}
