// Small working replacement for the colour picker library's ColorPickerPopup, which is not served
// here, written from the app's calls alone: a dialog that starts at the initial colour, with bars
// for alpha (when enabled), red, green and blue, the swatch and the value when asked; the OK title
// hands the chosen colour to the observer, the cancel title hands nothing.
package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerPopup {

    public interface ColorPickerObserver {
        void onColorPicked(int color);
    }

    private final Builder builder;
    private int color;
    private View swatch;
    private TextView value;

    private ColorPickerPopup(Builder builder) {
        this.builder = builder;
    }

    public void show(final ColorPickerObserver observer) {
        Context context = builder.context;
        color = builder.initialColor;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(context);
        value = new TextView(context);
        if (builder.showIndicator) {
            layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 96);
        }
        if (builder.showValue) {
            layout.addView(value);
        }
        // Offers one bar per channel, from 0 to 255, where the library shows a colour wheel with
        // sliders. With alpha off, only red, green and blue bars appear, and the alpha byte of the
        // initial colour passes through unchanged.
        for (final int shift : builder.enableAlpha ? new int[]{24, 16, 8, 0} : new int[]{16, 8, 0}) {
            SeekBar bar = new SeekBar(context);
            bar.setMax(255);
            bar.setProgress((color >>> shift) & 0xFF);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    color = (color & ~(0xFF << shift)) | (progress << shift);
                    if (!builder.onlyUpdateOnTouchEventUp) {
                        update();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    update();
                }
            });
            layout.addView(bar);
        }
        update();
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(builder.okTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        observer.onColorPicked(color);
                    }
                })
                .setNegativeButton(builder.cancelTitle, null)
                .show();
    }

    private void update() {
        swatch.setBackgroundColor(color);
        value.setText(String.format("#%08X", color));
    }

    public static class Builder {
        private final Context context;
        private int initialColor;
        private boolean enableAlpha, showIndicator, showValue, onlyUpdateOnTouchEventUp;
        private String okTitle = "OK", cancelTitle = "Cancel";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        public Builder enableAlpha(boolean enable) {
            enableAlpha = enable;
            return this;
        }

        public Builder okTitle(String title) {
            okTitle = title;
            return this;
        }

        public Builder cancelTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder showIndicator(boolean show) {
            showIndicator = show;
            return this;
        }

        public Builder showValue(boolean show) {
            showValue = show;
            return this;
        }

        public Builder onlyUpdateOnTouchEventUp(boolean only) {
            onlyUpdateOnTouchEventUp = only;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }
}
