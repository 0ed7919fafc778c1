/*
 * Robolectric tests of the quote maker (quoteCreateActivity), opened through AppTest's helpers.
 * They cover its first layout and offline start, the back button, when interstitial ads show as
 * the stored "adtime" value ages, and the image-list call against the loopback ImageServer. The
 * interstitials here are the stub InterstitialAd, whose show of a loaded ad calls onAdClosed at
 * once. So the listener set on MainActivity.mInterstitialAd records each show in shown[0].
 */
package com.ixbetor.motivationalquotesapp;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.ixbetor.motivationalquotesapp.utils.Constants;
import com.ixbetor.motivationalquotesapp.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import imageserver.ImageServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MakerTest extends AppTest {

    @Test
    public void startOpensTheSquareMakerOnTheSixthGradient_offlineOnlyToasts() throws Exception {
        offline();
        quoteCreateActivity maker = openMaker();
        assertEquals("DOUBLE TAP TO EDIT", ((TextView) maker.findViewById(R.id.centerText)).getText().toString());
        View canvas = maker.findViewById(R.id.center_layout);
        // The drawing area is a square as wide as the device.
        assertEquals(Utils.getDeviceWidth(maker), canvas.getWidth());
        assertEquals(canvas.getWidth(), canvas.getHeight());
        for (int id : new int[]{R.id.quote_layout, R.id.fontcolor_layout, R.id.bg_layout, R.id.overlay_layout,
                R.id.style_layout, R.id.backbtn, R.id.share_icon, R.id.download_icon}) {
            assertTrue(maker.findViewById(id).isShown());
        }
        coverBecomes(maker, colourOf(R.drawable.grad_6));
        // Offline, the maker only toasts and stores no background image under BGIMG_KEY.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No Internet connection found!"));
        assertEquals("", Utils.getPref(maker, Constants.BGIMG_KEY, ""));
    }

    @Test
    public void backLeavesTheMaker() {
        quoteCreateActivity maker = openMaker();
        tap(maker.findViewById(R.id.backbtn));
        assertTrue(maker.isFinishing());
    }

    @Test
    public void interstitialsWaitForTheirIntervalAndAClosedOneReloads() {
        final boolean[] shown = new boolean[1];
        MainActivity main = openMain();
        MainActivity.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                shown[0] = true;
            }
        });
        long now = System.currentTimeMillis();
        // "adtime" is put 10000 ms short of AdLoadTime1 ago, so opening a maker must not show the
        // interstitial; put exactly AdLoadTime1 ago, the next open must show it.
        Utils.setAdDefaults("adtime", now - Utils.AdLoadTime1 + 10000, main);
        openMaker(main);
        assertFalse(shown[0]);
        Utils.setAdDefaults("adtime", now - Utils.AdLoadTime1, main);
        quoteCreateActivity maker = Robolectric.buildActivity(quoteCreateActivity.class).setup().get();
        assertTrue(shown[0]);

        // On the tools the maker's own interstitial waits for AdLoadTime; once shown and closed,
        // it loads again, and that load refreshes "adtime".
        Utils.setAdDefaults("adtime", now - Utils.AdLoadTime + 10000, maker);
        tap(maker.findViewById(R.id.overlay_layout));
        // Still too early: the tap shows nothing, so "adtime" keeps the value just set.
        assertEquals(now - Utils.AdLoadTime + 10000, Utils.getAdDefaults("adtime", maker));
        Utils.setAdDefaults("adtime", now - Utils.AdLoadTime, maker);
        tap(maker.findViewById(R.id.overlay_layout));
        assertTrue(Utils.getAdDefaults("adtime", maker) >= now);
    }

    @Test
    public void homeImagesCallReturnsTheServersList() throws Exception {
        List<String> names = openMaker().requestAPI.getHomeAllImages().execute().body();
        String[] files = ImageServer.IMAGES.list();
        // ImageServer sorts the names it sends, so the directory listing is sorted too, which lets
        // the comparison include order.
        Arrays.sort(files);
        assertEquals(Arrays.asList(files), names);
    }
}
