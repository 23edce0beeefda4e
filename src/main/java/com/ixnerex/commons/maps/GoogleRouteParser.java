/*
 * Turns a directions JSON response into a Route. It reads only the first leg of the first route,
 * records that leg's distance value as the route length, and appends the points decoded from each
 * step's encoded polyline in step order. It returns null when the routes array is empty.
 */
package com.ixnerex.commons.maps;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.parser.json.JsonArrayWrapper;
import com.ixnerex.commons.parser.json.JsonObjectWrapper;
import com.ixnerex.commons.parser.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GoogleRouteParser extends JsonParser<JsonObjectWrapper> {

    @Override
    public Object parse(JsonObjectWrapper json) throws JSONException {

        Route resutRoute = null;
        JsonArrayWrapper jsonRoutes = json.getJSONArray("routes");

        if (jsonRoutes.length() > 0) {
            resutRoute = new Route();

            JsonObjectWrapper leg = jsonRoutes.getJSONObject(0).getJSONArray("legs").getJSONObject(0);
            JsonArrayWrapper steps = leg.getJSONArray("steps");
            int numSteps = steps.length();

            resutRoute.setLength(leg.getJSONObject("distance").getInt("value"));

            for (int i = 0; i < numSteps; i++) {
                resutRoute.addPoints(decodePolyLine(steps.getJSONObject(i).getJSONObject("polyline").getString("points")));
            }
        }

        return resutRoute;
    }

    private List<GeoLocation> decodePolyLine(String poly) {
        int len = poly.length();
        int index = 0;
        List<GeoLocation> decoded = new ArrayList<GeoLocation>();
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int shift = 0;
            int result = 0;
            int b; // byte read in loop
            do {
                // Each character holds 5 payload bits after subtracting 63, and bit 0x20 set means
                // another chunk follows; chunks are assembled least significant first.
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);

            // Zigzag sign decoding makes an odd result negative; for example, result 3 gives ~1 =
            // -2 and result 4 gives 2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            // Each value is a delta from the previous point, so lat and lng accumulate across
            // iterations of the outer loop.
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);

            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // Coordinates are encoded in units of 1e-5 degrees, so lat 3850000 becomes 38.5.
            decoded.add(new GeoLocation(Double.valueOf(lat / 100000.0), Double.valueOf(lng / 100000.0)));
        }
        return decoded;
    }

}
