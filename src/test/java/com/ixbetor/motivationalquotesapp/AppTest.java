/*
 * Base for the app's Robolectric tests. setUp points the app at a server that ImageServer starts
 * once per JVM, marks the tutorial as already seen, and clears Dexter's static instance. The
 * helpers then build activities the way a real launch does: MainActivity first, then the maker
 * from the intent MainActivity started. Others advance the main looper until a condition holds and
 * compare colours by the centre pixel of the cover against the centre of the expected source
 * image.
 */
package com.ixbetor.motivationalquotesapp;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.ixbetor.motivationalquotesapp.utils.Constants;
import com.ixbetor.motivationalquotesapp.utils.Utils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import imageserver.ImageServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, against the image server stand-in, and drives its screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * Static, so the server is started once and shared by every test in the JVM. BASE_URL is still
     * reset for each test, because a test may point it at another server.
     */
    private static String server;
    Application app;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = ImageServer.start();
        }
        Constants.BASE_URL = server;
        app = RuntimeEnvironment.getApplication();
        // The tutorial is left to its own test: it would cover the screen a second after start.
        Utils.save(app, "is_firsttime", "1");
        // Clearing Dexter before each test keeps a request left pending by the previous test from
        // swallowing this test's checks.
        resetDexter();
    }

    /** Dexter keeps its instance statically; a request left pending would drop later checks. */
    static void resetDexter() throws Exception {
        // Works only while Dexter keeps its singleton in a private static field named instance. A
        // rename there makes this throw NoSuchFieldException.
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    void offline() {
        // With no active network, BaseActivity.checkConnection returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    quoteCreateActivity openMaker(MainActivity main) {
        // Builds the maker from the exact intent MainActivity started, so any extras it set arrive
        // as well. This call consumes that started intent.
        return Robolectric.buildActivity(quoteCreateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    quoteCreateActivity openMaker() {
        return openMaker(openMain());
    }

    static void settle(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times. Each round advances the looper by 10ms of fake time and also
        // sleeps 10ms of real time, so background threads doing network or image work can post
        // their results. After about 5 seconds it stops without failing and leaves the caller's
        // assertion to report the problem.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // A final idle runs whatever is already queued, even when the loop stopped early.
        shadowOf(getMainLooper()).idle();
    }

    static void tap(View view) {
        view.performClick();
        // Idling after the click runs anything the click posted, such as a dialog being shown.
        shadowOf(getMainLooper()).idle();
    }

    View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the permission request that Dexter has started its activity for. */
    void answerPermission(String permission, boolean granted) {
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Result 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. The results are given for
        // the one permission named.
        dexter.onRequestPermissionsResult(42, new String[]{permission}, new int[]{granted ? 0 : -1});
        shadowOf(getMainLooper()).idle();
    }

    static int centre(Bitmap bitmap) {
        // Integer division picks the middle pixel, for example (50, 50) in a 100 by 101 image.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static int coverColour(quoteCreateActivity maker) {
        ImageView cover = maker.findViewById(R.id.cover_image);
        // Gives 0 while the cover holds no BitmapDrawable, for example before a load finishes.
        return cover.getDrawable() instanceof BitmapDrawable ? centre(((BitmapDrawable) cover.getDrawable()).getBitmap()) : 0;
    }

    int colourOf(int drawable) {
        return centre(BitmapFactory.decodeResource(app.getResources(), drawable));
    }

    static int colourOf(String serverImage) {
        return centre(BitmapFactory.decodeFile(new File(ImageServer.IMAGES, serverImage).getPath()));
    }

    /** Lets the cover load until it shows the colour. */
    static void coverBecomes(final quoteCreateActivity maker, final int colour) throws InterruptedException {
        settle(() -> coverColour(maker) == colour);
        // Compares hex strings, so a failure message shows both colours in ARGB hex.
        assertEquals(Integer.toHexString(colour), Integer.toHexString(coverColour(maker)));
    }
}
