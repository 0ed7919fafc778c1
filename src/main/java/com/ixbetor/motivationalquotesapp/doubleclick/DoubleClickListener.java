/*
 * Callback pair that DoubleClick uses to report a tap as double (two or more taps) or single.
 */
package com.ixbetor.motivationalquotesapp.doubleclick;

import android.view.View;

public interface DoubleClickListener {
    void onDoubleClick(View view);

    void onSingleClick(View view);
}
