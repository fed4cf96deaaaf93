/*
 * Checks which requests AccessWall refuses, by client address and action id.
 */
package com.raltedor.web.base.controller.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltedor.web.base.controller.ActionInvoker;
import com.raltedor.web.base.controller.RequestLine;

import org.junit.Test;

public class AccessWallTest {

    /**
     * Gives ActionInvoker an object and a method to hold; the method returns its argument.
     */
    public static class Route {
        public String restoreURIPattern(String uriPattern) {
            return uriPattern;
        }
    }

    /**
     * The same id goes to both id arguments.
     */
    private static ActionInvoker action(String id) throws Exception {
        Route route = new Route();
        return new ActionInvoker(id, id, new RequestLine("GET", "/#x"), route, Route.class.getMethod("restoreURIPattern", String.class));
    }

    @Test
    public void sameActionFromOneAddressWithinTwoSecondsIsRefused() throws Exception {
        AccessWall wall = new AccessWall();
        assertTrue(wall.accept("10.0.0.1", action("801")));
        // The same action from the same address, straight after, is refused.
        assertFalse(wall.accept("10.0.0.1", action("801")));
        assertTrue(wall.accept("10.0.0.2", action("801")));
        assertTrue(wall.accept("10.0.0.1", action("802")));
        // Action 700 is accepted twice in a row from one address, unlike 801.
        assertTrue(wall.accept("10.0.0.1", action("700")));
        assertTrue(wall.accept("10.0.0.1", action("700")));
        // After reset, action 802 from the same address is accepted again.
        wall.reset();
        assertTrue(wall.accept("10.0.0.1", action("802")));
    }
}
