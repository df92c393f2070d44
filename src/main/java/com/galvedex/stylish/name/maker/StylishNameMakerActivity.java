/*
 * Runs a full-screen editor. The user types up to three text lines, and each line is drawn into a
 * bitmap with an asset font and a colour and laid over a frame image shown in editPhoto; the user
 * can also swap the frame, edit the text, undo, redo, reset and save. Every change goes through
 * setTatooImage or the frame branch of onActivityResult, which push an overlay id onto stepIds and
 * a matching entry onto that line's or the frame's history list. undoCalling and redoCalling move
 * entries between those lists and their redo twins, chosen by the id on top. A null history list
 * means nothing has been recorded yet, and reset returns all of them to null. Saving first asks
 * for storage permission, then draws the view into a bitmap, writes it through TempStorageUtil and
 * opens StylishSaveActivity.
 */
package com.galvedex.stylish.name.maker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.galvedex.stylish.name.maker.constant.ImageScannerAdapter;
import com.galvedex.stylish.name.maker.constant.TempStorageUtil;
import com.galvedex.stylish.name.maker.data.CollectionData;
import com.galvedex.stylish.name.maker.data.DataClass;
import com.galvedex.stylish.name.maker.dragListener.DraggableBitmap;
import com.galvedex.stylish.name.maker.dragListener.DraggableImageView;
import com.galvedex.stylish.name.maker.framespager.FramePagerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Handles every button click itself in onClick, switching on the view id, and acts as the touch
 * listener for the name field only.
 */
