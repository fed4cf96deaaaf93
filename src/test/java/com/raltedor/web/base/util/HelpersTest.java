/*
 * Unit checks for standalone helpers, each with fixed inputs and expected outputs. No state is
 * shared between tests, except that one test runs several threads against a single shared date
 * formatter.
 */
package com.raltedor.web.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.raltedor.web.base.controller.type.JsonFieldSelector;
import com.raltedor.web.base.model.Resource;
import com.raltedor.web.base.persist.UUIDGenerator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class HelpersTest {

    @Test
    public void decodeURI() {
        // %23 decodes to # and %20 to a space, also inside JSON text.
        assertEquals("/#bean7/x/a b", HTTPHelper.decodeURI("/%23bean7/x/a%20b"));
        assertEquals("{\"A\":\"n 1\"}", HTTPHelper.decodeURI("{\"A\":\"n%201\"}"));
    }

    @Test
    public void base64RoundTrip() {
        assertEquals("ejYgd2Vi", Base64Coder.encode("z6 web", "UTF-8"));
        assertEquals("z6 web", Base64Coder.decode("ejYgd2Vi", "UTF-8"));
    }

    @Test
    public void bufferGrowsAndKeepsItsBytes() {
        // Starts with room for 2 bytes, so the appends force it to grow while keeping the earlier
        // bytes.
        Buffer buffer = new Buffer(2);
        buffer.appendByte((byte) 1);
        buffer.appendByte(new byte[] { 2, 3, 4 });
        buffer.appendByte((byte) 5);
        assertEquals(5, buffer.getSize());
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, buffer.getData());
        // updateBytes overwrites positions 3 and 4 in place, and putByte at 0 then overwrites the
        // first two, giving 7, 7, 3, 9, 9 with the size still 5.
        buffer.updateBytes(3, new byte[] { 9, 9 });
        assertArrayEquals(new byte[] { 9, 9 }, buffer.getByte(3, 2));
        buffer.putByte(0, new byte[] { 7, 7 });
        assertArrayEquals(new byte[] { 7, 7, 3, 9, 9 }, buffer.getData());
        try {
            // Writing two bytes from index 4 would reach index 5, past the 5 used bytes, so it
            // must throw.
            buffer.updateBytes(4, new byte[] { 1, 1 });
            fail("update past the used size");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void sharedDateFormatServesThreadsAtOnce() throws Exception {
        final List<String> wrong = new CopyOnWriteArrayList<String>();
        List<Thread> threads = new ArrayList<Thread>();
        for (int t = 0; t < 8; t++) {
            // Each thread formats its own date, 400 days apart from the next, 2000 times and
            // compares the result with a private SimpleDateFormat; any mismatch caused by
            // concurrent use of F1 is collected in a thread-safe list.
            final Date date = new Date(1000L * 60 * 60 * 24 * 400 * t);
            final String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            Thread thread = new Thread(() -> {
                for (int i = 0; i < 2000; i++) {
                    String formatted = DateFormatHelper.F1.format(date);
                    if (!formatted.equals(expected)) {
                        wrong.add(formatted);
                    }
                }
            });
            threads.add(thread);
            thread.start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals("[]", wrong.toString());
    }

    @Test
    public void resourcesAreEqualByNameAndVersion() {
        assertTrue(new Resource("a.tmp", "1.0", null).equals(new Resource("a.tmp", "1.0", null)));
        // Aa and BB have the same String hash code, 2112, so equality must compare the names
        // themselves.
        assertFalse(new Resource("Aa", "1.0", null).equals(new Resource("BB", "1.0", null)));
        assertFalse(new Resource("a.tmp", "1.0", null).equals(null));
        // A resource with a null name still gives a stable hash code.
        assertEquals(new Resource(null).hashCode(), new Resource(null).hashCode());
    }

    @Test
    public void stringAndSelectionHelpers() {
        assertEquals("it\\'s", StringHelper.escapeQuote("it's"));
        // An existing backslash is escaped too, so the input's single backslash becomes two,
        // followed by the escaped quote.
        assertEquals("a\\\\\\'b", StringHelper.escapeQuote("a\\'b"));
        // The comma inside the comment doesn't stop its removal, and the space before the comment
        // remains.
        assertEquals("select 1 ", StringHelper.removeComment("select 1 /* why, 1 */"));
        JsonFieldSelector selector = new JsonFieldSelector();
        // Indexes are 1-based positions taken from the comma list.
        selector.selectIndex("1,3");
        assertTrue(selector.contain(3));
        assertFalse(selector.contain(2));
        assertFalse(UUIDGenerator.createUUID().equals(UUIDGenerator.createUUID()));
    }
}
