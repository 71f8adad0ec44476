/*
 * Stand-in for the three web services whose URLs the app holds (train search, city search, live
 * status), as there is no internet here. One HTTPS server on 127.0.0.1:443 answers their paths from
 * rail-data.json beside this file, computing each answer from the request. Tests start and stop it;
 * the test JVM maps the services' host names to this machine and trusts this server's key, which
 * android.sh makes (see pom.xml).
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class RailServicesStub {

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final String TRAIN_SEARCH = "/api/trains-search/v1/train/";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    private final JsonObject data;
    private final HttpsServer server;

    public RailServicesStub() throws Exception {
        try (FileReader reader = new FileReader("stubs/rail-data.json")) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl()));
        server.createContext(TRAIN_SEARCH, exchange ->
                reply(exchange, searchTrains(exchange.getRequestURI().getPath().substring(TRAIN_SEARCH.length()))));
        server.createContext("/pwa-hlp/getRailsCity", exchange ->
                reply(exchange, searchStations(URLDecoder.decode(exchange.getRequestURI().getRawQuery().replaceFirst("^city=", ""), UTF_8))));
        server.createContext("/api/rails/train/livestatus/v2", exchange -> {
            try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), UTF_8)) {
                reply(exchange, liveStatus(JsonParser.parseReader(body).getAsJsonObject(), LocalDateTime.now()));
            }
        });
        server.start();
    }

    /** TLS with the key that android.sh makes for the services' host names. */
    public static SSLContext ssl() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/stub.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        return ssl;
    }

    public void stop() {
        server.stop(0);
    }

    /** Trains whose number starts with the text or whose name holds it, any case. */
    private Map<String, Object> searchTrains(String text) {
        List<Object> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("trains")) {
            JsonObject train = element.getAsJsonObject();
            String number = train.get("number").getAsString();
            String name = train.get("name").getAsString();
            if (number.startsWith(text) || name.toLowerCase().contains(text.toLowerCase())) {
                found.add(Map.of("trainNumber", number, "trainName", name,
                        "frmStnCode", train.getAsJsonArray("route").get(0).getAsJsonArray().get(0).getAsString()));
            }
        }
        return Map.of("trainBtwnStnsList", found);
    }

    /** The stations of the cities whose name starts with the text, any case. */
    private List<Object> searchStations(String city) {
        List<Object> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("stations")) {
            JsonObject station = element.getAsJsonObject();
            if (station.get("city").getAsString().toLowerCase().startsWith(city.toLowerCase())) {
                found.add(Map.of("code", station.get("code").getAsString(), "name", station.get("name").getAsString()));
            }
        }
        return found;
    }

    /**
     * The train's route with actual times (scheduled plus its delay) for the journey from the
     * asked station on the asked date, and where the train is at the time now; an Error when the
     * train, or the station on its route, is unknown, or the train doesn't run that day.
     */
    private Map<String, Object> liveStatus(JsonObject request, LocalDateTime now) {
        JsonObject train = null;
        for (JsonElement element : data.getAsJsonArray("trains")) {
            if (element.getAsJsonObject().get("number").getAsString().equals(request.get("trainNumber").getAsString())) {
                train = element.getAsJsonObject();
            }
        }
        if (train == null) {
            return Map.of("Error", Map.of("message", "No such train"));
        }
        JsonArray route = train.getAsJsonArray("route");
        int asked = -1;
        for (int i = 0; i < route.size(); i++) {
            if (route.get(i).getAsJsonArray().get(0).getAsString().equals(request.get("stationCode").getAsString())) {
                asked = i;
            }
        }
        if (asked < 0) {
            return Map.of("Error", Map.of("message", "The station is not on the train's route"));
        }
        LocalDate start = LocalDate.parse(request.get("dateOfJourney").getAsString(), DATE)
                .minusDays(route.get(asked).getAsJsonArray().get(4).getAsInt());
        if (!train.get("days").getAsString().contains(String.valueOf(start.getDayOfWeek().getValue()))) {
            return Map.of("Error", Map.of("message", "The train doesn't run on that day"));
        }
        int delay = train.get("delayMinutes").getAsInt();
        List<Map<String, Object>> stations = new ArrayList<>();
        int departed = 0;
        for (JsonElement element : route) {
            JsonArray stop = element.getAsJsonArray();
            LocalDate day = start.plusDays(stop.get(4).getAsInt());
            LocalDateTime arrival = day.atTime(LocalTime.parse(stop.get(1).getAsString())).plusMinutes(delay);
            LocalDateTime departure = day.atTime(LocalTime.parse(stop.get(2).getAsString())).plusMinutes(delay);
            if (!departure.isAfter(now)) {
                departed++;
            }
            stations.add(Map.of("station", station(stop.get(0).getAsString()), "distance", stop.get(3).getAsInt(),
                    "arrivalDetails", Map.of("scheduledArrivalTime", stop.get(1).getAsString(),
                            "actualArrivalTime", TIME.format(arrival), "actualArrivalDate", DATE_TIME.format(arrival)),
                    "departureDetails", Map.of("scheduledDepartureTime", stop.get(2).getAsString(),
                            "actualDepartureTime", TIME.format(departure), "actualDepartureDate", DATE_TIME.format(departure))));
        }
        Map<String, Object> current = stations.get(Math.max(departed - 1, 0));
        int covered = departed == 0 ? 0 : (int) current.get("distance");
        String startTime = route.get(0).getAsJsonArray().get(2).getAsString();
        return Map.of("trainDetails", Map.of("number", train.get("number").getAsString(),
                        "name", train.get("name").getAsString(), "startDate", DATE_TIME.format(start.atTime(LocalTime.parse(startTime))),
                        "currentStation", current.get("station"), "distanceCovered", covered),
                "stations", stations,
                "metaDetails", Map.of("topStation", stations.get(Math.min(departed, stations.size() - 1)),
                        "bottomStation", stations.get(stations.size() - 1),
                        "otherDetails", Map.of("delay", delay > 0, "distanceDetail", covered + " km covered",
                                "timeDetail", delay > 0 ? ", late by " + delay + " min" : ", on time")),
                "lastUpdated", DATE_TIME.format(now));
    }

    private Map<String, Object> station(String code) {
        for (JsonElement element : data.getAsJsonArray("stations")) {
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) {
                return Map.of("code", code, "name", element.getAsJsonObject().get("name").getAsString());
            }
        }
        throw new IllegalStateException("No station " + code);
    }

    private static void reply(HttpExchange exchange, Object answer) throws IOException {
        byte[] body = new Gson().toJson(answer).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
