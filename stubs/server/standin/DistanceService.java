/*
 * Stand-in for the distance service (Distance Matrix API) the app calls, written from the app's
 * call: GET /maps/api/distancematrix/json?origins=LAT,LNG&destinations=LAT,LNG&mode=driving&...
 * Answers the great-circle (haversine) distance between the points, with a duration at an
 * assumed 40 km/h.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

class DistanceService {
    private static final double EARTH_RADIUS_M = 6371000.0;
    private static final double SPEED_M_PER_S = 40000.0 / 3600.0;

    /** Computes the reply for the decoded query parameters. */
    static JsonObject answer(Map<String, String> query) {
        // The Distance Matrix API also accepts addresses and place IDs as origins and
        // destinations, but this stub answers INVALID_REQUEST unless each one is a "lat,lng" pair.
        // It also ignores mode and every other parameter, where the real service picks a route for
        // the travel mode.
        double[][] origins = points(query.get("origins"));
        double[][] destinations = points(query.get("destinations"));
        if (origins == null || destinations == null) {
            JsonObject invalid = new JsonObject();
            invalid.addProperty("status", "INVALID_REQUEST");
            invalid.add("rows", new JsonArray());
            return invalid;
        }
        JsonArray rows = new JsonArray();
        for (double[] from : origins) {
            JsonArray elements = new JsonArray();
            for (double[] to : destinations) {
                elements.add(element(haversine(from, to)));
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "OK");
        reply.add("rows", rows);
        return reply;
    }

    private static JsonObject element(double metres) {
        JsonObject distance = new JsonObject();
        distance.addProperty("text", String.format(Locale.US, "%.1f km", metres / 1000.0));
        distance.addProperty("value", Math.round(metres));
        long seconds = Math.round(metres / SPEED_M_PER_S);
        long minutes = seconds == 0 ? 0 : Math.max(1, Math.round(seconds / 60.0));
        JsonObject duration = new JsonObject();
        duration.addProperty("text", minutes >= 60
                ? (minutes / 60) + (minutes / 60 == 1 ? " hour " : " hours ") + (minutes % 60) + " mins"
                : minutes + (minutes == 1 ? " min" : " mins"));
        duration.addProperty("value", seconds);
        JsonObject e = new JsonObject();
        // Each element's status is always OK here, while the real service can mark single elements
        // NOT_FOUND or ZERO_RESULTS, for example when no route joins the two points.
        e.addProperty("status", "OK");
        e.add("distance", distance);
        e.add("duration", duration);
        return e;
    }

    /** "lat,lng|lat,lng" -> points, or null if missing or unparsable. */
    private static double[][] points(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        if (v.isEmpty()) {
            return null;
        }
        String[] parts = v.split("\\|");
        double[][] out = new double[parts.length][];
        for (int i = 0; i < parts.length; i++) {
            String[] ll = parts[i].split(",");
            if (ll.length != 2) {
                return null;
            }
            try {
                double lat = Double.parseDouble(ll[0].trim());
                double lng = Double.parseDouble(ll[1].trim());
                if (!(Math.abs(lat) <= 90) || !(Math.abs(lng) <= 180)) {
                    return null;
                }
                out[i] = new double[]{lat, lng};
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return out;
    }

    static double haversine(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
