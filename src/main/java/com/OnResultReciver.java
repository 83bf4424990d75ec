/*
 * Callback interface carrying a JSON payload, a boolean status and an integer id.
 */
package com;

import org.json.JSONObject;

public interface OnResultReciver {
    void onResultReciver(JSONObject payload, boolean status, int id);
}
