/*
 * Builds a dialog whose three seek bars hold the red, green and blue parts of one opaque colour.
 * Each bar change recolours the preview from all three bars, and OK passes the same combined
 * colour to the listener and closes the dialog. The bars are set from the initial colour before
 * the first preview is painted, so the dialog opens on that colour.
 */
package com.galvedex.stylish.name.maker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

/**
 * Picks an opaque colour with a red, a green and a blue bar over a preview, and hands it to the
 * listener when OK is pressed.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final View colorPreview;
    private final SeekBar redBar, greenBar, blueBar;

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        setContentView(R.layout.color_picker);
        colorPreview = findViewById(R.id.colorPreview);
        redBar = colorBar(R.id.redBar, Color.red(initialColor));
        greenBar = colorBar(R.id.greenBar, Color.green(initialColor));
        blueBar = colorBar(R.id.blueBar, Color.blue(initialColor));
        // Paints the preview by hand once, because setting the bars' starting values fired no
        // change callback.
        colorPreview.setBackgroundColor(color());
        findViewById(R.id.colorOkBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bars at the moment of the click, so the listener gets exactly what the
                // preview shows.
                listener.onColorSelected(color());
                dismiss();
            }
        });
    }

    private SeekBar colorBar(int id, int value) {
        SeekBar bar = findViewById(id);
        // The listener is attached only after setProgress, so the starting value fires no
        // callback. A callback here would call color() before all three bar fields are assigned.
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
        return bar;
    }

    private int color() {
        // Bars at 0, 128 and 255 give 0xff0080ff. The alpha is always full.
        return Color.rgb(redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        colorPreview.setBackgroundColor(color());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
