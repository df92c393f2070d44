package com.galvedex.stylish.name.maker.photocrop;

import android.app.Activity;
import android.app.AlertDialog;

import com.galvedex.stylish.name.maker.R;

public class PhotoConstant {

    /**
     * Tells the user that the picture could not be loaded; OK closes the alert.
     */
    public static void errorAlert(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.errorImg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
