/*
 * Stand-in for the DeviceAPI server, which can't be had here. It serves the addresses that
 * Constant names, on the JDK's HTTP server at 127.0.0.1, from the brands and models in
 * devices.json beside it, and keeps what is posted to it in memory. Built with the tests.
 */
package deviceapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceApiServer {

    public static final String BASE_PATH = "/DeviceApi/api/DeviceAPI";

    /** Records posted to SaveDeviceData and reports posted to NotificationSave, in order. */
    public final List<JSONObject> savedRecords = new CopyOnWriteArrayList<>();
    public final List<JSONObject> notificationReports = new CopyOnWriteArrayList<>();

    private final JSONArray brands;
    private final HttpServer server;

    public DeviceApiServer(String dataFile) throws IOException, JSONException {
        brands = new JSONArray(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app as the system property deviceapi.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONArray reply;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.equals(BASE_PATH + "/SmartSearch")) {
                reply = smartSearch(request);
            } else if (path.equals(BASE_PATH + "/SaveDeviceData")) {
                savedRecords.add(request);
                reply = message("Saved " + request.optString("Brand") + " " + request.optString("Model")
                        + " (" + request.optString("ModelCode") + ", " + request.optString("Ram") + ", "
                        + request.optString("Rom") + ")");
            } else if (path.equals(BASE_PATH + "/NotificationSave")) {
                notificationReports.add(request);
                reply = message(String.valueOf(notificationReports.size()));
            } else {
                send(exchange, 404, "Not Found");
                return;
            }
        } catch (JSONException e) {
            send(exchange, 400, e.getMessage());
            return;
        }
        send(exchange, 200, reply.toString());
    }

    /**
     * BuyBackBrand: the brands whose name holds Brand. BuyBackModel: the models of the brand
     * named Brand that start with Model. An empty filter matches all.
     */
    private JSONArray smartSearch(JSONObject request) throws JSONException {
        String brand = request.optString("Brand");
        String model = request.optString("Model");
        String flag = request.optString("Flag");
        JSONArray result = new JSONArray();
        for (int i = 0; i < brands.length(); i++) {
            JSONObject entry = brands.getJSONObject(i);
            String name = entry.getString("Brand_Name");
            if (flag.equals("BuyBackBrand") && name.contains(brand)) {
                result.put(new JSONObject().put("Brand_ID", entry.getString("Brand_ID")).put("Brand_Name", name));
            } else if (flag.equals("BuyBackModel") && name.equals(brand)) {
                JSONArray models = entry.getJSONArray("Models");
                for (int j = 0; j < models.length(); j++) {
                    if (models.getJSONObject(j).getString("ModelName").startsWith(model)) {
                        result.put(models.getJSONObject(j));
                    }
                }
            }
        }
        return result;
    }

    private static JSONArray message(String text) throws JSONException {
        return new JSONArray().put(new JSONObject().put("Message", text));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
