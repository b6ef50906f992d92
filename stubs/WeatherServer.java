/*
 * A stand-in for the OpenWeatherMap web API, which this machine can't reach; not the real service.
 * Run as `java stubs/WeatherServer.java PORT`. It answers GET data/2.5/weather and data/2.5/forecast
 * by q (a city name) or by lat and lon with the fields the app reads, computed from the request.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class WeatherServer {

    private static final String[] CITIES = ("Aberdeen:57.15:-2.09,Amsterdam:52.37:4.9,Athens:37.98:23.73,Berlin:52.52:13.4,Bern:46.95:7.45,"
            + "Brussels:50.85:4.35,Budapest:47.5:19.04,Cairo:30.04:31.24,Dublin:53.35:-6.26,Hamburg:53.55:9.99,"
            + "Helsinki:60.17:24.94,Lisbon:38.72:-9.14,London:51.51:-0.13,Madrid:40.42:-3.7,Moscow:55.76:37.62,"
            + "New York:40.71:-74.01,Oslo:59.91:10.75,Paris:48.85:2.35,Prague:50.08:14.44,Rome:41.9:12.5,"
            + "Sydney:-33.87:151.21,Tokyo:35.68:139.69,Vienna:48.21:16.37,Warsaw:52.23:21.01").split(",");
    private static final String[] ICONS = {"01", "02", "03", "04", "09", "10", "11", "13", "50"};
    private static final long STEP = 3 * 3600;

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/data/2.5/", WeatherServer::answer);
        server.start();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : URLDecoder.decode(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8).split("&")) {
            query.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
        }
        // The appid and units parameters are parsed but never checked, so a missing or wrong key
        // still gets an answer; the public API rejects such a key with status 401.
        String name = query.get("q");
        String[] place = null;
        double lat = name == null ? Double.parseDouble(query.get("lat")) : 0;
        double lon = name == null ? Double.parseDouble(query.get("lon")) : 0;
        String body;
        int status = 200;
        // The table city named by q, else the one nearest lat and lon.
        double best = Double.MAX_VALUE;
        for (String city : CITIES) {
            String[] fields = city.split(":");
            // Here q must equal a table name apart from case and outer spaces; the public service
            // also accepts forms such as a city name followed by a country code, which get 404
            // here.
            double distance = name != null ? (fields[0].equalsIgnoreCase(name.trim()) ? 0 : best)
                    : Math.hypot(Double.parseDouble(fields[1]) - lat, Double.parseDouble(fields[2]) - lon);
            if (distance < best) {
                best = distance;
                place = fields;
            }
        }
        if (place == null) {
            status = 404;
            body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
        } else {
            if (name != null) {
                lat = Double.parseDouble(place[1]);
                lon = Double.parseDouble(place[2]);
            }
            long now = System.currentTimeMillis() / 1000;
            if (exchange.getRequestURI().getPath().endsWith("/weather")) {
                body = "{\"name\":\"" + place[0] + "\"," + weather(lat, lon, now) + "}";
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                body = "{\"list\":[";
                for (long dt = (now / STEP + 1) * STEP, i = 0; i < 40; dt += STEP, i++) {
                    body += (i == 0 ? "{\"dt\":" : ",{\"dt\":") + dt + ",\"dt_txt\":\"" + format.format(new Date(dt * 1000))
                            + "\"," + weather(lat, lon, dt) + "}";
                }
                body += "]}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Temperature from the latitude, the local hour and the day; icon from the place and the time. */
    private static String weather(double lat, double lon, long seconds) {
        double hour = (seconds / 3600.0 + lon / 15) % 24;
        long temp = Math.round((27 - 0.45 * Math.abs(lat) + 5 * Math.sin((hour - 9) * Math.PI / 12) + 2 * Math.sin(seconds / 86400.0)) * 10);
        String icon = ICONS[(int) Math.abs((long) (lat * 7 + lon * 3) + seconds / STEP) % ICONS.length] + (hour >= 6 && hour < 18 ? "d" : "n");
        return "\"main\":{\"temp\":" + temp / 10.0 + ",\"temp_min\":" + (temp - 15) / 10.0 + ",\"temp_max\":" + (temp + 15) / 10.0
                + "},\"weather\":[{\"icon\":\"" + icon + "\"}]";
    }
}
