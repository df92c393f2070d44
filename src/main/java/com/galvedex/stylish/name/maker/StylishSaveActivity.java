/*
 * Shows an image passed in through the "ImgUrl" intent extra, then lets the user share it with
 * another app or save a JPEG copy of it to external storage. onCreate starts loading both an
 * interstitial ad and the image. The loaded bitmap is kept in saveBitmap, which saveImage later
 * hands to SaveToStorageUtil. The share buttons never use that bitmap: each one turns the same URL
 * back into a file and exposes it through the app's FileProvider authority. When an ad has loaded,
 * a save goes through it, and the file is written only after the ad is dismissed.
 */
package com.galvedex.stylish.name.maker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galvedex.stylish.name.maker.constant.SaveToStorageUtil;
import com.galvedex.stylish.name.maker.photocrop.BitmapScaler;
import com.galvedex.stylish.name.maker.photocrop.PhotoConstant;

import java.io.File;

public class StylishSaveActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backBtn, instaBtn, whatsappBtn, shareBtn, saveBtn;
    private ImageView mainImageView;

    /**
     * A path-style URL from the launching intent. Shares convert it with Uri.parse(...).getPath(),
     * so it has to name a local file that the FileProvider is configured to serve, or
     * getUriForFile throws.
     */
    private String imgUrl = null;

    /**
     * Stays null until the loader reports completion. A save tapped before then passes null to
     * SaveToStorageUtil and ends in the error toast.
     */
    private Bitmap saveBitmap;
    private InterstitialAd interstitialAd;
    /**
     * Set only when the ad is actually shown, and cleared again when a save fails. Saves made
     * without an ad leave it false, so the save button keeps working.
     */
    private boolean isAdsAlreadySaved = false;
    private final String TAG = StylishSaveActivity.class.getSimpleName();

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cake_save);
        loadInterstitialAd();

        mainImageView = findViewById(R.id.mainImageView);
        backBtn = findViewById(R.id.backBtn);
        instaBtn = findViewById(R.id.instaBtn);
        whatsappBtn = findViewById(R.id.whatsappBtn);
        shareBtn = findViewById(R.id.shareBtn);
        saveBtn = findViewById(R.id.saveBtn);

        imgUrl = getIntent().getStringExtra("ImgUrl");

        backBtn.setOnClickListener(this);
        instaBtn.setOnClickListener(this);
        whatsappBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        // Without the extra, nothing is loaded and the activity closes straight away.
        if (imgUrl != null) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
            // loadImage is asynchronous, so the view and saveBitmap are filled in later by
            // onLoadingComplete and not on this line.
            ImageLoader.getInstance().loadImage(imgUrl, BitmapScaler.getDisplayImageOptions(true), new ImageLoadingListener() {
                public void onLoadingStarted(String imageUri, View view) {
                }

                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed load only shows an alert, and saveBitmap stays null, so a later
                    // save reports an error.
                    PhotoConstant.errorAlert(StylishSaveActivity.this);
                }

                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    mainImageView.setImageBitmap(bitmap);
                    saveBitmap = bitmap;
                }

                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        } else {
            finish();
        }
    }

    private void loadInterstitialAd() {
        // The ad is requested in onCreate so it may be ready by the time save is tapped;
        // isAdLoaded makes that decision at tap time.
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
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

                // Dismissing the ad is what performs the save that the save button put off. If the
                // ad is shown but never dismissed, no file is written.
                saveImage();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // After a load error isAdLoaded stays false, so the save button falls back to
                // saving at once.
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backBtn:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.shareBtn:

                if (imgUrl != null) {
                    // The file path is wrapped in a content URI under the provider authority
                    // because the receiving app cannot read this app's file path directly. The
                    // chooser then lists every app that accepts image/jpeg.
                    Uri photoURI = FileProvider.getUriForFile(StylishSaveActivity.this, "com.galvedex.stylish.name.maker.provider", new File(Uri.parse(imgUrl).getPath()));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    startActivity(Intent.createChooser(intent, "via"));
                }
                break;

            case R.id.instaBtn:

                // Installation is checked by package name. If the package is absent, only a toast
                // appears and nothing is shared.
                if (!instagramappInstalledOrNot()) {
                    Toast.makeText(this, getResources().getString(R.string.instaTxt), Toast.LENGTH_LONG).show();
                } else {
                    try {
                        Uri photoURI = FileProvider.getUriForFile(StylishSaveActivity.this, "com.galvedex.stylish.name.maker.provider", new File(Uri.parse(imgUrl).getPath()));
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        shareIntent.setPackage("com.instagram.android");
                        startActivity(shareIntent);
                    } catch (Exception e) {

                        // If launching the package-restricted intent throws, the same image is
                        // offered through a general chooser instead.
                        Uri photoURI = FileProvider.getUriForFile(StylishSaveActivity.this, "com.galvedex.stylish.name.maker.provider", new File(Uri.parse(imgUrl).getPath()));
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        startActivity(Intent.createChooser(intent, "via"));
                    }

                }

                break;
            case R.id.whatsappBtn:

                if (!whatsappInstalledOrNot()) {
                    Toast.makeText(this, getResources().getString(R.string.whatsappTxt), Toast.LENGTH_LONG).show();
                } else {
                    if (imgUrl != null) {
                        Uri photoURI = FileProvider.getUriForFile(StylishSaveActivity.this, "com.galvedex.stylish.name.maker.provider", new File(Uri.parse(imgUrl).getPath()));
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);

                        // setPackage already limits the intent, so the chooser lists only that
                        // app's matching activities.
                        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.shareTxt)));
                    }
                }
                break;
            case R.id.saveBtn:
                // Example: with an ad loaded, tap 1 shows the ad and sets the flag, and dismissing
                // the ad writes the file; tap 2 only toasts. With no ad loaded, tap 1 and tap 2
                // each call saveImage and write two files, or a single file if both taps fall in
                // the same second.
                if (!isAdsAlreadySaved) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        isAdsAlreadySaved = true;
                    } else {
                        saveImage();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Image Already Saved..", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Only imgUrl is checked, never saveBitmap itself. Any exception from the storage helper,
     * including one caused by a null bitmap, lands in the catch.
     */
    public void saveImage() {
        try {
            if (imgUrl != null) {
                SaveToStorageUtil.saveBitmap(saveBitmap);

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.saveImg), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Clearing the flag here lets the user retry after a failed write, even when an ad was
            // shown first.
            isAdsAlreadySaved = false;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorImg), Toast.LENGTH_LONG).show();
        }
    }

    private boolean instagramappInstalledOrNot() {
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent; flags of
            // 0 ask for no extra data.
            getPackageManager().getApplicationInfo("com.instagram.android", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean whatsappInstalledOrNot() {
        try {
            getPackageManager().getApplicationInfo("com.whatsapp", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The result matches the back button, and super still receives the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    protected void onDestroy() {
        try {
            // The ad is released before the activity's own teardown. Any exception from destroy is
            // swallowed so that super.onDestroy still runs.
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }
}
