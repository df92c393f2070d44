/*
 * Robolectric tests for the save screen. Each test drives the editor through the AppDriver helpers
 * to get the Intent carrying "ImgUrl", builds StylishSaveActivity from it, and waits until the
 * picture or an alert appears. The tests cover saving to external storage, a missing or unloadable
 * URL, sharing through a chooser or to a specific app, and back navigation. The editor and started
 * fields are set only by openSaveScreen, so a test must call it before reading them.
 */
package com.galvedex.stylish.name.maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static com.galvedex.stylish.name.maker.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StylishSaveActivityTest {

    /**
     * Kept so the back test can deliver the save screen's result to this editor afterwards.
     */
    private Activity editor;
    /**
     * The editor's outgoing Intent; its "ImgUrl" extra locates the captured file, and it is reused
     * to build a second save screen.
     */
    private Intent started;

    /** Opens the save screen from the editor's Next and waits until the loader shows the picture. */
    private StylishSaveActivity openSaveScreen() throws Exception {
        editor = launch();
        addLine(editor, "Sam");
        started = next(editor);
        return waitFor(Robolectric.buildActivity(StylishSaveActivity.class, started).setup().get());
    }

    /**
     * Polls at most 250 times with 20 ms sleeps, so about five seconds, and calls settled between
     * checks. It stops early once the image view has a drawable or any alert dialog exists. It
     * returns the activity either way, so callers assert on the outcome.
     */
    private static StylishSaveActivity waitFor(StylishSaveActivity save) throws InterruptedException {
        for (int i = 0; i < 250 && ((ImageView) save.findViewById(R.id.mainImageView)).getDrawable() == null
                && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            settled(save);
        }
        return save;
    }

    /**
     * Registers a bare PackageInfo with the shadow package manager, which makes the activity treat
     * that package as installed.
     */
    private static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /**
     * A chooser wraps the real share intent in EXTRA_INTENT, so that is unwrapped first. Either
     * way the result must be ACTION_SEND, and the image URI is read from EXTRA_STREAM.
     */
    private static Uri sharedImage(Intent share) {
        if (Intent.ACTION_CHOOSER.equals(share.getAction()))
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void saveWritesTheShownPictureIntoStylishNameCol() throws Exception {
        StylishSaveActivity save = openSaveScreen();
        assertNotNull(((ImageView) save.findViewById(R.id.mainImageView)).getDrawable());
        click(save, R.id.saveBtn);
        assertEquals(save.getString(R.string.saveImg), toast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "StylishNameCol").listFiles();
        assertEquals(1, saved.length);
        // The name must be IMG_, eight digits, an underscore, six digits, then .jpg.
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void withNoUrlTheScreenClosesAndAFailedLoadShowsTheErrorAlert() throws Exception {
        // With no extras the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(StylishSaveActivity.class).setup().get().isFinishing());

        // A file URL that points nowhere must end in the errorImg alert with the image view left
        // empty.
        StylishSaveActivity save = waitFor(Robolectric.buildActivity(StylishSaveActivity.class,
                new Intent().putExtra("ImgUrl", "file:///missing/none.jpg")).setup().get());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(save.getString(R.string.errorImg), shadowOf(alert).getMessage().toString());
        assertNull(((ImageView) save.findViewById(R.id.mainImageView)).getDrawable());
    }

    @Test
    public void shareHandsTheImageOnAsAProviderUriStraightToInstagramOrWhatsappWhenInstalled() throws Exception {
        StylishSaveActivity save = openSaveScreen();
        // Drops activities started during setup, so the next read is the share chooser.
        shadowOf(save).clearNextStartedActivities();
        click(save, R.id.shareBtn);
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = sharedImage(chooser);
        assertEquals("content", image.getScheme());
        assertEquals("com.galvedex.stylish.name.maker.provider", image.getAuthority());
        // The provider URI keeps the captured file's last path segment at the end of its path.
        assertTrue(image.getPath().endsWith(Uri.parse(started.getStringExtra("ImgUrl")).getLastPathSegment()));

        // Neither app is installed yet, so each button only shows a toast; the null check below
        // confirms nothing was started.
        click(save, R.id.instaBtn);
        assertEquals(save.getString(R.string.instaTxt), toast());
        click(save, R.id.whatsappBtn);
        assertEquals(save.getString(R.string.whatsappTxt), toast());
        assertNull(shadowOf(save).getNextStartedActivity());

        install("com.instagram.android");
        install("com.whatsapp");
        click(save, R.id.instaBtn);
        Intent insta = shadowOf(save).getNextStartedActivity();
        assertEquals("com.instagram.android", insta.getPackage());
        assertEquals(image, sharedImage(insta));
        click(save, R.id.whatsappBtn);
        // The WhatsApp send arrives wrapped in the outer intent's EXTRA_INTENT, while Instagram's
        // started intent carries the package directly.
        Intent whatsapp = shadowOf(save).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(image, sharedImage(whatsapp));
    }

    @Test
    public void backReturnsOkAndTheEditorDeletesItsTemporaryImages() throws Exception {
        StylishSaveActivity save = openSaveScreen();
        File capture = new File(Uri.parse(started.getStringExtra("ImgUrl")).getPath());
        assertTrue(capture.exists());
        click(save, R.id.backBtn);
        assertTrue(save.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        // Passing the result back runs the editor's result handling, after which the capture's
        // whole parent directory is gone.
        shadowOf(editor).receiveResult(started, shadowOf(save).getResultCode(), null);
        assertFalse(capture.getParentFile().exists());

        // A fresh screen checks that the hardware back key also finishes it with RESULT_OK.
        save = Robolectric.buildActivity(StylishSaveActivity.class, started).setup().get();
        save.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(SystemClock.uptimeMillis(), 0, KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK, 0));
        assertTrue(save.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
    }
}
