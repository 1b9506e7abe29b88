/*
 * Stand-in for the app's REST server, which can't be had here: a small working replacement on
 * 127.0.0.1 (the JDK's own HTTP server), run in-process by the tests and the start command. It
 * serves the five calls that the app makes, on users, courses and chapter videos seeded from
 * stub-data.json beside this file and kept in memory. A refused call answers an HTTP error whose
 * JSON body carries a message.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * start reloads users and courses from the resource and clears calls on every call, but binds the
 * loopback port only the first time, so later starts reset the data of the server already running.
 * handle records each request path in calls, parses the body as JSON params, and runs the matching
 * call while holding the class lock, which it shares with start. A Refusal thrown by a call
 * becomes the HTTP status and a JSON object holding only its message; any other answer goes out
 * with status 200. The helpers read params through text, which gives an empty string for a missing
 * or JSON-null key.
 */
public final class StubServer {
    /** The port of the app's base_url setting. */
    public static final int PORT = 8089;
    private static final int PAGE_SIZE = 10;
    /** The paths called since the last start, in order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;
    private static JsonArray users;
    private static JsonArray courses;

    /** Starts the server once per process; each call seeds the data anew. */
    public static synchronized void start() throws IOException {
        JsonObject data = new Gson().fromJson(new InputStreamReader(
                StubServer.class.getResourceAsStream("/server/stub-data.json"), StandardCharsets.UTF_8), JsonObject.class);
        users = data.getAsJsonArray("users");
        courses = data.getAsJsonArray("courses");
        calls.clear();
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(1);
        calls.add(call);
        JsonObject params = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        int status = 200;
        JsonElement answer;
        synchronized (StubServer.class) {
            try {
                switch (call) {
                    case "signIn": answer = signIn(params); break;
                    case "signUp": answer = signUp(params); break;
                    case "socialLogin": answer = socialLogin(params); break;
                    case "getEnrolledCourses": answer = enrolledCourses(params); break;
                    case "getCourseAllVideos": answer = courseVideos(params); break;
                    default: throw new Refusal(404, "Unknown call " + call);
                }
            } catch (Refusal refusal) {
                status = refusal.status;
                answer = new JsonObject();
                answer.getAsJsonObject().addProperty("message", refusal.getMessage());
            }
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject signIn(JsonObject params) throws Refusal {
        JsonObject user = userByEmail(text(params, "userName"));
        if (user == null) throw new Refusal(404, "No account was found for this email");
        if (!text(user, "password").equals(text(params, "Password"))) throw new Refusal(401, "The password is incorrect");
        return profile(user);
    }

    private static JsonObject signUp(JsonObject params) throws Refusal {
        String email = text(params, "Email");
        if (userByEmail(email) != null) throw new Refusal(409, "An account with this email already exists");
        JsonObject user = addUser(text(params, "FullName"), email, text(params, "Password"));
        user.addProperty("gender", text(params, "Gender"));
        return profile(user);
    }

    private static JsonObject socialLogin(JsonObject params) {
        String email = text(params, "email");
        JsonObject user = userByEmail(email);
        if (user == null) {
            user = addUser((text(params, "first_name") + " " + text(params, "last_name")).trim(), email, "");
        }
        return profile(user);
    }

    private static JsonObject enrolledCourses(JsonObject params) throws Refusal {
        JsonObject user = signedInUser(params);
        JsonArray list = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("courses")) {
            JsonObject course = course(id.getAsInt());
            JsonObject item = new JsonObject();
            item.addProperty("courseId", course.get("courseId").getAsInt());
            item.addProperty("name", text(course, "name"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("courses", list);
        return answer;
    }

    /** One page of a course's chapter videos after lastchapterid ("0" for the first page). */
    private static JsonObject courseVideos(JsonObject params) throws Refusal {
        signedInUser(params);
        JsonObject course = course(Integer.parseInt(text(params, "courseId")));
        if (course == null) throw new Refusal(404, "No such course");
        int courseId = course.get("courseId").getAsInt();
        JsonArray videos = course.getAsJsonArray("videos");
        // Chapter ids are the course id times 1000 plus the chapter's number, counted from 1.
        String after = text(params, "lastchapterid");
        int start = after.equals("0") ? 0 : Integer.parseInt(after) - courseId * 1000;
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(start + PAGE_SIZE, videos.size()); i++) {
            JsonObject chapter = new JsonObject();
            chapter.addProperty("chapterId", String.valueOf(courseId * 1000 + i + 1));
            chapter.addProperty("courseId", courseId);
            chapter.addProperty("title", videos.get(i).getAsString());
            page.add(chapter);
        }
        JsonObject answer = new JsonObject();
        answer.add("chapterList", page);
        answer.addProperty("totalCount", videos.size());
        answer.addProperty("isLoadMore", start + page.size() < videos.size());
        return answer;
    }

    private static JsonObject signedInUser(JsonObject params) throws Refusal {
        String token = text(params, "token");
        for (JsonElement user : users) {
            if (text(user.getAsJsonObject(), "token").equals(token)) {
                if (!params.has("UserId") || user.getAsJsonObject().get("userId").getAsInt() == params.get("UserId").getAsInt()) {
                    return user.getAsJsonObject();
                }
            }
        }
        throw new Refusal(401, "Please sign in again");
    }

    private static JsonObject addUser(String name, String email, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", users.size() + 1);
        user.addProperty("name", name);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("token", UUID.randomUUID().toString());
        user.add("courses", new JsonArray());
        users.add(user);
        return user;
    }

    /** The user as the app reads it: no password, and whether any course is joined. */
    private static JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"userId", "name", "email", "token"}) profile.add(key, user.get(key));
        profile.addProperty("joinedCourse", user.getAsJsonArray("courses").size() > 0);
        return profile;
    }

    public static JsonObject userByEmail(String email) {
        for (JsonElement user : users) {
            if (text(user.getAsJsonObject(), "email").equalsIgnoreCase(email)) return user.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject course(int courseId) {
        for (JsonElement course : courses) {
            if (course.getAsJsonObject().get("courseId").getAsInt() == courseId) return course.getAsJsonObject();
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static final class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
