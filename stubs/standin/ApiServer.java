/*
 * Serves the app's endpoints over HTTP from one JSON tree: the constructor loads it and registers
 * each route as a method, a regex and a handler, and serve answers with the first route whose
 * method matches and whose regex matches the whole path, after dropping any "/onprem" prefix and
 * finding the account behind the session cookie. Handlers change that tree in place, so each
 * change shows in later replies; files, sessions and pusher queues sit in maps beside it. A
 * request needing an account without one gets 401, NotFound 404, other runtime errors 500, and an
 * unmatched request 404.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's HTTP API server, which can't be had: a small working replacement written
 * from api/API.java, image/ApiUrls and the models' JSON names. It keeps its state in memory, seeded
 * from stubs/standin/data.json, and listens on this machine only, on a port of its own choosing.
 * Run alone it prints its URL: the app is pointed at it through the "api_url" key of the
 * "environment_shared_prefs" preferences.
 */
public class ApiServer {
    /** One endpoint: answers a request whose path matched the route's pattern. */
    interface Handler {
        Reply handle(Request request) throws IOException;
    }

    /**
     * A request as the handlers see it: path groups, query fields, the body, the signed-in account
     * (from the session cookie) and whether it came under the on-premise path.
     */
    static class Request {
        final Matcher path;
        final Map<String, String> query;
        final String body;
        final byte[] bytes;
        final JsonObject account;
        final boolean onPremise;

        Request(Matcher path, Map<String, String> query, byte[] bytes, JsonObject account, boolean onPremise) {
            this.path = path;
            this.query = query;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.bytes = bytes;
            this.account = account;
            this.onPremise = onPremise;
        }

        Map<String, String> form() {
            return parseFields(body);
        }

        JsonObject json() {
            return GSON.fromJson(body, JsonObject.class);
        }

        /** The first part of a multipart body, without its headers. */
        byte[] filePart() {
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            String boundary = text.substring(0, text.indexOf("\r\n"));
            int start = text.indexOf("\r\n\r\n") + 4;
            return Arrays.copyOfRange(bytes, start, text.indexOf("\r\n" + boundary, start));
        }

        /** The signed-in account; without one the request is answered 401. */
        JsonObject user() {
            if (account == null) {
                throw new Unauthorized();
            }
            return account;
        }
    }

    static class Unauthorized extends RuntimeException {
    }

