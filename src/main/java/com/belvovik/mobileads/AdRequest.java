/*
 * Collects ad request query parameters and turns them into a URL query string delivered through a
 * listener. Callers put zone, platform, conversion id or extra pairs into a shared map with
 * chained setters, attach a RequestUrlListener, then call prepareImpressionURL or
 * prepareConversionURL. Each of these runs an AsyncTask that copies the map, fills in device,
 * network and identifier values through getURLParameter, and adds platform defaults. On the UI
 * thread the result is encoded into a string starting with '?' and passed to the listener. A
 * caller-set value wins over a computed one for the same key.
 */
package com.belvovik.mobileads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class AdRequest {

    /**
     * Prefixes on the udid value mark its source: 'ifa:' before an advertising id, 'sha:' before
     * the SHA-1 hex of ANDROID_ID, or 'sha:' alone when that id is null.
     */
    private static final String ADV_PREFIX = "ifa:";
    private static final String SHA_PREFIX = "sha:";

    /**
     *            SDK publishers parameters
     */

    public static final String ZONE_ID = "r";
    public static final String PLATFORM  = "mpl";
    public static final String PLATFORM_VERSION = "mplv";
    public static final String CONVERSION_ID = "id";

    /**
     *           Platform parameters
     */

    public static final String PLATFORM_NATIVE = "native";
    public static final String PLATFORM_ADOBE_AIR = "air";
    public static final String PLATFORM_CORDOVA = "cordova";
    public static final String PLATFORM_UNITY = "unity";
    public static final String PLATFORM_XAMARIN = "xamarin";
    public static final String PLATFORM_COCOS2DX = "cocos2dx";

    /**
     *          SDK configuration data
     */

    public static final String SDK = "sdk";
    public static final String UD_ID = "udid";
    public static final String DEVICE_IDENTIFIER = "did";
    public static final String DEVICE_NAME = "dn";
    public static final String DEVICE_ORIENTATION = "o";
    public static final String SCALE_FACTOR = "sc";
    public static final String BN = "bn";
    public static final String CONNECTIVITY = "ct";

    /**
     *        Geolocalization data
     */

    public static final String TIME_ZONE = "tz";
    public static final String MOBILE_NETWORK_CODE = "mnc";
    public static final String MOBILE_COUNTRY_CODE = "mcc";
    public static final String CARRIER_NAME = "cn";
    public static final String ISO = "iso";
    public static final String DO_NOT_TRACK = "dnt";

    /**
     * Keys computed for every impression request, whatever the do-not-track value.
     */
    final String[] mGeneralPackOfParams = {UD_ID, SDK , DEVICE_IDENTIFIER, DEVICE_NAME, DEVICE_ORIENTATION, SCALE_FACTOR, BN, CONNECTIVITY};
    /**
     * Location and carrier keys, added to impression requests only when GpsHelper.getDnt returns
     * 0.
     */
    final String[] mSensitivePackOfParams = {TIME_ZONE, MOBILE_NETWORK_CODE, MOBILE_COUNTRY_CODE, CARRIER_NAME, ISO};
    /**
     * Conversion requests carry only these two computed keys beyond caller-set values and platform
     * defaults.
     */
    final String[] mConversionTrackingParams = {UD_ID, SDK};
    /**
     * Values set by the setters. getURLParameter returns an entry from here before computing
     * anything, and each request task copies the map at the start of its background work.
     */
    final Map<String, String> mURLParams = new HashMap<>();


    private final Context mContext;
    private final TelephonyManager mTelephony;
    private final BelvovikBannerViewSizeProvider mBelvovikBannerViewSizeProvider;
    /**
     * Read on the UI thread when a URL is ready; if it is still null then, the result is only
     * logged as an error.
     */
    private RequestUrlListener mUrlReadyListener;

    AdRequest(Context context) {
        mContext = context;
        mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mBelvovikBannerViewSizeProvider = new BelvovikBannerViewSizeProvider();
    }

    AdRequest setUrlListener(RequestUrlListener listener) {
        mUrlReadyListener = listener;
        return this;
    }

    /**
     * True only while no listener is attached; setUrlListener itself replaces any earlier listener
     * without checking.
     */
    boolean shouldSetListener() {
        return mUrlReadyListener == null;
    }


    /**
     * Returns at once; the listener gets the query string later on the UI thread. Each call starts
     * a new task, so repeated calls notify the listener once per call.
     */
    void prepareImpressionURL() {
        new GenerateImpressionUrl().execute();
    }

    void prepareConversionURL() {
        new GenerateConversionUrl().execute();
    }

    /**
     * Set zone id.
     * @param value the zone id
     */
    public AdRequest setZoneId(String value) {
        mURLParams.put(ZONE_ID, value);
        return this;
    }

    /**
     * Get zone  id.
     */
    public String getZoneId() {
        return mURLParams.get(ZONE_ID);
    }

    /**
     * Set platform.
     */
    public AdRequest setPlatform(String value) {
        mURLParams.put(PLATFORM, value);
        return this;
    }

    /**
     * Get platform.
     */
    public String getPlatform() {
        return mURLParams.get(PLATFORM);
    }

    /**
     * Set platform version.
     */
    public AdRequest setPlatformVersion(String value) {
        mURLParams.put(PLATFORM_VERSION, value);
        return this;
    }

    /**
     * Get platform version.
     */
    public String getPlatformVersion() {
        return mURLParams.get(PLATFORM_VERSION);
    }

    /**
     * Set the conversion id.
     */

    public AdRequest setConversionId(String value) {
        mURLParams.put(CONVERSION_ID, value);
        return this;
    }

    /**
     * Get the conversion id.
     */
    public String getConversionId() {
        return mURLParams.get(CONVERSION_ID);
    }



    /**
     * Set additional parameters.
     */

    public AdRequest setConversionParameters(HashMap<String, String> conversionParameters) {
        // Entries are merged over existing ones, so a key such as 'r' or 'mpl' in this map
        // replaces the zone id or platform already set. Null or empty input leaves the map
        // unchanged.
        if (conversionParameters == null || conversionParameters.isEmpty()) {
            BelvovikLog.logD(null, "No additional parameters to add from : " + conversionParameters);
        } else {
            BelvovikLog.logD(null, "Adding parameters : " + conversionParameters);
            mURLParams.putAll(conversionParameters);
        }

        return this;
    }

    /**
     * Get user's do-not-track choice.
     */
    String getDoNotTrack() {
        // Reads only caller-set values. The dnt computed for an impression goes into the task's
        // copy, so this is null unless 'dnt' was passed through setConversionParameters.
        return mURLParams.get(DO_NOT_TRACK);
    }

    private HashMap<String, String> checkPlatform(HashMap<String, String> mapOfParams) {
        // Defaults apply only when no platform was set. A missing platform also overwrites any
        // caller-set mplv with the SDK version, while a caller-set platform without a version
        // leaves mplv absent.
        if (!mapOfParams.containsKey(PLATFORM)) {
            mapOfParams.put(PLATFORM, PLATFORM_NATIVE);
            mapOfParams.put(PLATFORM_VERSION, BelvovikInfo.SDK_VERSION);
        }

        return mapOfParams;
    }

    /**
     * Null or empty maps produce nothing and the listener isn't called. HashMap order is
     * unspecified, so pair order can vary; {r=5, id=a b} gives ?r=5&id=a+b or ?id=a+b&r=5.
     */
    private void generateURLAndNotifyListener(Map<String, String> mapOfParams) {
        if (mapOfParams != null && mapOfParams.size() > 0) {
            StringBuilder generatedUrl = new StringBuilder();
            int i = 0;

            for (String key : mapOfParams.keySet()) {
                if (i == 0) {
                    generatedUrl.append("?");
                } else {
                    generatedUrl.append("&");
                }
                generatedUrl.append(key);
                generatedUrl.append("=");

                // Only values are form-encoded, so a space becomes '+'; keys are appended
                // unencoded.
                String value = URLEncoder.encode(mapOfParams.get(key));
                generatedUrl.append(value);
                i++;
            }

            if (mUrlReadyListener != null) {
                mUrlReadyListener.onUrlGeneratedListener(generatedUrl.toString());
            } else {
                BelvovikLog.logE(null, "No listener to notify that the URL is ready.");
            }
        }
    }

    /**
     * Listener notified when the query part of the request URL is ready.
     */
    interface RequestUrlListener {
        void onUrlGeneratedListener(String url);
    }

    /**
     * Returns the caller-set value whenever the key exists in mURLParams, even if that value is
     * null. Otherwise it computes a value for known keys and returns null for any other key, such
     * as 'r'.
     */
    String getURLParameter(String key) {
        if (mURLParams.containsKey(key)) {
            return mURLParams.get(key);
        }
        String retVal = null;
        switch (key) {
            case UD_ID:
                // A null advertising id falls back to ANDROID_ID run through sha1, giving 'sha:'
                // followed by 40 hex digits.
                String adId = GpsHelper.getAdvertisingId(this.mContext);

                if (adId != null) {
                    adId = ADV_PREFIX + adId;
                } else {
                    adId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

                    if (adId == null) {
                        adId = "";
                    } else {
                        adId = sha1(adId);
                    }

                    adId = SHA_PREFIX + adId;
                }

                retVal = adId;
                break;

            case SDK:
                retVal = BelvovikInfo.SDK_VERSION;
                break;

                case DEVICE_IDENTIFIER:
                retVal = mBelvovikBannerViewSizeProvider.getDeviceIdentifier(mContext);
                break;

            case DEVICE_ORIENTATION:
                retVal = mBelvovikBannerViewSizeProvider.getDeviceOrientation(mContext);
                break;

            case SCALE_FACTOR:
                retVal = String.valueOf(mBelvovikBannerViewSizeProvider.getDensity(mContext));
                break;

            case BN:
                retVal = mContext.getPackageName();
                break;

            case DEVICE_NAME:
                retVal = Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE;
                break;

            case TIME_ZONE:
                TimeZone timeZone = TimeZone.getDefault();

                // Pattern Z gives the UTC offset as a sign and four digits, e.g. '+0530' for a
                // zone 5.5 hours ahead or '-0400' for one 4 hours behind. Formatting the current
                // date makes daylight saving apply.
                SimpleDateFormat sdf = new SimpleDateFormat("Z", Locale.US);
                sdf.setTimeZone(timeZone);

                Date today = new Date();
                retVal = sdf.format(today);
                break;

            case CONNECTIVITY:
                // '2' only when the network-state permission is granted and the active network is
                // Wi-Fi. Everything else gives '3': no permission, a non-Wi-Fi network, or no
                // active network, where the null info throws on getType.
                try {
                    if (mContext.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
                        NetworkInfo netInfo = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            retVal = "2";
                        }
                    }
                } catch (NullPointerException e) {
                    // no active network: reported as non-wifi below
                }
                if (retVal == null) retVal = "3";
                break;

            case MOBILE_NETWORK_CODE:
                String mnc = getNetworkOperator();
                // The operator string is MCC followed by MNC, so 310260 gives 260 here and 310 for
                // the country code. An empty string gives 'na'.
                retVal = (mnc.equals("")) ? "na" : mnc.substring(3);
                break;

            case MOBILE_COUNTRY_CODE:
                String mcc = getNetworkOperator();
                retVal = (mcc.equals("")) ? "na" : mcc.substring(0, 3);
                break;

            case CARRIER_NAME:
                retVal = mTelephony.getNetworkOperatorName();
                break;

            case ISO:
                retVal = mTelephony.getNetworkCountryIso();
                break;

            // Neither key pack lists mplv, so the request tasks never compute it here;
            // checkPlatform supplies it instead.
            case PLATFORM_VERSION:
                retVal = Build.VERSION.RELEASE;
                break;
        }

        return retVal;
    }

    /**
     * Builds the impression parameter map off the UI thread, because the identifier and telephony
     * lookups run inside getURLParameter.
     */
    private class GenerateImpressionUrl extends AsyncTask<Object, Void, Map<String, String>> {

        @Override
        protected Map<String, String> doInBackground(Object... objects) {
            HashMap<String, String> retVal = new HashMap<>();

            retVal.putAll(mURLParams);

            //Fields which are always needed and will be added to the param list
           for( String param :  mGeneralPackOfParams) {
                String value = getURLParameter(param);
                retVal.put(param, value);
            }

            // dnt is always written, replacing any caller-set value. A nonzero result leaves out
            // the location and carrier keys entirely.
            int dnt = GpsHelper.getDnt(mContext);
            retVal.put(DO_NOT_TRACK, Integer.toString(dnt));

            if (dnt == 0) {
               for (String param : mSensitivePackOfParams) {
                    String value = getURLParameter(param);
                    retVal.put(param, value);
                }
            }

            checkPlatform(retVal);
            return retVal;
        }

        @Override
        protected void onPostExecute(Map<String, String> s) {
            generateURLAndNotifyListener(s);
        }
    }

    /**
     * Same flow as the impression task, but with the shorter key list and no do-not-track
     * handling.
     */
    private class GenerateConversionUrl extends AsyncTask<Object, Void, Map<String, String>> {

        @Override
        protected Map<String, String> doInBackground(Object... objects) {
            HashMap<String, String> retVal = new HashMap<>();
            retVal.putAll(mURLParams);

            //Fields which are always needed and will be added to the param list
            for (String param : mConversionTrackingParams) {
                String value = getURLParameter(param);
                retVal.put(param, value);
            }

            checkPlatform(retVal);
            return retVal;
        }

        @Override
        protected void onPostExecute(Map<String, String> s) {
            generateURLAndNotifyListener(s);
        }
    }

    /**
     * Hex SHA-1 of the string's bytes in the platform default charset. Null input or a missing
     * algorithm gives an empty string.
     */
    public static String sha1(String value) {
        String retVal;

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(value.getBytes());

            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();

            for (byte b : messageDigest) {
                // (0xFF & b) | 0x100 lies in 0x100 to 0x1FF, always three hex digits, and dropping
                // the first keeps a zero-padded pair: byte 0x0A gives '10a' then '0a', and byte -1
                // gives '1ff' then 'ff'.
                hexString.append(Integer.toHexString(0xFF & b | 0x100)
                        .substring(1));
            }

            retVal = hexString.toString();
        } catch (NoSuchAlgorithmException | NullPointerException e) {
            retVal = "";
        }

        return retVal;
    }

    /**
     * Operator code as MCC plus MNC, taken from the SIM instead on CDMA phones with a ready SIM. A
     * NullPointerException here, such as from a null telephony manager, gives an empty string,
     * which the callers turn into 'na'.
     */
    private String getNetworkOperator() {
        String operator;

        try {
            operator = mTelephony.getNetworkOperator();
            if (mTelephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && mTelephony.getSimState() == TelephonyManager.SIM_STATE_READY) {
                operator = mTelephony.getSimOperator();
            }
        } catch (NullPointerException e) {
            operator = "";
        }

        return operator;
    }
}
