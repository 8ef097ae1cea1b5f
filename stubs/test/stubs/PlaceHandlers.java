package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Stands in for the services about places, over the places it keeps (added with addPlace or
 * saved by the app): the backend's place suggestions near a point
 * (fgl.plce.suggestion-location-by-latlng, within expected_radius metres) and by text
 * (fgl.plce.suggestion-location-by-latlng-and-string, name or address containing it), both
 * nearest first and at most limit; saving a chosen place (fmm.plce.save), which makes it one of
 * the places suggested; the signed-in user's favourite addresses (fmm.mur.fa.add,
 * fmm.mur.fa.update by id, and the list fmm.mur.fa.get-fav-add-by-sytario-id); and Google's web
 * services for the same places: Places autocomplete and details (/maps/api/place/autocomplete/json,
 * /maps/api/place/details/json) and Directions (/maps/api/directions/json: the straight line from
 * origin to destination, as long as the great-circle distance, driven at 30 km/h). A place's
 * country is the one whose English name ends its address.
 */
public class PlaceHandlers {

    private static final double EARTH_RADIUS = 6371009;
    /** Metres a second of the driving times that directions give. */
    private static final double SPEED = 30 / 3.6;
    /** Google's autocomplete gives at most five predictions. */
    private static final int PREDICTIONS = 5;
    /** The fields of a favourite that the app sends and reads back. */
    private static final String[] FAVOURITE = {"type", "address", "latitude", "longitude", "countryCode"};

    private final List<Place> places = new CopyOnWriteArrayList<>();
    /** sytarioId to the user's favourites. */
    private final Map<String, JsonArray> favourites = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong();

    private record Place(String id, String name, String address, double[] at) {

        boolean contains(String text) {
            String lower = text.toLowerCase(Locale.ROOT);
            return name.toLowerCase(Locale.ROOT).contains(lower) || address.toLowerCase(Locale.ROOT).contains(lower);
        }

        /** ISO code of the country its address ends with, or null. */
        String country() {
            String last = address.substring(address.lastIndexOf(',') + 1).trim();
            for (String code : Locale.getISOCountries()) {
                String name = new Locale("", code).getDisplayCountry(Locale.ENGLISH);
                if (last.equalsIgnoreCase(name) || last.equalsIgnoreCase(name.replaceAll(" \\(.*\\)$", ""))) {
                    return code;
                }
            }
            return null;
        }

