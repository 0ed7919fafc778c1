/*
 * Builds a square quote image from a background picture and a movable, pinch-zoomable text view,
 * then saves it to the device or shares it. onCreate loads fonts and the stored quotes, wires the
 * toolbar to popups that change centerText or cover_image, and calls setData to fill the
 * background strip from a cached JSON preference or from the API. Download and share both go
 * through a write-permission request; getfinalBitmap then snapshots center_layout with a watermark
 * for SaveTask or shareApp. The "adtime" preference holds the last interstitial load time, and
 * click handlers compare it with a threshold before showing an ad. The "is_firsttime" preference
 * gates a two-step tutorial.
 */
package com.ixbetor.motivationalquotesapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.ixbetor.motivationalquotesapp.adaptor.bgFlatGradAdaptor;
import com.ixbetor.motivationalquotesapp.adaptor.bgImgAdaptor;
import com.ixbetor.motivationalquotesapp.adaptor.fontstyleadaptor;
import com.ixbetor.motivationalquotesapp.adaptor.quotelistadaptor;
import com.ixbetor.motivationalquotesapp.base.BaseActivity;
import com.ixbetor.motivationalquotesapp.doubleclick.DoubleClick;
import com.ixbetor.motivationalquotesapp.doubleclick.DoubleClickListener;
import com.ixbetor.motivationalquotesapp.sqlite.DatabaseAccess;
import com.ixbetor.motivationalquotesapp.utils.Constants;
import com.ixbetor.motivationalquotesapp.utils.PinchZoomTextView;
import com.ixbetor.motivationalquotesapp.utils.Utils;
import com.ixbetor.motivationalquotesapp.utils.commomCallback;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.defaults.colorpicker.ColorPickerPopup;

/**
 * Relies on inherited helpers such as checkConnection, requestAPI, the progress dialog methods,
 * the Mont typeface getters, getActivity and showSettingsDialog.
 */