public class StylishNameMakerActivity extends Activity implements
        OnClickListener, View.OnTouchListener {

    /**
     * Shows the current frame as its image and holds the text overlays, which are addressed by the
     * ids kept in overlayIds and stepIds.
     */
    private DraggableImageView editPhoto;

    private ImageView frameBtn, fontStyleBtn, fontColorBtn, txtBtn, nextBtn,
            undoBtn, redoBtn, resetBtn,okTxtBtn;

    private EditText nameEditText;
    private TextView txtLength;
    private RelativeLayout bottomView;
    /**
     * Maps a tag to the overlay id it was given: TxtLogo0, TxtLogo1 and TxtLogo2 for the three
     * text lines, and BackBG for the frame, which always maps to -1. Reset replaces it with a new
     * empty map, and the Back key sets it to null.
     */
    private HashMap<String, Integer> overlayIds = new HashMap<>(6);
    /**
     * Colour for newly written text. It starts as Color.RED, returns to red on reset, and is
     * changed only by the colour picker, and only when line one has text.
     */
    private int colorCode;

    /**
     * Size every frame bitmap is scaled to, set in onCreate: the screen width, and the screen
     * height minus the header image height.
     */
    private static int screenWidth = 0, screenHeight = 0;

    /**
     * Last overlay id handed out by setTatooImage. -1 means none, so the first text line added
     * gets 0.
     */
    private int overlayCounter = -1;
    /**
     * stepIds holds one overlay id per recorded step, newest last, and undo reads its last entry
     * to pick which history to rewind. redoStepIds holds undone steps the same way. Both start
     * null and are created on first use.
     */
    private ArrayList<Integer> stepIds, redoStepIds;
    /**
     * One DataClass entry per step for each text line, newest last; the last entry is what that
     * line currently shows. The redo lists hold the undone entries for the same lines.
     */
    private ArrayList<DataClass> line1History, redoLine1History, line2History,
            redoLine2History, line3History, redoLine3History;

    /**
     * Frame picks stored as folder and image name pairs, newest last, with undone picks in the
     * redo list. The startup frame is not in this list; it lives in frameBgBitmap.
     */
    private ArrayList<CollectionData> frameHistory, redoFrameHistory;
    /**
     * Scratch text for the three lines. Callers set these before calling setTatooImage, which
     * copies them into the line histories, so they must be set first.
     */
    private String firstLine = null, secondLine = null, thirldLine = null;

    /**
     * Asset folders that hold frame images; initialValue picks only from the first four.
     */
    private String[] framesImg = {"cat1tags", "cat2mettalic", "cat3wooden",
            "cat4cake", "cat5papers"};

    /**
     * Index into both font and fontImg, which list the same 17 fonts in the same order, so 2
     * selects collegiate. textAsBitmap reads it on every call, and undo and redo overwrite it from
     * the stored entry.
     */
    private int fontIndex = 2;

    /**
     * Startup frame, scaled to the editing area in onCreate. It is shown again on reset and when
     * undo removes the last frame pick.
     */
    private Bitmap  frameBgBitmap = null;

    /**
     * Font preview bitmaps keyed by grid position, filled lazily by cacheImageFont.
     */
    private HashMap<Integer, Bitmap> fontCache = new HashMap<>();

    /**
     * Preview images for the font grid, where each index matches the font name at the same index
     * in font.
     */
    private int[] fontImg = {R.drawable.adobe_herbrew, R.drawable.albas,
            R.drawable.collegiate, R.drawable.cursif,
            R.drawable.distant_galaxy, R.drawable.dora,
            R.drawable.lucida_sans, R.drawable.minion_pro, R.drawable.mvboli,
            R.drawable.myrid_pro, R.drawable.nothing, R.drawable.nouveau,
            R.drawable.roskrift, R.drawable.seasrn, R.drawable.shadser,
            R.drawable.verdana, R.drawable.yesterday_again};

    /**
     * Font file base names; textAsBitmap loads the asset fonts/ plus the name plus .ttf.
     */
    private String[] font = {"adobe_herbrew", "albas", "collegiate", "cursif",
            "distant_galaxy", "dora", "lucida_sans", "minion_pro", "mvboli",
            "myrid_pro", "nothing", "nouveau", "roskrift", "seasrn", "shadser",
            "verdana", "yesterday_again"};
    /**
     * Loaded in onCreate and shown on Back or Home if it is ready; its dismissal finishes the
     * activity.
     */
    private InterstitialAd interstitialAd;

    /**
     * Request code for the storage permission; onPermissionGranted starts the save only for this
     * code.
     */
    final int SD_CARD_SAVE_REQUEST_CODE = 133;

    private final String TAG = StylishNameMakerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.stylish_activity);
        // Starts loading the ad during creation so it may be ready by the time the user leaves.
        loadInterstitialAd();

        editPhoto = findViewById(R.id.editPhoto);

        bottomView = findViewById(R.id.bottomView);
        nameEditText = findViewById(R.id.nameEditText);
        txtLength = findViewById(R.id.txtLength);
        okTxtBtn = findViewById(R.id.okTxtBtn1);
        frameBtn = findViewById(R.id.frameBtn);
        txtBtn = findViewById(R.id.txtBtn);
        fontStyleBtn = findViewById(R.id.fontStyleBtn);
        fontColorBtn = findViewById(R.id.fontColorBtn);
        undoBtn = findViewById(R.id.undoBtn);
        redoBtn = findViewById(R.id.redoBtn);
        resetBtn = findViewById(R.id.resetBtn);
        nextBtn = findViewById(R.id.nextBtn);


        // Text starts red; removetatooImage restores the same value.
        colorCode = Color.RED;

        // The header bitmap is decoded only for its height, which is taken off the usable screen
        // height.
        Bitmap titleBarImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.header);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenWidth = displaymetrics.widthPixels;
        // Example: a 1080 by 1920 screen with a 150 pixel high header gives frames of 1080 by
        // 1770.
        screenHeight = (displaymetrics.heightPixels)
                - titleBarImage.getHeight();

        // initialValue sets frameBgBitmap itself, and its return value is not used here. If the
        // chosen asset fails to decode, readImages returns null and the wooden_2 resource takes
        // its place.
        try {
            initialValue();// call initialValue
            if (frameBgBitmap == null)
                frameBgBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.wooden_2);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Scales the startup frame once to the editing area size; reset and undo later show this
        // same scaled bitmap.
        frameBgBitmap = Bitmap.createScaledBitmap(frameBgBitmap, screenWidth,
                screenHeight, true);
        editPhoto.setImageBitmap(frameBgBitmap);


        // OnClickListener
        okTxtBtn.setOnClickListener(this);
        frameBtn.setOnClickListener(this);
        txtBtn.setOnClickListener(this);
        fontStyleBtn.setOnClickListener(this);
        fontColorBtn.setOnClickListener(this);
        undoBtn.setOnClickListener(this);
        redoBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        // The name field gets a touch listener instead of a click listener; the listener only
        // turns focus on.
        nameEditText.setOnTouchListener(this);

        // Moves the control bar to the end of the layout's drawing order, so it is drawn above the
        // full-size frame view.
        bottomView.bringToFront();

        // add TextChangedListener on Name Edittext
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows 40/ followed by the current length, for example 40/5 after five
                // characters.
                txtLength.setText("40/" + charSequence.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Picks a random startup frame. nextInt(4) gives a folder index from 0 to 3, and nextInt(10)
     * an entry index from 0 to 9 within that folder's asset listing, so a listed folder must hold
     * at least ten entries. Asset listing failures reach onCreate as IOException.
     */
    private Bitmap initialValue() throws IOException {

        Random r = new Random();
        int i1 = r.nextInt(4 - 0) + 0;
        int i2 = r.nextInt(10 - 0) + 0;

        //Getting random index in [0,4) for the folder and [0,10) for the frame

        String imgs[] = getAssets().list(framesImg[i1]);

        // Decode failures come back from readImages as null rather than as an exception.
        frameBgBitmap = readImages(framesImg[i1], imgs[i2]);

        return frameBgBitmap;
    }

    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                // Dismissal ends the activity, which completes the Back path in onKeyDown when an
                // ad was shown.
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        // Loading is asynchronous; the listener callbacks above report the outcome.
        interstitialAd.loadAd();

    }


    // this method is called at the time of undo
    private void undoCalling() {
        // Callers check that stepIds is non-null and non-empty. The top id decides the branch: -1
        // is the frame, and other values are compared with the id each TxtLogo tag holds.
        // Comparing the int with the map's Integer unboxes it, so values are compared.
        int lastItemId = stepIds.get(stepIds.size() - 1);

        // Frame undo moves the newest pick to the redo list, then shows the pick before it, or the
        // startup frame if none remain. Example: picks A then B give frameHistory [A, B]; undo
        // leaves [A], puts B on redo and shows A.
        if (overlayIds.containsKey("BackBG") && (lastItemId == overlayIds.get("BackBG"))) {
            if (frameHistory.size() > 0) {
                //contain some frame is checked
                if (redoStepIds == null)
                    redoStepIds = new ArrayList<>();
                if (redoFrameHistory == null)
                    redoFrameHistory = new ArrayList<>();

                // The entry is copied to redo before it is removed, so redo can restore the frame
                // by its names.
                redoFrameHistory.add(frameHistory.get(frameHistory.size() - 1));
                frameHistory.remove(frameHistory.size() - 1);

                redoStepIds.add(stepIds.get(stepIds.size() - 1));
                stepIds.remove(stepIds.size() - 1);
                if (frameHistory.size() > 0) {
                    String folderNam = frameHistory.get(frameHistory.size() - 1).folderName;
                    String imgNam  = frameHistory.get(frameHistory.size() - 1).folderImage;

                    // If the previous frame fails to decode, the step has still been moved, but
                    // the frame on screen stays unchanged.
                    Bitmap bgImg = readImages(folderNam, imgNam);
                    if (bgImg != null) {
                        bgImg = Bitmap.createScaledBitmap(bgImg, screenWidth,
                                screenHeight, true);
                        // Clears the current image and drawing cache before setting the new frame,
                        // the same three-step swap used wherever the frame changes.
                        editPhoto.setImageBitmap(null);
                        editPhoto.destroyDrawingCache();
                        editPhoto.setImageBitmap(bgImg);

                    }
                } else {
                    //only the initial frame is shown
                    editPhoto.setImageBitmap(null);
                    editPhoto.destroyDrawingCache();
                    editPhoto.setImageBitmap(frameBgBitmap);
                }
            }
        } else if (overlayIds.containsKey("TxtLogo0") && (lastItemId == overlayIds.get("TxtLogo0"))) {
            // Text undo for line one: passes the overlay id to editPhoto.undoBitmap, moves the
            // newest entry to redo, and if an older entry remains, redraws it with its own text,
            // colour and font in place of the overlay. With no older entry the history is empty,
            // and okTxtBtn then treats line one as free.
            if (line1History.size() > 0) {
                if (redoStepIds == null)
                    redoStepIds = new ArrayList<>();

                if (redoLine1History == null)
                    redoLine1History = new ArrayList<>();

                editPhoto.undoBitmap(lastItemId);

                redoLine1History.add(line1History.get(line1History.size() - 1));
                line1History.remove(line1History.size() - 1);
                redoStepIds.add(stepIds.get(stepIds.size() - 1));
                stepIds.remove(stepIds.size() - 1);
                if (line1History.size() > 0) {
                    // have some txt
                    DataClass dataClass = line1History.get(line1History.size() - 1);
                    // fontIndex is shared, so restoring it here also sets the font used for the
                    // next new text.
                    fontIndex = dataClass.fontIndex;
                    Bitmap txtBitmap = textAsBitmap(
                            dataClass.text,
                            dataClass.colorCode);

                    DraggableBitmap tatoo = new DraggableBitmap(txtBitmap);
                    // The outer test already found TxtLogo0 in overlayIds, so the replace branch
                    // runs and the overlay keeps its id.
                    if (!overlayIds.containsKey("TxtLogo0")) {
                        editPhoto.addOverlayBitmap(tatoo);
                    } else {
                        editPhoto.replaceOverlayBitmap(tatoo,
                                lastItemId);
                    }
                }
            }
        } else if (overlayIds.containsKey("TxtLogo1") && (lastItemId == overlayIds.get("TxtLogo1"))) {
            // Same steps as line one, applied to line two and its histories.
            if (line2History.size() > 0) {
                if (redoStepIds == null)
                    redoStepIds = new ArrayList<>();

                if (redoLine2History == null)
                    redoLine2History = new ArrayList<>();

                editPhoto.undoBitmap(lastItemId);
                redoLine2History.add(line2History.get(line2History.size() - 1));
                line2History.remove(line2History.size() - 1);
                redoStepIds.add(stepIds.get(stepIds.size() - 1));
                stepIds.remove(stepIds.size() - 1);
                if (line2History.size() > 0) {
                    // have some txt..
                    DataClass dataClass = line2History.get(line2History.size() - 1);
                    fontIndex = dataClass.fontIndex;
                    Bitmap txtBitmap = textAsBitmap(
                            dataClass.text,
                            dataClass.colorCode);
                    DraggableBitmap tatoo = new DraggableBitmap(txtBitmap);
                    if (!overlayIds.containsKey("TxtLogo1")) {
                        editPhoto.addOverlayBitmap(tatoo);
                    } else {
                        editPhoto.replaceOverlayBitmap(tatoo,
                                lastItemId);
                    }
                }
            }
        } else if (overlayIds.containsKey("TxtLogo2") && (lastItemId == overlayIds.get("TxtLogo2"))) {
            // Same steps as line one, applied to line three and its histories.
            if (line3History.size() > 0) {
                if (redoStepIds == null)
                    redoStepIds = new ArrayList<>();

                if (redoLine3History == null)
                    redoLine3History = new ArrayList<>();

                editPhoto.undoBitmap(lastItemId);
                redoLine3History.add(line3History.get(line3History.size() - 1));
                line3History.remove(line3History.size() - 1);
                redoStepIds.add(stepIds.get(stepIds.size() - 1));
                stepIds.remove(stepIds.size() - 1);
                if (line3History.size() > 0) {
                    // have some txt..
                    DataClass dataClass = line3History.get(line3History.size() - 1);
                    fontIndex = dataClass.fontIndex;
                    Bitmap txtBitmap = textAsBitmap(
                            dataClass.text,
                            dataClass.colorCode);

                    DraggableBitmap tatoo = new DraggableBitmap(txtBitmap);
                    if (!overlayIds.containsKey("TxtLogo2")) {
                        editPhoto.addOverlayBitmap(tatoo);
                    } else {
                        editPhoto.replaceOverlayBitmap(tatoo,
                                lastItemId);
                    }
                }
            }
        }

    }// undo calling closed

    // redo calling..
    private void redoCalling() {

        // Callers check that redoStepIds is non-null and non-empty. Each branch redoes the newest
        // undone entry for the id on top of redoStepIds, then moves the entry and its id back onto
        // the live lists, the reverse of undoCalling.
        int lastItemId = redoStepIds.get(redoStepIds.size() - 1);

        if (overlayIds.containsKey("BackBG") && (lastItemId == overlayIds.get("BackBG"))) {
            // The entry and step move back only when the frame decodes; on failure both stay on
            // the redo side and nothing changes on screen.
            if (redoFrameHistory.size() > 0) {
                String folderNam = redoFrameHistory.get(redoFrameHistory.size() - 1).folderName;
                String imgNam = redoFrameHistory.get(redoFrameHistory.size() - 1).folderImage;

                Bitmap bgImg = readImages(folderNam, imgNam);
                if (bgImg != null) {
                    bgImg = Bitmap.createScaledBitmap(bgImg, screenWidth,
                            screenHeight, true);
                    editPhoto.setImageBitmap(null);
                    editPhoto.destroyDrawingCache();
                    editPhoto.setImageBitmap(bgImg);

                    frameHistory.add(redoFrameHistory.get(redoFrameHistory.size() - 1));
                    redoFrameHistory.remove(redoFrameHistory.size() - 1);
                    stepIds.add(redoStepIds.get(redoStepIds.size() - 1));
                    redoStepIds.remove(redoStepIds.size() - 1);
                }

            }
        } else if (overlayIds.containsKey("TxtLogo0") && (lastItemId == overlayIds.get("TxtLogo0"))) {
            // Redraws the undone entry with its stored text, colour and font, replacing the bitmap
            // of overlay TxtLogo0, then restores the entry and its step id. Because fontIndex is
            // set from the entry, later new text also uses that font.
            if (redoLine1History.size() > 0) {
                DataClass dataClass = redoLine1History.get(redoLine1History.size() - 1);
                fontIndex = dataClass.fontIndex;
                Bitmap txtBitmap = textAsBitmap(
                        dataClass.text,
                        dataClass.colorCode);

                DraggableBitmap tatoo = new DraggableBitmap(txtBitmap);
                if (!overlayIds.containsKey("TxtLogo0")) {
                    editPhoto.addOverlayBitmap(tatoo);
                } else {
                    editPhoto.replaceOverlayBitmap(tatoo,
                            lastItemId);
                }

                line1History.add(redoLine1History.get(redoLine1History.size() - 1));
                redoLine1History.remove(redoLine1History.size() - 1);

                stepIds.add(redoStepIds.get(redoStepIds.size() - 1));
                redoStepIds.remove(redoStepIds.size() - 1);
            }
        } else if (overlayIds.containsKey("TxtLogo1") && (lastItemId == overlayIds.get("TxtLogo1"))) {
            // Same as line one, for line two.
            if (redoLine2History.size() > 0) {
                DataClass dataClass = redoLine2History.get(redoLine2History.size() - 1);
                fontIndex = dataClass.fontIndex;
                Bitmap txtBitmap = textAsBitmap(
                        dataClass.text,
                        dataClass.colorCode);

                DraggableBitmap tatoo = new DraggableBitmap(txtBitmap);
                if (!overlayIds.containsKey("TxtLogo1")) {
                    editPhoto.addOverlayBitmap(tatoo);
                } else {
                    editPhoto.replaceOverlayBitmap(tatoo,
                            lastItemId);
                }
                line2History.add(redoLine2History.get(redoLine2History.size() - 1));
                redoLine2History.remove(redoLine2History.size() - 1);

                stepIds.add(redoStepIds.get(redoStepIds.size() - 1));
                redoStepIds.remove(redoStepIds.size() - 1);
            }
        } else if (overlayIds.containsKey("TxtLogo2") && (lastItemId == overlayIds.get("TxtLogo2"))) {
            // Same as line one, for line three.
            if (redoLine3History.size() > 0) {
                DataClass dataClass = redoLine3History.get(redoLine3History.size() - 1);
                fontIndex = dataClass.fontIndex;
                Bitmap txtBitmap = textAsBitmap(
                        dataClass.text,
                        dataClass.colorCode);

                DraggableBitmap tatoo = new DraggableBitmap(txtBitmap);
                if (!overlayIds.containsKey("TxtLogo2")) {
                    editPhoto.addOverlayBitmap(tatoo);
                } else {
                    editPhoto.replaceOverlayBitmap(tatoo,
                            lastItemId);
                }
                line3History.add(redoLine3History.get(redoLine3History.size() - 1));
                redoLine3History.remove(redoLine3History.size() - 1);
                stepIds.add(redoStepIds.get(redoStepIds.size() - 1));
                redoStepIds.remove(redoStepIds.size() - 1);
            }
        }


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            //convert text into design and show it
            case R.id.okTxtBtn1:
                // Adds the typed text as a new line in the first free slot, trying line one, then
                // two, then three; a slot is free when its history is null or empty. The chosen
                // slot's scratch field is set before setTatooImage, which records it. Example:
                // with line one written and line two undone back to empty, the text goes to line
                // two as TxtLogo1.
                if (nameEditText.getText().length() > 0) {
                    if (nameEditText.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(StylishNameMakerActivity.this, "No Text Enter..", Toast.LENGTH_LONG).show();
                    } else {
                        //find the first free line for the text
                        boolean lineSet = false;
                        // lineNo becomes the suffix of the TxtLogo tag, 0, 1 or 2, for the slot
                        // found below.
                        int lineNo = 0;
                        if (line1History != null) {
                            if (line1History.size() <= 0) {
                                lineSet = true;

                            }
                        } else {
                            lineSet = true;

                        }
                        if (lineSet) {
                            firstLine = nameEditText.getText().toString();
                        }

                        if (!lineSet) {
                            if ((line2History != null)) {
                                if (line2History.size() <= 0) {
                                    lineSet = true;

                                }
                            } else {
                                lineSet = true;
                            }
                            if (lineSet) {
                                secondLine = nameEditText.getText().toString();
                                lineNo = 1;
                            }
                        }

                        if (!lineSet) {
                            if ((line3History) != null) {
                                if (line3History.size() <= 0) {
                                    lineSet = true;
                                }
                            } else {
                                lineSet = true;
                            }
                            if (lineSet) {
                                thirldLine = nameEditText.getText().toString();
                                lineNo = 2;
                            }
                        }
                        // When all three histories have entries, nothing is drawn and the user is
                        // told only three lines fit.
                        if (lineSet) {
                            //set image on the photo and remove text from editText
                            Bitmap txtImg = textAsBitmap(nameEditText.getText().toString(), colorCode);

                            if (txtImg != null) {
                                setTatooImage(txtImg, "TxtLogo" + lineNo);
                                // Clearing the field fires the text watcher, so the counter goes
                                // back to 40/0.
                                nameEditText.setText("");
                            } else {
                                Toast.makeText(StylishNameMakerActivity.this, "Error..", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(StylishNameMakerActivity.this, "You can write only three lines..", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(StylishNameMakerActivity.this, "No Text Enter..", Toast.LENGTH_LONG).show();
                }
                break;

            // click the frame selection and Go to Frame Selection Screen..
            case R.id.frameBtn:
                // Opens the frame picker with request code 4; onActivityResult applies its choice.
                startActivityForResult(new Intent(this,
                        FramePagerActivity.class), 4);
                break;
            // click the txtBtn and show popup.
            case R.id.txtBtn:
                // Editing is offered when any of the three lines has at least one history entry.
                boolean txtAdded = false;
                if (line1History != null) {
                    if (line1History.size() > 0)
                        txtAdded = true;
                }
                if (line2History != null) {
                    if (txtAdded == false) {
                        if (line2History.size() > 0)
                            txtAdded = true;
                    }
                }
                if (line3History != null) {
                    if (txtAdded == false) {
                        if (line3History.size() > 0)
                            txtAdded = true;
                    }
                }

                if (txtAdded) {
                    editTextPopup();
                } else {
                    Toast.makeText(StylishNameMakerActivity.this, "No Text for edit..", Toast.LENGTH_LONG).show();
                }
                break;

            // click the fontStyleBtn to show selection of fonts
            case R.id.fontStyleBtn:
                // The font choice is offered only when line one has text; text on line two or
                // three alone does not count.
                if (line1History != null) {
                    if (line1History.size() > 0)
                        fontPopup();
                    else
                        Toast.makeText(StylishNameMakerActivity.this, "No Txt Enter..", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(StylishNameMakerActivity.this, "No Txt Enter..", Toast.LENGTH_LONG).show();
                break;

            // click the undo button to work on it.
            case R.id.undoBtn:
                // stepIds is null before the first step and after reset, and both cases count as
                // nothing to undo.
                if (stepIds != null) {
                    if (stepIds.size() > 0) {
                        undoCalling();
                    } else
                        Toast.makeText(getApplicationContext(), "No step for Undo", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getApplicationContext(), "No step for Undo", Toast.LENGTH_LONG).show();

                break;

            // click the redo button to work on it.
            case R.id.redoBtn:
                if (redoStepIds != null) {
                    if (redoStepIds.size() > 0) {
                        redoCalling();
                    } else
                        Toast.makeText(getApplicationContext(), "No step for Redo", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getApplicationContext(), "No step for Redo", Toast.LENGTH_LONG).show();
                break;

            // click the fontColorBtn to select color of choice.
            case R.id.fontColorBtn:
                // The picker callback applies the colour; see showColorPickerDialogDemo.
                showColorPickerDialogDemo();
                break;

            // click the resetBtn to remove it.
            case R.id.resetBtn:
                // Reset asks for confirmation in removetatooImage before clearing anything.
                if (stepIds != null) {
                    if (stepIds.size() > 0)
                        removetatooImage();
                    else
                        Toast.makeText(getApplicationContext(), "No Step For Reset..", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(getApplicationContext(), "No Step For Reset..", Toast.LENGTH_LONG).show();

                break;

            // click the nextBtn to Move on it.
            case R.id.nextBtn:
                // Saving waits for storage permission: askForPermissions either saves at once or
                // requests the permission, and onRequestPermissionsResult then continues the save.
                askForPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SD_CARD_SAVE_REQUEST_CODE);
                break;

        }
    }

    // fontPopup add and show popup
    private void fontPopup() {
        // Shows a grid of font previews. Picking a font other than the current one sets fontIndex
        // and redraws every line that has text, each through setTatooImage. Example: with two
        // lines written, one pick adds two undo steps and clears the redo lists. Picking the
        // current font only closes the dialog.
        final Dialog dialog = new Dialog(this, R.style.CustomStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.font_popup);
        dialog.setCancelable(true);

        final TextView headerView = dialog.findViewById(R.id.popupHeaderTxtView);
        // The header uses a fixed asset font, separate from the text fonts.
        Typeface headerTf = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");
        headerView.setTypeface(headerTf);
        headerView.setText("Select Text Font");
        GridView gridView = dialog.findViewById(R.id.gridView);
        // Grid position equals the font index, because the adapter serves fontImg in order.
        gridView.setAdapter(new FontAdapter(this));

        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (fontIndex != position) {
                    fontIndex = position;
                    firstLine = null;
                    secondLine = null;
                    thirldLine = null;

                    // Line one is read without a null check; the font button opens this dialog
                    // only when line one has entries.
                    firstLine = line1History.get(line1History.size() - 1).text;

                    if (line2History != null) {
                        if (line2History.size() > 0) {
                            secondLine = line2History.get(line2History.size() - 1).text;
                        }
                    }
                    if (line3History != null) {
                        if (line3History.size() > 0) {
                            thirldLine = line3History.get(line3History.size() - 1).text;
                        }
                    }

                    if (firstLine != null) {
                        // Each bitmap uses the line's last stored colour, while setTatooImage
                        // records the current colorCode in the new entry.
                        Bitmap txtBitmap = textAsBitmap(firstLine,
                                line1History.get(line1History.size() - 1).colorCode);
                        setTatooImage(txtBitmap, "TxtLogo0");
                    }
                    if (secondLine != null) {
                        Bitmap txtBitmap = textAsBitmap(secondLine,
                                line2History.get(line2History.size() - 1).colorCode);

                        setTatooImage(txtBitmap, "TxtLogo1");


                    }
                    if (thirldLine != null) {
                        Bitmap txtBitmap = textAsBitmap(thirldLine,
                                line3History.get(line3History.size() - 1).colorCode);
                        setTatooImage(txtBitmap, "TxtLogo2");
                    }
                }
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Keeps the image view of a recycled grid cell, so getView skips the view lookup when a cell
     * is reused.
     */
    static
    class ViewHolder {

        ImageView imageView;
    }

    /**
     * Serves the font preview images for the grid, one cell per entry of fontImg, using the
     * position as the item id.
     */
    public class FontAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        FontAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return fontImg.length;
        }

        @Override
        public Object getItem(int position) {
            return fontImg[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated and tagged with its holder only when no recycled view is
            // offered.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.font_adapter, parent, false);
                holder = new ViewHolder();
                holder.imageView = convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Previews come from cacheImageFont, so scrolling back to a cell decodes nothing
            // again.
            holder.imageView.setImageBitmap(cacheImageFont(position));
            return convertView;
        }


    }

    /**
     * Returns the preview for a position from fontCache, or decodes the resource, scales it to its
     * own size and caches it. RGB_565 uses two bytes per pixel with no alpha, half the memory of
     * ARGB_8888. An OutOfMemoryError empties the whole cache and returns whatever was decoded
     * before the error, or null if the decode itself failed.
     */
    private Bitmap cacheImageFont(Integer position) {
        Bitmap myBitmap = null;
        try {
            if (fontCache.containsKey(position))
                myBitmap = fontCache.get(position);
            else {
                /* Decode the font preview bitmap */
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                myBitmap = BitmapFactory.decodeResource(getResources(),
                        fontImg[position], options);
                myBitmap = Bitmap.createScaledBitmap(myBitmap,
                        myBitmap.getWidth(), myBitmap.getHeight(), true);
                fontCache.put(position, myBitmap);

            }

        } catch (OutOfMemoryError exceptionOOM) {
            fontCache.clear();// clear cache
        }
        return myBitmap;
    }


    // add the popup, set editText for view and set methods on its buttons
    private void editTextPopup() {
        // Shows one field per line holding its current text, with the fields for lines two and
        // three hidden when those lines have no entries. OK redraws only the changed lines and
        // closes the dialog only when every visible field is non-empty; otherwise it shows a
        // message and stays open. Cancel clears the fields and closes without changes.
        final Dialog dialog = new Dialog(this, R.style.CustomStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edittxt_popup);
        dialog.setCancelable(true);

        final EditText popUpEditTxt1 = dialog.findViewById(R.id.popUpEditTxt1);
        final EditText popUpEditTxt2 = dialog.findViewById(R.id.popUpEditTxt2);
        final EditText popUpEditTxt3 = dialog.findViewById(R.id.popUpEditTxt3);
        ImageView popupOkBtn = dialog.findViewById(R.id.popupOkButton);
        ImageView popupCancelBtn = dialog.findViewById(R.id.popupCancelButton);
        // The code never changes the visibility of field one; only its text depends on line one's
        // history.
        if (line1History.size() > 0)
            popUpEditTxt1.setText(line1History.get(line1History.size() - 1).text);
        if (line2History != null) {
            if (line2History.size() > 0) {
                popUpEditTxt2.setVisibility(View.VISIBLE);
                popUpEditTxt2.setText(line2History.get(line2History.size() - 1).text);
            } else {
                popUpEditTxt2.setVisibility(View.GONE);
            }
        } else {
            popUpEditTxt2.setVisibility(View.GONE);
        }
        if (line3History != null) {
            if (line3History.size() > 0) {
                popUpEditTxt3.setVisibility(View.VISIBLE);
                popUpEditTxt3.setText(line3History.get(line3History.size() - 1).text);
            } else {
                popUpEditTxt3.setVisibility(View.GONE);
            }
        } else {
            popUpEditTxt3.setVisibility(View.GONE);
        }

        //check validation and add txt
        popupOkBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ok flags start true and are cleared only by an empty visible field; hidden
                // fields count as ok.
                boolean firstLineOk = true;
                boolean secondLineOk = true;
                boolean thirdLineOk = true;
                // The scratch fields are reset so that any line left unchanged or hidden is
                // skipped below.
                firstLine = null;
                secondLine = null;
                thirldLine = null;
                if (popUpEditTxt1.getVisibility() == View.VISIBLE) {
                    if (popUpEditTxt1.getText() == null) {
                        firstLineOk = false;
                        Toast.makeText(StylishNameMakerActivity.this, "No Text Enter First line..", Toast.LENGTH_LONG).show();
                    } else if (popUpEditTxt1.getText().toString().equalsIgnoreCase("")) {
                        firstLineOk = false;
                        Toast.makeText(StylishNameMakerActivity.this, "No Text Enter First line..", Toast.LENGTH_LONG).show();
                        popUpEditTxt1.setText("");
                    } else {
                        firstLine = popUpEditTxt1.getText().toString();
                        // A line equal to its last history entry is unchanged and is left as
                        // null. Only changed lines are redrawn, so unchanged ones add no undo step.
                        if (firstLine.equals(line1History.get(line1History.size() - 1).text))
                            firstLine = null;
                    }
                } else {
                    firstLineOk = true;
                    firstLine = null;
                }
                if (popUpEditTxt2.getVisibility() == View.VISIBLE) {
                    if (popUpEditTxt2.getText() == null) {
                        secondLineOk = false;
                        Toast.makeText(StylishNameMakerActivity.this, "No Text Enter Second line..", Toast.LENGTH_LONG).show();
                    } else if (popUpEditTxt2.getText().toString().equalsIgnoreCase("")) {
                        secondLineOk = false;
                        Toast.makeText(StylishNameMakerActivity.this, "No Text Enter Second line..", Toast.LENGTH_LONG).show();
                        popUpEditTxt2.setText("");
                    } else {
                        secondLine = popUpEditTxt2.getText().toString();
                        if (secondLine.equals(line2History.get(line2History.size() - 1).text))
                            secondLine = null;
                    }
                } else {
                    secondLine = null;
                    secondLineOk = true;
                }
                if (popUpEditTxt3.getVisibility() == View.VISIBLE) {
                    if (popUpEditTxt3.getText() == null) {
                        thirdLineOk = false;
                        Toast.makeText(StylishNameMakerActivity.this, "No Text Enter Thirld line..", Toast.LENGTH_LONG).show();

                    } else if (popUpEditTxt3.getText().toString().equalsIgnoreCase("")) {
                        thirdLineOk = false;
                        Toast.makeText(StylishNameMakerActivity.this, "No Text Enter Thirld line..", Toast.LENGTH_LONG).show();
                        popUpEditTxt3.setText("");
                    } else {
                        thirldLine = popUpEditTxt3.getText().toString();
                        if (thirldLine.equals(line3History.get(line3History.size() - 1).text))
                            thirldLine = null;
                    }
                } else {
                    thirldLine = null;
                    thirdLineOk = true;
                }
                // All three checks must pass before anything is drawn, so one empty field blocks
                // every change, including changes made to the other lines.
                if (firstLineOk) {
                    if (secondLineOk) {
                        if (thirdLineOk) {
                            Bitmap txtBitmap;
                            // Changed lines are redrawn in the current colorCode, not in their
                            // stored colour, and each adds one undo step.
                            if (firstLine != null) {
                                txtBitmap = textAsBitmap(firstLine,
                                        colorCode);
                                setTatooImage(txtBitmap, "TxtLogo0");
                            }
                            if (secondLine != null) {
                                txtBitmap = textAsBitmap(secondLine,
                                        colorCode);

                                setTatooImage(txtBitmap, "TxtLogo1");


                            }
                            if (thirldLine != null) {
                                txtBitmap = textAsBitmap(thirldLine,
                                        colorCode);
                                setTatooImage(txtBitmap, "TxtLogo2");
                            }

                            popUpEditTxt1.setText("");
                            popUpEditTxt2.setText("");
                            popUpEditTxt3.setText("");
                            dialog.cancel();
                        }
                    }
                }
            }
        });
        //clear the fields and close
        popupCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel records no step and leaves the overlays as they are.
                popUpEditTxt1.setText("");
                popUpEditTxt2.setText("");
                popUpEditTxt3.setText("");
                dialog.cancel();
            }
        });
        dialog.show();
    }


    //check for permission Granted
    private void askForPermissions(String[] permissions, int requestCode) {
        // Runtime permissions are checked only above API 22; older devices save at once.
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when every
        // permission is granted. For example, one of two permissions denied gives -1 and triggers
        // a request.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int permissionGranted = 0;
            for (String permission : permissions)
                permissionGranted += ContextCompat.checkSelfPermission(getApplicationContext(), permission);
            if (permissionGranted != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            else {
                onPermissionGranted(requestCode);
            }


        } else {
            onPermissionGranted(requestCode);
        }
    }


    //Check for permissionGranted
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sums the results the same way. An empty result array also sums to 0, but the length
        // check rejects it.
        int permissionGranted = 0;
        for (int permission : grantResults) {
            permissionGranted += permission;
        }
        if ((permissionGranted == PackageManager.PERMISSION_GRANTED) && grantResults.length > 0)
            onPermissionGranted(requestCode);
        else
            Toast.makeText(StylishNameMakerActivity.this, "Permission Denied.", Toast.LENGTH_LONG).show();


    } // At Permission Granted is display next screen

    /**
     * Routes a granted permission to its action; only the save request code has one.
     */
    private void onPermissionGranted(int requestCode) {
        if (requestCode == SD_CARD_SAVE_REQUEST_CODE)
            saveTemporaryBitmapImage();
    }

    //save final bitmap
    private void saveTemporaryBitmapImage() {
        // Uses the view's measured size, so nothing is captured before layout. Any exception
        // during the capture ends the save with an error message.
        int w = editPhoto.getMeasuredWidth();
        int h = editPhoto.getMeasuredHeight();
        try {

            // A view that has not been laid out measures 0 by 0, and createBitmap then throws; the
            // catch turns this into the error message.
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            // Paints the view background first, or white when there is none, so transparent parts
            // of the frame are not left clear in the saved image.
            Drawable bgDrawable = editPhoto.getBackground();
            if (bgDrawable != null)
                bgDrawable.draw(c);
            else
                c.drawColor(Color.WHITE);
            // Draws the frame and everything editPhoto paints on top of it, at their current
            // positions, into the bitmap.
            editPhoto.draw(c);
            // An IOException from storing the file also lands in the catch below.
            createShareImageUrl(b);
        } catch (Exception exception) {
            Toast.makeText(StylishNameMakerActivity.this, getResources().getString(R.string.errorImg), Toast.LENGTH_LONG).show();
        }
    }

    //store file into the local file
    private void createShareImageUrl(Bitmap bitmap)
            throws IOException {

        // save the picture and scan it
        String path = TempStorageUtil.save(bitmap, this);
        new ImageScannerAdapter(getApplicationContext()).scanImage(path);
        // Builds a file URI string from the stored path and passes it to StylishSaveActivity as
        // the ImgUrl extra. Request code 45 makes onActivityResult delete the temporary folder
        // when that screen returns RESULT_OK.
        final String url = Uri.parse("file:///" + path).toString();

        Intent intent = new Intent(StylishNameMakerActivity.this,
                StylishSaveActivity.class);
        intent.putExtra("ImgUrl", url);
        startActivityForResult(intent, 45);
    }


    /**
     * Asks for confirmation. Yes returns the editor to its startup state: overlays removed,
     * startup frame shown, ids and counter restarted, every history and redo list set to null,
     * colour red and font index 2. No leaves everything as it is.
     */
    private void removetatooImage() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(StylishNameMakerActivity.this);
        alertDialog.setTitle(getResources().getString(R.string.removeTitle));
        alertDialog.setMessage(getResources().getString(R.string.removetxt));
        alertDialog.setPositiveButton(getResources().getString(R.string.yestxt),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        editPhoto.removeAll();
                        editPhoto.setImageBitmap(frameBgBitmap);
                        // Restarting at -1 means the next text line again gets overlay id 0.
                        overlayCounter = -1;
                        overlayIds = new HashMap<>(6);
                        // A null list is the empty state the click handlers test for, so undo,
                        // redo, reset and the text tools report nothing to do until a new step is
                        // recorded.
                        if (stepIds != null)
                            stepIds = null;
                        if (redoStepIds != null)
                            redoStepIds = null;
                        if (frameHistory != null)
                            frameHistory = null;
                        if (redoFrameHistory != null)
                            redoFrameHistory = null;

                        if (line1History != null)
                            line1History = null;
                        if (redoLine1History != null)
                            redoLine1History = null;
                        if (line2History != null)
                            line2History = null;
                        if (redoLine2History != null)
                            redoLine2History = null;
                        if (line3History != null)
                            line3History = null;
                        if (redoLine3History != null)
                            redoLine3History = null;
                        // Same defaults as the field initialisers.
                        colorCode = Color.RED;
                        fontIndex = 2;
                    }
                });
        alertDialog.setNegativeButton(getResources().getString(R.string.canceltxt),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        alertDialog.create().show();
    }

    // a new step drops every undone one, so redo cannot bring back a step older than it
    private void clearRedo() {
        redoStepIds = null;
        redoFrameHistory = null;
        redoLine1History = null;
        redoLine2History = null;
        redoLine3History = null;
    }

    // add or replace a text overlay and record the step
    private void setTatooImage(Bitmap txtBitmap, String tag) {
        // Overlay ids are handed out once per tag by incrementing overlayCounter from -1, so the
        // first text line added gets 0 and the next new tag gets 1. Later calls with the same tag
        // replace that overlay in place. Every call pushes one step, even when only the font or
        // colour changed, and a new step drops every undone one from the redo lists. A tag other
        // than the three TxtLogo names records nothing.
        clearRedo();
        DraggableBitmap tatoo = new DraggableBitmap(txtBitmap);
        int lastItemId;
        if (tag.equalsIgnoreCase("TxtLogo0")) {
            if (!overlayIds.containsKey("TxtLogo0")) {
                overlayCounter = overlayCounter + 1;
                lastItemId = overlayCounter;
                overlayIds.put("TxtLogo0", lastItemId);
                editPhoto.addOverlayBitmap(tatoo);

            } else {
                lastItemId = overlayIds.get("TxtLogo0");
                editPhoto.replaceOverlayBitmap(tatoo, lastItemId);
            }
            // The lists are created on first use, because reset leaves them null.
            if (stepIds == null)
                stepIds = new ArrayList<>();
            if (line1History == null)
                line1History = new ArrayList<>();
            stepIds.add(lastItemId);

            // Records the scratch field firstLine, not the bitmap, with the current colorCode and
            // fontIndex; undo and redo draw the line again from these three values.
            line1History.add(new DataClass(firstLine, colorCode, fontIndex));

        } else if (tag.equalsIgnoreCase("TxtLogo1")){

            if (!overlayIds.containsKey("TxtLogo1")) {
                overlayCounter = overlayCounter + 1;
                lastItemId = overlayCounter;
                overlayIds.put("TxtLogo1", lastItemId);
                editPhoto.addOverlayBitmap(tatoo);

            } else {
                lastItemId = overlayIds.get("TxtLogo1");
                editPhoto.replaceOverlayBitmap(tatoo, lastItemId);
            }
            if (stepIds == null)
                stepIds = new ArrayList<>();
            if (line2History == null)
                line2History = new ArrayList<>();
            stepIds.add(lastItemId);

            line2History.add(new DataClass(secondLine, colorCode, fontIndex));


        } else if (tag.equalsIgnoreCase("TxtLogo2")){

            if (!overlayIds.containsKey("TxtLogo2")) {
                overlayCounter = overlayCounter + 1;
                lastItemId = overlayCounter;
                overlayIds.put("TxtLogo2", lastItemId);
                editPhoto.addOverlayBitmap(tatoo);

            } else {
                lastItemId = overlayIds.get("TxtLogo2");
                editPhoto.replaceOverlayBitmap(tatoo, lastItemId);
            }
            if (stepIds == null)
                stepIds = new ArrayList<>();
            if (line3History == null)
                line3History = new ArrayList<>();
            stepIds.add(lastItemId);

            line3History.add(new DataClass(thirldLine, colorCode, fontIndex));


        }
        // Redraws the view once the overlay change and the step are recorded.
        editPhoto.invalidate();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("MakeMachine", "resultCode: " + resultCode);
        // Switches on the result code first; the request code is checked only inside RESULT_OK.
        switch (resultCode) {
            // Request code 4 is the frame picker, and 45 is the save screen.
            case RESULT_CANCELED:
                break;
            case RESULT_OK:
                if (requestCode == 4) {
                    // setImage
                    if (data != null) {
                        String folderNam = data
                                .getStringExtra("FolderNam");
                        String imgNam = data.getStringExtra("ImageNam");

                        // A pick that fails to decode records no step and leaves the frame
                        // unchanged.
                        Bitmap bgImg = readImages(folderNam, imgNam);

                        int lastItemId =  -1;
                        if (bgImg != null) {
                            if (!overlayIds.containsKey("BackBG")) {
                                // The first frame pick stores -1 under BackBG, an id no text
                                // overlay has, the same id every frame step goes onto stepIds with.
                                overlayIds.put("BackBG", lastItemId);

                            } else {
                                lastItemId = overlayIds.get("BackBG");
                            }
                            bgImg = Bitmap.createScaledBitmap(bgImg, screenWidth,
                                    screenHeight, true);
                            editPhoto.setImageBitmap(null);
                            editPhoto.destroyDrawingCache();
                            editPhoto.setImageBitmap(bgImg);
                            if (stepIds == null)
                                stepIds = new ArrayList<>();
                            if (frameHistory == null)
                                frameHistory = new ArrayList<>();

                            // A frame pick is recorded like any other step, so undo can go back to
                            // the previous frame, and nothing undone before it can be redone.
                            clearRedo();
                            stepIds.add(lastItemId);
                            // Stores the names rather than the bitmap, so undo and redo decode the
                            // frame again from assets.
                            frameHistory.add(new CollectionData(folderNam, imgNam));
                        }
                    }

                } else if (requestCode == 45) {

                    // Returning from the save screen with RESULT_OK removes the temporary folder
                    // the image was written to in createShareImageUrl.
                    TempStorageUtil.deleteFolder();
                }

                break;
        }
    }

    /**
     * Decodes the asset folder/image at full size in RGB_565. Any Throwable, including a missing
     * file or an OutOfMemoryError, is printed and turned into null, which the callers check before
     * using the bitmap.
     */
    private Bitmap readImages(String folderNam, String imgNam) {
        InputStream bgImgIn;
        Bitmap bgImg;

        try {
            /* Decode options for the asset image */
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 1;
            bgImgIn = this.getAssets().open(folderNam + "/" + imgNam);
            bgImg = BitmapFactory.decodeStream(bgImgIn, null, options);
            bgImgIn.close();
            return bgImg;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;

    }

    //convert the texts into Bitmap
    private Bitmap textAsBitmap(String text, int color) {

        // Draws the text on one line at 80 pixels, in the font at fontIndex and the given colour,
        // into a bitmap just large enough. Width is the measured advance rounded to the nearest
        // pixel, and height runs from ascent to descent. Example: ascent -74.2 and descent 19.5
        // give baseline 74.2 and height 94, and an advance of 301.4 gives width 301.
        Paint paint = new Paint();
        paint.setTextSize(80);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.LEFT);
        // The typeface is loaded from assets on every call, so fontIndex must be set before
        // calling.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/"
                + font[fontIndex] + ".ttf");
        paint.setTypeface(tf);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        // Empty text measures 0 wide, and Bitmap.createBitmap rejects a zero width, so callers
        // pass non-empty text.
        Bitmap image = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(image);

        // Drawing at x 0 on the baseline puts the top of the tallest glyphs at the bitmap's top
        // edge.
        canvas.drawText(text, 0, baseline, paint);

        return image;
    }

    private void showColorPickerDialogDemo() {
        // The picker always opens with red preselected, whatever colorCode holds, and choosing a
        // colour equal to colorCode does nothing. Otherwise, when line one has text, colorCode
        // takes the new colour and every written line is redrawn in it, one step each. When line
        // one has no text, colorCode stays unchanged and a message says no text is entered.
        new ColorPickerDialog(StylishNameMakerActivity.this, Color.RED,
                new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        boolean txtEnter = false;
                        if (colorCode != color) {
                            if (line1History != null) {
                                if (line1History.size() > 0) {
                                    txtEnter = true;

                                    colorCode = color;
                                    firstLine = null;
                                    secondLine = null;
                                    thirldLine = null;

                                    firstLine = line1History.get(line1History.size() - 1).text;

                                    if (line2History != null) {
                                        if (line2History.size() > 0) {
                                            secondLine = line2History.get(line2History.size() - 1).text;
                                        }
                                    }
                                    if (line3History != null) {
                                        if (line3History.size() > 0) {
                                            thirldLine = line3History.get(line3History.size() - 1).text;
                                        }
                                    }

                                    if (firstLine != null) {
                                        Bitmap txtBitmap = textAsBitmap(firstLine,
                                                color);
                                        setTatooImage(txtBitmap, "TxtLogo0");
                                    }
                                    if (secondLine != null) {
                                        Bitmap txtBitmap = textAsBitmap(secondLine,
                                                color);

                                        setTatooImage(txtBitmap, "TxtLogo1");


                                    }
                                    if (thirldLine != null) {
                                        Bitmap txtBitmap = textAsBitmap(thirldLine,
                                                color);
                                        setTatooImage(txtBitmap, "TxtLogo2");
                                    }

                                }
                            }

                            if (!txtEnter)
                                Toast.makeText(StylishNameMakerActivity.this, "No Text Enter..", Toast.LENGTH_LONG).show();

                        }
                    }
                }).show();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Turns focus on for the name field when it is touched. Returning false lets the field
        // still handle the touch as usual.
        if (view.getId() == R.id.nameEditText) {
            nameEditText.setFocusable(true);
            nameEditText.setFocusableInTouchMode(true);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Back or Home, removes all overlays and drops overlayIds, then either shows the loaded
        // ad, whose dismissal finishes the activity, or finishes at once. Every key, these two
        // included, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            editPhoto.removeAll();
            overlayIds = null;
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                finish();
            }

        }
        return false;
    }


    @Override
    protected void onDestroy() {
        // Releases the ad before the activity is torn down; any exception from destroy is ignored.
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
