package com.galvedex.stylish.name.maker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowPaint;

import java.io.OutputStream;

/**
 * Robolectric's legacy graphics give text no height, keep no record of the text drawn and fail to
 * draw an RGB_565 bitmap. These shadows give text the metrics of an 80 px font, write each text
 * with its colour and font into the bitmap's description, draw bitmaps as descriptions only, and
 * keep the description of the last bitmap compressed.
 */
public class GraphicsShadows {

    @Implements(Paint.class)
    public static class MetricsPaint extends ShadowPaint {
        @Implementation
        protected float ascent() {
            return -74.2f;
        }

        @Implementation
        protected float descent() {
            return 19.5f;
        }
    }

    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        @Implementation
        @Override
        protected void drawText(String text, float x, float y, Paint paint) {
            super.drawText(text, x, y, paint);
            ShadowLegacyTypeface font = Shadow.extract(paint.getTypeface());
            appendDescription("text " + text + " in " + Integer.toHexString(paint.getColor())
                    + " " + font.getFontDescription().getFamilyName());
        }

        /** Only describes the drawing: Robolectric's copy of the pixels fails on an RGB_565 bitmap. */
        @Implementation
        @Override
        protected void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            super.drawBitmap(bitmap, null, new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight()), paint);
        }
    }

    @Implements(Bitmap.class)
    public static class CompressedBitmap extends ShadowLegacyBitmap {
        static String lastCompressed;

        @Implementation
        @Override
        protected boolean compress(Bitmap.CompressFormat format, int quality, OutputStream stream) {
            lastCompressed = getDescription();
            return super.compress(format, quality, stream);
        }
    }
}