        /** In the shape PlaceDataDeserializer reads. */
        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("lpd_id", id);
            o.addProperty("lpd_official_name_local", name);
            o.addProperty("lpd_full_address_local", address);
            o.addProperty("lpd_fullname_local", address.isEmpty() || address.equals(name) ? name : name + ", " + address);
            o.addProperty("lpd_gps_lat", at[0]);
            o.addProperty("lpd_gps_lng", at[1]);
            o.add("lpd_interest_point_array", new JsonArray());
            return o;
        }
    }

    public static PlaceHandlers install(BackendStub stub, AuthHandlers auth) {
        PlaceHandlers h = new PlaceHandlers();
        stub.endpoint("fgl.plce.suggestion-location-by-latlng", "/fgl/plce/nearby", ex -> {
            JsonObject request = BackendStub.read(ex);
            if (required(ex, request, "lpd_gps_lat", "lpd_gps_lng", "expected_radius")) {
                double[] at = {request.get("lpd_gps_lat").getAsDouble(), request.get("lpd_gps_lng").getAsDouble()};
                double radius = request.get("expected_radius").getAsDouble();
                h.suggest(ex, at, p -> distance(at, p.at) <= radius);
            }
        });
        stub.endpoint("fgl.plce.suggestion-location-by-latlng-and-string", "/fgl/plce/search", ex -> {
            JsonObject request = BackendStub.read(ex);
            if (required(ex, request, "lpd_gps_lat", "lpd_gps_lng", "text")) {
                double[] at = {request.get("lpd_gps_lat").getAsDouble(), request.get("lpd_gps_lng").getAsDouble()};
                h.suggest(ex, at, p -> p.contains(request.get("text").getAsString()));
            }
        });
        stub.endpoint("fmm.plce.save", "/fmm/plce/save", new Authorized(stub, ex -> {
            JsonObject request = BackendStub.read(ex);
            JsonObject google = googleResult(string(request, "ggMapPlaceResult"));
            String address = string(request, "fullAddress");
            String name = google != null && google.has("name") ? google.get("name").getAsString() : address;
            if (name == null || name.isBlank()) {
                fail(ex, 4001, "Missing name");
            } else if (required(ex, request, "latitude", "longitude")) {
                String id = string(request, "placeId");
                Place place = new Place(id != null && !id.isBlank() ? id : "place-" + h.nextId.incrementAndGet(), name,
                        address == null ? "" : address,
                        new double[]{request.get("latitude").getAsDouble(), request.get("longitude").getAsDouble()});
                h.put(place);
                BackendStub.reply(ex, place.json());
            }
        }));
        stub.endpoint("fmm.mur.fa.add", "/fmm/mur/fa/add", new Authorized(stub, ex -> {
            JsonObject request = BackendStub.read(ex);
            if (required(ex, request, "type", "latitude", "longitude")) {
                JsonObject favourite = favourite(request, h.nextId.incrementAndGet());
                JsonArray list = h.favouritesOf(auth.user(ex));
                synchronized (list) {
                    list.add(favourite);
                }
                BackendStub.reply(ex, favourite);
            }
        }));
        stub.endpoint("fmm.mur.fa.update", "/fmm/mur/fa/update", new Authorized(stub, ex -> {
            JsonObject request = BackendStub.read(ex);
            if (!required(ex, request, "id", "type", "latitude", "longitude")) {
                return;
            }
            JsonObject favourite = favourite(request, request.get("id").getAsLong());
            JsonArray list = h.favouritesOf(auth.user(ex));
            boolean found = false;
            synchronized (list) {
                for (int i = 0; i < list.size() && !found; i++) {
                    if (list.get(i).getAsJsonObject().get("id").equals(favourite.get("id"))) {
                        list.set(i, favourite);
                        found = true;
                    }
                }
            }
            if (found) {
                BackendStub.reply(ex, favourite);
            } else {
                fail(ex, 4004, "Unknown favourite address");
            }
        }));
        stub.endpoint("fmm.mur.fa.get-fav-add-by-sytario-id", "/fmm/mur/fa/list", new Authorized(stub, ex -> {
            JsonArray list = h.favouritesOf(auth.user(ex));
            JsonArray copy;
            synchronized (list) {
                copy = list.deepCopy();
            }
            BackendStub.reply(ex, copy);
        }));
        stub.route("/maps/api/place/autocomplete/json", ex -> {
            Map<String, String> query = query(ex);
            String input = query.getOrDefault("input", "");
            String country = query.getOrDefault("components", "").replace("country:", "");
            JsonArray predictions = new JsonArray();
            h.nearest(point(query.get("location")), p -> p.contains(input)
                    && (country.isEmpty() || p.country() == null || country.equalsIgnoreCase(p.country()))).limit(PREDICTIONS)
                    .forEach(p -> {
                        JsonObject formatting = new JsonObject();
                        formatting.addProperty("main_text", p.name);
                        formatting.addProperty("secondary_text", p.address);
                        JsonObject prediction = new JsonObject();
                        prediction.addProperty("description", p.json().get("lpd_fullname_local").getAsString());
                        prediction.addProperty("place_id", p.id);
                        prediction.add("structured_formatting", formatting);
                        predictions.add(prediction);
                    });
            JsonObject body = new JsonObject();
            body.add("predictions", predictions);
            body.addProperty("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK");
            BackendStub.send(ex, 200, body.toString());
        });
        stub.route("/maps/api/place/details/json", ex -> {
            String id = query(ex).get("placeid");
            Place place = h.places.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
            JsonObject body = new JsonObject();
            if (place != null) {
                JsonObject geometry = new JsonObject();
                geometry.add("location", latLng(place.at));
                JsonArray components = new JsonArray();
                String country = place.country();
                if (country != null) {
                    JsonArray types = new JsonArray();
                    types.add("country");
                    types.add("political");
                    JsonObject component = new JsonObject();
                    component.addProperty("long_name", new Locale("", country).getDisplayCountry(Locale.ENGLISH));
                    component.addProperty("short_name", country);
                    component.add("types", types);
                    components.add(component);
                }
                JsonObject result = new JsonObject();
                result.addProperty("place_id", place.id);
                result.addProperty("name", place.name);
                result.addProperty("formatted_address", place.address);
                result.add("geometry", geometry);
                result.add("address_components", components);
                body.add("result", result);
            }
            body.addProperty("status", place != null ? "OK" : "NOT_FOUND");
            BackendStub.send(ex, 200, body.toString());
        });
        stub.route("/maps/api/directions/json", ex -> {
            Map<String, String> query = query(ex);
            double[] from = point(query.get("origin"));
            double[] to = point(query.get("destination"));
            JsonArray routes = new JsonArray();
            if (from != null && to != null) {
                routes.add(route(from, to));
            }
            JsonObject body = new JsonObject();
            body.add("routes", routes);
            body.addProperty("status", routes.isEmpty() ? "NOT_FOUND" : "OK");
            BackendStub.send(ex, 200, body.toString());
        });
        return h;
    }

    /** A place the suggestions and Google's services find; returns its id (its place_id). */
    public String addPlace(String name, String address, double lat, double lng) {
        Place place = new Place("place-" + nextId.incrementAndGet(), name, address, new double[]{lat, lng});
        put(place);
        return place.id;
    }

    private void put(Place place) {
        places.removeIf(p -> p.id.equals(place.id));
        places.add(place);
    }

    /** The places that pass, nearest to at first (in the order kept when at is null). */
    private Stream<Place> nearest(double[] at, Predicate<Place> filter) {
        return places.stream().filter(filter).sorted(Comparator.comparingDouble(p -> at == null ? 0 : distance(at, p.at)));
    }

    private void suggest(HttpExchange ex, double[] at, Predicate<Place> filter) throws IOException {
        JsonArray data = new JsonArray();
        nearest(at, filter).limit(Long.parseLong(query(ex).getOrDefault("limit", String.valueOf(Long.MAX_VALUE))))
                .forEach(p -> data.add(p.json()));
        BackendStub.reply(ex, data);
    }

    private JsonArray favouritesOf(JsonObject user) {
        return favourites.computeIfAbsent(user.get("sytarioId").getAsString(), id -> new JsonArray());
    }

    private static JsonObject favourite(JsonObject request, long id) {
        JsonObject favourite = new JsonObject();
        favourite.addProperty("id", id);
        for (String field : FAVOURITE) {
            if (request.has(field)) {
                favourite.add(field, request.get(field));
            }
        }
        return favourite;
    }

    /** Google's route: one leg of one step along the straight line. */
    private static JsonObject route(double[] from, double[] to) {
        double metres = distance(from, to);
        long seconds = Math.round(metres / SPEED);
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        JsonObject leg = new JsonObject();
        leg.add("distance", element(Math.round(metres), metres < 1000 ? Math.round(metres) + " m"
                : String.format(Locale.US, "%.1f km", metres / 1000)));
        leg.add("duration", element(seconds, minutes < 60 ? count(minutes, "min") : minutes % 60 == 0 ? count(minutes / 60, "hour")
                : count(minutes / 60, "hour") + " " + count(minutes % 60, "min")));
        leg.add("start_location", latLng(from));
        leg.add("end_location", latLng(to));
        JsonObject line = new JsonObject();
        line.addProperty("points", encode(from, to));
        JsonObject step = leg.deepCopy();
        step.add("polyline", line);
        step.addProperty("travel_mode", "DRIVING");
        JsonArray steps = new JsonArray();
        steps.add(step);
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject bounds = new JsonObject();
        bounds.add("northeast", latLng(new double[]{Math.max(from[0], to[0]), Math.max(from[1], to[1])}));
        bounds.add("southwest", latLng(new double[]{Math.min(from[0], to[0]), Math.min(from[1], to[1])}));
        JsonObject route = new JsonObject();
        route.add("bounds", bounds);
        route.add("legs", legs);
        route.add("overview_polyline", line.deepCopy());
        return route;
    }

    private static String count(long n, String unit) {
        return n + " " + unit + (n == 1 ? "" : "s");
    }

    private static JsonObject element(long value, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("text", text);
        return o;
    }

    private static JsonObject latLng(double[] at) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", at[0]);
        o.addProperty("lng", at[1]);
        return o;
    }

    /** Great-circle distance in metres. */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline format. */
    private static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long[] last = {0, 0};
        for (double[] point : points) {
            for (int i = 0; i < 2; i++) {
                long e5 = Math.round(point[i] * 1e5);
                long v = e5 - last[i] < 0 ? ~((e5 - last[i]) << 1) : (e5 - last[i]) << 1;
                last[i] = e5;
                for (; v >= 0x20; v >>= 5) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                }
                out.append((char) (v + 63));
            }
        }
        return out.toString();
    }

    /** "lat,lng" as a point, or null. */
    private static double[] point(String text) {
        try {
            String[] parts = text.split(",");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException notAPoint) {
            return null;
        }
    }

    /** The result of the Google place details answer the app passes along, or null. */
    private static JsonObject googleResult(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("result");
        } catch (RuntimeException notDetails) {
            return null;
        }
    }

    /** Whether every field is there and not blank; answers the error envelope if not. */
    private static boolean required(HttpExchange ex, JsonObject request, String... fields) throws IOException {
        for (String field : fields) {
            String value = string(request, field);
            if (value == null || value.isBlank()) {
                fail(ex, 4001, "Missing " + field);
                return false;
            }
        }
        return true;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static String string(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static void fail(HttpExchange ex, int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("result", false);
        body.addProperty("code", code);
        body.addProperty("message", message);
        BackendStub.send(ex, 200, body.toString());
    }
}