public class quoteCreateActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code that tells onActivityResult a result came from the gallery chooser, as opposed
     * to Crop.REQUEST_CROP from the crop screen.
     */
    private static final int SELECT_PICTURE = 1;
    /**
     * Horizontal strip of downloaded background image strings shown in bottomRv; setData fills it
     * and its click listener swaps the cover image.
     */
    private bgImgAdaptor bgAdapter;
    RelativeLayout center_layout;
    PinchZoomTextView centerText;
    /**
     * Running totals that the style popup applies to centerText. Spacing steps by 1.0 and rotation
     * by 10 degrees. Both are fields, so the values carry over each time the popup is reopened.
     */
    float letterspacing, letterrotate;
    RecyclerView bottomRv;
    ImageView cover_image;
    /**
     * The order of this list is the order of the font picker rows, and a row index selects the
     * typeface at the same index; index 0 is the default.
     */
    private ArrayList<Typeface> fontStyleArr;
    DatabaseAccess databaseAccess;
    /**
     * This screen's own interstitial, separate from the static one on MainActivity; its listener
     * reloads it after every close.
     */
    public InterstitialAd mInterstitialAd;

    /**
     * Rewarded video shown after a save succeeds; it is loaded once, in onCreate.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Requests a fresh interstitial. It runs at start and again from onAdClosed, so the next
     * showAd has a newly requested ad.
     */
    private void intialiseAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Callers check the time since the "adtime" stamp against Utils.AdLoadTime before calling
     * this.
     */
    private void showAd() {
        mInterstitialAd.show();
    }

    /**
     * The ad unit id comes from a string resource. Only onCreate calls this, so the activity loads
     * one rewarded ad per creation.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getResources().getString(R.string.video_full_screen_ad),
                new AdRequest.Builder().build());
    }

    /**
     * Quotes read from the local database in onCreate; the shuffle button and the quote list both
     * index into it.
     */
    List<String>statusArr;

    /**
     * Twelve plain backgrounds. When isFlat is true, a grid position in openBgAlertDialoge indexes
     * straight into this array.
     */
    int[]flatBgArr = {R.drawable.flat_1,R.drawable.flat_2,R.drawable.flat_3,R.drawable.flat_4,R.drawable.flat_5,R.drawable.flat_6,R.drawable.flat_7,R.drawable.flat_8,R.drawable.flat_9,R.drawable.flat_10,R.drawable.flat_11,R.drawable.flat_12};
    /**
     * Twelve gradient backgrounds, the same length as flatBgArr, so one grid position is valid for
     * either set. Entry 5 is the starting cover.
     */
    int[]gradBgArr = {R.drawable.grad_1,R.drawable.grad_2,R.drawable.grad_3,R.drawable.grad_4,R.drawable.grad_5,R.drawable.grad_6,R.drawable.grad_7,R.drawable.grad_8,R.drawable.grad_9,R.drawable.grad_10,R.drawable.grad_11,R.drawable.grad_12};
    /**
     * Shuffle cursor into statusArr. It is incremented before it is read, so with three quotes
     * successive shuffles show entries 1, 2, 0, 1 and so on.
     */
    int number=0;
    /**
     * Tells the background grid's click handler which array its positions refer to; the plain and
     * gradient tabs flip it.
     */
    boolean isFlat=true;
    /**
     * The order matters here: the fonts, the database list and bgAdapter must exist before the
     * listeners that use them fire and before setData fills the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createquote_main);

        // Starting at zero, the first style press gives letter spacing 1.0 or -1.0 and rotation 10
        // or -10 degrees.
        letterspacing= 0.0f;
        letterrotate = 0.0f;
        center_layout = findViewById(R.id.center_layout);
        centerText =  findViewById(R.id.centerText);
        // Placeholder until the user applies text in the editor popup.
        centerText.setText("DOUBLE TAP TO EDIT");

            // On entry, shows MainActivity's static interstitial if the time since the last
            // recorded ad load has reached Utils.AdLoadTime1. The toolbar buttons compare against
            // Utils.AdLoadTime instead.
            if (System.currentTimeMillis() - Utils.getAdDefaults("adtime", this) >=Utils.AdLoadTime1) {
            MainActivity.mInterstitialAd.show();
        }

        // Ad unit id from resources. The listener is attached below, after the first load request
        // has already been sent.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen_ad));

        intialiseAd();

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        loadRewardedVideoAd();

        // onAdLoaded stamps "adtime" with the current time, so every elapsed-time check in this
        // class measures from the most recent load, not from when an ad was shown.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                Utils.setAdDefaults("adtime", System.currentTimeMillis(), quoteCreateActivity.this);

            }

            @Override
            public void onAdClosed() {
                // Reloads straight after a close, so the next threshold check has a fresh ad to
                // show.
                intialiseAd();
                super.onAdClosed();
            }
        });

        // The typefaces are built from assets once per creation and the same list is handed to the
        // font picker adapter.
        fontStyleArr = new ArrayList<>();

        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/font1.otf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/font2.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/font4.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/font5.otf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/font6.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/font7.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/font8.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/font9.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/font10.ttf"));
        fontStyleArr.add(Typeface.createFromAsset(getAssets(), "fonts/font11.ttf"));
        centerText.setTypeface(fontStyleArr.get(0));
        // DoubleClick tells single taps from double taps. Single taps do nothing here, and a
        // double tap opens the same editor as the quote button.
        centerText.setOnClickListener(new DoubleClick(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }

            @Override
            public void onDoubleClick(View v) {
                showQuoteEditPopup();
            }
        }));

        // Opened here and closed in onDestroy. The quotes are read once, so statusArr does not
        // change while the screen is open.
        databaseAccess=DatabaseAccess.getInstance(this);
        databaseAccess.open();

        statusArr= databaseAccess.getQuotes();

        ImageView backbtn = findViewById(R.id.backbtn);
        ImageView share_icon = findViewById(R.id.share_icon);
        TextView actionbar_title = findViewById(R.id.actionbar_title);
        ImageView download_icon = findViewById(R.id.download_icon);
        LinearLayout quote_layout = findViewById(R.id.quote_layout);
        LinearLayout fontcolor_layout = findViewById(R.id.fontcolor_layout);
        LinearLayout bg_layout = findViewById(R.id.bg_layout);
        LinearLayout overlay_layout = findViewById(R.id.overlay_layout);
        LinearLayout style_layout = findViewById(R.id.style_layout);
        cover_image = findViewById(R.id.cover_image);
        bottomRv = findViewById(R.id.bottomRv);

        // Both sides are set to the device width, so the frame, and the bitmap captured from it,
        // is square. beginCrop crops to the same aspect.
        center_layout.getLayoutParams().width = Utils.getDeviceWidth(this);
        center_layout.getLayoutParams().height = Utils.getDeviceWidth(this);





        actionbar_title.setTypeface(getMontBoldTypeface());

        // Default cover until setData loads a downloaded background.
        Glide.with(this).load(gradBgArr[5]).into(cover_image);

        // A strip tap may first show an interstitial, then loads the string the adapter passes
        // straight into the cover image.
        bgAdapter = new bgImgAdaptor(this, new bgImgAdaptor.RecyclerViewClickListener() {
            @Override
            public void onClick(String imgstr) {
                if (System.currentTimeMillis() - Utils.getAdDefaults("adtime", quoteCreateActivity.this) >= Utils.AdLoadTime) {
                    showAd();
                }
                Glide.with(quoteCreateActivity.this).load(imgstr).into(cover_image);

            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bottomRv.setLayoutManager(layoutManager);
        bottomRv.setNestedScrollingEnabled(false);
        bottomRv.setItemAnimator(new DefaultItemAnimator());
        bottomRv.setAdapter(bgAdapter);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both icons go through the write permission request; 0 selects save and 1 selects share.
        download_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission(0);
            }
        });

        share_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission(1);
            }
        });

        // Opens the editor without the ad check that the other four tool buttons run.
        quote_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuoteEditPopup();
            }
        });

        // The same gate runs for the colour, background, overlay and style buttons. An ad is shown
        // only once the threshold has passed since the last load, and the popup opens either way.
        fontcolor_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - Utils.getAdDefaults("adtime", quoteCreateActivity.this) >= Utils.AdLoadTime) {
                    showAd();
                }
                showFontColorPopup();
            }
        });

        bg_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - Utils.getAdDefaults("adtime", quoteCreateActivity.this) >= Utils.AdLoadTime) {
                    showAd();
                }
                showBackgroundPopup();
            }
        });

        overlay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - Utils.getAdDefaults("adtime", quoteCreateActivity.this) >= Utils.AdLoadTime) {
                    showAd();
                }
                showOverlayPopup();
            }
        });

        style_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - Utils.getAdDefaults("adtime", quoteCreateActivity.this) >= Utils.AdLoadTime) {
                    showAd();
                }
                showFontStylePopup();
            }
        });

        // Called after bgAdapter is created and attached, because both branches of setData end up
        // adding items to it.
        setData();
        // "0", also the default, means the tutorial has not been finished. The flag becomes "1"
        // only from Skip in the first step or OK in the second, so the tutorial comes back on
        // later visits until one of those is pressed.
        if (Utils.read(this, "is_firsttime", "0").equals("0")) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    showMovingFingerShow();
                }
            }, 1000);
        }

    }
    /**
     * Cached branch: parses the stored JSON array into a list of strings, passes them all to the
     * strip, and loads BASE_URL plus entry 1 as the cover. For a cache of ["a.jpg","b.jpg"] the
     * cover becomes BASE_URL + "b.jpg". Otherwise the images are fetched from the API.
     */
    private void setData(){
        // nullSafe covers a missing preference; an empty string means nothing has been cached yet.
        if (!Utils.nullSafe(Utils.getPref(this, Constants.BGIMG_KEY, "")).isEmpty()) {
           String json = Utils.getPref(this, Constants.BGIMG_KEY, "");
            Gson gson = new Gson();

            // Gson gives back a raw List here; the stored JSON is an array of strings, so the
            // elements are strings.
            List<String> obj = gson.fromJson(json, List.class);
            bgAdapter.addAll(obj);
            Glide.with(this).load(Constants.BASE_URL+obj.get(1)).into(cover_image);
        }
        else{
            getMotBgAllImages();
        }
    }





    /**
     * Only asks the API when a connection is found. Offline, a toast is shown, nothing is retried,
     * and the default gradient stays as the cover.
     */
    private void getMotBgAllImages() {
        if(checkConnection()) {
            // The dialog is dismissed on both success and failure, so it does not stay on screen
            // after the call ends.
            showProgressDialog();
            Call<List<String>> listCall = requestAPI.getMotivationalBgImages();
            listCall.enqueue(new Callback<List<String>>() {
                @Override
                public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                    dismissProgressDialog();
                    // The list is cached before setData runs, so that call takes the cached branch,
                    // fills the adapter and loads entry 1 as the cover instead of calling the API
                    // again. An error status or a list too short for the cover leaves the
                    // preference empty, as a failure does.
                    if (response.body() != null && response.body().size() > 1) {
                        Utils.setPref(quoteCreateActivity.this,Constants.BGIMG_KEY,new Gson().toJson(response.body()));
                        setData();
                    }
                }

                @Override
                public void onFailure(Call<List<String>> call, Throwable t) {
                    // On failure, nothing is cached and the strip stays empty until setData runs
                    // again on a later visit.
                    dismissProgressDialog();
                }
            });
        }else{
            Toast.makeText(this,"No Internet connection found! Please turn on your internet connection to get awesome background images!",Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Full-screen editor whose text field starts empty rather than holding the current quote.
     * Check copies non-empty text to centerText and closes; delete clears the field; shuffle steps
     * through statusArr; the list icon opens openQuoteList, whose pick fills the field.
     */
    private void showQuoteEditPopup(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View addTextPopupWindowRootView = inflater.inflate(R.layout.quote_edit_layout, null);

        LinearLayout check_layout = addTextPopupWindowRootView.findViewById(R.id.check_layout);
        LinearLayout delete_layout = addTextPopupWindowRootView.findViewById(R.id.delete_layout);
        LinearLayout close_layout = addTextPopupWindowRootView.findViewById(R.id.close_layout);
        ImageView suffle_image = addTextPopupWindowRootView.findViewById(R.id.suffle_image);
        ImageView line_image = addTextPopupWindowRootView.findViewById(R.id.line_image);
        EditText textET = addTextPopupWindowRootView.findViewById(R.id.textET);
        textET.setTypeface(getMontRegularTypeface());

        final PopupWindow pop = new PopupWindow(this);
        pop.setContentView(addTextPopupWindowRootView);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the EditText inside the popup can take keyboard input.
        pop.setFocusable(true);

        pop.setBackgroundDrawable(null);
        pop.showAtLocation(addTextPopupWindowRootView, Gravity.TOP, 0, 0);

        check_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field leaves the current quote as it is, so pressing check without
                // typing just closes the editor.
                if(!textET.getText().toString().equals("")){
                    centerText.setText(textET.getText().toString());
                }
                pop.dismiss();
            }
        });

        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textET.setText("");
            }
        });

        suffle_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances first and wraps at the end. For a size of 3 the cursor goes 0 → 1 → 2 →
                // 0, and its position persists across editor openings.
                number++;

                if(number>=statusArr.size()){
                    number=0;
                }

                textET.setText(statusArr.get(number));
            }
        });

        line_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback writes into this editor's field, so a pick from the list still has
                // to be confirmed with check.
                openQuoteList(new commomCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Closing the list without picking passes "", which clears the field.
                        textET.setText(result);

                    }
                });
            }
        });

        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

    }

    /**
     * Opens a second full-screen popup on top of the editor. A row tap passes the quote at that
     * index to the callback and closes the popup. The close button passes "" and also closes.
     */
    private void openQuoteList(final commomCallback callback){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View addTextPopupWindowRootView = inflater.inflate(R.layout.quote_list_layout, null);

        RecyclerView listRv = addTextPopupWindowRootView.findViewById(R.id.listRv);
        ImageView closebtn = addTextPopupWindowRootView.findViewById(R.id.closebtn);
        TextView actionbar_title = addTextPopupWindowRootView.findViewById(R.id.actionbar_title);
        actionbar_title.setTypeface(getMontBoldTypeface());

        final PopupWindow pop = new PopupWindow(this);
        pop.setContentView(addTextPopupWindowRootView);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);

        pop.setBackgroundDrawable(null);
        pop.showAtLocation(addTextPopupWindowRootView, Gravity.TOP, 0, 0);

        // The adapter reports a row position, which is looked up in statusArr, so the adapter's
        // rows must stay in the same order as the list.
        quotelistadaptor adapter = new quotelistadaptor(this, statusArr, new quotelistadaptor.ItemListener() {
            @Override
            public void onItemClick(Integer item) {
               callback.onSuccess(statusArr.get(item));
                pop.dismiss();
            }
        });

        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSuccess("");
                pop.dismiss();
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listRv.setLayoutManager(layoutManager);
        listRv.setAdapter(adapter);
    }

    /**
     * Bottom sheet with two routes. The gallery route asks for read permission, then a chooser,
     * then a crop. The built-in route opens the plain or gradient grid. The sheet is dismissed
     * before either starts.
     */
    private void showBackgroundPopup() {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.quote_bg_layout, null);
        ImageView gallaryIv = sheetView.findViewById(R.id.gallaryIv);
        ImageView flatBgIv = sheetView.findViewById(R.id.flatBgIv);
        TextView selectTv = sheetView.findViewById(R.id.selectTv);
        TextView selectCusTv = sheetView.findViewById(R.id.selectCusTv);
        TextView selectGalTv = sheetView.findViewById(R.id.selectGalTv);

        selectTv.setTypeface(getMontBoldTypeface());
        selectGalTv.setTypeface(getMontRegularTypeface());
        selectCusTv.setTypeface(getMontRegularTypeface());

        gallaryIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                requestReadStoragePermission();
            }
        });

        flatBgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                openBgAlertDialoge();
            }
        });

        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
    }

    /**
     * Centered, untitled dialog with a white background sized to its content. It shows a 3-column
     * grid of the built-in backgrounds, and the tabs switch which set is shown.
     */
    private void openBgAlertDialoge(){
        final Dialog dialog= new Dialog(this);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The no-title feature must be requested before setContentView, because Android rejects
        // window features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.selctbg_layout);
        dialog.setCanceledOnTouchOutside(true);
        w.setBackgroundDrawableResource(android.R.color.white);
        // Applied after the content is set, so the window wraps the inflated layout.
        w.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView actionbar_title = w.findViewById(R.id.actionbar_title);
        TextView plainTv = w.findViewById(R.id.plainTv);
        TextView gradTv = w.findViewById(R.id.gradTv);
        actionbar_title.setTypeface(getMontBoldTypeface());
        plainTv.setTypeface(getMontRegularTypeface());
        gradTv.setTypeface(getMontRegularTypeface());

        RecyclerView bgRv = w.findViewById(R.id.bgRv);
        ImageView closebtn = w.findViewById(R.id.closebtn);
        final bgFlatGradAdaptor adapter = new bgFlatGradAdaptor(this, new bgFlatGradAdaptor.RecyclerViewClickListener() {
            @Override
            public void onClick(int pos) {
                dialog.dismiss();

                // isFlat is read at tap time, so the chosen position comes from whichever set the
                // active tab last loaded.
                if(isFlat){
                    Glide.with(quoteCreateActivity.this).load(flatBgArr[pos]).into(cover_image);
                }
                else{
                    Glide.with(quoteCreateActivity.this).load(gradBgArr[pos]).into(cover_image);
                }


            }
        });
        // The grid opens on the plain backgrounds, so isFlat is reset to match it.
        isFlat=true;
        adapter.addAll(flatBgArr);

        // Three columns, so each twelve-image set fills four rows.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        bgRv.setLayoutManager(layoutManager);
        bgRv.setNestedScrollingEnabled(false);
        bgRv.setItemAnimator(new DefaultItemAnimator());
        bgRv.setAdapter(adapter);

        // Flag and adapter contents are changed together so that a tap position always indexes the
        // array on screen.
        plainTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFlat=true;
                adapter.addAll(flatBgArr);

            }
        });

        gradTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFlat=false;
                adapter.addAll(gradBgArr);
            }
        });
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * The picker opens at the current text colour. Alpha is enabled, so translucent text is
     * possible, and the picked colour replaces centerText's colour, alpha included.
     */
    private void showFontColorPopup() {
        new ColorPickerPopup.Builder(this)
                .initialColor(centerText.getCurrentTextColor())
                .enableAlpha(true)
                .okTitle("Choose")
                .cancelTitle("Cancel")
                .showIndicator(true)
                .showValue(true)
                .onlyUpdateOnTouchEventUp(true)
                .build()
                .show(new ColorPickerPopup.ColorPickerObserver() {
                    @Override
                    public void onColorPicked(int color) {
                        centerText.setTextColor(color);
                    }
                });
    }

    /**
     * Full-screen style editor. The tabs show one of three panels: fonts, spacing and size, or
     * rotation. Its buttons step centerText's properties by fixed amounts, and the changes show at
     * once behind the popup.
     */
    private void showFontStylePopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View addTextPopupWindowRootView = inflater.inflate(R.layout.quote_fontstyle_layout, null);
        TextView actionbar_title = addTextPopupWindowRootView.findViewById(R.id.actionbar_title);
        ImageView closebtn = addTextPopupWindowRootView.findViewById(R.id.closebtn);
        ImageView txt_space_min = addTextPopupWindowRootView.findViewById(R.id.txt_space_min);
        ImageView txt_space_max = addTextPopupWindowRootView.findViewById(R.id.txt_space_max);
        ImageView txtSizeMin = addTextPopupWindowRootView.findViewById(R.id.txtSizeMin);
        ImageView txtSizeMax = addTextPopupWindowRootView.findViewById(R.id.txtSizeMax);
        ImageView framesize_min = addTextPopupWindowRootView.findViewById(R.id.framesize_min);
        ImageView framesize_max = addTextPopupWindowRootView.findViewById(R.id.framesize_max);
        ImageView rotate_min = addTextPopupWindowRootView.findViewById(R.id.rotate_min);
        ImageView rotate_max = addTextPopupWindowRootView.findViewById(R.id.rotate_max);
        ImageView line_space_max = addTextPopupWindowRootView.findViewById(R.id.line_space_max);
        ImageView line_space_min = addTextPopupWindowRootView.findViewById(R.id.line_space_min);
        TextView overlayTv = addTextPopupWindowRootView.findViewById(R.id.overlayTv);
        TextView fontTv = addTextPopupWindowRootView.findViewById(R.id.fontTv);
        TextView spaceTv = addTextPopupWindowRootView.findViewById(R.id.spaceTv);
        TextView txtSizeTv = addTextPopupWindowRootView.findViewById(R.id.txtSizeTv);
        TextView frameSizeTv = addTextPopupWindowRootView.findViewById(R.id.frameSizeTv);
        TextView txtSpacTv = addTextPopupWindowRootView.findViewById(R.id.txtSpacTv);
        TextView lineSpaceTv = addTextPopupWindowRootView.findViewById(R.id.lineSpaceTv);
        TextView rotateTv = addTextPopupWindowRootView.findViewById(R.id.rotateTv);
        RecyclerView fontrecycle = addTextPopupWindowRootView.findViewById(R.id.fontrecycle);
        final LinearLayout font_rotate_layout = addTextPopupWindowRootView.findViewById(R.id.font_rotate_layout);
        final LinearLayout font_layout = addTextPopupWindowRootView.findViewById(R.id.font_layout);
        final LinearLayout font_space_layout = addTextPopupWindowRootView.findViewById(R.id.font_space_layout);
        overlayTv.setTypeface(getMontRegularTypeface());
        fontTv.setTypeface(getMontRegularTypeface());
        spaceTv.setTypeface(getMontRegularTypeface());
        txtSizeTv.setTypeface(getMontRegularTypeface());
        frameSizeTv.setTypeface(getMontRegularTypeface());
        frameSizeTv.setTypeface(getMontRegularTypeface());
        txtSpacTv.setTypeface(getMontRegularTypeface());
        lineSpaceTv.setTypeface(getMontRegularTypeface());

        actionbar_title.setTypeface(getMontBoldTypeface());
        rotateTv.setTypeface(getMontBoldTypeface());

        // Focusable full-screen popup; only the close button dismisses it from code.
        final PopupWindow pop = new PopupWindow(this);
        pop.setContentView(addTextPopupWindowRootView);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);

        pop.setBackgroundDrawable(null);
        pop.showAtLocation(addTextPopupWindowRootView, Gravity.TOP, 0, 0);

        // A row index picks the typeface at the same position in fontStyleArr.
        fontstyleadaptor adapter = new fontstyleadaptor(this, fontStyleArr, new fontstyleadaptor.ItemListener() {
            @Override
            public void onItemClick(Integer item) {

                centerText.setTypeface(fontStyleArr.get(item));
            }
        });
        fontrecycle.setAdapter(adapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        fontrecycle.setLayoutManager(layoutManager);

        // Letter spacing is measured in ems and added up in the field. Two presses from 0 give
        // 2.0, and the minus button goes below zero the same way, to -1.0 after one press.
        txt_space_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                letterspacing = letterspacing+1.0f;

                centerText.setLetterSpacing(letterspacing);
            }
        });

        txt_space_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                letterspacing = letterspacing-1.0f;

                centerText.setLetterSpacing(letterspacing);
            }
        });

        // Sets an explicit width of the current measured width plus 40 px, for example 600 to 640.
        // requestLayout makes the new width take effect.
        framesize_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerText.getLayoutParams().width=centerText.getWidth()+40;
                centerText.requestLayout();
            }
        });

        framesize_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shrinks by 40 px from the measured width, the reverse of the button above.
                centerText.getLayoutParams().width=centerText.getWidth()-40;
                centerText.requestLayout();
            }
        });

        // getTextSize returns pixels, so the size is converted to sp, raised by 1, and passed to
        // setTextSize, which reads a plain float as sp. For example, 20 sp becomes 21 sp.
        txtSizeMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.getSpFromPixel(quoteCreateActivity.this, centerText.getTextSize()) >= 0) {
                    centerText.setTextSize(Utils.getSpFromPixel(quoteCreateActivity.this, centerText.getTextSize())+1);
                }
            }
        });

        // Same conversion as the button above, minus 1 sp, so 20 sp becomes 19 sp.
        txtSizeMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.getSpFromPixel(quoteCreateActivity.this, centerText.getTextSize()) >= 0) {
                    centerText.setTextSize(Utils.getSpFromPixel(quoteCreateActivity.this, centerText.getTextSize())-1);
                }
            }
        });

        // Rotates the whole text view by the running total in degrees. 36 presses give 360, which
        // looks the same as 0.
        rotate_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                letterrotate = letterrotate+10;

                centerText.setRotation(letterrotate);
            }
        });

        rotate_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                letterrotate = letterrotate-10;

                centerText.setRotation(letterrotate);
            }
        });

        // Each tab hides the other two panels, so exactly one panel is visible after any tab tap.
        overlayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                font_space_layout.setVisibility(View.GONE);
                font_layout.setVisibility(View.GONE);
                font_rotate_layout.setVisibility(View.VISIBLE);
            }
        });

        fontTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                font_space_layout.setVisibility(View.GONE);
                font_rotate_layout.setVisibility(View.GONE);
                font_layout.setVisibility(View.VISIBLE);
            }
        });

        spaceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                font_rotate_layout.setVisibility(View.GONE);
                font_layout.setVisibility(View.GONE);
                font_space_layout.setVisibility(View.VISIBLE);
            }
        });

        // The first argument, the extra pixels, is reset to 1.0 on every press, and the multiplier
        // drops by 0.1 from its current value, for example 1.0 to 0.9.
        line_space_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                centerText.setLineSpacing(1.0f, centerText.getLineSpacingMultiplier()-0.1f);
            }
        });

        line_space_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same as above, but the multiplier rises by 0.1, for example 1.0 to 1.1.
                centerText.setLineSpacing(1.0f, centerText.getLineSpacingMultiplier()+0.1f);
            }
        });

        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * The seek bar maps the cover image's transparency as progress = (1 - alpha) * 100, so alpha
     * 0.5 shows as 50. The new alpha is applied only when the drag ends, so the image does not
     * change while the thumb moves.
     */
    private void showOverlayPopup() {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.quote_overlay_layout, null);
        TextView overlayTv = sheetView.findViewById(R.id.overlayTv);
        SeekBar overlaySB = sheetView.findViewById(R.id.overlaySB);

        overlayTv.setTypeface(getMontRegularTypeface());

        int pro = -(int)((cover_image.getAlpha()-1)*100);
       overlaySB.setProgress(pro);
        overlaySB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The inverse of the mapping above: progress 50 gives alpha 0.5 and progress 100
                // gives 0, a fully transparent cover.
                float alpha =1-(seekBar.getProgress()/100f);
                cover_image.setAlpha(alpha);
            }
        });

        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
    }

    /**
     * Once granted, opens a chooser for any image type and returns through onActivityResult with
     * SELECT_PICTURE. A permanent denial leads to the settings dialog; an ordinary denial does
     * nothing.
     */
    private void requestReadStoragePermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Goes straight on to the system prompt without showing any rationale
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }



    /**
     * Runs only after write permission is granted. The intent carries a text line with the store
     * link and, as its stream, the rendered frame turned into a Uri by Utils.
     */
    private void shareApp() {
        String shareBody = "Get and Make best motivational status with image by downloading below app \n\n" + Utils.getPlaystoreLink(this);
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("image/jpeg");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Utils.convertbitmaptoUri(this, getfinalBitmap()));
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * First tutorial step. Skip saves the flag and ends the tutorial; OK moves on to the pinch
     * step without saving, leaving the save to that step.
     */
    private void showMovingFingerShow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View addTextPopupWindowRootView = inflater.inflate(R.layout.showmovingfingerlayout, null);
        TextView text_focus = addTextPopupWindowRootView.findViewById(R.id.text_focus);
        TextView skipTv = addTextPopupWindowRootView.findViewById(R.id.skipTv);
        TextView okTv = addTextPopupWindowRootView.findViewById(R.id.okTv);
        ImageView moveImg = addTextPopupWindowRootView.findViewById(R.id.moveImg);
        text_focus.setTypeface(getMontRegularTypeface());
        skipTv.setTypeface(getMontBoldTypeface());
        okTv.setTypeface(getMontBoldTypeface());
        Glide.with(this).asGif().load(R.drawable.swipeformore).into(moveImg);
        final PopupWindow pop = new PopupWindow(this);
        pop.setContentView(addTextPopupWindowRootView);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);
        pop.showAtLocation(addTextPopupWindowRootView, Gravity.TOP, 0, 0);

        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.save(quoteCreateActivity.this, "is_firsttime", "1");

                pop.dismiss();

            }
        });

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                showPinchFingerShow();
            }
        });
    }

  /**
   * Reuses the first step's layout with new text and an animation. Skip is hidden, so OK is the
   * only way to save the flag from here.
   */
  private void showPinchFingerShow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View addTextPopupWindowRootView = inflater.inflate(R.layout.showmovingfingerlayout, null);
        TextView text_focus = addTextPopupWindowRootView.findViewById(R.id.text_focus);
        ImageView moveImg = addTextPopupWindowRootView.findViewById(R.id.moveImg);
        TextView skipTv = addTextPopupWindowRootView.findViewById(R.id.skipTv);
        TextView okTv = addTextPopupWindowRootView.findViewById(R.id.okTv);
        text_focus.setText("Zoom text with your finger and thumb");
        skipTv.setVisibility(View.GONE);
        text_focus.setTypeface(getMontRegularTypeface());
        okTv.setTypeface(getMontBoldTypeface());
        Glide.with(this).asGif().load(R.drawable.pinch).into(moveImg);
        final PopupWindow pop = new PopupWindow(this);
        pop.setContentView(addTextPopupWindowRootView);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);
        pop.showAtLocation(addTextPopupWindowRootView, Gravity.TOP, 0, 0);

      okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.save(quoteCreateActivity.this, "is_firsttime", "1");
                pop.dismiss();

            }
        });
    }

    /**
     * Only successful results are handled, so a cancelled chooser or crop leaves the cover
     * unchanged. A gallery pick goes to the crop screen, and a crop result is loaded into the
     * cover.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                Uri selectedImageUri = data.getData();
                beginCrop(selectedImageUri);
            }
            else if (requestCode == Crop.REQUEST_CROP) {
                Picasso.with(this).load(Crop.getOutput(data)).into(cover_image);
            }
        }
    }

    /**
     * The output file in the cache directory is named with the current milliseconds, so each crop
     * gets a new file. The aspect is width to width, which is 1:1, to match the square frame.
     */
    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"+System.currentTimeMillis()));
        Crop.of(source, destination).withAspect(Utils.getDeviceWidth(this), Utils.getDeviceWidth(this)).start(this);
    }

    /**
     * Closes the database connection opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        databaseAccess.close();
    }

    /**
     * Renders the square frame through its drawing cache, copies the pixels, and hands the copy to
     * Utils.addWatermark. The frame must already have been laid out, because the cache is built at
     * the view's current size.
     */
    private Bitmap getfinalBitmap() {
        center_layout.setDrawingCacheEnabled(true);
        center_layout.buildDrawingCache();
        Bitmap bm = center_layout.getDrawingCache();
        // The copy keeps the pixels after destroyDrawingCache, on the next line, frees the cache
        // bitmap.
        Bitmap bmBg = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight());
        center_layout.destroyDrawingCache();
        Canvas canvas = new Canvas(bmBg);
        canvas.drawBitmap(bmBg, 0, 0, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return Utils.addWatermark(getResources(),bmBg);
    }

    /**
     * onPreExecute shows the progress dialog, doInBackground writes the PNG, and the media scan
     * callback posts back through mHandler to show a toast, dismiss the dialog and show the
     * rewarded ad. The file written is the bitmap rendered in onPreExecute.
     */
    private class SaveTask extends AsyncTask<Void, Void, Integer> {

        private final String mFolderName;
        private final String mFileName;
        /**
         * Created in the constructor, so it posts to the looper of the thread that builds the
         * task.
         */
        private final Handler mHandler;
        private Bitmap finalbm;
        @Override
        protected void onPreExecute() {
            showProgressDialog();
            // The canvas is drawn here, on the UI thread; only the file write runs in the background.
            finalbm  = getfinalBitmap();
           super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

        }

        /**
         * Delegates with a width and height of 0.
         */
        public SaveTask(String folderName, String fileName, Bitmap bitmap) {
            this(folderName, fileName, 0, 0, bitmap);
        }

        public SaveTask(String folderName, String fileName, int width, int height, Bitmap bitmap) {
            mFolderName = folderName;
            mFileName = fileName;
            mHandler = new Handler();
        }


        @Override
        protected Integer doInBackground(Void... voids) {
            saveImage(mFolderName, mFileName, finalbm);
            return 0;

        }

        /**
         * Writes to Pictures/<folderName>/<fileName> in public external storage, then asks the
         * media scanner to index the file so that galleries list it.
         */
        private void saveImage(String folderName, String fileName, Bitmap image) {
            File path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            File file = new File(path, folderName + "/" + fileName);
            try {
                // Creates the app folder on the first save; when it already exists, mkdirs simply
                // returns false.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // The completion callback comes on a scanner thread, which is why the UI work is
                // posted through mHandler.
                MediaScannerConnection.scanFile(quoteCreateActivity.this, new String[]{file.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                // never on ui thread.
                                mHandler.post(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getBaseContext(),
                                                "Image saved successfully!", Toast.LENGTH_LONG)
                                                .show();
                                        dismissProgressDialog();

                                        // Shown after every successful save.
                                        mRewardedVideoAd.show();
                                    }
                                });

                            }

                        });

            } catch (FileNotFoundException e) {
                // A failed write dismisses the progress dialog and shows no message.
                dismissProgressDialog();
                e.printStackTrace();
            } catch (IOException e) {
                dismissProgressDialog();
                e.printStackTrace();
            }
        }
    }

    /**
     * savetype 0 saves a PNG named with the current milliseconds into a folder named after the
     * app; any other value shares. Denial is handled as in requestReadStoragePermission.
     */
    private void requestStoragePermission(final int savetype) {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // permission is granted
                        if (savetype == 0) {
                            // The millisecond name gives each save a new file rather than
                            // overwriting an earlier one.
                            String fileName = System.currentTimeMillis() + ".png";
                            SaveTask saveTask = new SaveTask(getResources().getString(R.string.app_name), fileName, null);
                            saveTask.execute();
                        } else {
                            shareApp();
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    }