    /** A case or an entry of it that the signed-in account does not have: the request is answered 404. */
    static class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }

    static class Reply {
        final int status;
        final byte[] body;
        String type = "application/json";
        String cookie;

        Reply(int status, Object json) {
            this.status = status;
            String text = json instanceof String ? (String) json : GSON.toJson(json);
            this.body = text.getBytes(StandardCharsets.UTF_8);
        }

        Reply(byte[] body, String type) {
            this.status = 200;
            this.body = body;
            this.type = type;
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final List<Object[]> routes = new ArrayList<>();
    /** Session cookie value to signed-in account. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** The server's state: the seed data, changed by the requests it serves. */
    final JsonObject data;
    /** User id to the pusher messages queued for that account, and the last id given. */
    private final Map<Integer, JsonArray> pusherMessages = new ConcurrentHashMap<>();
    private long lastPusherMessageId;
    /** Image id to the image file that a case's "images" entry of that id stands for. */
    private final Map<Integer, byte[]> imageFiles = new ConcurrentHashMap<>();
    private int lastImageId = 900;
    /** Image id to the file as cropped and rotated by the app; the uncropped one stays in imageFiles. */
    private final Map<Integer, byte[]> croppedFiles = new ConcurrentHashMap<>();
    /** Document id to the file that a case's "documents" entry of that id stands for. */
    private final Map<String, byte[]> documentFiles = new ConcurrentHashMap<>();
    private int lastDocumentId = 950;

    public ApiServer(int port, Path dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        route("GET", "/enums", request -> new Reply(200, data.get("enums")));
        sessionRoutes();
        caseRoutes();
        profileRoutes();
        notificationRoutes();
        pusherRoutes();
        imageRoutes();
        casePhotoRoutes();
        newCaseRoutes();
        caseDetailRoutes();
        catalogueRoutes();
        refineRoutes();
        measurementRoutes();
        forumRoutes();
        shareRoutes();
    }

    /** A case's image files, which the case's "images" entries stand for. */
    private void imageRoutes() {
        route("GET", "/cases/(\\d+)/images/(\\d+)/bin", request -> {
            Integer id = Integer.valueOf(request.path.group(2));
            myCase(request, request.path.group(1));
            byte[] file = "no_crop".equals(request.query.get("image_type")) ? imageFiles.get(id) : croppedFiles.getOrDefault(id, imageFiles.get(id));
            return file == null ? message(404, "No such image.") : new Reply(file, "image/jpeg");
        });
    }

    /** Adds an image of the given type (a PhotoSubject name) to the case and keeps its file. */
    public synchronized JsonObject addImage(JsonObject aCase, byte[] file, String imageType) {
        JsonObject image = new JsonObject();
        image.addProperty("image_id", ++lastImageId);
        image.add("case_id", aCase.get("case_id"));
        image.addProperty("image_type", imageType);
        image.addProperty("is_analyzable", true);
        image.addProperty("is_case_frontal", "frontalFace".equals(imageType));
        image.addProperty("updated_at", now());
        if (!aCase.has("images")) {
            aCase.add("images", new JsonArray());
        }
        aCase.getAsJsonArray("images").add(image);
        imageFiles.put(lastImageId, file);
        return image;
    }

    /** A case's photos and documents: deleting, cropping and rotating, analysing and dating a photo; a document's file. */
    private void casePhotoRoutes() {
        route("DELETE", "/cases/(\\d+)/(images|documents)/(\\d+)", request -> {
            JsonObject entry = caseEntry(request, request.path.group(2));
            myCase(request, request.path.group(1)).getAsJsonArray(request.path.group(2)).remove(entry);
            return new Reply(200, "{}");
        });
        route("POST", "/cases/(\\d+)/(images)/(\\d+)/crop-rotate-image", request -> {
            JsonObject image = caseEntry(request, "images");
            image.add("user_crop", request.json());
            image.addProperty("updated_at", now());
            int id = image.get("image_id").getAsInt();
            croppedFiles.put(id, cropped(imageFiles.get(id), request.json()));
            return new Reply(200, "{}");
        });
        route("POST", "/cases/(\\d+)/(images)/(\\d+)/analyze-image", request -> {
            JsonObject image = caseEntry(request, "images");
            JsonObject aCase = myCase(request, request.path.group(1));
            for (JsonElement each : aCase.getAsJsonArray("images")) {
                each.getAsJsonObject().addProperty("is_case_frontal", each == image);
            }
            aCase.add("frontal_image_id", image.get("image_id"));
            aCase.addProperty("reanalyze", true);
            return new Reply(200, image);
        });
        route("POST", "/cases/(\\d+)/(images)/(\\d+)", request -> {
            JsonObject image = caseEntry(request, "images");
            String years = field(request.json(), "age_years");
            String months = field(request.json(), "age_months");
            image.addProperty("age_years", years);
            image.addProperty("age_months", months);
            image.addProperty("formatted_age", ((years.isEmpty() ? "" : years + "y ") + (months.isEmpty() ? "" : months + "m")).trim());
            return new Reply(200, image);
        });
        route("GET", "/cases/(\\d+)/(documents)/(\\d+)/bin", request -> {
            JsonObject document = caseEntry(request, "documents");
            return new Reply(documentFiles.get(document.get("document_id").getAsString()), "application/pdf");
        });
    }

    /** The entry of the signed-in account's case (path group 1) in the list of group 2 whose id is group 3. */
    private JsonObject caseEntry(Request request, String list) {
        JsonObject aCase = myCase(request, request.path.group(1));
        String key = list.equals("images") ? "image_id" : "document_id";
        for (JsonElement entry : aCase.has(list) ? aCase.getAsJsonArray(list) : new JsonArray()) {
            if (entry.getAsJsonObject().get(key).getAsString().equals(request.path.group(3))) {
                return entry.getAsJsonObject();
            }
        }
        throw new NotFound(list.equals("images") ? "No such image." : "No such document.");
    }

    /** The image cut to the crop's fractions of it, then turned clockwise by the crop's degrees. */
    private static byte[] cropped(byte[] file, JsonObject crop) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
        int left = Math.min((int) (crop.get("left").getAsFloat() * image.getWidth()), image.getWidth() - 1);
        int top = Math.min((int) (crop.get("top").getAsFloat() * image.getHeight()), image.getHeight() - 1);
        image = image.getSubimage(left, top, Math.max(1, Math.min((int) (crop.get("width").getAsFloat() * image.getWidth()), image.getWidth() - left)),
                Math.max(1, Math.min((int) (crop.get("height").getAsFloat() * image.getHeight()), image.getHeight() - top)));
        for (int turn = 0; turn < crop.get("degree").getAsInt() / 90 % 4; turn++) {
            BufferedImage turned = new BufferedImage(image.getHeight(), image.getWidth(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    turned.setRGB(image.getHeight() - 1 - y, x, image.getRGB(x, y));
                }
            }
            image = turned;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Adds a document (a PDF file) to the case and keeps its file. */
    public synchronized JsonObject addDocument(JsonObject aCase, byte[] file, String name) {
        JsonObject document = new JsonObject();
        document.addProperty("document_id", String.valueOf(++lastDocumentId));
        document.add("case_id", aCase.get("case_id"));
        document.addProperty("document_type", "pdf");
        document.addProperty("document_name", name);
        if (!aCase.has("documents")) {
            aCase.add("documents", new JsonArray());
        }
        aCase.getAsJsonArray("documents").add(document);
        documentFiles.put(String.valueOf(lastDocumentId), file);
        return document;
    }

    /** The signed-in account's notifications (data.json's, by user_id) and its push token. */
    private void notificationRoutes() {
        route("GET", "/user/user-notifications", request -> {
            JsonObject reply = new JsonObject();
            reply.add("notifications", owned("notifications", request.user()));
            return new Reply(200, reply);
        });
        route("GET", "/user/notification", request -> {
            for (JsonElement notification : owned("notifications", request.user())) {
                if (notification.getAsJsonObject().get("notification_id").getAsString().equals(request.query.get("notification_id"))) {
                    return new Reply(200, notification);
                }
            }
            return message(404, "No such notification.");
        });
        route("POST", "/user/notifications", request -> {
            JsonArray ids = request.json().getAsJsonArray("notification_ids");
            for (JsonElement notification : owned("notifications", request.user())) {
                if (ids.contains(notification.getAsJsonObject().get("notification_id"))) {
                    notification.getAsJsonObject().addProperty("status", "READ");
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("notifications", owned("notifications", request.user()));
            return new Reply(200, reply);
        });
        // One id as a form field from the pager's trash, or a JSON list from the list's delete.
        route("DELETE", "/user/notifications", request -> {
            JsonArray ids = new JsonArray();
            if (request.body.startsWith("{")) {
                ids = request.json().getAsJsonArray("notifications");
            } else {
                ids.add(Integer.parseInt(request.form().get("notification_id")));
            }
            for (JsonElement notification : owned("notifications", request.user())) {
                if (ids.contains(notification.getAsJsonObject().get("notification_id"))) {
                    data.getAsJsonArray("notifications").remove(notification);
                }
            }
            return new Reply(200, "{}");
        });
        route("POST", "/access/push-token", request -> {
            request.user().addProperty("push_notifications_token", request.form().get("push_notifications_token"));
            return new Reply(200, "{}");
        });
    }

    /** The entries of one of the data's lists ("cases", "notifications") that belong to the account, by user_id. */
    private JsonArray owned(String list, JsonObject account) {
        JsonArray owned = new JsonArray();
        for (JsonElement entry : data.getAsJsonArray(list)) {
            if (entry.getAsJsonObject().get("user_id").equals(account.get("user_id"))) {
                owned.add(entry);
            }
        }
        return owned;
    }

    /** The counts that the login's user carries; the drawer's badge shows the unread one. */
    private JsonObject notificationCount(JsonObject account) {
        JsonObject count = new JsonObject();
        JsonArray notifications = owned("notifications", account);
        int unread = 0;
        for (JsonElement notification : notifications) {
            unread += notification.getAsJsonObject().get("status").getAsString().equals("UNREAD") ? 1 : 0;
        }
        count.addProperty("total", notifications.size());
        count.addProperty("read_notifications", notifications.size() - unread);
        count.addProperty("unread_notifications", unread);
        return count;
    }

    /**
     * The live updates' fallback: each account's queue of pusher messages, which the app polls
     * from the last id it saw, and the case fields that a "ready" message tells the app to load.
     */
    private void pusherRoutes() {
        route("GET", "/user/pusher-messages", request -> {
            JsonArray messages = new JsonArray();
            for (JsonElement message : pusherMessages.getOrDefault(request.user().get("user_id").getAsInt(), new JsonArray())) {
                if (message.getAsJsonObject().get("id").getAsLong() > Long.parseLong(request.query.get("from_id"))) {
                    messages.add(message);
                }
            }
            return new Reply(200, messages);
        });
        route("GET", "/cases/(\\d+)/fields", request -> {
            JsonObject found = myCase(request, request.path.group(1));
            JsonObject fields = new JsonObject();
            for (String field : request.query.getOrDefault("with", "").split(",")) {
                String stored = found.has(field) ? field : field.replaceAll("([A-Z])", "_$1").toLowerCase();
                fields.add(field, found.has(stored) ? found.get(stored) : new JsonArray());
            }
            return new Reply(200, fields);
        });
    }

    /** Queues a pusher message (event and its data) for the account of the given user id. */
    public synchronized void queuePusherMessage(int userId, String event, JsonObject messageData) {
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(++lastPusherMessageId));
        message.addProperty("event", event);
        message.add("data", messageData);
        pusherMessages.computeIfAbsent(userId, id -> new JsonArray()).add(message);
    }

    /** The filter sections of the case list: a filter key is the section key, "_", and the value of that case field. */
    private static final String[][] CASE_FILTERS = {{"status", "Status"}};

    /**
     * A new case: it is made, its images are stored (the first of a case is taken as its frontal
     * face, later ones as other photos: the face analysis itself is beyond this server), its fields
     * are updated, and the catalogue's features are searched. The stand-in analysis of an uploaded
     * image or of the selected features marks the case analyzed and queues the pusher messages of
     * the result that the app waits for.
     */
    private void newCaseRoutes() {
        route("POST", "/user/cases", request -> {
            JsonObject aCase = new JsonObject();
            aCase.addProperty("case_id", nextId("cases", "case_id", 100));
            aCase.add("user_id", request.user().get("user_id"));
            aCase.addProperty("custom_name", "");
            aCase.addProperty("status", "CREATED");
            aCase.addProperty("source", request.form().get("source"));
            aCase.addProperty("date_of_visit", request.form().get("date_of_visit"));
            aCase.addProperty("created_at", now());
            aCase.add("updated_at", aCase.get("created_at"));
            aCase.addProperty("is_pinned", "0");
            data.getAsJsonArray("cases").add(aCase);
            return new Reply(200, sent(aCase));
        });
        route("POST", "/cases/(\\d+)/upload-image", request -> {
            JsonObject aCase = myCase(request, request.path.group(1));
            JsonObject image = addImage(aCase, request.filePart(), aCase.has("images") ? "other" : "frontalFace");
            analyze(request, aCase, "quick_gestalt_syndromes");
            return new Reply(200, image);
        });
        route("POST", "/cases/(\\d+)/(images)/(\\d+)/upload-full", request -> {
            JsonObject image = caseEntry(request, "images");
            imageFiles.put(image.get("image_id").getAsInt(), request.filePart());
            return new Reply(200, "{}");
        });
        route("POST", "/v2/cases/(\\d+)/(images)/(\\d+)/meta", request -> {
            JsonObject image = caseEntry(request, "images");
            request.form().forEach(image::addProperty);
            return new Reply(200, "{}");
        });
        route("POST", "/cases/(\\d+)/update-refine", request -> {
            JsonObject aCase = myCase(request, request.path.group(1));
            aCase.add("selected_features", request.json().get("selectedFeatures"));
            analyze(request, aCase, "suggested_features");
            return new Reply(200, "{}");
        });
        // A feature marked present or absent on the case: its entry of the catalogue, with the mark.
        route("POST", "/cases/(\\d+)/selected-features", request -> {
            JsonObject aCase = myCase(request, request.path.group(1));
            JsonObject selected = new JsonObject();
            for (JsonElement feature : data.getAsJsonArray("features")) {
                if (feature.getAsJsonObject().get("feature_id").getAsString().equals(request.form().get("feature_id"))) {
                    selected.add("feature", feature);
                }
            }
            if (!selected.has("feature")) {
                return message(404, "No such feature.");
            }
            selected.addProperty("is_present", Integer.valueOf(request.form().get("is_present")));
            JsonArray features = aCase.has("selected_features") ? aCase.getAsJsonArray("selected_features") : new JsonArray();
            // A feature marked again keeps only its new mark.
            for (JsonElement entry : features) {
                if (entry.getAsJsonObject().getAsJsonObject("feature").get("feature_id").getAsString().equals(request.form().get("feature_id"))) {
                    features.remove(entry);
                    break;
                }
            }
            features.add(selected);
            aCase.add("selected_features", features);
            return new Reply(200, selected);
        });
        route("POST", "/feature/search", request -> found("features", "feature_name", request.form().get("term"),
                feature -> featureInfo(field(feature, "feature_id"))));
    }

    /** The stand-in analysis: the case is analyzed, and the app is told that the result is being made and is ready. */
    private void analyze(Request request, JsonObject aCase, String result) {
        aCase.addProperty("status", "ANALYZED");
        JsonObject updating = new JsonObject();
        updating.add("case_id", aCase.get("case_id"));
        updating.add("expecting", GSON.toJsonTree(new String[] {result}));
        queuePusherMessage(request.user().get("user_id").getAsInt(), "case_data_updating", updating);
        JsonObject ready = new JsonObject();
        ready.add("case_id", aCase.get("case_id"));
        ready.add("types", updating.get("expecting"));
        queuePusherMessage(request.user().get("user_id").getAsInt(), "case_data_ready", ready);
    }

    /**
     * A case's refinement: a feature taken off, genes and syndromes selected (a syndrome with its
     * diagnosis) or dismissed, each entry copied from the case's suggestion (or selection, or the
     * gene or syndrome catalogue) with that id, and taken off again. A restored dismissed syndrome
     * leaves the dismissed list.
     */
    private void refineRoutes() {
        route("DELETE", "/cases/(\\d+)/selected-features", request -> unselect(request, "selected_features", "feature_id"));
        route("POST", "/cases/(\\d+)/selected-genes", request -> {
            JsonObject aCase = myCase(request, request.path.group(1));
            return select(aCase, "selected_genes", "gene_id", request.form().get("gene_id"), aCase.get("suggestedGenes"), data.get("genes"));
        });
        route("DELETE", "/cases/(\\d+)/selected-genes", request -> unselect(request, "selected_genes", "gene_id"));
        route("POST", "/cases/(\\d+)/selected-syndromes", request -> {
            JsonObject aCase = myCase(request, request.path.group(1));
            String syndromeId = request.form().get("fs_id");
            // A catalogue syndrome (found by the search) is kept as a case's syndrome holds it.
            JsonArray catalogue = new JsonArray();
            for (JsonElement syndrome : data.getAsJsonArray("syndromes")) {
                JsonObject held = new JsonObject();
                held.add("syndrome_id", syndrome.getAsJsonObject().get("syndrome_id"));
                held.add("syndrome", syndrome);
                catalogue.add(held);
            }
            Reply reply = select(aCase, "selected_syndromes", "syndrome_id", syndromeId,
                    aCase.get("selected_syndromes"), aCase.get("suggested_syndromes"), aCase.get("dismissed_syndromes"), catalogue);
            entry(aCase, "selected_syndromes", "syndrome_id", syndromeId).addProperty("diagnosis", request.form().get("diagnosis"));
            JsonObject dismissed = entry(aCase, "dismissed_syndromes", "syndrome_id", syndromeId);
            if (dismissed != null) {
                aCase.getAsJsonArray("dismissed_syndromes").remove(dismissed);
            }
            return reply;
        });
        route("DELETE", "/cases/(\\d+)/selected-syndromes", request -> unselect(request, "selected_syndromes", "syndrome_id"));
        route("POST", "/cases/(\\d+)/dismissed-syndromes", request -> {
            JsonObject aCase = myCase(request, request.path.group(1));
            return select(aCase, "dismissed_syndromes", "syndrome_id", request.form().get("syndrome_id"), aCase.get("suggested_syndromes"));
        });
        route("DELETE", "/cases/(\\d+)/dismissed-syndromes", request -> unselect(request, "dismissed_syndromes", "syndrome_id"));
    }

    /** Puts a copy of the first entry with that id found in the sources on the case's list, in place of any entry there with that id. */
    private static Reply select(JsonObject aCase, String list, String idKey, String id, JsonElement... sources) {
        for (JsonElement source : sources) {
            for (JsonElement found : source == null ? new JsonArray() : source.getAsJsonArray()) {
                if (field(found.getAsJsonObject(), idKey).equals(id)) {
                    JsonObject copy = found.getAsJsonObject().deepCopy();
                    if (!aCase.has(list)) {
                        aCase.add(list, new JsonArray());
                    }
                    aCase.getAsJsonArray(list).remove(entry(aCase, list, idKey, id));
                    aCase.getAsJsonArray(list).add(copy);
                    return new Reply(200, copy);
                }
            }
        }
        throw new NotFound("No such entry.");
    }

    /** Takes the entry with the query's id off the case's list. */
    private Reply unselect(Request request, String list, String idKey) {
        JsonObject aCase = myCase(request, request.path.group(1));
        JsonObject found = entry(aCase, list, idKey, request.query.get(idKey));
        if (found == null) {
            throw new NotFound("No such entry.");
        }
        aCase.getAsJsonArray(list).remove(found);
        return new Reply(200, "{}");
    }

    /** The entry of the case's list with that id (a selected feature's is in its "feature"), or null. */
    private static JsonObject entry(JsonObject aCase, String list, String idKey, String id) {
        for (JsonElement entry : aCase.has(list) ? aCase.getAsJsonArray(list) : new JsonArray()) {
            JsonObject item = entry.getAsJsonObject().has("feature") ? entry.getAsJsonObject().getAsJsonObject("feature") : entry.getAsJsonObject();
            if (field(item, idKey).equals(id)) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    /** The signed-in account's cases: the list with its filters, sort and search, following, deleting and a case. */
    private void caseRoutes() {
        route("GET", "/user/case-query", request -> {
            JsonArray mine = owned("cases", request.user());
            String filter = request.query.getOrDefault("filter", "");
            JsonArray keys = filter.isEmpty() ? new JsonArray() : GSON.fromJson(filter, JsonArray.class);
            String search = request.query.getOrDefault("search", "").toLowerCase();
            List<JsonObject> cases = new ArrayList<>();
            for (JsonElement element : mine) {
                JsonObject aCase = element.getAsJsonObject();
                boolean shown = (aCase.get("custom_name").getAsString() + " " + aCase.get("case_id")).toLowerCase().contains(search);
                for (JsonElement key : keys) {
                    String section = key.getAsString().substring(0, key.getAsString().indexOf('_'));
                    shown &= key.getAsString().equals(section + "_" + field(aCase, section));
                }
                if (shown) {
                    cases.add(sent(aCase));
                }
            }
            String field = request.query.getOrDefault("field", "cases.updated_at").replace("cases.", "");
            Comparator<JsonObject> order = field.equals("case_id") ? Comparator.comparingInt(aCase -> aCase.get("case_id").getAsInt())
                    : Comparator.comparing(aCase -> field(aCase, field), String.CASE_INSENSITIVE_ORDER);
            cases.sort("DESC".equals(request.query.get("direction")) ? order.reversed() : order);
            int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(request.query.getOrDefault("limit", "40"));
            JsonObject page = new JsonObject();
            page.addProperty("total", cases.size());
            page.add("cases", GSON.toJsonTree(cases.subList(Math.min(offset, cases.size()), Math.min(offset + limit, cases.size()))));
            if ("filtersData".equals(request.query.get("with"))) {
                page.add("filter_data", filterData(mine));
            }
            return new Reply(200, page);
        });
        route("GET", "/user/number-of-unviewed-cases", request -> {
            int total = 0;
            for (JsonElement aCase : owned("cases", request.user())) {
                total += "PATIENT_INTAKE".equals(field(aCase.getAsJsonObject(), "source")) && "0".equals(field(aCase.getAsJsonObject(), "was_viewed")) ? 1 : 0;
            }
            JsonObject intake = new JsonObject();
            intake.addProperty("source", "PATIENT_INTAKE");
            intake.addProperty("total", total);
            JsonArray counts = new JsonArray();
            counts.add(intake);
            return new Reply(200, counts);
        });
        route("POST", "/user/pin-case", request -> {
            JsonObject aCase = myCase(request, request.form().get("case_id"));
            aCase.addProperty("is_pinned", Boolean.parseBoolean(request.form().get("pin")) ? "1" : "0");
            return new Reply(200, "{}");
        });
        route("DELETE", "/cases/(\\d+)", request -> {
            JsonObject aCase = myCase(request, request.path.group(1));
            data.getAsJsonArray("cases").remove(aCase);
            return new Reply(200, "{}");
        });
        route("GET", "/cases/(\\d+)", request -> {
            JsonObject aCase = myCase(request, request.path.group(1));
            Reply reply = new Reply(200, aCase);
            aCase.addProperty("was_viewed", 1);
            return reply;
        });
    }

    private JsonObject myCase(Request request, String caseId) {
        for (JsonElement aCase : owned("cases", request.user())) {
            if (aCase.getAsJsonObject().get("case_id").getAsString().equals(caseId)) {
                return sent(aCase.getAsJsonObject());
            }
        }
        throw new NotFound("No such case.");
    }

    /** A case as the server sends it: a case with photos may be shared. */
    private static JsonObject sent(JsonObject aCase) {
        aCase.addProperty("is_shareable", aCase.has("images") && aCase.getAsJsonArray("images").size() > 0);
        return aCase;
    }

    /** Each filter section with "All" (an empty key) and each value that the cases have, with its count. */
    private static JsonArray filterData(JsonArray cases) {
        JsonArray sections = new JsonArray();
        for (String[] section : CASE_FILTERS) {
            Map<String, Integer> counts = new TreeMap<>();
            for (JsonElement aCase : cases) {
                counts.merge(field(aCase.getAsJsonObject(), section[0]), 1, Integer::sum);
            }
            JsonArray filters = new JsonArray();
            filters.add(filter("All", cases.size(), ""));
            counts.forEach((value, count) -> filters.add(filter(value, count, value)));
            JsonObject group = new JsonObject();
            group.addProperty("section_key", section[0]);
            group.addProperty("section_name", section[1]);
            group.add("section_data", filters);
            sections.add(group);
        }
        return sections;
    }

    private static JsonObject filter(String title, int count, String key) {
        JsonObject filter = new JsonObject();
        filter.addProperty("title", title);
        filter.addProperty("count", count);
        filter.addProperty("key", key);
        return filter;
    }

    /** A case field as text; an absent one is empty. */
    private static String field(JsonObject aCase, String name) {
        return aCase.has(name) && !aCase.get(name).isJsonNull() ? aCase.get(name).getAsString() : "";
    }

    /**
     * The syndrome and gene catalogues: their search, a syndrome's details with its typical features
     * (from "features"), its LMD data and the case's reference images, a feature's and a gene's
     * details, and the catalogue's pictures, which are plain generated placeholders.
     */
    private void catalogueRoutes() {
        route("POST", "/syndrome/search", request -> found("syndromes", "syndrome_name", request.form().get("syndromeName"), UnaryOperator.identity()));
        route("POST", "/gene/search", request -> found("genes", "gene_name", request.form().get("geneName"), UnaryOperator.identity()));
        route("GET", "/data/syndromes/(\\d+)", request -> {
            JsonObject syndrome = dataEntry("syndromes", "syndrome_id", request.path.group(1)).deepCopy();
            JsonArray typical = new JsonArray();
            for (JsonElement id : syndrome.getAsJsonArray("typical_feature_ids")) {
                JsonObject feature = new JsonObject();
                feature.add("feature", featureInfo(id.getAsString()));
                typical.add(feature);
            }
            syndrome.add("typical_features", typical);
            JsonArray images = new JsonArray();
            for (int n = 1; n <= syndrome.get("public_images").getAsInt(); n++) {
                JsonObject image = new JsonObject();
                image.addProperty("image_id", n);
                image.addProperty("aligned_url", "data/syndromes/" + request.path.group(1) + "/public/" + n);
                image.add("thumbnail_url", image.get("aligned_url"));
                images.add(image);
            }
            syndrome.add("publicSimilarImages", images);
            syndrome.remove("lmd");
            return new Reply(200, syndrome);
        });
        route("GET", "/lmd/(\\d+)/partial-data", request -> {
            JsonObject syndrome = dataEntry("syndromes", "syndrome_id", request.path.group(1));
            return syndrome.has("lmd") ? new Reply(200, syndrome.get("lmd")) : message(404, "Not in the LMD.");
        });
        // The frontal images of the account's other cases that were diagnosed with the syndrome; no case is shared with a team here.
        route("GET", "/user/reference-cases", request -> {
            JsonArray mine = new JsonArray();
            for (JsonElement element : owned("cases", request.user())) {
                JsonObject aCase = element.getAsJsonObject();
                boolean diagnosed = false;
                for (JsonElement syndrome : aCase.has("selected_syndromes") ? aCase.getAsJsonArray("selected_syndromes") : new JsonArray()) {
                    diagnosed |= field(syndrome.getAsJsonObject(), "syndrome_id").equals(request.query.get("syndrome_id"));
                }
                for (JsonElement image : diagnosed && !field(aCase, "case_id").equals(request.query.get("case_id")) && aCase.has("images") ? aCase.getAsJsonArray("images") : new JsonArray()) {
                    if (image.getAsJsonObject().get("is_case_frontal").getAsBoolean()) {
                        JsonObject reference = image.getAsJsonObject().deepCopy();
                        String path = "cases/" + aCase.get("case_id") + "/images/" + reference.get("image_id");
                        reference.addProperty("aligned_url", path + "/aligned");
                        reference.addProperty("thumbnail_url", path + "/bin");
                        mine.add(reference);
                    }
                }
            }
            JsonObject references = new JsonObject();
            references.add("my_similar_images", mine);
            references.add("team_similar_images", new JsonArray());
            return new Reply(200, references);
        });
        route("GET", "/feature/(\\d+)/info", request -> new Reply(200, featureInfo(request.path.group(1))));
        route("GET", "/gene/(\\d+)/info", request -> {
            JsonObject gene = dataEntry("genes", "gene_id", request.path.group(1)).deepCopy();
            gene.add("GeneID", gene.get("gene_id"));
            gene.add("Symbol", gene.get("gene_name"));
            return new Reply(200, gene);
        });
        route("GET", "/cases/(\\d+)/(images)/(\\d+)/aligned", request -> new Reply(imageFiles.get(caseEntry(request, "images").get("image_id").getAsInt()), "image/jpeg"));
        // One solid colour for each kind of picture: syndrome masks, heat maps, LMD photos, feature pictures, public images.
        Map<String, Integer> colours = Map.of("mask", 0x5C6BC0, "aligned-mask", 0x26A69A, "face_map", 0xEF6C00, "photo", 0x66BB6A, "img", 0xAB47BC, "public", 0x42A5F5, "heat", 0xE53935);
        route("GET", "/(?:data/syndromes/\\d+/(mask|aligned-mask|public)(?:/\\d+)?|lmd/\\d+/(photo)/\\d+|data/features/\\d+/(img)|cases/\\d+/images/\\d+/(mask))", request -> {
            String kind = request.path.group(1) != null ? request.path.group(1) : request.path.group(2) != null ? request.path.group(2)
                    : request.path.group(3) != null ? request.path.group(3) : "face_map".equals(request.query.get("type")) ? "face_map" : "heat";
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D painter = image.createGraphics();
            painter.setColor(new java.awt.Color(colours.get(kind)));
            painter.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new Reply(out.toByteArray(), "image/png");
        });
    }

    /** The entries of a catalogue whose name holds the term, each as shown, in the search reply's shape. */
    private Reply found(String catalogue, String name, String term, UnaryOperator<JsonObject> shown) {
        JsonArray found = new JsonArray();
        for (JsonElement entry : data.getAsJsonArray(catalogue)) {
            if (field(entry.getAsJsonObject(), name).toLowerCase().contains(term.toLowerCase())) {
                found.add(shown.apply(entry.getAsJsonObject()));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", found.size());
        reply.add("data", found);
        return new Reply(200, reply);
    }

    /** A feature of the catalogue with its details from "feature_info", where it has any. */
    private JsonObject featureInfo(String id) {
        JsonObject feature = dataEntry("features", "feature_id", id).deepCopy();
        JsonObject info = data.getAsJsonObject("feature_info").getAsJsonObject(id);
        (info == null ? new JsonObject() : info).entrySet().forEach(field -> feature.add(field.getKey(), field.getValue()));
        return feature;
    }

    /** A new entry's id in a list of data.json: one above the floor and above every id there. */
    private int nextId(String list, String idName, int floor) {
        int id = floor;
        for (JsonElement entry : data.getAsJsonArray(list)) {
            id = Math.max(id, entry.getAsJsonObject().get(idName).getAsInt());
        }
        return id + 1;
    }

    /** The entry of the given id in a list of data.json (a catalogue, the forums, the shared cases); an unknown id is answered 404. */
    private JsonObject dataEntry(String list, String idName, String id) {
        for (JsonElement entry : data.getAsJsonArray(list)) {
            if (field(entry.getAsJsonObject(), idName).equals(id)) {
                return entry.getAsJsonObject();
            }
        }
        throw new NotFound("No such entry.");
    }

    /** An opened case: its fields (the status as a form field, the rest as JSON), the reanalysis and the notes. */
    private void caseDetailRoutes() {
        route("POST", "/cases/(\\d+)", request -> {
            JsonObject aCase = myCase(request, request.path.group(1));
            JsonObject fields = request.body.startsWith("{") ? request.json() : GSON.toJsonTree(request.form()).getAsJsonObject();
            // The age comes from a date of birth or from years and months (an unset one sent as ""): a new one replaces the old.
            if (fields.has("date_of_birth") || fields.has("age_years")) {
                Arrays.asList("date_of_birth", "age_years", "age_months").forEach(aCase::remove);
            }
            fields.entrySet().stream().filter(field -> !field.getValue().equals(new JsonPrimitive("")))
                    .forEach(field -> aCase.add(field.getKey(), field.getValue()));
            String birth = field(aCase, "date_of_birth");
            String visit = field(aCase, "date_of_visit");
            Period age = birth.isEmpty() ? Period.of(Integer.parseInt("0" + field(aCase, "age_years")), Integer.parseInt("0" + field(aCase, "age_months")), 0)
                    : Period.between(LocalDate.parse(birth), visit.isEmpty() ? LocalDate.now() : LocalDate.parse(visit));
            boolean known = !birth.isEmpty() || aCase.has("age_years") || aCase.has("age_months");
            aCase.addProperty("formatted_age", known ? age.getYears() + " years " + age.getMonths() + " months" : "");
            aCase.addProperty("updated_at", now());
            return new Reply(200, aCase);
        });
        route("GET", "/cases/(\\d+)/reanalyze", request -> {
            JsonObject aCase = myCase(request, request.path.group(1));
            aCase.addProperty("reanalyze", false);
            return new Reply(200, "{}");
        });
        route("GET", "/cases/(\\d+)/notes", request -> notes(myCase(request, request.path.group(1))));
        route("POST", "/case/(\\d+)/notes", request -> {
            JsonObject aCase = myCase(request, request.path.group(1));
            if (!aCase.has("notes")) {
                aCase.add("notes", new JsonArray());
            }
            JsonObject author = new JsonObject();
            JsonObject details = new JsonObject();
            details.addProperty("userDisplayName", displayName(request.user()));
            List<String> professions = new ArrayList<>();
            for (JsonElement profession : request.user().has("professions") ? request.user().getAsJsonArray("professions") : new JsonArray()) {
                professions.add(field(profession.getAsJsonObject(), "profession"));
            }
            details.addProperty("userOccupation", String.join(", ", professions));
            details.add("userInstitution", request.user().get("institution"));
            author.add("user_details", details);
            JsonObject note = new JsonObject();
            note.addProperty("comment_id", String.valueOf(aCase.getAsJsonArray("notes").size() + 1));
            note.add("case_id", aCase.get("case_id"));
            note.add("user_id", request.user().get("user_id"));
            note.add("posting_user", author);
            note.addProperty("comment_text", request.form().get("content"));
            note.addProperty("created_at", now());
            note.addProperty("can_edit", true);
            aCase.getAsJsonArray("notes").add(note);
            aCase.addProperty("notes_count", aCase.getAsJsonArray("notes").size());
            return notes(aCase);
        });
    }

    /** The case's notes, each with how long ago it was posted: "now", "5 minutes ago", "2 hours ago", "3 days ago". */
    private static Reply notes(JsonObject aCase) {
        JsonArray notes = aCase.has("notes") ? aCase.getAsJsonArray("notes") : new JsonArray();
        for (JsonElement note : notes) {
            long minutes = Duration.between(LocalDateTime.parse(field(note.getAsJsonObject(), "created_at").replace(' ', 'T')), LocalDateTime.now()).toMinutes();
            note.getAsJsonObject().addProperty("posted_x_ago", minutes < 1 ? "now" : minutes < 60 ? minutes + " minutes ago"
                    : minutes < 24 * 60 ? minutes / 60 + " hours ago" : minutes / (24 * 60) + " days ago");
        }
        return new Reply(200, notes);
    }

    /** The time as the server writes it, "2026-12-14 10:00:00". */
    private static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    /**
     * A case's measurements (its fullMeasurements field) and their growth charts. A value of one of
     * data.json's measurement_types is kept on the case's entry of that type with its standing: the
     * real norms are beyond this server, so its rule is plain: sd = (value - mean) / sd of the type,
     * perc = 100 / (1 + e^(-1.702 sd)), and the chart point is (the case's age_years, the value) in
     * the chart image's pixels. A chart image is a generated grid.
     */
    private void measurementRoutes() {
        route("POST", "/cases/(\\d+)/measurement", request -> {
            JsonObject aCase = myCase(request, request.path.group(1));
            Map<String, String> form = request.form();
            JsonObject type = dataEntry("measurement_types", "measurement_type_id", form.get("measurement_type_id"));
            if (!aCase.has("fullMeasurements")) {
                aCase.add("fullMeasurements", new JsonArray());
            }
            JsonObject entry = null;
            for (JsonElement each : aCase.getAsJsonArray("fullMeasurements")) {
                entry = each.getAsJsonObject().get("measurement_type_id").getAsString().equals(form.get("measurement_type_id")) ? each.getAsJsonObject() : entry;
            }
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("measurement_id", aCase.get("case_id").getAsInt() * 100 + type.get("measurement_type_id").getAsInt());
                entry.add("measurement_type_id", type.get("measurement_type_id"));
                aCase.getAsJsonArray("fullMeasurements").add(entry);
            }
            entry.add("label", type.get("label"));
            entry.add("units", type.get("units"));
            JsonObject chart = type.getAsJsonObject("chart").deepCopy();
            if (form.containsKey("value")) {
                double value = Double.parseDouble(form.get("value"));
                double sd = (value - type.get("mean").getAsDouble()) / type.get("sd").getAsDouble();
                entry.addProperty("value", value);
                entry.addProperty("sd", sd);
                entry.addProperty("perc", 100 / (1 + Math.exp(-1.702 * sd)));
                JsonObject position = new JsonObject();
                position.addProperty("x", chartPixel(chart, "x", Double.parseDouble("0" + field(aCase, "age_years"))));
                position.addProperty("y", chartPixel(chart, "y", value));
                chart.add("position", position);
            }
            entry.add("chart", chart);
            return new Reply(200, entry);
        });
        route("GET", "/charts/(\\d+)\\.png", request -> {
            JsonObject chart = dataEntry("measurement_types", "measurement_type_id", request.path.group(1)).getAsJsonObject("chart");
            BufferedImage image = new BufferedImage(chart.get("total_image_width").getAsInt(), chart.get("total_image_height").getAsInt(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, x % 20 < 2 || y % 20 < 2 ? 0xC0C0C0 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new Reply(out.toByteArray(), "image/png");
        });
    }

    /** A value on the chart's x or y axis as its pixel in the chart image, counted from the image's left or bottom edge. */
    private static double chartPixel(JsonObject chart, String axis, double value) {
        String size = axis.equals("x") ? "total_image_width" : "total_image_height";
        String padding = axis.equals("x") ? "padding_left" : "padding_bottom";
        double start = chart.get(padding).getAsDouble();
        return start + value / chart.get(axis + "_max").getAsDouble() * (chart.get(size).getAsDouble() - start);
    }

    /** The password and the profile photo, which is kept as the upload's file part. */
    private void profileRoutes() {
        route("POST", "/user/change-password", request -> {
            JsonObject account = request.user();
            Map<String, String> form = request.form();
            if (!passwordMd5(account).equals(form.get("oldPassword"))) {
                return message(403, "The old password is wrong.");
            }
            account.addProperty("password_md5", form.get("newPassword"));
            return new Reply(200, "{}");
        });
        route("POST", "/user/profile-image", request -> {
            request.user().addProperty("profile_image", Base64.getEncoder().encodeToString(request.filePart()));
            return new Reply(200, "{}");
        });
        route("GET", "/user/profile-image", request -> request.user().has("profile_image")
                ? new Reply(Base64.getDecoder().decode(request.user().get("profile_image").getAsString()), "image/jpeg")
                : message(404, "No profile photo."));
    }

    /**
     * The forums and their shared cases (data.json's "forums" and "shared_cases"). A forum with an
     * access code is seen only by the accounts that gave it, an ad hoc one by its poster and the
     * colleagues it names; a shared case is seen by whoever sees its forum. Following, unread
     * counts (comments after the account's last view) and "mine" are worked out for the signed-in
     * account. A shared case entry holds the model's fields and lists, its forum_id,
     * owning_user_id and views, and the server's "followers" (user ids), "last_seen" (user id to
     * the last comment id seen) and "comments".
     */
    private void forumRoutes() {
        route("GET", "/forums", request -> {
            JsonArray forums = new JsonArray();
            for (JsonElement forum : data.getAsJsonArray("forums")) {
                JsonObject shown = forumJson(forum.getAsJsonObject(), request.user());
                // A forum that needs its access code is listed, so that the code can be given.
                if ((shown.get("can_view").getAsInt() == 1 || forum.getAsJsonObject().has("access_code"))
                        && (!"true".equals(request.query.get("post_permission_only")) || shown.get("can_post").getAsInt() == 1)) {
                    forums.add(shown);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("forums", forums);
            return new Reply(200, reply);
        });
        route("POST", "/forums/(\\d+)/access", request -> {
            JsonObject forum = dataEntry("forums", "id", request.path.group(1));
            if (!forum.has("access_code") || !forum.get("access_code").getAsString().equals(request.form().get("access_code"))) {
                return message(403, "The access code is incorrect.");
            }
            forum.getAsJsonArray("granted").add(request.user().get("user_id"));
            return new Reply(200, forumJson(forum, request.user()));
        });
        route("GET", "/forums/(\\d+)", request -> {
            JsonObject forum = dataEntry("forums", "id", request.path.group(1));
            if (!canView(forum, request.user())) {
                return message(403, "This forum needs an access code.");
            }
            JsonArray cases = new JsonArray();
            for (JsonElement sharedCase : data.getAsJsonArray("shared_cases")) {
                if (sharedCase.getAsJsonObject().get("forum_id").equals(forum.get("id"))) {
                    cases.add(sharedCaseJson(sharedCase.getAsJsonObject(), request.user(), "basicInfo"));
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("forum_title", forum.get("title").getAsString());
            reply.addProperty("forum_id", forum.get("id").getAsString());
            reply.add("forum_type", forum.get("type"));
            reply.add("cases", cases);
            reply.add("alerts", new JsonArray());
            return new Reply(200, reply);
        });
        route("GET", "/shared-cases/(\\d+)", request -> {
            JsonObject sharedCase = dataEntry("shared_cases", "shared_case_id", request.path.group(1));
            if (!canView(dataEntry("forums", "id", sharedCase.get("forum_id").getAsString()), request.user())) {
                return message(403, "You may not view this shared case.");
            }
            return new Reply(200, sharedCaseJson(sharedCase, request.user(), request.query.getOrDefault("fields", "basicInfo")));
        });
        route("POST", "/shared-cases/(\\d+)/change-follow-status", request -> {
            JsonArray followers = visibleCase(request).getAsJsonArray("followers");
            followers.remove(request.user().get("user_id"));
            if (Boolean.parseBoolean(request.form().get("following"))) {
                followers.add(request.user().get("user_id"));
            }
            return new Reply(200, "{}");
        });
        route("POST", "/shared-cases/(\\d+)/post-comment", request -> {
            JsonObject sharedCase = visibleCase(request);
            int commentId = 860;
            for (JsonElement other : data.getAsJsonArray("shared_cases")) {
                for (JsonElement comment : other.getAsJsonObject().getAsJsonArray("comments")) {
                    commentId = Math.max(commentId, comment.getAsJsonObject().get("comment_id").getAsInt());
                }
            }
            JsonObject author = new JsonObject();
            author.addProperty("userDisplayName", displayName(request.user()));
            author.add("userInstitution", request.user().get("institution"));
            JsonObject comment = new JsonObject();
            comment.addProperty("comment_id", commentId + 1);
            comment.addProperty("comment", request.form().get("postContent"));
            comment.addProperty("created_at", now());
            comment.addProperty("posted_x_ago", "now");
            comment.add("posting_user_id", request.user().get("user_id"));
            comment.add("shared_case_id", sharedCase.get("shared_case_id"));
            comment.add("commenting_user_info", author);
            comment.add("comments_agree", new JsonArray());
            sharedCase.getAsJsonArray("comments").add(comment);
            sharedCase.addProperty("updated_at", now());
            JsonObject news = new JsonObject();
            news.add("shared_case_id", sharedCase.get("shared_case_id"));
            news.add("comment_id", comment.get("comment_id"));
            news.add("posting_user_id", comment.get("posting_user_id"));
            for (JsonElement account : data.getAsJsonArray("accounts")) {
                int userId = account.getAsJsonObject().get("user_id").getAsInt();
                if (userId != request.user().get("user_id").getAsInt()) {
                    queuePusherMessage(userId, "new_comment", news);
                }
            }
            return new Reply(200, comment);
        });
        route("POST", "/shared-cases/(\\d+)/(agree|disagree)-on-comment", request -> {
            for (JsonElement comment : visibleCase(request).getAsJsonArray("comments")) {
                if (comment.getAsJsonObject().get("comment_id").getAsString().equals(request.form().get("comment_id"))) {
                    JsonArray agreeing = comment.getAsJsonObject().getAsJsonArray("comments_agree");
                    for (int i = agreeing.size() - 1; i >= 0; i--) {
                        if (agreeing.get(i).getAsJsonObject().get("user_id").equals(request.user().get("user_id"))) {
                            agreeing.remove(i);
                        }
                    }
                    if (request.path.group(2).equals("agree")) {
                        JsonObject agree = new JsonObject();
                        agree.add("user_id", request.user().get("user_id"));
                        agree.addProperty("agree_at", now());
                        agreeing.add(agree);
                    }
                    return new Reply(200, "{}");
                }
            }
            return message(404, "No such comment.");
        });
        // A shared photo is the case photo's kept file (by its image id), where the server keeps one.
        route("GET", "/shared-cases/(\\d+)/shared-images/(\\d+)/bin", request -> {
            for (JsonElement image : visibleCase(request).getAsJsonArray("images")) {
                byte[] file = imageFiles.get(Integer.valueOf(request.path.group(2)));
                if (image.getAsJsonObject().get("image_id").getAsString().equals(request.path.group(2)) && file != null) {
                    return new Reply(file, "image/jpeg");
                }
            }
            return message(404, "No such image.");
        });
        route("POST", "/forums/shared-case/(\\d+)/(\\d+)/views", request -> {
            JsonObject sharedCase = visibleCase(request, request.path.group(2));
            sharedCase.addProperty("views", sharedCase.get("views").getAsInt() + 1);
            JsonArray comments = sharedCase.getAsJsonArray("comments");
            sharedCase.getAsJsonObject("last_seen").addProperty(request.user().get("user_id").getAsString(),
                    comments.size() == 0 ? 0 : comments.get(comments.size() - 1).getAsJsonObject().get("comment_id").getAsInt());
            return new Reply(200, "{}");
        });
    }

    private static boolean canView(JsonObject forum, JsonObject account) {
        return (!forum.has("access_code") || forum.getAsJsonArray("granted").contains(account.get("user_id")))
                && (!"adhoc".equals(field(forum, "type")) || account.get("user_id").equals(forum.get("user_id"))
                        || forum.getAsJsonArray("allowed_users").contains(account.get("email")));
    }

    /** A forum as the account sees it, with its count of shared cases and their unread comments. */
    private JsonObject forumJson(JsonObject forum, JsonObject account) {
        JsonObject shown = new JsonObject();
        Arrays.asList("id", "type", "title", "created_at", "updated_at", "can_post", "can_comment").forEach(key -> shown.add(key, forum.get(key)));
        shown.addProperty("following", forum.getAsJsonArray("followers").contains(account.get("user_id")) ? 1 : 0);
        shown.addProperty("has_access_code", forum.has("access_code") ? 1 : 0);
        shown.addProperty("can_view", canView(forum, account) ? 1 : 0);
        int count = 0;
        int unread = 0;
        for (JsonElement sharedCase : data.getAsJsonArray("shared_cases")) {
            if (sharedCase.getAsJsonObject().get("forum_id").equals(forum.get("id"))) {
                count++;
                unread += unread(sharedCase.getAsJsonObject(), account);
            }
        }
        shown.addProperty("case_count", count);
        shown.addProperty("unread", unread);
        return shown;
    }

    /** The shared case of path group 1, if the account sees its forum. */
    private JsonObject visibleCase(Request request) {
        return visibleCase(request, request.path.group(1));
    }

    private JsonObject visibleCase(Request request, String sharedCaseId) {
        JsonObject sharedCase = dataEntry("shared_cases", "shared_case_id", sharedCaseId);
        if (!canView(dataEntry("forums", "id", sharedCase.get("forum_id").getAsString()), request.user())) {
            throw new NotFound("No such shared case.");
        }
        return sharedCase;
    }

    /** The comments of others after the account's last view of the case. */
    private static int unread(JsonObject sharedCase, JsonObject account) {
        JsonElement seen = sharedCase.getAsJsonObject("last_seen").get(account.get("user_id").getAsString());
        int unread = 0;
        for (JsonElement comment : sharedCase.getAsJsonArray("comments")) {
            JsonObject fields = comment.getAsJsonObject();
            unread += !fields.get("posting_user_id").equals(account.get("user_id"))
                    && (seen == null || fields.get("comment_id").getAsInt() > seen.getAsInt()) ? 1 : 0;
        }
        return unread;
    }

    /** The fields asked for: "basicInfo" stands for the plain ones, the others for a list each. */
    private static final Map<String, String> SHARED_CASE_LISTS = Map.of("images", "images", "measurements", "measurements",
            "selectedSyndromes", "syndromesDetails", "selectedFeatures", "featuresDetails", "selectedGenes", "genesDetails",
            "comments", "comments");

    private JsonObject sharedCaseJson(JsonObject sharedCase, JsonObject account, String fields) {
        List<String> asked = Arrays.asList(fields.split(","));
        JsonObject shown = new JsonObject();
        shown.add("shared_case_id", sharedCase.get("shared_case_id"));
        shown.addProperty("unread", unread(sharedCase, account));
        for (Map.Entry<String, JsonElement> field : sharedCase.entrySet()) {
            String list = SHARED_CASE_LISTS.get(field.getKey());
            if (list == null ? asked.contains("basicInfo") && !field.getValue().isJsonArray() && !field.getKey().equals("last_seen")
                    : asked.contains(list)) {
                shown.add(field.getKey(), field.getValue());
            }
        }
        if (asked.contains("basicInfo")) {
            JsonObject forum = dataEntry("forums", "id", sharedCase.get("forum_id").getAsString());
            shown.addProperty("following", sharedCase.getAsJsonArray("followers").contains(account.get("user_id")));
            shown.addProperty("comment_count", sharedCase.getAsJsonArray("comments").size());
            shown.addProperty("mine", sharedCase.get("owning_user_id").equals(account.get("user_id")));
            shown.add("forum_title", forum.get("title"));
            shown.add("forum_type", forum.get("type"));
            JsonObject permissions = new JsonObject();
            permissions.addProperty("can_view", canView(forum, account));
            permissions.addProperty("can_post", forum.get("can_post").getAsInt() == 1);
            permissions.addProperty("can_comment", forum.get("can_comment").getAsInt() == 1);
            shown.add("user_permissions", permissions);
        }
        if (asked.contains("comments")) {
            JsonArray comments = new JsonArray();
            for (JsonElement comment : sharedCase.getAsJsonArray("comments")) {
                JsonObject copy = comment.getAsJsonObject().deepCopy();
                copy.addProperty("mine", copy.get("posting_user_id").equals(account.get("user_id")));
                comments.add(copy);
            }
            shown.add("comments", comments);
        }
        return shown;
    }

    /** Sign-in, registration and the session: the login issue's endpoints. */
    private void sessionRoutes() {
        route("POST", "/access/mobile-login", request -> {
            Map<String, String> form = request.form();
            JsonObject account = account(form.get("email"));
            Matcher version = Pattern.compile("\\((\\d+)\\)").matcher(String.valueOf(form.get("userAgent")));
            if (version.find() && Long.parseLong(version.group(1))
                    < data.getAsJsonObject("client").get("min_version").getAsLong()) {
                return message(426, "This version of the app is no longer supported. Please update it.");
            }
            if (account == null || !passwordMd5(account).equals(form.get("password"))) {
                return message(403, "Wrong email or password");
            }
            if (account.has("on_premise") && !request.onPremise) {
                JsonObject config = new JsonObject();
                config.addProperty("server_url", url() + "/onprem");
                config.add("configuration", configuration(true));
                return new Reply(421, config);
            }
            if (account.get("activated").getAsInt() != 1) {
                return message(400, "Please activate your account from the email we sent you.");
            }
            return signIn(account, user(account, request.onPremise));
        });
        route("POST", "/password/remind", request -> account(request.form().get("email")) == null
                ? message(404, "No account uses this email address.") : new Reply(200, "{}"));
        route("GET", "/register/is-email-available", request -> {
            JsonObject found = new JsonObject();
            found.addProperty("found", account(request.query.get("email")) != null);
            return new Reply(200, found);
        });
        route("POST", "/register/leads", request -> {
            if (!data.has("leads")) {
                data.add("leads", new JsonArray());
            }
            data.getAsJsonArray("leads").add(GSON.toJsonTree(request.form()));
            return new Reply(200, "{}");
        });
        route("POST", "/register", request -> {
            JsonObject form = request.json();
            if (account(form.get("email").getAsString()) != null) {
                return message(400, "An account with this email already exists.");
            }
            JsonObject account = new JsonObject();
            account.addProperty("user_id", data.getAsJsonArray("accounts").size() + 1);
            for (String field : new String[] {"email", "first_name", "last_name", "title", "country", "institution"}) {
                account.add(field, form.get(field));
            }
            account.add("password_md5", form.get("password"));
            account.add("professions", properties(form.get("professions"), "professionsDictionary", "profession"));
            account.add("specialities", properties(form.get("specialities"), "specialitiesDictionary", "speciality"));
            account.addProperty("activated", 1);
            account.add("user_setting", new JsonObject());
            account.addProperty("accepted_tos", form.has("accepted_tos") ? form.get("accepted_tos").getAsString() : "0");
            data.getAsJsonArray("accounts").add(account);
            return signIn(account, user(account, request.onPremise));
        });
        route("GET", "/doximity-login", request -> oauthLogin(data.getAsJsonObject("oauth_profiles")
                .getAsJsonObject(String.valueOf(request.query.get("code"))), request));
        route("POST", "/google-mobile-login", request -> {
            JsonObject form = request.json();
            JsonObject profile = new JsonObject();
            profile.addProperty("type", "google");
            profile.add("id", form.get("id"));
            profile.add("email", form.get("email"));
            profile.add("first_name", form.get("givenName"));
            profile.add("last_name", form.get("familyName"));
            return oauthLogin(form.has("email") ? profile : null, request);
        });
        route("GET", "/access/logout", request -> {
            sessions.values().removeIf(account -> account == request.account);
            return new Reply(200, "{}");
        });
        route("POST", "/user/data", request -> {
            JsonObject account = request.user();
            for (Map.Entry<String, JsonElement> field : request.json().entrySet()) {
                String key = field.getKey();
                JsonElement value = field.getValue();
                if (key.equals("professions") || key.equals("specialities")) {
                    // The profile sends their ids; the account keeps the dictionary's entries.
                    value = properties(value, key + "Dictionary", key.equals("professions") ? "profession" : "speciality");
                }
                (key.equals("default_department") ? account.getAsJsonObject("user_setting") : account).add(key, value);
            }
            return new Reply(200, "{}");
        });
        route("GET", "/logo.png", request -> new Reply(Files.readAllBytes(Paths.get("stubs", "standin", "logo.png")), "image/png"));
    }

    /** A Doximity or Google profile: its account signs in; an unknown person is asked to register. */
    private Reply oauthLogin(JsonObject profile, Request request) {
        if (profile == null) {
            return message(400, "The sign-in could not be verified.");
        }
        JsonObject account = account(profile.get("email").getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("register", account == null);
        reply.add("user_info", account == null ? profile : user(account, request.onPremise));
        return account == null ? new Reply(200, reply) : signIn(account, reply);
    }

    /** Ends every session, as when they time out: the next request of a signed-in app gets 401. */
    public void expireSessions() {
        sessions.clear();
    }

    /** The emails of the accounts with a session. */
    public List<String> signedIn() {
        List<String> emails = new ArrayList<>();
        sessions.values().forEach(account -> emails.add(account.get("email").getAsString()));
        return emails;
    }

    private Reply signIn(JsonObject account, JsonObject body) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, account);
        Reply reply = new Reply(200, body);
        reply.cookie = "session=" + session + "; Path=/; HttpOnly";
        return reply;
    }

    /** The account as the app's User reads it, with the app configuration. */
    private JsonObject user(JsonObject account, boolean onPremise) {
        JsonObject user = account.deepCopy();
        user.remove("password");
        user.remove("password_md5");
        user.remove("on_premise");
        user.remove("profile_image");
        user.add("configuration", configuration(onPremise));
        JsonObject messenger = new JsonObject();
        messenger.addProperty("name", account.get("first_name").getAsString() + " " + account.get("last_name").getAsString());
        user.add("intercom_settings", messenger);
        JsonObject details = new JsonObject();
        details.addProperty("userDisplayName", displayName(account));
        user.add("user_details", details);
        user.add("notification_count", notificationCount(account));
        return user;
    }

    /** The name that the app shows for a person: title, first and last name. */
    private static String displayName(JsonObject account) {
        return field(account, "title") + " " + account.get("first_name").getAsString() + " " + account.get("last_name").getAsString();
    }

    private JsonObject configuration(boolean onPremise) {
        if (!onPremise) {
            return new JsonObject();
        }
        JsonObject configuration = data.getAsJsonObject("on_premise_configuration").deepCopy();
        JsonObject clinic = configuration.getAsJsonObject("clinic");
        clinic.addProperty("logo_url", url() + clinic.get("logo_url").getAsString());
        return configuration;
    }

    /** The profession or speciality entries of the given ids, from the enums' dictionary. */
    private JsonArray properties(JsonElement ids, String dictionary, String name) {
        JsonArray properties = new JsonArray();
        for (JsonElement entry : data.getAsJsonObject("enums").getAsJsonObject("user_constants").getAsJsonArray(dictionary)) {
            if (ids != null && ids.getAsJsonArray().contains(new JsonPrimitive(entry.getAsJsonObject().get(name + "_id").getAsString()))) {
                properties.add(entry);
            }
        }
        return properties;
    }

    private JsonObject account(String email) {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    private static Reply message(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Reply(status, body);
    }

    /** Seed accounts keep their password; accounts registered here keep what the app sent, its MD5. */
    private static String passwordMd5(JsonObject account) {
        return account.has("password_md5") ? account.get("password_md5").getAsString() : md5(account.get("password").getAsString());
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a server on a free port, with the seed data from stubs/standin/data.json. */
    public static ApiServer start() throws IOException {
        ApiServer apiServer = new ApiServer(0, Paths.get("stubs", "standin", "data.json"));
        apiServer.server.start();
        return apiServer;
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public JsonElement get(String key) {
        return data.get(key);
    }

    void route(String method, String pathPattern, Handler handler) {
        routes.add(new Object[] {method, Pattern.compile(pathPattern), handler});
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply = new Reply(404, "{\"message\":\"Not found\"}");
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            // The on-premise server is this one under another path.
            boolean onPremise = path.startsWith("/onprem/");
            path = onPremise ? path.substring("/onprem".length()) : path;
            Map<String, String> query = parseFields(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
            Matcher session = Pattern.compile("session=([^;]+)").matcher(cookie);
            JsonObject account = session.find() ? sessions.get(session.group(1)) : null;
            for (Object[] route : routes) {
                Matcher matcher = ((Pattern) route[1]).matcher(path);
                if (route[0].equals(method) && matcher.matches()) {
                    reply = ((Handler) route[2]).handle(new Request(matcher, query, body, account, onPremise));
                    break;
                }
            }
        } catch (Unauthorized e) {
            reply = message(401, "Please sign in again.");
        } catch (NotFound e) {
            reply = message(404, e.getMessage());
        } catch (RuntimeException e) {
            reply = message(500, e.toString());
        }
        byte[] bytes = reply.body;
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.cookie != null) {
            exchange.getResponseHeaders().set("Set-Cookie", reply.cookie);
        }
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads "a=1&b=2" (a query string) into a map. */
    static Map<String, String> parseFields(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer apiServer = new ApiServer(port, Paths.get("stubs", "standin", "data.json"));
        apiServer.server.start();
        System.out.println(apiServer.url());
    }


    /**
     * Sharing a case of one's own: to a forum that the account may post to, or to colleagues by
     * e-mail in a new "adhoc" forum, with the ticked photos and the abstract; the shared case takes
     * the case's plain fields and the account as its poster. Its owner edits it (a shared_case_id
     * in the same request: the abstract and the photos) and deletes it; to any other account it is
     * missing.
     */
    private void shareRoutes() {
        BiFunction<Request, String, JsonObject> ownSharedCase = (request, id) -> {
            JsonObject shared = dataEntry("shared_cases", "shared_case_id", id);
            if (!shared.get("owning_user_id").equals(request.user().get("user_id"))) {
                throw new NotFound("No such shared case.");
            }
            return shared;
        };
        route("POST", "/shared-cases/share-case", request -> {
            JsonObject body = request.json();
            JsonObject account = request.user();
            JsonObject aCase = myCase(request, body.get("case_id").getAsString());
            JsonObject shared = body.has("shared_case_id") ? ownSharedCase.apply(request, body.get("shared_case_id").getAsString()) : new JsonObject();
            JsonArray colleagues = body.getAsJsonArray("allowed_users");
            JsonObject forum = shared.has("forum_id") || colleagues.size() == 0
                    ? dataEntry("forums", "id", (shared.has("forum_id") ? shared : body).get("forum_id").getAsString()) : new JsonObject();
            if (!forum.has("id")) {
                forum.addProperty("id", nextId("forums", "id", 700));
                forum.addProperty("type", "adhoc");
                forum.addProperty("title", colleagues.size() + " colleagues");
                forum.addProperty("created_at", now());
                forum.addProperty("updated_at", now());
                forum.addProperty("can_post", 1);
                forum.addProperty("can_comment", 1);
                forum.add("followers", new JsonArray());
                forum.add("allowed_users", colleagues);
                forum.add("user_id", account.get("user_id"));
                data.getAsJsonArray("forums").add(forum);
            } else if (forum.get("can_post").getAsInt() != 1 || !canView(forum, account)) {
                return message(403, "You may not post to this forum.");
            }
            if (!shared.has("shared_case_id")) {
                shared.addProperty("shared_case_id", nextId("shared_cases", "shared_case_id", 800));
                shared.add("case_id", aCase.get("case_id"));
                shared.add("forum_id", forum.get("id"));
                shared.add("owning_user_id", account.get("user_id"));
                JsonObject poster = new JsonObject();
                poster.addProperty("userDisplayName", displayName(account));
                poster.addProperty("userInstitution", field(account, "institution"));
                poster.addProperty("userCountry", field(account, "country"));
                shared.add("posting_user", poster);
                shared.addProperty("posting_user_info", poster.get("userDisplayName").getAsString() + ", " + field(account, "institution"));
                shared.addProperty("created_at", now());
                shared.addProperty("views", 0);
                Arrays.asList("status", "gender", "formatted_age", "date_of_birth", "ethnicity")
                        .forEach(key -> shared.add(key, aCase.has(key) ? aCase.get(key) : new JsonPrimitive("")));
                Arrays.asList("measurements", "selectedSyndromes", "selectedFeatures", "selectedGenes", "followers", "comments")
                        .forEach(key -> shared.add(key, new JsonArray()));
                shared.add("last_seen", new JsonObject());
                data.getAsJsonArray("shared_cases").add(shared);
            }
            shared.add("overview", body.get("overview"));
            JsonArray images = new JsonArray();
            for (JsonElement image : aCase.has("images") ? aCase.getAsJsonArray("images") : new JsonArray()) {
                if (body.getAsJsonArray("shared_images").contains(image.getAsJsonObject().get("image_id"))) {
                    JsonObject copy = image.getAsJsonObject().deepCopy();
                    copy.add("shared_case_image_id", copy.get("image_id"));
                    copy.add("shared_case_id", shared.get("shared_case_id"));
                    images.add(copy);
                }
            }
            shared.add("images", images);
            shared.add("frontal_image", images.size() > 0 ? images.get(0).getAsJsonObject().get("image_id") : null);
            shared.addProperty("updated_at", now());
            JsonObject posted = new JsonObject();
            posted.add("shared_case_id", shared.get("shared_case_id"));
            posted.add("case_id", shared.get("case_id"));
            posted.add("forum_type", forum.get("type"));
            JsonObject postedForum = new JsonObject();
            postedForum.add("forum_id", forum.get("id"));
            postedForum.add("title", forum.get("title"));
            posted.add("forum", postedForum);
            return new Reply(200, posted);
        });
        route("DELETE", "/shared-cases/(\\d+)", request -> {
            data.getAsJsonArray("shared_cases").remove(ownSharedCase.apply(request, request.path.group(1)));
            return new Reply(200, "{}");
        });
    }
}
