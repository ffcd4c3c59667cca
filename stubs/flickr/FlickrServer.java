// Stand-in for Flickr's servers (none can be reached here; see README): an HTTPS server on this
// machine that answers the calls the app makes from a catalog that its caller hands it. The hosts
// file and the trust store in stubs/ point Flickr's host names at it.
package flickr;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FlickrServer {

    /** A photo of the catalog; the catalog lists them most interesting first. */
    public record Photo(String id, String secret, String server, int farm, double latitude,
                        double longitude, byte[] image) {
    }

    public record Place(String name, String county, double latitude, double longitude) {
    }

    /** The password of stubs/flickr.jks, the key store that is also the tests' trust store. */
    private static final char[] KEY_STORE_PASSWORD = "flickr-stand-in".toCharArray();

    private final List<Photo> mPhotos;
    private final List<Place> mPlaces;
    private final HttpsServer mServer;

    public FlickrServer(List<Photo> photos, List<Place> places)
            throws IOException, GeneralSecurityException {
        mPhotos = photos;
        mPlaces = places;
        KeyStore keyStore = KeyStore.getInstance("JKS");
        String keyStorePath = System.getProperty("javax.net.ssl.trustStore");
        try (InputStream in = new FileInputStream(keyStorePath)) {
            keyStore.load(in, KEY_STORE_PASSWORD);
        }
        KeyManagerFactory keyManagers =
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEY_STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            if (exchange.getRequestURI().getPath().startsWith("/services/rest")) {
                // Unlike Flickr, every REST answer here is bare JSON, whatever format the request
                // asks for, and the api_key is never checked.
                body = rest(query(exchange.getRequestURI().getRawQuery())).toString()
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                body = image(exchange.getRequestURI().getPath());
            }
        } catch (JSONException | RuntimeException e) {
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            status = 500;
        }
        if (body == null) {
            body = new byte[0];
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(nameValue[0], nameValue.length < 2 ? ""
                    : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        return params;
    }

    private JSONObject rest(Map<String, String> params) throws JSONException {
        String method = params.getOrDefault("method", "");
        switch (method) {
            case "flickr.photos.search":
                return search(Double.parseDouble(params.get("lat")),
                        Double.parseDouble(params.get("lon")),
                        Double.parseDouble(params.getOrDefault("radius", "5")),
                        Integer.parseInt(params.getOrDefault("per_page", "100")),
                        Integer.parseInt(params.getOrDefault("page", "1")));
            case "flickr.places.findByLatLon":
                return findByLatLon(Double.parseDouble(params.get("lat")),
                        Double.parseDouble(params.get("lon")));
            case "flickr.places.getInfo":
                return getInfo(params.get("place_id"));
            default:
                return fail(112, "Method \"" + method + "\" not found");
        }
    }

    private static JSONObject fail(int code, String message) throws JSONException {
        return new JSONObject().put("stat", "fail").put("code", code).put("message", message);
    }

    /** The photos within radius km, a page of them, with their geo data. */
    private JSONObject search(double lat, double lon, double radius, int perPage, int page)
            throws JSONException {
        List<Photo> near = new ArrayList<>();
        for (Photo photo : mPhotos) {
            if (kilometers(lat, lon, photo.latitude(), photo.longitude()) <= radius) {
                near.add(photo);
            }
        }
        JSONArray found = new JSONArray();
        int end = Math.min(near.size(), page * perPage);
        for (int i = Math.max(0, (page - 1) * perPage); i < end; i++) {
            Photo photo = near.get(i);
            // Geo fields are always sent here, whereas Flickr sends them only when the request's
            // extras ask for geo.
            found.put(new JSONObject().put("id", photo.id()).put("secret", photo.secret())
                    .put("server", photo.server()).put("farm", photo.farm())
                    .put("title", "Photo " + photo.id())
                    .put("latitude", photo.latitude()).put("longitude", photo.longitude())
                    .put("accuracy", 16));
        }
        return new JSONObject().put("stat", "ok").put("photos", new JSONObject()
                .put("page", page).put("pages", (near.size() + perPage - 1) / perPage)
                .put("perpage", perPage).put("total", near.size()).put("photo", found));
    }

    /**
     * Flickr's accuracy argument is ignored here: the answer lists the single nearest place, or
     * none when the catalog has no places.
     */
    private JSONObject findByLatLon(double lat, double lon) throws JSONException {
        JSONArray found = new JSONArray();
        int nearest = -1;
        double nearestKilometers = Double.MAX_VALUE;
        for (int i = 0; i < mPlaces.size(); i++) {
            double km = kilometers(lat, lon, mPlaces.get(i).latitude(), mPlaces.get(i).longitude());
            if (km < nearestKilometers) {
                nearest = i;
                nearestKilometers = km;
            }
        }
        if (nearest >= 0) {
            found.put(place(nearest, mPlaces.get(nearest).name()));
        }
        return new JSONObject().put("stat", "ok")
                .put("places", new JSONObject().put("place", found));
    }

    /** The place with its locality and county; the catalog names no region or country. */
    private JSONObject getInfo(String placeId) throws JSONException {
        int index = mPlaces.size();
        try {
            index = Integer.parseInt(placeId.substring("place".length()));
        } catch (RuntimeException e) {
            // Not one of this catalog's ids.
        }
        if (index < 0 || index >= mPlaces.size()) {
            return fail(2, "Not a valid place id");
        }
        Place place = mPlaces.get(index);
        return new JSONObject().put("stat", "ok").put("place", place(index, place.name())
                .put("place_type", "locality")
                .put("locality", place(index, place.name()))
                .put("county", place(index, place.county()))
                .put("region", place(index, ""))
                .put("country", place(index, "")));
    }

    private JSONObject place(int index, String name) throws JSONException {
        Place place = mPlaces.get(index);
        return new JSONObject().put("place_id", "place" + index).put("place_url", "/" + name)
                .put("woeid", String.valueOf(index)).put("latitude", place.latitude())
                .put("longitude", place.longitude()).put("name", name);
    }

    /** The image file at /server/id_secret.format, or null for an unknown one. */
    private byte[] image(String path) {
        for (Photo photo : mPhotos) {
            String file = "/" + photo.server() + "/" + photo.id() + "_" + photo.secret() + ".";
            if (path.startsWith(file)) {
                return photo.image();
            }
        }
        return null;
    }

    /** The great-circle distance in kilometers. */
    private static double kilometers(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }
}
