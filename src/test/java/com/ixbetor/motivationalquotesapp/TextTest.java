/*
 * Robolectric tests of the maker's quote text. They cover opening the text editor by double tap or
 * by the quote tool, stepping through and listing the quotes stored through DatabaseAccess, the
 * font colour picker (here the ColorPickerPopup stub), the style panels, pinch zoom and the
 * first-open tutorial. Steps that depend on time advance the main looper with waitOut. Each step
 * finds what opened through Robolectric's latest popup window or the inherited popup() and
 * dialog() helpers before tapping inside it.
 */
package com.ixbetor.motivationalquotesapp;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixbetor.motivationalquotesapp.sqlite.DatabaseAccess;
import com.ixbetor.motivationalquotesapp.utils.Utils;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TextTest extends AppTest {

    /**
     * Moves the main looper's clock forward by ms and runs each task that falls due meanwhile, so
     * taps can be spaced in time as a user would space them.
     */
    private static void waitOut(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void doubleTapOrQuoteToolOpensTheEditor_checkSetsATypedText() {
        quoteCreateActivity maker = openMaker();
        TextView text = maker.findViewById(R.id.centerText);
        text.performClick();
        waitOut(300);
        // One tap left alone for 300 ms opens no popup, so a single tap does not start the editor.
        assertNull(shadowOf(app).getLatestPopupWindow());
        text.performClick();
        waitOut(100);
        // Two taps 100 ms apart count as a double tap, and 150 ms later the editor popup is open.
        text.performClick();
        waitOut(150);
        PopupWindow first = shadowOf(app).getLatestPopupWindow();
        // A second double tap soon after opens the editor again; it isn't split into single taps.
        text.performClick();
        waitOut(100);
        text.performClick();
        waitOut(300);
        PopupWindow editor = shadowOf(app).getLatestPopupWindow();
        // A different PopupWindow object shows that a fresh editor was opened rather than the
        // first one reused.
        assertNotSame(first, editor);
        EditText field = editor.getContentView().findViewById(R.id.textET);
        field.setText("Keep going");
        tap(editor.getContentView().findViewById(R.id.check_layout));
        assertEquals("Keep going", text.getText().toString());
        assertFalse(editor.isShowing());

        // Checking from the quote tool without typing leaves the text unchanged.
        tap(maker.findViewById(R.id.quote_layout));
        tap(popup().findViewById(R.id.check_layout));
        assertEquals("Keep going", text.getText().toString());

        tap(maker.findViewById(R.id.quote_layout));
        editor = shadowOf(app).getLatestPopupWindow();
        field = popup().findViewById(R.id.textET);
        field.setText("Not this");
        // Delete empties the field, and close then shuts the editor without applying "Not this".
        tap(popup().findViewById(R.id.delete_layout));
        assertEquals("", field.getText().toString());
        tap(popup().findViewById(R.id.close_layout));
        assertFalse(editor.isShowing());
        assertEquals("Keep going", text.getText().toString());
    }

    @Test
    public void shuffleStepsThroughTheStoredQuotesAndWraps_theListFillsOrEmptiesTheField() throws Exception {
        quoteCreateActivity maker = openMaker();
        DatabaseAccess database = DatabaseAccess.getInstance(maker);
        database.open();
        List<String> quotes = database.getQuotes();
        database.close();
        // With a single quote, every shuffle would give index 0, so the loop could not tell a step
        // from staying put.
        assertTrue(quotes.size() > 1);
        tap(maker.findViewById(R.id.quote_layout));
        View editor = popup();
        EditText field = editor.findViewById(R.id.textET);
        // Shuffle starts from the first quote, so tap i shows index i % size: with 3 quotes the
        // taps show 1, then 2, then wrap to 0.
        for (int i = 1; i <= quotes.size(); i++) {
            tap(editor.findViewById(R.id.suffle_image));
            assertEquals(quotes.get(i % quotes.size()), field.getText().toString());
        }

        tap(editor.findViewById(R.id.line_image));
        PopupWindow list = shadowOf(app).getLatestPopupWindow();
        final RecyclerView rows = list.getContentView().findViewById(R.id.listRv);
        // Waits for at least three laid-out rows, since row 2 is tapped below.
        settle(() -> rows.getChildCount() > 2);
        assertEquals(quotes.size(), rows.getAdapter().getItemCount());
        // Picking a row copies that quote into the field and closes the list.
        tap(rows.getChildAt(2));
        assertEquals(quotes.get(2), field.getText().toString());
        assertFalse(list.isShowing());

        tap(editor.findViewById(R.id.line_image));
        // Closing the list with its close button empties the field.
        tap(popup().findViewById(R.id.closebtn));
        assertEquals("", field.getText().toString());
    }

    /**
     * Collects SeekBars depth-first in child order, so they come back in the order they were
     * added; in the picker that order is alpha, red, green, blue.
     */
    private static List<SeekBar> bars(View view, List<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bars(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void colourPickerStartsAtTheTextColour_okAppliesThePickAndCancelNothing() {
        quoteCreateActivity maker = openMaker();
        TextView text = maker.findViewById(R.id.centerText);
        int start = text.getCurrentTextColor();
        // Cancel runs first. Its pass moves the red bar, yet the second pass still finds the bars
        // at start, which shows that cancel applied nothing.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            tap(maker.findViewById(R.id.fontcolor_layout));
            AlertDialog picker = (AlertDialog) dialog();
            List<SeekBar> argb = bars(picker.getWindow().getDecorView(), new ArrayList<SeekBar>());
            assertEquals(4, argb.size());
            for (int i = 0; i < 4; i++) {
                // Bar i should hold the byte at bit 24 - 8i: i = 0 reads alpha at bit 24, and i =
                // 3 reads blue at bit 0.
                assertEquals((start >>> (24 - 8 * i)) & 0xFF, argb.get(i).getProgress());
            }
            argb.get(1).setProgress(0);
            tap(picker.getButton(button));
        }
        // Only OK's red of 0 sticks, so just the red byte is cleared: a start of 0xFFFFFFFF would
        // end as 0xFF00FFFF.
        assertEquals(start & 0xFF00FFFF, text.getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void styleToolSetsTheFontSpacingSizeFrameRotationAndLines() throws Exception {
        quoteCreateActivity maker = openMaker();
        TextView text = maker.findViewById(R.id.centerText);
        tap(maker.findViewById(R.id.style_layout));
        View style = popup();
        final RecyclerView fonts = style.findViewById(R.id.fontrecycle);
        settle(() -> fonts.getChildCount() > 3);
        // The font list holds 11 fonts. Row 3 is a TextView set in its own typeface, and picking
        // it gives the quote that same Typeface object.
        assertEquals(11, fonts.getAdapter().getItemCount());
        TextView sample = (TextView) fonts.getChildAt(3);
        tap(sample);
        assertSame(sample.getTypeface(), text.getTypeface());
        assertSame(maker.getMontBoldTypeface(), ((TextView) style.findViewById(R.id.rotateTv)).getTypeface());
        assertSame(maker.getMontRegularTypeface(), ((TextView) style.findViewById(R.id.lineSpaceTv)).getTypeface());

        // Each tab shows its own panel and hides the others: spaceTv shows spacing, overlayTv
        // shows rotation and frame, and fontTv shows fonts.
        tap(style.findViewById(R.id.spaceTv));
        assertEquals(View.VISIBLE, style.findViewById(R.id.font_space_layout).getVisibility());
        assertEquals(View.GONE, style.findViewById(R.id.font_layout).getVisibility());
        float sp = Utils.getSpFromPixel(maker, text.getTextSize());
        // Each max button steps once per tap: size goes up 1 sp, letter spacing goes to 1.0, and
        // the line spacing multiplier goes to 1.1.
        tap(style.findViewById(R.id.txtSizeMax));
        assertEquals(sp + 1, Utils.getSpFromPixel(maker, text.getTextSize()), 0.01f);
        tap(style.findViewById(R.id.txt_space_max));
        assertEquals(1.0f, text.getLetterSpacing(), 0.001f);
        tap(style.findViewById(R.id.line_space_max));
        assertEquals(1.1f, text.getLineSpacingMultiplier(), 0.001f);

        tap(style.findViewById(R.id.overlayTv));
        assertEquals(View.VISIBLE, style.findViewById(R.id.font_rotate_layout).getVisibility());
        assertEquals(View.GONE, style.findViewById(R.id.font_space_layout).getVisibility());
        int width = text.getWidth();
        // The frame step sets the layout width 40 px past the measured width, and the rotation
        // step turns the text to 10 degrees.
        tap(style.findViewById(R.id.framesize_max));
        assertEquals(width + 40, text.getLayoutParams().width);
        tap(style.findViewById(R.id.rotate_max));
        assertEquals(10f, text.getRotation(), 0.001f);

        tap(style.findViewById(R.id.fontTv));
        assertEquals(View.VISIBLE, style.findViewById(R.id.font_layout).getVisibility());
    }

    /**
     * Builds an event with one pointer per x, pointer ids counting up from 0, all at y = 20, so
     * the gap between two pointers is just the difference of their xs.
     */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 20;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchScalesTheTextSize() {
        TextView text = openMaker().findViewById(R.id.centerText);
        float size = text.getTextSize();
        // ACTION_POINTER_DOWN with pointer index 1 packed into the action bits, which announces
        // the second finger.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        text.dispatchTouchEvent(touch(secondDown, 0, 200));
        // The fingers spread from 200 to 260 to 400 px apart, doubling the span, and the text size
        // must grow by more than 1.3 times.
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 260));
        text.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 400));
        assertTrue(text.getTextSize() > size * 1.3f);
    }

    @Test
    public void tutorialShowsItsTwoStepsASecondAfterTheFirstOpenOnly() {
        // "0" under is_firsttime marks the tutorial as not yet seen.
        Utils.save(app, "is_firsttime", "0");
        openMaker();
        // The first step appears only after 1000 ms: nothing is open at 900 ms, and the step is
        // there 100 ms later.
        waitOut(900);
        assertNull(shadowOf(app).getLatestPopupWindow());
        waitOut(100);
        PopupWindow step = shadowOf(app).getLatestPopupWindow();
        assertEquals(View.VISIBLE, popup().findViewById(R.id.skipTv).getVisibility());
        // OK on the first step closes it and opens the second step, which has no skip and leaves
        // the flag at "0".
        tap(popup().findViewById(R.id.okTv));
        assertFalse(step.isShowing());
        assertEquals("Zoom text with your finger and thumb", ((TextView) popup().findViewById(R.id.text_focus)).getText());
        assertEquals(View.GONE, popup().findViewById(R.id.skipTv).getVisibility());
        assertEquals("0", Utils.read(app, "is_firsttime", "0"));
        step = shadowOf(app).getLatestPopupWindow();
        // OK on the second step ends the tutorial and saves "1", so the next open shows no new
        // popup even after 1000 ms.
        tap(popup().findViewById(R.id.okTv));
        assertFalse(step.isShowing());
        assertEquals("1", Utils.read(app, "is_firsttime", "0"));
        openMaker();
        waitOut(1000);
        assertSame(step, shadowOf(app).getLatestPopupWindow());

        // Skip on the first step ends it.
        Utils.save(app, "is_firsttime", "0");
        openMaker();
        waitOut(1000);
        step = shadowOf(app).getLatestPopupWindow();
        tap(popup().findViewById(R.id.skipTv));
        assertFalse(step.isShowing());
        assertSame(step, shadowOf(app).getLatestPopupWindow());
        assertEquals("1", Utils.read(app, "is_firsttime", "0"));
    }
}
