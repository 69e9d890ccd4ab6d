/*
 * The share-to-earn backend (qc-core), part of the local server stand-in (see LocalServer).
 * Paths arrive without the /qc-core/ prefix; every reply is the {code, msg, data} envelope.
 * Request signatures are not checked: the keys in the app are placeholders.
 */
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class QcCore {

    /** The state, as seeded from qc-core.json and changed by requests since. */
    public JsonObject state;

    synchronized void load(JsonObject seed) {
        state = seed;
    }

    /** The reply body for a path, or null when the path is unknown. */
    synchronized String handle(String path, LocalServer.Request req) {
        switch (path) {
            // --- system
            case "public/system/version":
                return LocalServer.reply(1, "", state.getAsJsonObject("version"));
            case "public/system/dateTime":
                return LocalServer.reply(1, "", new JsonPrimitive(now()));
            default:
                return null;
        }
    }

    /** The server's clock: this machine's, moved by the data file's clockOffsetMs. */
    long now() {
        return System.currentTimeMillis() + state.get("clockOffsetMs").getAsLong();
    }
}
