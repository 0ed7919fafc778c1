package com.ixbetor.motivationalquotesapp;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixbetor.motivationalquotesapp.utils.Constants;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

import imageserver.ImageServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, against the image server stand-in, and lets the screen settle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    private static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ImageServer.start();
        }
    }

    quoteCreateActivity openMaker() {
        Constants.BASE_URL = server;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(quoteCreateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
    }

    static int coverColour(quoteCreateActivity maker) {
        ImageView cover = maker.findViewById(R.id.cover_image);
        if (!(cover.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
