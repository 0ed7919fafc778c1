/*
 * Base class for the app's activities. onCreate builds the Retrofit API from whatever
 * Constants.BASE_URL holds at that moment. The progress dialog and the two typefaces are created
 * on first use and then reused for the life of the activity, so repeated show and dismiss calls
 * act on one dialog, and each font file is read only once. Subclasses get the network check and
 * the permission settings dialog as plain method calls.
 */
package com.ixbetor.motivationalquotesapp.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.ixbetor.motivationalquotesapp.retrofit.RequestAPI;
import com.ixbetor.motivationalquotesapp.utils.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared by the app's screens: the server API, the connection check, the progress dialog, the
 * title fonts and the settings dialog after a permanent permission denial.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Null until onCreate has run, so subclasses must call super.onCreate before making requests.
     */
    public RequestAPI requestAPI;
    private ProgressDialog progressDialog;
    private Typeface montBold, montRegular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the Retrofit build. That build throws if Constants.BASE_URL is not a valid
        // address ending in a slash.
        super.onCreate(savedInstanceState);
        // Built here rather than statically, so that Constants.BASE_URL can be pointed at another
        // server before the screen starts.
        requestAPI = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RequestAPI.class);
    }

    /**
     * Reports only whether an active network is connected, not whether the server answers. When
     * there is no active network, getActiveNetworkInfo returns null, which counts as offline.
     */
    public boolean checkConnection() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showProgressDialog() {
        // Created once, so the message and the non-cancelable flag are set only once. Because the
        // dialog is non-cancelable, the back key cannot hide it, and every show needs a matching
        // dismissProgressDialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden, so it can be called
        // on every response path, success or failure.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public Typeface getMontBoldTypeface() {
        // The asset is read on the first call and the same Typeface is returned after that.
        // createFromAsset throws if the font file is missing from the assets.
        if (montBold == null) {
            montBold = Typeface.createFromAsset(getAssets(), "fonts/mont_bold.ttf");
        }
        return montBold;
    }

    public Typeface getMontRegularTypeface() {
        // Cached separately from the bold face, with the same read-once rule.
        if (montRegular == null) {
            montRegular = Typeface.createFromAsset(getAssets(), "fonts/mont_regular.ttf");
        }
        return montRegular;
    }

    /**
     * Returns this typed as BaseActivity, for anonymous inner classes where a bare this would mean
     * the inner object.
     */
    public BaseActivity getActivity() {
        return this;
    }

    /**
     * Once a permission is permanently denied the system no longer asks, so the user is sent to
     * this app's settings page to grant it there.
     */
    public void showSettingsDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Need Permissions")
                .setMessage("This app needs storage permission to pick, save and share images. You can grant it in app settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before leaving for the settings screen. That screen
                        // is opened for this package through a package: URI built from
                        // getPackageName().
                        dialog.cancel();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
