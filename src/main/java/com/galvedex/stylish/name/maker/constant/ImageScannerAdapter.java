/*
 * Asks the system media scanner to index one image file. scanImage stores the path and opens a new
 * connection; onMediaScannerConnected scans that path, and onScanCompleted closes the connection
 * again.
 */
package com.galvedex.stylish.name.maker.constant;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class ImageScannerAdapter implements MediaScannerConnection.MediaScannerConnectionClient {
    MediaScannerConnection conn;
    Context context;
    String path;

    public ImageScannerAdapter(Context context) {
        this.context = context;
    }

    public void scanImage(String path) {
        this.path = path;
        // The previous connection is dropped first, and path is overwritten, so a quick second
        // call replaces the first request.
        if (this.conn != null) {
            this.conn.disconnect();
        }
        this.conn = new MediaScannerConnection(this.context, this);
        this.conn.connect();
    }

    public void onMediaScannerConnected() {
        try {
            this.conn.scanFile(this.path, "image/*");
        } catch (IllegalStateException ignored) {
        }
    }

    public void onScanCompleted(String scannedPath, Uri uri) {
        this.conn.disconnect();
    }
}
