/*
 * Part of the backend stand-in (not a part of the SDK): the gift animation files the catalogue's
 * GiftKeyFrameUrl, GiftLottieUrl and GiftGifUrl name under WEB_HOST/gift/anim/, as the app's CDN
 * would hold them. Each is built from the gift's own catalogue entry, plainly: a key-frame archive
 * holds the animation file the key-frame engine reads ("<name>.json", its elements moving across
 * the screen for the gift's GiftAnimationTime) and one small solid-colour PNG per element; a
 * Lottie archive holds a minimal Lottie file of the same length with its one image asset; a gif
 * is one solid frame. Nothing is fetched; a path no catalogue gift names answers 404.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class StandInGiftAnims implements HttpHandler {

    static final String PATH = "/gift/anim/";
    /** The screen the animations are laid out on ("width,height" of the key-frame viewport). */
    static final int WIDTH = 750;
    static final int HEIGHT = 1334;
    static final int FRAME_RATE = 30;
    /** A key-frame animation's elements: a body and a part riding on it (its parent). */
    static final String[] ELEMENTS = {"body", "light"};

    private final StandInServer mServer;
    private final StandInGifts mGifts;

    StandInGiftAnims(StandInServer server, StandInGifts gifts) {
        mServer = server;
        mGifts = gifts;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/zip";
        synchronized (mServer) {
            for (JsonObject gift : mGifts.mCatalogue.values()) {
                if (path.equals(pathOf(gift, "GiftKeyFrameUrl"))) {
                    body = keyFrameZip(gift, path);
                } else if (path.equals(pathOf(gift, "GiftLottieUrl"))) {
                    body = lottieZip(gift, path);
                } else if (path.equals(pathOf(gift, "GiftGifUrl"))) {
                    body = image(colourOf(gift, 0), "gif");
                    type = "image/gif";
                }
                if (body != null) {
                    break;
                }
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        }
        exchange.close();
    }

    private static String pathOf(JsonObject gift, String key) {
        String url = gift.get(key).getAsString();
        return url.isEmpty() ? null : URI.create(url).getPath();
    }

    /** The archive's file name without its extension: the app reads "<name>.json" from the unzipped folder. */
    private static String nameOf(String path) {
        String file = path.substring(path.lastIndexOf('/') + 1);
        int dot = file.lastIndexOf('.');
        return dot > 0 ? file.substring(0, dot) : file;
    }

    /** A solid colour told apart by the gift and the element. */
    private static Color colourOf(JsonObject gift, int element) {
        float hue = (gift.get("GiftId").getAsLong() * 0.17f + element * 0.5f) % 1f;
        return Color.getHSBColor(hue, 0.8f, 0.9f);
    }

    private static byte[] image(Color colour, String format) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private static JsonObject key(int time, String value) {
        JsonObject frame = new JsonObject();
        frame.addProperty("time", time);
        frame.addProperty("value", value);
        return frame;
    }

    private static JsonArray frames(JsonObject... frames) {
        JsonArray array = new JsonArray();
        for (JsonObject frame : frames) {
            array.add(frame);
        }
        return array;
    }

    /** The key-frame animation: the body crosses the screen fading in and out, the light rides on it. */
    private byte[] keyFrameZip(JsonObject gift, String path) throws IOException {
        int duration = gift.get("GiftAnimationTime").getAsInt();
        JsonArray elements = new JsonArray();
        for (int i = 0; i < ELEMENTS.length; i++) {
            JsonObject element = new JsonObject();
            element.addProperty("name", ELEMENTS[i]);
            if (i == 0) {
                element.add("position", frames(key(0, "0," + HEIGHT / 2), key(duration, WIDTH + "," + HEIGHT / 2)));
                element.add("alpha", frames(key(0, "0"), key(duration / 4, "1"), key(duration, "0")));
                element.add("scale", frames(key(0, "1"), key(duration, "1.5")));
            } else {
                element.addProperty("parent", ELEMENTS[0]);
                element.add("position", frames(key(0, "32,0")));
                element.add("rotation", frames(key(0, "0"), key(duration, "360")));
            }
            elements.add(element);
        }
        JsonObject anim = new JsonObject();
        anim.addProperty("duration", duration);
        anim.addProperty("name", gift.get("GiftName").getAsString());
        anim.addProperty("viewport", WIDTH + "," + HEIGHT);
        anim.add("elements", elements);
        JsonObject file = new JsonObject();
        file.add("anim", anim);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            put(zip, nameOf(path) + ".json", file.toString().getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < ELEMENTS.length; i++) {
                put(zip, ELEMENTS[i] + ".png", image(colourOf(gift, i), "png"));
            }
        }
        return out.toByteArray();
    }

    private static JsonObject value(double... values) {
        JsonObject property = new JsonObject();
        property.addProperty("a", 0);
        if (values.length == 1) {
            property.addProperty("k", values[0]);
        } else {
            JsonArray k = new JsonArray();
            for (double v : values) {
                k.add(v);
            }
            property.add("k", k);
        }
        return property;
    }

    /** The Lottie animation: one image layer rising up the screen for the gift's animation time. */
    private byte[] lottieZip(JsonObject gift, String path) throws IOException {
        int frames = gift.get("GiftAnimationTime").getAsInt() * FRAME_RATE / 1000;
        JsonObject asset = new JsonObject();
        asset.addProperty("id", "image_0");
        asset.addProperty("w", 64);
        asset.addProperty("h", 64);
        asset.addProperty("u", "");
        asset.addProperty("p", "img_0.png");
        JsonArray assets = new JsonArray();
        assets.add(asset);

        JsonObject start = new JsonObject();
        start.addProperty("t", 0);
        start.add("s", value(WIDTH / 2, HEIGHT, 0).get("k"));
        start.add("e", value(WIDTH / 2, 0, 0).get("k"));
        JsonObject end = new JsonObject();
        end.addProperty("t", frames);
        JsonArray keys = new JsonArray();
        keys.add(start);
        keys.add(end);
        JsonObject position = new JsonObject();
        position.addProperty("a", 1);
        position.add("k", keys);
        JsonObject transform = new JsonObject();
        transform.add("o", value(100));
        transform.add("r", value(0));
        transform.add("p", position);
        transform.add("a", value(32, 32, 0));
        transform.add("s", value(100, 100, 100));

        JsonObject layer = new JsonObject();
        layer.addProperty("ddd", 0);
        layer.addProperty("ind", 1);
        layer.addProperty("ty", 2);
        layer.addProperty("nm", gift.get("GiftName").getAsString());
        layer.addProperty("refId", "image_0");
        layer.add("ks", transform);
        layer.addProperty("ip", 0);
        layer.addProperty("op", frames);
        layer.addProperty("st", 0);
        layer.addProperty("sr", 1);
        JsonArray layers = new JsonArray();
        layers.add(layer);

        JsonObject file = new JsonObject();
        file.addProperty("v", "4.8.0");
        file.addProperty("fr", FRAME_RATE);
        file.addProperty("ip", 0);
        file.addProperty("op", frames);
        file.addProperty("w", WIDTH);
        file.addProperty("h", HEIGHT);
        file.addProperty("nm", gift.get("GiftName").getAsString());
        file.add("assets", assets);
        file.add("layers", layers);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            put(zip, nameOf(path) + ".json", file.toString().getBytes(StandardCharsets.UTF_8));
            put(zip, "img_0.png", image(colourOf(gift, 0), "png"));
        }
        return out.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(bytes);
        zip.closeEntry();
    }
}
