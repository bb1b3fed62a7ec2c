/*
 * Builds the two-key JSON objects, an op pair then a path pair, that begin each JSON Patch
 * operation the reporter sends.
 */
package app.telemetry;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonPatchBuilder {

    public static JSONObject patchOperation(String op, String name, String path, String pathValue)
            throws JSONException {
        return new JSONObject().put(op, name).put(path, pathValue);
    }

}
