/*
 * Checks that download and share produce the composed canvas image. A shadow of
 * MediaScannerConnection finishes each scan at once. A ContentProvider registered under the media
 * store authority backs every insert with a file in the cache directory, so a shared Uri can be
 * opened and decoded afterwards.
 */
package com.ixbetor.motivationalquotesapp;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applies the scanner shadow to every test in this class.
 */
@Config(shadows = ExportTest.MediaScanner.class)
public class ExportTest extends AppTest {

    /** The device's media scanner: reports each file as scanned. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                // Calls back synchronously for each path with its file Uri, so code that waits for
                // the scan carries on within the same call.
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }

    /** The device's media store: keeps each inserted image in a file of its own. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the table Uri with the display name appended as its last segment. openFile
            // later maps that segment to a file of the same name.
            return Uri.withAppendedPath(uri, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Each name maps to one file in the cache directory. The mode string is turned into
            // open flags, so a writer and a later reader reach the same file.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Reports one row changed for any update. query, getType and delete return the fixed
            // values below.
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void downloadSavesTheWatermarkedCanvasUnderPicturesAndToasts() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        quoteCreateActivity maker = openMaker();
        tap(maker.findViewById(R.id.download_icon));
        // The save finishes asynchronously, and the success toast is the signal that it has
        // completed.
        settle(() -> "Image saved successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Image saved successfully!", ShadowToast.getTextOfLatestToast());
        // The image is expected in a folder named after the app under the public Pictures
        // directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                maker.getString(R.string.app_name));
        Bitmap saved = BitmapFactory.decodeFile(folder.listFiles()[0].getPath());

        View canvas = maker.findViewById(R.id.center_layout);
        // Redraws the canvas view with no watermark, to compare against the saved file.
        Bitmap plain = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(plain));
        assertEquals(plain.getWidth(), saved.getWidth());
        assertEquals(plain.getHeight(), saved.getHeight());
        // Pixel (1, 1) is at the top left, away from the bottom-right watermark, so it must match.
        // sameAs being false shows that a watermark was drawn.
        assertEquals(plain.getPixel(1, 1), saved.getPixel(1, 1));
        assertFalse(plain.sameAs(saved));
    }

    @Test
    public void shareSendsTheComposedImageWithTheStoreLink() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers MediaStoreProvider under the media store authority, so inserting an image
        // writes through it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        quoteCreateActivity maker = openMaker();
        tap(maker.findViewById(R.id.share_icon));
        Intent chooser = shadowOf(maker).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The text must end with the app's package id, which getPlaystoreLink appends to the store
        // address.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.ixbetor.motivationalquotesapp"));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Decoding a bitmap from that stream proves that an image was written behind the shared
        // Uri.
        assertNotNull(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(image)));
    }
}
