/*
 * Shared static values: the server base URL, a privacy-policy address, a time span and several key
 * names.
 */
package com.ixbetor.motivationalquotesapp.utils;

public class Constants {

    public static  String BASE_URL = "http://api.example/";
    public static String soundsavvalue = "soundonoff";
    public static String DEVICE_TOKEN = "kd_device_token";
    public static String MOTIMAGE_KEY = "kd_image_key";
    public static String BGIMG_KEY = "kd_bg_key";
    public static String PRIVACY_POLICY = "https://privacy.example/privacy-policy/";

    /**
     * 48*60 = 2880, which as minutes, going by the name, is 48 hours.
     */
    public static int TIME_DIFF_MIN = 48*60;
    public static String TIME_DIFF_KEY = "time_diff_key";

}
