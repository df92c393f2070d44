package com.galvedex.stylish.name.maker.dragListener;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * One text line's bitmap and its place on the photo, in view pixels. The bitmap is null while the
 * line is undone; the place stays, so the line comes back where it was.
 */
public class DraggableBitmap {
    Bitmap bitmap;
    final RectF place = new RectF();

    public DraggableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
