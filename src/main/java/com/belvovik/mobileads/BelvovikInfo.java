/*
 * Holds the SDK version string as one public constant.
 */
package com.belvovik.mobileads;

public class BelvovikInfo {
    public static final String SDK_VERSION = "2.1.0";
}
