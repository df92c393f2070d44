/*
 * Test helpers that start the app through its launcher and act on its screens as a user would.
 * After each action they drain the main looper, so posted work has finished before any assertion.
 * Other helpers read results back: the latest toast, the photo view's drawing as a text
 * description, and where a named line was drawn. pickFrame feeds the editor a frame picker's
 * result directly, and next grants storage before pressing Next.
 */
package com.galvedex.stylish.name.maker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: started from the manifest's launcher, by taps, typing and drags.
 */
class AppDriver {

    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the activity from the manifest's launcher entry rather than a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, and settled then
        // runs what those steps posted.
        return settled(Robolectric.buildActivity(launcher, launch).setup().get());
    }

    static <T extends Activity> T settled(T activity) {
        // Runs every message queued on the main looper, so work posted by the last action has
        // taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void addLine(Activity editor, String text) {
        ((EditText) editor.findViewById(R.id.nameEditText)).setText(text);
        click(editor, R.id.okTxtBtn1);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the photo shows: its frame and lines, as Robolectric describes the drawing. */
    static String drawn(Activity editor) {
        View photo = editor.findViewById(R.id.editPhoto);
        // The view is drawn into a bitmap of its own size. Under the test shadows this records a
        // description, not pixels.
        Bitmap bitmap = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(bitmap));
        return shadowOf(bitmap).getDescription();
    }

    /** The place where the line with this text is drawn, as "x,y". */
    static String place(Activity editor, String text) {
        // The text is used as a regex as it stands, so callers pass plain words. The two groups
        // capture the x and y of the drawn entry.
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("text " + text + " in \\S+ \\S+ at \\(([-\\d.]+),([-\\d.]+)\\)")
                .matcher(drawn(editor));
        // Gives null when no drawn line has that text, which tests use to check that a line is
        // absent or undone.
        return m.find() ? m.group(1) + "," + m.group(2) : null;
    }

    static boolean drag(Activity editor, float fromX, float fromY, float toX, float toY) {
        View photo = editor.findViewById(R.id.editPhoto);
        // Only the down event's answer is returned. Tests read true as the finger having landed on
        // a draggable line.
        boolean moved = photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // Rising event times of 0, 10 and 20 ms keep down, move and up in order as one gesture.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
        return moved;
    }

    static Bitmap shownFrame(Activity editor) {
        // Expects the photo view's drawable to be a BitmapDrawable holding the frame.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editPhoto)).getDrawable()).getBitmap();
    }

    /** The colour of an asset frame as the editor shows it: decoded in RGB_565 and scaled. */
    static int assetColour(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Frames are compared by the colour of one pixel, so this decoding and scaling must match
        // the editor's to give equal values.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap frame = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(path), null, options);
        return Bitmap.createScaledBitmap(frame, 320, 430, true).getPixel(0, 0);
    }

    /** The frame picker returns folder/image to the editor. */
    static void pickFrame(Activity editor, String folder, String image) {
        click(editor, R.id.frameBtn);
        // Takes the intent the frame button started and answers it without running the picker.
        // FolderNam and ImageNam carry the folder and the file name.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("FolderNam", folder).putExtra("ImageNam", image));
    }

    /** Grants storage, presses Next and returns the save screen's intent. */
    static Intent next(Activity editor) {
        // Granted first, so Next goes on to saving instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(editor, R.id.nextBtn);
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }
}
