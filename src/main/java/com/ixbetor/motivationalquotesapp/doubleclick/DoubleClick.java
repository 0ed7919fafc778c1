package com.ixbetor.motivationalquotesapp.doubleclick;

import android.os.Handler;
import android.view.View;

/**
 * Turns taps on a view into single- or double-click callbacks by counting taps within a fixed
 * delay after the first.
 */
public class DoubleClick implements View.OnClickListener {

    /**
     * Bound to the looper of the constructing thread, so construct on the UI thread; callbacks run
     * there.
     */
    private final Handler mHandler = new Handler();
    private final DoubleClickListener doubleClickListener;
    private int clicks;
    private long DOUBLE_CLICK_INTERVAL;

    private boolean isBusy = false;

    public DoubleClick(final DoubleClickListener doubleClickListener, long DOUBLE_CLICK_INTERVAL) {
        this.doubleClickListener = doubleClickListener;
        this.DOUBLE_CLICK_INTERVAL = DOUBLE_CLICK_INTERVAL;
    }

    /**
     * Defaults the window to 200 ms.
     */
    public DoubleClick(final DoubleClickListener doubleClickListener) {
        this(doubleClickListener, 200L);
        DOUBLE_CLICK_INTERVAL = 200L;
    }


    @Override
    public void onClick(final View view) {
        if (!isBusy) {
            isBusy = true;
            clicks++;
            // Every tap posts its own runnable. The first to fire reports the count, resets it to 0
            // and drops the ones still pending, so none of them reports a later burst early.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacksAndMessages(null);
                    if (clicks >= 2) {
                        doubleClickListener.onDoubleClick(view);
                    }
                    if (clicks == 1) {
                        doubleClickListener.onSingleClick(view);
                    }

                    clicks = 0;
                }
            }, DOUBLE_CLICK_INTERVAL);
            isBusy = false;
        }
    }
}
