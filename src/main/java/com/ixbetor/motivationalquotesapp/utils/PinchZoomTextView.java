/*
 * Passes every touch event to a ScaleGestureDetector, which multiplies the text size by each
 * step's scale factor. Events are consumed while more than one finger is down or a scale is in
 * progress. Otherwise the normal TextView handling runs, which is what delivers clicks.
 */
package com.ixbetor.motivationalquotesapp.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The canvas text. Two fingers scale its text size; single-finger taps go on to the click
 * listener.
 */
public class PinchZoomTextView extends AppCompatTextView {

    private final ScaleGestureDetector scaleDetector;

    public PinchZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: 40px text with a scale factor of 1.1 becomes 44px. Sizes are set in
                // pixels to avoid a second density conversion, and no minimum or maximum is
                // applied.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * detector.getScaleFactor());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector must see every event, including the first finger going down, to track the
        // start of a gesture.
        scaleDetector.onTouchEvent(event);
        // Returning true here keeps a two-finger gesture from also firing a click.
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
