package com.ixbetor.motivationalquotesapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbetor.motivationalquotesapp.utils.Utils;

import org.junit.Test;

import java.io.FileOutputStream;

/**
 * Starts the app here, as README says: MainActivity as Android launches it, followed into the
 * quote maker, with the image server stand-in of stubs/server. Prints what the maker shows and
 * writes the screen to target/screen.png. Surefire runs it only when named: mvn test -Dtest=Start
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        // "0" marks a first open, as on a fresh install.
        Utils.save(app, "is_firsttime", "0");
        quoteCreateActivity maker = openMaker();
        final RecyclerView strip = maker.findViewById(R.id.bottomRv);
        // Waits until every bound thumbnail has its image; the count check stops an empty strip
        // from passing at once.
        settle(() -> {
            for (int i = 0; i < strip.getChildCount(); i++) {
                if (((ImageView) strip.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return strip.getChildCount() > 0;
        });
        ImageView cover = maker.findViewById(R.id.cover_image);
        System.out.println("Quote text: " + ((TextView) maker.findViewById(R.id.centerText)).getText());
        // Masking drops alpha so six hex digits print the RGB, e.g. 0xFF336699 gives #336699.
        System.out.printf("Cover: %dx%d, centre colour #%06X%n", cover.getWidth(), cover.getHeight(), coverColour(maker) & 0xFFFFFF);
        System.out.println("Background thumbnails: " + strip.getAdapter().getItemCount());
        View screen = maker.getWindow().getDecorView();
        // Draws the activity's decor view, so popups in their own windows are left out of the
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
