/*
 * Fetches an ad over HTTP in the background and reports the outcome to a
 * BelvovikRequestStatusListener. The constructor checks connectivity and either fails at once with
 * code 1 or starts a RequestAd task on the joined base and suffix URL. The task follows permanent
 * redirects, reads the body and gathers the final URL, body, refresh-rate header and a video flag,
 * or else an error code: 2 for an empty body or 204, 3 for other non-200 statuses, 4 for an I/O
 * error. onPostExecute then calls either the ready or the failed callback.
 */
package com.belvovik.mobileads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class BelvovikAdRequest {

    private final BelvovikRequestStatusListener mStatusListener;

    BelvovikAdRequest(Context context, String baseUrl, String suffixUrl, BelvovikRequestStatusListener requestStatusListener) {
        // Assigned before the network check because the no-network branch calls the listener
        // synchronously, before the constructor returns.
        mStatusListener = requestStatusListener;

        if (!networkAvailable(context)) {
            // 1: no network
            mStatusListener.onRequestFailedListener(1);

            BelvovikLog.logD("BelvovikInfo", "No network access! Not loading atm!");
        } else {
            BelvovikLog.logD(null, "Generated URL : " + baseUrl + suffixUrl);

            new RequestAd().execute(baseUrl + suffixUrl);
        }
    }

    private static boolean networkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

        // A null active network counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private class RequestAd extends AsyncTask<String, Void, Object[]> {

        @Override
        protected Object[] doInBackground(String... params) {
            BelvovikLog.logD(null, "RequestAd task started successfully: do in background called");

            // url, html, error code, refresh rate, video flag
            Object[] objects = {null, null, null, null, false};
            HttpURLConnection httpURLConnection = null;

            try {
                disableConnectionReuseIfNecessary();

                BelvovikLog.logD(null, "RequestAd task - connection disabled");

                // params[0] is the joined URL from the constructor; a malformed one throws
                // MalformedURLException, an IOException, and so gives code 4.
                URL url = new URL(params[0]);
                httpURLConnection = (HttpURLConnection) url.openConnection();

                BelvovikLog.logD(null, "RequestAd task - connection opened");

                // Only 301 is followed here by hand, up to 20 hops, passing Set-Cookie on to the
                // next hop as Cookie. Other redirects are left to HttpURLConnection's default
                // handling, and a 301 after the last hop fails as any other status.
                int redirects = 0;
                while (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM && redirects++ < 20) {

                    String location = httpURLConnection.getHeaderField("Location");
                    String cookies = httpURLConnection.getHeaderField("Set-Cookie");

                    url = new URL(location);
                    httpURLConnection.disconnect();
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestProperty("Cookie", cookies);
                }

                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                    String html = readStream(inputStream);

                    if (!html.isEmpty()) {
                        // getURL gives the address that served the body, which differs from the
                        // requested URL after a followed redirect.
                        objects[0] = httpURLConnection.getURL().toString();
                        objects[1] = html;
                        objects[2] = null;
                        // Stays null when the server omits the header, and is passed on as null.
                        objects[3] = httpURLConnection.getHeaderField("HTTP-X-ADS-REFRESH-RATE");

                        BelvovikLog.logD(null, "RequestAd task - url:  " + objects[0].toString());
                        BelvovikLog.logD(null, "RequestAd task - html: " + html);
                        BelvovikLog.logD(null, "RequestAd task - refresh rate: " + objects[3]);
                        BelvovikLog.logD(null, "Map of Fields ::: " + httpURLConnection.getHeaderFields());
                    } else {
                        // Server didn't return ad
                        BelvovikLog.logE(null, "HTML is empty. Set to NO_AD error.");
                        objects[2] = 2;
                    }

                    // Checked even when the body was empty, but onPostExecute then reports code 2
                    // and ignores the flag.
                    String contentType = httpURLConnection.getContentType();
                    BelvovikLog.logD(null, "Content type of ad : " + contentType);
                    if (contentType != null && contentType.contains("application/xml")) {
                        BelvovikLog.logD(null, "It is a video case, will open with player.");
                        objects[4] = true;
                    }

                } else {
                    BelvovikLog.logD(null, "RequestAd task - response code: " + httpURLConnection.getResponseCode());

                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                        // Server didn't return ad
                        BelvovikLog.logE(null, "Response is HTTP_NO_CONTENT. Set to NO_AD error.");
                        objects[2] = 2;
                    } else {
                        BelvovikLog.logE(null, "Request failed. Set to REQUEST_FAILED error.");
                        objects[2] = 3;
                    }
                }
            } catch (IOException e) {
                BelvovikLog.logE(null, "Request failed. Set to REQUEST_FAILED error. Exception: " + e.getLocalizedMessage());
                objects[2] = 4;
            } finally {
                if (httpURLConnection != null) {
                    // Disconnects the last connection on every path; earlier redirect hops are
                    // disconnected inside the loop.
                    httpURLConnection.disconnect();
                }
            }

            return objects;
        }

        @Override
        protected void onPostExecute(Object[] output) {

            // Success needs both URL and body; otherwise the error code is reported. Each path
            // above sets one or the other.
            if (output[0] != null && output[1] != null) {
                // output[4] starts as false, so the Boolean cast never meets null.
                mStatusListener.onRequestReadyListener((String) output[0], (String) output[1], (String) output[3],  (Boolean) output[4]);
            } else if (output[2] != null) {
                mStatusListener.onRequestFailedListener((Integer) output[2]);
            }
        }
    }

    /**
     * Decodes as UTF-8 and appends '\n' after every line, so a one-line body 'ok' returns 'ok\n'.
     * A read error is printed and yields an empty string, which the caller treats as no ad (code
     * 2).
     */
    private static String readStream(InputStream inputStream) {
        String response = "";

        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder total = new StringBuilder();
            String line;

            while ((line = r.readLine()) != null) {
                total.append(line).append("\n");
            }

            response = total.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /*
     * Turns off HTTP keep-alive below API level 8.
     */
    private static void disableConnectionReuseIfNecessary() {
        // Sets a JVM-wide system property, so every later HttpURLConnection in the process is
        // affected, not only this request.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }
}
