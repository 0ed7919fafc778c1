/*
 * Drives the quote maker's background choices. A first visit fetches the server list, caches it as
 * JSON and covers with its second entry. An error status or an empty list leaves the cache empty,
 * and a cached list is shown as it is. The tests also cover the bundled grid tabs, the overlay bar
 * that sets cover alpha on release, the gallery pick through a square crop, and the settings
 * dialog that only a permanent permission denial opens.
 */
package com.ixbetor.motivationalquotesapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.ixbetor.motivationalquotesapp.utils.Constants;
import com.ixbetor.motivationalquotesapp.utils.Utils;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import imageserver.ImageServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundTest extends AppTest {

    @Test
    public void firstVisitDownloadsCachesAndCoversWithEntryOne_aTapCoversWithThatThumbnail() throws Exception {
        // The names are expected in sorted order, which is the same order the cached JSON and the
        // strip are checked in.
        String[] names = ImageServer.IMAGES.list();
        Arrays.sort(names);
        quoteCreateActivity maker = openMaker();
        final RecyclerView strip = maker.findViewById(R.id.bottomRv);
        // Waits until the strip has a tile for every file on the server.
        settle(() -> strip.getChildCount() == names.length);
        assertEquals(new Gson().toJson(names), Utils.getPref(maker, Constants.BGIMG_KEY, ""));
        // The first cover is the second entry, index 1, not the first.
        coverBecomes(maker, colourOf(names[1]));
        tap(strip.getChildAt(0));
        coverBecomes(maker, colourOf(names[0]));
    }

    @Test
    public void anErrorStatusOrAnEmptyListIsNotCached() throws Exception {
        // A one-element array lets the handler lambda read a value that the loop changes. When it
        // holds null the server answers 500, and otherwise it answers 200 with that text as the
        // body.
        final String[] reply = {null};
        // Port 0 asks the system for a free port, which is read back to build BASE_URL.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            if (reply[0] == null) {
                // A length of -1 means the response has no body.
                exchange.sendResponseHeaders(500, -1);
            } else {
                byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        failing.start();
        Constants.BASE_URL = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        for (String answer : new String[]{null, "[]"}) {
            reply[0] = answer;
            openMaker();
            // Waits for the progress dialog to close, which shows the failure path dismissed it.
            settle(() -> !dialog().isShowing());
            assertFalse(dialog().isShowing());
            // After both the 500 and the "[]" reply, the key is still unset, so it reads as the
            // empty default.
            assertEquals("", Utils.getPref(app, Constants.BGIMG_KEY, ""));
        }
        failing.stop(0);
    }

    @Test
    public void laterVisitTakesTheCachedList() throws Exception {
        // With two cached names, the cover takes the second one, bg1.png, and the strip shows
        // both.
        Utils.setPref(app, Constants.BGIMG_KEY, "[\"bg3.png\",\"bg1.png\"]");
        quoteCreateActivity maker = openMaker();
        coverBecomes(maker, colourOf("bg1.png"));
        assertEquals(2, ((RecyclerView) maker.findViewById(R.id.bottomRv)).getAdapter().getItemCount());
    }

    private static void tapTile(Dialog grid, final int position) throws Exception {
        final RecyclerView tiles = grid.findViewById(R.id.bgRv);
        // Waits until the grid has laid out at least position + 1 tiles before tapping.
        settle(() -> tiles.getChildCount() > position);
        tap(tiles.getChildAt(position));
    }

    @Test
    public void bundledGridCoversWithTheTappedTileOfTheShownTab() throws Exception {
        offline();
        quoteCreateActivity maker = openMaker();
        tap(maker.findViewById(R.id.bg_layout));
        tap(dialog().findViewById(R.id.flatBgIv));
        Dialog grid = dialog();
        // Switches to the gradient tab. Positions are 0-based, so tile 2 is grad_3, and tile 4 on
        // the plain tab is flat_5.
        tap(grid.findViewById(R.id.gradTv));
        tapTile(grid, 2);
        // Tapping a tile also closes the grid dialog.
        assertFalse(grid.isShowing());
        coverBecomes(maker, colourOf(R.drawable.grad_3));
        // Reopened, the grid shows the plain tiles again, and a tap applies the plain one.
        tap(maker.findViewById(R.id.bg_layout));
        tap(dialog().findViewById(R.id.flatBgIv));
        tapTile(dialog(), 4);
        coverBecomes(maker, colourOf(R.drawable.flat_5));
    }

    @Test
    public void overlayStartsAtTheCoversTransparencyAndSetsItOnRelease() {
        quoteCreateActivity maker = openMaker();
        ImageView cover = maker.findViewById(R.id.cover_image);
        cover.setAlpha(0.5f);
        tap(maker.findViewById(R.id.overlay_layout));
        SeekBar bar = dialog().findViewById(R.id.overlaySB);
        // The bar shows (1 - alpha) * 100, so an alpha of 0.5 reads as 50.
        assertEquals(50, bar.getProgress());
        bar.setProgress(20);
        // Moving the bar alone leaves the cover unchanged, because the alpha is only applied when
        // the touch is released.
        assertEquals(0.5f, cover.getAlpha(), 0.001f);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Progress 20 gives 1 - 20/100 = 0.8.
        assertEquals(0.8f, cover.getAlpha(), 0.001f);
    }

    @Test
    public void galleryPictureIsCroppedSquareAndBecomesTheCover_aCancelledPickDoesNothing() throws Exception {
        offline();
        // The permission is granted in advance, so the tap goes straight to the picker with no
        // Dexter request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        quoteCreateActivity maker = openMaker();
        tap(maker.findViewById(R.id.bg_layout));
        tap(dialog().findViewById(R.id.gallaryIv));
        // The started intent carries the pick request in EXTRA_INTENT, as a chooser does.
        Intent pick = shadowOf(maker).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Request code 1 is the pick. A cancelled result with null data must start nothing.
        maker.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(maker).getNextStartedActivity());
        Uri picked = Uri.fromFile(new File(ImageServer.IMAGES, "bg3.png"));
        maker.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(maker).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getData());
        // Equal aspect x and y mean a square crop. The two defaults differ, 0 and -1, so a missing
        // extra fails the check.
        assertEquals(crop.getIntExtra("aspect_x", 0), crop.getIntExtra("aspect_y", -1));
        // The crop activity writes the square picture to the output it was given.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File(picked.getPath()).toPath(), new File(output.getPath()).toPath());
        // The crop result carries the output Uri in EXTRA_OUTPUT, the same Uri the crop was asked
        // to write to.
        maker.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        coverBecomes(maker, colourOf("bg3.png"));
    }

    @Test
    public void onlyAPermanentDenialOpensTheSettingsDialog() throws Exception {
        quoteCreateActivity maker = openMaker();
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        // While the system would still show a rationale, a denial is not permanent, so no
        // AlertDialog appears.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(read, true);
        tap(maker.findViewById(R.id.bg_layout));
        tap(dialog().findViewById(R.id.gallaryIv));
        answerPermission(read, false);
        assertFalse(dialog() instanceof AlertDialog);

        // Without a rationale, a denial counts as permanent. Dexter is reset so its earlier
        // request does not block the new one.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(read, false);
        resetDexter();
        tap(maker.findViewById(R.id.bg_layout));
        tap(dialog().findViewById(R.id.gallaryIv));
        answerPermission(read, false);
        assertTrue(dialog() instanceof AlertDialog && dialog().isShowing());

        resetDexter();
        // The download button asks for write permission, and a permanent denial there leads to the
        // same settings dialog.
        tap(maker.findViewById(R.id.download_icon));
        answerPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        AlertDialog settings = (AlertDialog) dialog();
        assertTrue(settings.isShowing());
        tap(settings.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent intent = shadowOf(maker).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings screen is aimed at this app through a package: URI.
        assertEquals("package:" + maker.getPackageName(), intent.getDataString());
    }
}
