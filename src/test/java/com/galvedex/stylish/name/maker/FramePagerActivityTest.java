/*
 * Checks the frame picker from start to finish. The editor's frame button starts it for a result.
 * Its tab row has one titled, iconed tab per category, and the tab of the shown page is selected.
 * Tapping a grid cell finishes it with the folder and file name. That result then changes the
 * editor's frame as a single undoable step.
 */
package com.galvedex.stylish.name.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvedex.stylish.name.maker.framespager.FramePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.galvedex.stylish.name.maker.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FramePagerActivityTest {

    @Test
    public void aFrameTappedInATabsGridBecomesTheEditorsFrameAsOneUndoStep() throws Exception {
        Activity editor = launch();
        int start = shownFrame(editor).getPixel(0, 0);
        click(editor, R.id.frameBtn);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // Built from the very intent the editor started, so the picker sees the same extras.
        FramePagerActivity picker = settled(Robolectric.buildActivity(FramePagerActivity.class, started.intent).setup().get());

        // The indicator's first child is its tab row, one TextView per page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.indicator)).getChildAt(0);
        String[] titles = {"Tags", "Mettalic", "Wooden", "Cake", "Papers"};
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < 5; i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            assertEquals(titles[i], tab.getText().toString().trim());
            // Index 1 of the compound drawables is the top one, set when the adapter supplies
            // icons.
            assertNotNull(tab.getCompoundDrawables()[1]);
            // Only the first tab starts selected, because setViewPager marks the pager's current
            // page.
            assertEquals(i == 0, tab.isSelected());
        }
        ViewPager pager = picker.findViewById(R.id.viewpager);
        // Selecting a page in code must move the tab selection as well, through the page-change
        // listener.
        pager.setCurrentItem(4);
        assertTrue(tabs.getChildAt(4).isSelected());
        // A tab click goes through setCurrentItem, and settled lets the pager's posted work finish
        // before checking.
        tabs.getChildAt(2).performClick();
        settled(picker);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(4).isSelected());

        // the shown grid is the one whose cells show the cat3wooden frames
        int wooden = assetColour("cat3wooden/frame_0.png");
        GridView grid = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A child's index need not match its page index, so every created page is tested by
            // building its first cell.
            GridView page = (GridView) pager.getChildAt(i);
            ImageView cell = page.getAdapter().getView(0, null, page).findViewById(R.id.imglesson);
            if (((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(0, 0) == wooden)
                grid = page;
        }
        // When no page matched, grid is still null and this call throws, failing the test.
        assertEquals(10, grid.getAdapter().getCount());
        // the empty banner slot leaves the pager room, so the shown grid lays out its cells
        assertTrue(pager.getHeight() > 0);
        assertTrue(grid.getChildCount() > 0);
        // Taps position 4 with no view. The result names frame_4.png, so the picker works from the
        // position alone.
        grid.performItemClick(null, 4, 4);
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("cat3wooden", picked.getStringExtra("FolderNam"));
        assertEquals("frame_4.png", picked.getStringExtra("ImageNam"));

        // Hands the picker's result code and intent back to the editor, as happens after the
        // picker finishes.
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).getResultCode(), picked);
        assertEquals(assetColour("cat3wooden/frame_4.png"), shownFrame(editor).getPixel(0, 0));
        click(editor, R.id.undoBtn);
        // One undo restores the starting frame, so the pick counted as one step.
        assertEquals(start, shownFrame(editor).getPixel(0, 0));
        click(editor, R.id.undoBtn);
        // A second undo finds nothing left, so the frame pick added exactly one step.
        assertEquals("No step for Undo", toast());
    }
}
