// Stand-in for the MRAID ad renderer (see README): only what the ad library calls.
package org.torroza.sourcekit.mraid;

/**
 * The script an ad page loads as script.js, in parts: a minimal mraid object.
 */
public class HTMLTemplate {

    public static final String[] javascript_parts = {
            "window.mraid = window.mraid || {};\n",
            "mraid.getVersion = function () { return '2.0'; };\n",
            "mraid.getState = function () { return 'default'; };\n",
            "mraid.open = function (url) { window.location.href = url; };\n",
    };
}
