/*
 * Integration test that starts the assembled web application in a separate Java process and checks
 * its HTTP answers. The process starts once before all tests and is destroyed after them, so every
 * test talks to the same server and the same stored data, and each test uses its own note ids. The
 * system properties z6.port, z6.home, z6.runner and z6.webapp must be set before the class loads.
 * Requests go through request, which fails the test on any status but 200 and returns the body as
 * UTF-8 text.
 */
package com.example.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the example application, deployed from its assembled war in Jetty, through HTTP.
 */
public class NoteIT {

    /**
     * Built when the class loads, so z6.port must already be set; a missing property becomes the
     * literal "null" in place of the port.
     */
    private static final String BASE = "http://127.0.0.1:" + System.getProperty("z6.port");

    /**
     * The server process shared by all tests, set by startJetty and ended by stopJetty.
     */
    private static Process jetty;

    @BeforeClass
    public static void startJetty() throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        // The child's user.home is z6.home, which is where createIsLoggedWithItsId looks for
        // logs/Note.log; inheritIO puts the server's output into the test output.
        jetty = new ProcessBuilder(java, "-Duser.home=" + System.getProperty("z6.home"),
                "-jar", System.getProperty("z6.runner"), "--host", "127.0.0.1", "--port", System.getProperty("z6.port"),
                System.getProperty("z6.webapp")).inheritIO().start();
        // Polls up to 120 times with 500 ms pauses between tries, so about a minute of waiting
        // before giving up.
        for (int i = 0; i < 120; i++) {
            try {
                // "%23" is the encoded "#", so the "#" reaches the server inside the path instead
                // of being read as a fragment by java.net.URL.
                new URL(BASE + "/%23bean7/x/init.tz").openStream().close();
                return;
            } catch (IOException notYet) {
                // A refused connection means the server is not listening yet.
                Thread.sleep(500);
            }
        }
        throw new IllegalStateException("Jetty did not start");
    }

    @AfterClass
    public static void stopJetty() throws Exception {
        // waitFor returns only once the process has ended.
        jetty.destroy();
        jetty.waitFor();
    }

    /**
     * Sends one request, optionally with an Accept header and a form body, and fails the test
     * unless the status is 200. Answers that report errors, such as the not-found page, also
     * arrive with 200 here.
     */
    private static String request(String method, String path, String s, String accept) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
        connection.setRequestMethod(method);
        if (accept != null) {
            connection.setRequestProperty("Accept", accept);
        }
        if (s != null) {
            // The body is a single form field s whose value is the URL-encoded UTF-8 text.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(("s=" + URLEncoder.encode(s, "UTF-8")).getBytes("UTF-8"));
            out.close();
        }
        // Checked before reading, since getInputStream throws on error statuses and the assertion
        // gives the clearer failure.
        assertEquals(200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        for (int read; (read = in.read(bytes)) != -1; ) {
            body.write(bytes, 0, read);
        }
        // Decoded as UTF-8 whatever charset the response declares.
        return body.toString("UTF-8");
    }

    /**
     * Posts a note as JSON with A as the id and B as the text. The values go in unescaped, so they
     * must not hold double quotes or backslashes.
     */
    private static String create(String id, String text) throws Exception {
        return request("POST", "/%23note", "{\"A\":\"" + id + "\",\"B\":\"" + text + "\"}", null);
    }

    @Test
    public void startStoresTheResourcesOfInitTz() throws Exception {
        String initTz = request("GET", "/%23bean7/x/init.tz", null, null);
        assertTrue(initTz, initTz.contains("resources=message_en.properties,responseTemplate.tmp"));
        String template = request("GET", "/%23bean7/x/responseTemplate.tmp", null, null);
        assertTrue(template, template.contains("{content}"));
    }

    @Test
    public void errorPagesUseTheTemplateAndMessages() throws Exception {
        String notFound = request("GET", "/%23nothing/x", null, null);
        assertTrue(notFound, notFound.startsWith("<html>") && notFound.contains("was not found"));
        // A note without A is refused, and the message arrives inside a 200 answer.
        String refused = request("POST", "/%23note", "{\"B\":\"no id\"}", null);
        assertTrue(refused, refused.contains("Service unavailable: action 801"));
    }

    @Test
    public void staticFilesAreLeftToTheContainer() throws Exception {
        // The connection is read directly because request would fail on anything but 200.
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + "/style.css").openConnection();
        assertEquals(404, connection.getResponseCode());
    }

    @Test
    public void createThenGet() throws Exception {
        String created = create("c1", "first note");
        assertEquals("{\"statusCode\":\"200\",\"reasonPhrase\":\"Note created.\"}", created);
        // A second create with the same id reports 400 in the body while the HTTP status stays
        // 200.
        assertEquals("{\"statusCode\":\"400\",\"reasonPhrase\":\"Note was not created.\"}", create("c1", "again"));
        String shown = request("GET", "/%23note/id/c1", null, null);
        assertTrue(shown, shown.contains("<td>text</td><td>first note</td>"));
        // A missing id is answered with plain text, not with a JSON status.
        String missing = request("GET", "/%23note/id/nowhere", null, null);
        assertEquals("Note not found.", missing);
    }

    @Test
    public void createIsLoggedWithItsId() throws Exception {
        create("l1", "logged");
        // An id containing an apostrophe is stored and logged exactly as written.
        assertTrue(create("it's", "quoted").contains("Note created."));
        File log = new File(System.getProperty("z6.home"), "logs/Note.log");
        String lines = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(lines, lines.contains("Note l1 created.") && lines.contains("Note it's created."));
    }

    @Test
    public void searchAsHtmlAndAsPagedJson() throws Exception {
        create("s1", "searched one");
        create("s2", "searched two");
        String html = request("GET", "/%23note", null, null);
        assertTrue(html, html.contains("<td>searched one</td>") && html.contains("value='s2'"));
        // The Accept value "json" switches the same search to a JSON answer with vp and data
        // arrays.
        String json = request("GET", "/%23note", null, "json");
        assertTrue(json, json.contains("\"vp\":[],\"data\":[") && json.contains("{\"A\":\"s1\",\"B\":\"searched one\"}"));
        String first = request("GET", "/%23note/[0,1]", null, "json");
        String second = request("GET", "/%23note/[1,1]", null, "json");
        // One record holds exactly one "A": key, so split yields two parts; two records would
        // yield three.
        assertEquals(first, 2, first.split("\"A\":").length);
        assertEquals(second, 2, second.split("\"A\":").length);
        // The two one-record pages must hold different records.
        assertFalse(first.equals(second));
    }

    @Test
    public void deleteByIdList() throws Exception {
        create("d1", "to delete");
        create("d2", "to delete too");
        // Both ids go in one comma-separated path segment.
        String deleted = request("DELETE", "/%23note/id/d1,d2", null, null);
        assertTrue(deleted, deleted.contains("Note deleted."));
        assertEquals("Note not found.", request("GET", "/%23note/id/d2", null, null));
        String again = request("DELETE", "/%23note/id/d1", null, null);
        assertEquals("{\"statusCode\":\"400\",\"reasonPhrase\":\"Note was not deleted.\"}", again);
    }
}
