package com.galvedex.stylish.name.maker.dragListener;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the frame and, over it, the text overlays in the order added. An overlay's id is its
 * position in that order, from 0. A finger drag that starts on an overlay moves it.
 */
public class DraggableImageView extends ImageView {

    private final ArrayList<DraggableBitmap> overlays = new ArrayList<>();
    private DraggableBitmap dragged;
    private float lastX, lastY;

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Appends an overlay, centred across the view and below the lines already there.
     */
    public void addOverlayBitmap(DraggableBitmap overlay) {
        float top = 0;
        for (DraggableBitmap other : overlays)
            top = Math.max(top, other.place.bottom);
        float scale = getWidth() > 0 ? Math.min(1f, (float) getWidth() / overlay.bitmap.getWidth()) : 1f;
        float width = overlay.bitmap.getWidth() * scale, height = overlay.bitmap.getHeight() * scale;
        if (getHeight() > 0)
            top = Math.max(0, Math.min(top, getHeight() - height));
        float left = Math.max(0, (getWidth() - width) / 2);
        overlay.place.set(left, top, left + width, top + height);
        overlays.add(overlay);
        invalidate();
    }

    /**
     * Puts the new bitmap into the slot id, at the slot's place and in the slot's scale.
     */
    public void replaceOverlayBitmap(DraggableBitmap overlay, int id) {
        DraggableBitmap old = overlays.get(id);
        float scale = old.place.height() / overlay.bitmap.getHeight();
        overlay.place.set(old.place.left, old.place.top,
                old.place.left + overlay.bitmap.getWidth() * scale, old.place.bottom);
        overlays.set(id, overlay);
        invalidate();
    }

    /**
     * Empties the slot id; the slot stays, so later ids keep their meaning.
     */
    public void undoBitmap(int id) {
        overlays.get(id).bitmap = null;
        invalidate();
    }

    public void removeAll() {
        overlays.clear();
        dragged = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DraggableBitmap overlay : overlays)
            if (overlay.bitmap != null)
                canvas.drawBitmap(overlay.bitmap, null, overlay.place, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The topmost overlay under the finger is the one that moves.
            dragged = null;
            for (int i = overlays.size() - 1; i >= 0 && dragged == null; i--) {
                DraggableBitmap overlay = overlays.get(i);
                if (overlay.bitmap != null && overlay.place.contains(event.getX(), event.getY()))
                    dragged = overlay;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragged != null) {
            dragged.place.offset(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return dragged != null || super.onTouchEvent(event);
    }
}
