/*
 * Static helpers shared by the screens: the ad interval constants, and reading and writing long
 * and string values in the default SharedPreferences. It also holds display metric conversions, a
 * store link built from the package name, and bitmap helpers that watermark an image or insert it
 * into the media store.
 */
package com.ixbetor.motivationalquotesapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.ixbetor.motivationalquotesapp.R;

public class Utils {

    /**
     * Milliseconds between interstitials: AdLoadTime on the tools and background picks,
     * AdLoadTime1 when the quote maker opens.
     */
    public static long AdLoadTime = 60 * 1000;
    /**
     * 3 * 60 * 1000 = 180000 ms, or three minutes, while AdLoadTime is 60000 ms, one minute. Both
     * are public, mutable statics.
     */
    public static long AdLoadTime1 = 3 * 60 * 1000;

    /**
     * Every helper here uses the one default preferences file, so all keys share one namespace.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A stored time in milliseconds, 0 when none was stored.
     */
    public static long getAdDefaults(String key, Context context) {
        return prefs(context).getLong(key, 0);
    }

    public static void setAdDefaults(String key, long value, Context context) {
        // apply writes to disk in the background but updates the in-memory value at once, so an
        // immediate read sees the new value.
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getPref(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setPref(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * read and save are aliases of getPref and setPref on the same store.
     */
    public static String read(Context context, String key, String defaultValue) {
        return getPref(context, key, defaultValue);
    }

    public static void save(Context context, String key, String value) {
        setPref(context, key, value);
    }

    public static String nullSafe(String value) {
        return value == null ? "" : value;
    }

    public static int getDeviceWidth(Context context) {
        // Reads the current width, so the value changes with screen rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getSpFromPixel(Context context, float px) {
        // Example: 48px at a scaledDensity of 2.0 gives 24sp. scaledDensity includes the user's
        // font scale setting.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Draws the app's name in the bottom right corner of a copy of the image.
     */
    public static Bitmap addWatermark(Resources res, Bitmap source) {
        // The watermark is drawn on a mutable ARGB_8888 copy, so the source bitmap is left
        // unchanged.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        // Example: for an image 800px wide, the text size is 40px and the margin is 20px. The text
        // then ends 20px from the right edge, with its baseline 20px above the bottom.
        paint.setTextSize(result.getWidth() / 20f);
        String mark = res.getString(R.string.app_name);
        float margin = result.getWidth() / 40f;
        canvas.drawText(mark, result.getWidth() - paint.measureText(mark) - margin, result.getHeight() - margin, paint);
        return result;
    }

    public static String getPlaystoreLink(Context context) {
        // Built from the running package name, so the link matches the id the app is installed
        // under.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Stores the image in the shared picture collection, where the share target can read it.
     */
    public static Uri convertbitmaptoUri(Context context, Bitmap bitmap) {
        // insertImage returns null when the insert fails, and Uri.parse(null) then throws
        // NullPointerException, so the caller gets an exception instead of a null Uri.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "quote", null);
        return Uri.parse(path);
    }
}
