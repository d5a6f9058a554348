/*
 * Stand-in for the app's own server (RetrofitFactory.BASE_URL is only a placeholder host): a
 * small HTTP server on the JDK's com.sun.net.httpserver that answers every endpoint the app calls
 * (form-encoded POST in, JSON out in the {"status": {"code", "description"}, "result"} envelope;
 * code 0 success, 20001 business errors, 10001 server errors). State is kept in memory (Store);
 * seed data comes from stubs/backend/data. Images it links to are drawn by itself: solid-colour
 * placeholders (/img/<w>x<h>/<rrggbb>.png) and names written in a sign style with a font of this
 * machine (/render/<style>/<hex of the UTF-8 name>.png). The videos of signs and scripts
 * (/video/<id>.mp4) are all one placeholder clip, data/video.mp4 (one solid colour, one second).
 *
 * It takes no payment: a charge stays unpaid until a test calls markPaid. The designer's and the
 * shop's work (finishing a sign, a round of custom scripts, shipping) likewise only happens when
 * a test calls finishUserSign, advanceCustomSign or advanceMarketCharge.
 */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer {

    private static final Pattern SOLID = Pattern.compile("/img/(\\d{1,4})x(\\d{1,4})/([0-9a-fA-F]{6})\\.png");
    private static final Pattern RENDER = Pattern.compile("/render/(\\d+)/((?:[0-9a-f]{2})+)\\.png");
    private static final Pattern VIDEO = Pattern.compile("/video/\\d+\\.mp4");

    private final HttpServer server;
    private final ExecutorService executor;
    private volatile Store store;
    private final String baseUrl;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, Font> fonts = new ConcurrentHashMap<>();
    private final byte[] video = Files.readAllBytes(Paths.get("stubs", "backend", "data", "video.mp4"));

    /** Starts a server on the loopback interface; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        store = new Store(baseUrl);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://localhost:&lt;port&gt;/ — ends with '/', as Retrofit needs of a base URL. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** Forgets everything the server was told and reads its seed data again (tests start from it). */
    public void reset() {
        store = new Store(baseUrl);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Reports a charge paid, by the "id" of the charge the app got ("ch_12") or its number. */
    public void markPaid(String chargeId) {
        markPaid(Integer.parseInt(chargeId.startsWith("ch_") ? chargeId.substring(3) : chargeId));
    }

    /** Reports a charge paid; for a market order the charge number is the order id. */
    public void markPaid(int chargeId) {
        synchronized (store) {
            store.markPaid(chargeId);
        }
    }

    /** The number of the charge created last (0 before any). */
    public int lastChargeId() {
        synchronized (store) {
            return store.lastChargeId();
        }
    }

    /** The verify code last sent to a phone (what the SMS would carry), or null. */
    public String getVerifyCode(String phone) {
        synchronized (store) {
            return store.verifyCode(phone);
        }
    }

    /** The designer finishes a designing user sign; false if it is not designing. */
    public boolean finishUserSign(int userSignId) {
        synchronized (store) {
            return store.finishUserSign(userSignId);
        }
    }

    /** The designer's next step on a custom sign order; the new status or -1. */
    public int advanceCustomSign(int orderId) {
        synchronized (store) {
            return store.advanceCustomSign(orderId);
        }
    }

    /** The shop's next step on a paid market charge; the new status or null. */
    public String advanceMarketCharge(int chargeId) {
        synchronized (store) {
            return store.advanceMarketCharge(chargeId);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + backend.getBaseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher solid = SOLID.matcher(path);
            Matcher render = RENDER.matcher(path);
            if (solid.matches()) {
                sendPng(exchange, images.computeIfAbsent(path, k -> solid(Integer.parseInt(solid.group(1)),
                        Integer.parseInt(solid.group(2)), solid.group(3))));
            } else if (VIDEO.matcher(path).matches()) {
                send(exchange, 200, "video/mp4", video);
            } else if (render.matches()) {
                sendPng(exchange, images.computeIfAbsent(path, k -> render(Integer.parseInt(render.group(1)), unhex(render.group(2)))));
            } else {
                api(exchange, path.replaceAll("^/+|/+$", ""));
            }
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String route) throws IOException {
        Store.Api api = store.routes.get(route);
        if (api == null) {
            send(exchange, 404, "text/plain; charset=utf-8", ("no such endpoint: " + route).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        JsonObject envelope;
        try {
            JsonElement result;
            synchronized (store) {
                result = api.call(params);
            }
            envelope = envelope(0, "success");
            if (result != null) {
                envelope.add("result", result);
            }
        } catch (Store.Biz e) {
            envelope = envelope(Store.BUSINESS_ERROR, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope = envelope(10001, "服务器错误");
        }
        send(exchange, 200, "application/json; charset=utf-8",
                new GsonBuilder().disableHtmlEscaping().create().toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject envelope(int code, String description) {
        return Store.o("status", Store.o("code", code, "description", description));
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void sendPng(HttpExchange exchange, byte[] png) throws IOException {
        send(exchange, 200, "image/png", png);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- images

    private static String unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int k = 0; k < bytes.length; k++) {
            bytes[k] = (byte) Integer.parseInt(hex.substring(2 * k, 2 * k + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] solid(int width, int height, String color) {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(color, 16)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        return png(image);
    }

    /** The font file of a style (absolute, or relative to the project root); a logical font if absent. */
    private Font font(JsonObject style) {
        return fonts.computeIfAbsent(style.get("font").getAsString(), path -> {
            try {
                return Font.createFont(Font.TRUETYPE_FONT, new File(path));
            } catch (Exception e) {
                return new Font(Font.SERIF, Font.PLAIN, 1);
            }
        });
    }

    /**
     * The name in the style's font, size, colour and slant, on a transparent background. If the
     * style's font lacks a character of the name, the first style font that has them all is used,
     * else the seed data's fallback font (a CJK font).
     */
    private byte[] render(int styleId, String name) {
        JsonArray styles = store.signs.getAsJsonArray("styles");
        JsonObject style = styles.get(0).getAsJsonObject();
        for (JsonElement e : styles) {
            if (e.getAsJsonObject().get("id").getAsInt() == styleId) {
                style = e.getAsJsonObject();
            }
        }
        Font font = font(style);
        for (int k = 0; k < styles.size() && font.canDisplayUpTo(name) != -1; k++) {
            if (font(styles.get(k).getAsJsonObject()).canDisplayUpTo(name) == -1) {
                font = font(styles.get(k).getAsJsonObject());
            }
        }
        if (font.canDisplayUpTo(name) != -1) {
            font = font(store.signs.getAsJsonObject("fallback"));
        }
        int size = style.get("size").getAsInt();
        font = font.deriveFont((float) size)
                .deriveFont(AffineTransform.getShearInstance(style.get("shear").getAsDouble(), 0));
        TextLayout layout = new TextLayout(name.isEmpty() ? " " : name, font, new FontRenderContext(null, true, true));
        Rectangle2D bounds = layout.getBounds();
        int pad = size / 4;
        BufferedImage image = new BufferedImage((int) Math.ceil(bounds.getWidth()) + 2 * pad,
                (int) Math.ceil(bounds.getHeight()) + 2 * pad, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(Integer.parseInt(style.get("color").getAsString(), 16)));
        layout.draw(g, (float) (pad - bounds.getX()), (float) (pad - bounds.getY()));
        g.dispose();
        return png(image);
    }
}
