package com.raltedor.web.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.raltedor.web.base.controller.type.JsonFieldSelector;
import com.raltedor.web.base.persist.UUIDGenerator;

import org.junit.Test;

public class HelpersTest {

    @Test
    public void decodeURI() {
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
        Buffer buffer = new Buffer(2);
        buffer.appendByte((byte) 1);
        buffer.appendByte(new byte[] { 2, 3, 4 });
        buffer.appendByte((byte) 5);
        assertEquals(5, buffer.getSize());
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, buffer.getData());
        buffer.updateBytes(3, new byte[] { 9, 9 });
        assertArrayEquals(new byte[] { 9, 9 }, buffer.getByte(3, 2));
        try {
            buffer.updateBytes(4, new byte[] { 1, 1 });
            fail("update past the used size");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void stringAndSelectionHelpers() {
        assertEquals("it\\'s", StringHelper.escapeQuote("it's"));
        assertEquals("select 1 ", StringHelper.removeComment("select 1 /* why, 1 */"));
        JsonFieldSelector selector = new JsonFieldSelector();
        selector.selectIndex("1,3");
        assertTrue(selector.contain(3));
        assertFalse(selector.contain(2));
        assertFalse(UUIDGenerator.createUUID().equals(UUIDGenerator.createUUID()));
    }
}
