/*
 * Robolectric tests of the name editor, each starting from a freshly launched editor. They cover
 * adding up to three text lines, dragging them, and restyling them through the font, colour and
 * edit dialogs. They also cover undo and redo over lines and frame picks, reset, the storage
 * permission step and the saved JPEG. Lines are checked through the photo's drawing description,
 * where each carries its text, colour, font and place. Frames are checked through the colour of
 * their top-left pixel.
 */
package com.galvedex.stylish.name.maker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import static com.galvedex.stylish.name.maker.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StylishNameMakerActivityTest {

    /**
     * Launched again before every test, so lines and steps never carry over between tests.
     */
    private Activity editor;

    @Before
    public void setUp() throws Exception {
        editor = launch();
    }

    @Test
    public void launcherOpensTheEditorFullScreenOnAFrameOfTheFirstFourFolders() throws Exception {
        assertTrue(editor instanceof StylishNameMakerActivity);
        // The masked value is non-zero only when the window has the full-screen flag.
        assertNotEquals(0, editor.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        List<Integer> startingFrames = new ArrayList<>();
        // The starting frame may be any of the first ten frames in each of these four folders, so
        // the test matches it against all 40 by colour.
        for (String folder : new String[]{"cat1tags", "cat2mettalic", "cat3wooden", "cat4cake"})
            for (int i = 0; i < 10; i++)
                startingFrames.add(assetColour(folder + "/" + editor.getAssets().list(folder)[i]));
        assertTrue(startingFrames.contains(shownFrame(editor).getPixel(0, 0)));
        View header = editor.findViewById(R.id.header);
        // The frame is scaled to the full screen width and to the height left under the header.
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels, shownFrame(editor).getWidth());
        assertEquals(editor.getResources().getDisplayMetrics().heightPixels - header.getHeight(),
                shownFrame(editor).getHeight());
        for (int id : new int[]{R.id.nameEditText, R.id.okTxtBtn1, R.id.frameBtn, R.id.txtBtn, R.id.fontStyleBtn,
                R.id.fontColorBtn, R.id.undoBtn, R.id.redoBtn, R.id.resetBtn, R.id.nextBtn})
            assertTrue(editor.findViewById(id).isShown());
    }

    @Test
    public void okDrawsTheTextOnTheFirstFreeOfThreeLines() {
        EditText name = editor.findViewById(R.id.nameEditText);
        name.setText("Sam");
        assertEquals("40/3", ((TextView) editor.findViewById(R.id.txtLength)).getText().toString());
        click(editor, R.id.okTxtBtn1);
        // OK empties the field after drawing, so a second OK with nothing typed brings the
        // empty-text toast.
        assertEquals("", name.getText().toString());
        assertTrue(drawn(editor).contains("text Sam in ffff0000 fonts/collegiate.ttf"));

        click(editor, R.id.okTxtBtn1);
        assertEquals("No Text Enter..", toast());
        addLine(editor, "Ann");
        addLine(editor, "Bob");
        addLine(editor, "Eve");
        // A fourth line is refused with this toast and never drawn.
        assertEquals("You can write only three lines..", toast());
        assertNull(place(editor, "Eve"));

        // the lines stand one below the other; undoing the first frees its line for new text
        assertEquals("158.5,0.0", place(editor, "Sam"));
        assertEquals("158.5,94.0", place(editor, "Ann"));
        assertEquals("158.5,188.0", place(editor, "Bob"));
        // Three undos empty all three slots. The next line fills the first emptied slot at that
        // slot's kept place, while Ann stays hidden.
        click(editor, R.id.undoBtn);
        click(editor, R.id.undoBtn);
        click(editor, R.id.undoBtn);
        addLine(editor, "Eve");
        assertEquals("158.5,0.0", place(editor, "Eve"));
        assertNull(place(editor, "Ann"));
    }

    @Test
    public void aDragMovesTheTopmostLineUnderTheFingerAndItKeepsThatPlace() {
        addLine(editor, "Sam");
        addLine(editor, "Ann");
        // A drag that starts where no line is drawn is not taken and moves nothing.
        assertFalse(drag(editor, 10, 300, 60, 350));
        assertEquals("158.5,0.0", place(editor, "Sam"));

        // Starting inside Sam's box moves it by the finger's offset: (40,200) added to (158.5,0.0)
        // gives (198.5,200.0).
        assertTrue(drag(editor, 160, 40, 200, 240));
        assertEquals("198.5,200.0", place(editor, "Sam"));
        assertEquals("158.5,94.0", place(editor, "Ann"));
        // Ann moves by (40,106), from (158.5,94.0) onto Sam's place. The next drag starts where
        // both lie, and only Ann, drawn later and so on top, moves by (-100,-200) to (98.5,0.0).
        drag(editor, 160, 100, 200, 206);
        drag(editor, 200, 250, 100, 50);
        assertEquals("198.5,200.0", place(editor, "Sam"));
        assertEquals("98.5,0.0", place(editor, "Ann"));

        // Recolouring keeps the dragged place, because a replaced bitmap takes over its slot's
        // position.
        pickColour(0, 0, 255);
        assertEquals("198.5,200.0", place(editor, "Sam"));
        click(editor, R.id.fontStyleBtn);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView)).performItemClick(null, 5, 5);
        click(editor, R.id.undoBtn);
        click(editor, R.id.undoBtn);
        // After two undos Sam is back in the first font but still blue and still at its dragged
        // place, so undo swaps the bitmap without moving the line.
        assertTrue(drawn(editor).contains("text Sam in ff0000ff fonts/collegiate.ttf at (198.5,200.0)"));
        assertEquals("98.5,0.0", place(editor, "Ann"));
    }

    @Test
    public void fontDialogRedrawsEveryLineInThePickedFont() {
        click(editor, R.id.fontStyleBtn);
        // With no line drawn, the font button shows this toast.
        assertEquals("No Txt Enter..", toast());
        addLine(editor, "Sam");
        addLine(editor, "Ann");
        click(editor, R.id.fontStyleBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Select Text Font",
                ((TextView) dialog.findViewById(R.id.popupHeaderTxtView)).getText().toString());
        GridView grid = dialog.findViewById(R.id.gridView);
        // Each of the 17 font cells must show a preview image.
        assertEquals(17, grid.getAdapter().getCount());
        for (int i = 0; i < 17; i++)
            assertNotNull(((ImageView) grid.getAdapter().getView(i, null, grid)).getDrawable());
        // Picking the last font closes the dialog and redraws both lines in that font, keeping
        // their red colour.
        grid.performItemClick(null, 16, 16);
        assertFalse(dialog.isShowing());
        assertTrue(drawn(editor).contains("text Sam in ffff0000 fonts/yesterday_again.ttf"));
        assertTrue(drawn(editor).contains("text Ann in ffff0000 fonts/yesterday_again.ttf"));
    }

    private void pickColour(int red, int green, int blue) {
        click(editor, R.id.fontColorBtn);
        // Expects the colour button to have opened a ColorPickerDialog as the latest dialog.
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.redBar)).setProgress(red);
        ((SeekBar) picker.findViewById(R.id.greenBar)).setProgress(green);
        ((SeekBar) picker.findViewById(R.id.blueBar)).setProgress(blue);
        // OK reads the bars, so they are set before it is pressed.
        picker.findViewById(R.id.colorOkBtn).performClick();
        assertFalse(picker.isShowing());
    }

    @Test
    public void colourPickerOpensOnRedAndRedrawsEveryLineInThePickedColour() {
        click(editor, R.id.fontColorBtn);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The preview opens on opaque red, the same colour the lines are drawn in before any pick.
        assertEquals(0xffff0000, ((ColorDrawable) picker.findViewById(R.id.colorPreview).getBackground()).getColor());
        picker.dismiss();
        pickColour(0, 128, 255);
        // With no lines, the pick still closes the picker, as pickColour checks, and it shows this
        // toast.
        assertEquals("No Text Enter..", toast());

        addLine(editor, "Sam");
        addLine(editor, "Ann");
        pickColour(0, 128, 255);
        // Bars at 0, 128 and 255 combine to ff0080ff on every line.
        assertTrue(drawn(editor).contains("text Sam in ff0080ff fonts/collegiate.ttf"));
        assertTrue(drawn(editor).contains("text Ann in ff0080ff fonts/collegiate.ttf"));
    }

    @Test
    public void editDialogRedrawsTheChangedLinesOnly() {
        click(editor, R.id.txtBtn);
        assertEquals("No Text for edit..", toast());
        addLine(editor, "sam");
        addLine(editor, "ann");
        click(editor, R.id.txtBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText first = dialog.findViewById(R.id.popUpEditTxt1), second = dialog.findViewById(R.id.popUpEditTxt2);
        assertEquals("sam", first.getText().toString());
        assertEquals("ann", second.getText().toString());
        // One edit field shows per line, so with two lines the third field is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.popUpEditTxt3).getVisibility());

        first.setText("Sam");
        second.setText("");
        dialog.findViewById(R.id.popupOkButton).performClick();
        // An emptied line is refused with a toast naming it. The dialog stays open and the drawing
        // keeps the old text.
        assertEquals("No Text Enter Second line..", toast());
        assertTrue(dialog.isShowing());
        assertTrue(drawn(editor).contains("text sam "));

        second.setText("ann");
        dialog.findViewById(R.id.popupOkButton).performClick();
        assertFalse(dialog.isShowing());
        // Only the changed first line gets new text. One undo brings back the lowercase version.
        assertTrue(drawn(editor).contains("text Sam "));
        assertTrue(drawn(editor).contains("text ann "));
        click(editor, R.id.undoBtn);
        assertTrue(drawn(editor).contains("text sam "));

        click(editor, R.id.txtBtn);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.popUpEditTxt1)).setText("Tom");
        // Cancel drops the typed change and closes the dialog with the drawing as it was.
        dialog.findViewById(R.id.popupCancelButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(drawn(editor).contains("text sam "));
    }

    @Test
    public void undoAndRedoStepThroughTextAndFramePicksInOrder() throws Exception {
        click(editor, R.id.undoBtn);
        // On a fresh editor both undo and redo have nothing to step through.
        assertEquals("No step for Undo", toast());
        click(editor, R.id.redoBtn);
        assertEquals("No step for Redo", toast());
        int start = shownFrame(editor).getPixel(0, 0);
        int papers = assetColour("cat5papers/frame_3.png");

        addLine(editor, "Sam");
        // Adding the line and picking the frame are two steps, and they are undone in reverse
        // order.
        pickFrame(editor, "cat5papers", "frame_3.png");
        assertEquals(papers, shownFrame(editor).getPixel(0, 0));
        click(editor, R.id.undoBtn);
        assertEquals(start, shownFrame(editor).getPixel(0, 0));
        assertNotNull(place(editor, "Sam"));
        click(editor, R.id.undoBtn);
        assertNull(place(editor, "Sam"));
        click(editor, R.id.undoBtn);
        assertEquals("No step for Undo", toast());

        click(editor, R.id.redoBtn);
        assertNotNull(place(editor, "Sam"));
        assertEquals(start, shownFrame(editor).getPixel(0, 0));
        click(editor, R.id.redoBtn);
        assertEquals(papers, shownFrame(editor).getPixel(0, 0));
        click(editor, R.id.redoBtn);
        assertEquals("No step for Redo", toast());

        click(editor, R.id.undoBtn);
        addLine(editor, "Ann");
        // After an undo, adding a new line leaves the papers frame unreachable by Redo, so the
        // starting frame stays.
        click(editor, R.id.redoBtn);
        assertEquals(start, shownFrame(editor).getPixel(0, 0));
    }

    @Test
    public void resetAsksThenShowsTheStartingFrameWithNoLinesOrSteps() {
        click(editor, R.id.resetBtn);
        // With nothing added, reset shows this toast.
        assertEquals("No Step For Reset..", toast());
        int start = shownFrame(editor).getPixel(0, 0);
        addLine(editor, "Sam");
        pickFrame(editor, "cat5papers", "frame_3.png");

        click(editor, R.id.resetBtn);
        // The negative answer keeps everything, and Sam is still drawn.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settled(editor);
        assertNotNull(place(editor, "Sam"));
        click(editor, R.id.resetBtn);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.removeTitle), shadowOf(ask).getTitle().toString());
        // The positive answer removes the lines, restores the starting frame and leaves nothing to
        // undo.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settled(editor);
        assertNull(place(editor, "Sam"));
        assertEquals(start, shownFrame(editor).getPixel(0, 0));
        click(editor, R.id.undoBtn);
        assertEquals("No step for Undo", toast());
    }

    @Test
    public void nextAsksForStoragePermission() {
        click(editor, R.id.nextBtn);
        // Without a grant, Next requests storage under code 133, which the result call below
        // passes back.
        assertEquals(133, shadowOf(editor).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(editor).getNextStartedActivity().getAction());
        // The permission callback is called directly with a denial.
        editor.onRequestPermissionsResult(133, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied.", toast());
        // After a denial no save screen is started.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void nextSavesThePhotoWithItsLinesAsAJpegForTheSaveScreen() throws Exception {
        addLine(editor, "Sam");
        addLine(editor, "Ann");
        Intent save = next(editor);
        assertEquals(StylishSaveActivity.class.getName(), save.getComponent().getClassName());
        // The save screen receives the JPEG's file URL in the ImgUrl extra.
        Uri url = Uri.parse(save.getStringExtra("ImgUrl"));
        assertEquals("file", url.getScheme());
        FileInputStream jpeg = new FileInputStream(new File(url.getPath()));
        // A JPEG file begins with the bytes 0xFF 0xD8.
        assertEquals(0xff, jpeg.read());
        assertEquals(0xd8, jpeg.read());
        jpeg.close();
        // The description of the last compressed bitmap shows the frame drawn at the origin and
        // both lines at their places, so the saved capture holds all three.
        String capture = GraphicsShadows.CompressedBitmap.lastCompressed;
        assertTrue(capture.contains(shadowOf(shownFrame(editor)).getDescription() + " at (0.0,0.0)"));
        assertTrue(capture.contains("text Sam in ffff0000 fonts/collegiate.ttf at (158.5,0.0)"));
        assertTrue(capture.contains("text Ann in ffff0000 fonts/collegiate.ttf at (158.5,94.0)"));
    }

    @Test
    public void backClosesTheEditor() {
        // Back finishes the editor at once.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(editor.isFinishing());
    }
}
