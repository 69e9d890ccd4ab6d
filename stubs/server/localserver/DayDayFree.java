/*
 * The coupon backend (DayDayFree), part of the local server stand-in (see LocalServer).
 * Paths arrive without the /DayDayFree/ prefix.
 */
package localserver;

import com.google.gson.JsonObject;

public class DayDayFree {

    /** The state, as seeded from daydayfree.json and changed by requests since. */
    public JsonObject state;

    synchronized void load(JsonObject seed) {
        state = seed;
    }

    /** The reply body for a path, or null when the path is unknown. */
    synchronized String handle(String path, LocalServer.Request req) {
        switch (path) {
            default:
                return null;
        }
    }
}
