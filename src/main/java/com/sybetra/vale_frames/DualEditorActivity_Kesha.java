/*
 * Runs a two-photo frame editor: the user fills two photo slots from the camera or gallery, picks
 * one of 35 frame backgrounds, applies one of 21 filters to both photos, toggles and drags up to
 * 20 stickers, adds a styled text image, and saves or shares a screen capture of the composition.
 * onClick sends the buttons into modes recorded in str_btn_type, the hide methods swap the main
 * bar for a mode's controls, and the show and cancel methods bring it back. Photos travel from
 * startActivityForResult through onActivityResult into DownloadAsync or LoadCameraImage, which
 * fill bm_bitmap_from and bm_bitmap_to; the effects task only reads these and writes its output to
 * separate fields. Saving and sharing run getScreenSnapShot on a worker thread and pass the result
 * through the shared contentUri field. Facebook and AdMob interstitials are loaded in onCreate and
 * shown on some button taps once loaded.
 */
package com.sybetra.vale_frames;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.sybetra.vale_frames.utility.TouchImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

/**
 * The lint suppression covers the raw OnTouchListeners on the stickers, which move their views
 * directly and return true without ever calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class DualEditorActivity_Kesha extends Activity implements OnClickListener {

    /**
     * Request code for the gallery chooser; onActivityResult matches it and hands data.getData()
     * to loadAsync.
     */
    private static final int ACTION_REQUEST_GALLERY = 99;
    /**
     * Request code for both capture paths in captureImage; onActivityResult picks the matching
     * loader by SDK level, so the two places must split at the same level.
     */
    private static final int PICK_FROM_CAMERA = 100;
    /**
     * Sub-folder of the public Pictures directory that receives camera files on API 19 and below
     * and every saved composition; it doubles as the log tag when mkdirs fails.
     */
    private static final String IMAGE_DIRECTORY_NAME = "PhotoFrames";
    /**
     * The only type getOutputMediaFile accepts; any other value gives a null file, hence a null
     * Uri, hence no capture.
     */
    private static final int MEDIA_TYPE_IMAGE = 1;
    private String APP_NAME = "com.sybetra.vale_frames";
    /**
     * bm_bitmap holds the last decoded and resized photo; bm_bitmap_from and bm_bitmap_to are the
     * unfiltered photos of slots one and two, read by every effect; bm_bitmap_from1 and
     * bm_bitmap_to1 receive the filtered output. Because the inputs are never overwritten, effects
     * do not stack and btn_cancel_effects can restore the originals.
     */
    private Bitmap bm_bitmap = null, bm_bitmap_from = null, bm_bitmap_from1 = null, bm_bitmap_to = null, bm_bitmap_to1 = null;
    /**
     * One progress dialog shared by the saves, shares, effects and DownloadAsync tasks; each task
     * shows it before its worker starts, so it has to exist before any button can start a task.
     */
    private Dialog progress_dialog;
    private LinearLayout ll_frames, ll_effects, ll_emoticons, ll_delete, image_row;
    private ScrollView frame_sv;
    private RelativeLayout frame_photo, control_layout;
    /**
     * photo_img_one and photo_img_two are the two photo slots; img_control_text shows the rendered
     * text bitmap and takes touches only while text mode is open.
     */
    private TouchImageView photo_img_one, photo_img_two, img_control_text;
    /**
     * btn_ef_1 to btn_ef_21 each pass their own number, as a string, to a new effects task.
     */
    private Button btn_frame, btn_camera, btn_share, btn_save, btn_effect, btn_emoticons, btn_text, btn_yes, btn_cancel, btn_imgOne, btn_imgTwo, btn_imgDel, btn_ef_1, btn_ef_2, btn_ef_3, btn_ef_4, btn_ef_5, btn_ef_6, btn_ef_7, btn_ef_8, btn_ef_9, btn_ef_10, btn_ef_11, btn_ef_12, btn_ef_13, btn_ef_14, btn_ef_15, btn_ef_16, btn_ef_17, btn_ef_18, btn_ef_19, btn_ef_20, btn_ef_21;
    /**
     * img_control_1 to img_control_20 are the draggable stickers on the composition; img1 to img20
     * are the palette tiles that toggle them; img0 is the icon inside the delete zone and has no
     * listener.
     */
    private ImageView img_control_1, img_control_2, img_control_3, img_control_4, img_control_5, img_control_6, img_control_7, img_control_8, img_control_9, img_control_10, img_control_11, img_control_12, img_control_13, img_control_14, img_control_15, img_control_16, img_control_17, img_control_18, img_control_19, img_control_20, img0, img1, img2, img3, img4, img5, img6, img7, img8, img9, img10, img11, img12, img13, img14, img15, img16, img17, img18, img19, img20;
    /**
     * Facebook interstitial. It is created whatever the ads flag says, but loaded only when
     * Ads_Static_Data.is_Ads_Active is set, and onClick shows it only once isAdLoaded reports
     * true.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set from permission checks and results; the pick_image tiles read storage_permission to
     * decide between acting at once and asking for storage first.
     */
    private boolean camera_permission = false, storage_permission = false;
    /**
     * Absolute path of the file made by createImageFile for captures above API 19; LoadCameraImage
     * reads it back, and onSaveInstanceState keeps it across a recreation.
     */
    private String mCurrentPhotoPath;
    private Toast savedToast = null;
    private Typeface font, font_btn;
    /**
     * mImageCaptureUri is the file Uri handed to the camera on API 19 and below; contentUri is the
     * file of the last successful save and is cleared when a write fails.
     */
    private Uri mImageCaptureUri, contentUri;
    /**
     * int_image_type is the target slot, 1 or 2. width and height are the display size in pixels
     * and set the size of the text bitmap; screenheight is used to centre a tapped frame thumbnail
     * in its scroll view.
     */
    private int int_image_type, width = 0, height = 0, screenheight;

    /**
     * AdMob interstitial; requestNewInterstitial loads it at start and again after each close, so
     * a later tap can find one ready.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById in init, effects and emoticons depends on this layout having been set
        // first.
        setContentView(R.layout.demo_due_frm);

        // Order matters: effects and emoticons look up ll_effects and ll_emoticons, which frames
        // then hides, and setFrame needs frame_photo from init. Any exception in this block is
        // swallowed and leaves the activity partly set up.
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // screenheight comes from the default display, height and width from the display
            // metrics; get_bitmap sizes the text bitmap from width and height.
            screenheight = getWindowManager().getDefaultDisplay().getHeight();
            height = dm.heightPixels;
            width = dm.widthPixels;
            init();
            effects();
            emoticons();
            frames();
            setFrame();

            // Created after the views exist; all four async task types show and dismiss this one
            // dialog.
            progress_dialog = new Dialog(DualEditorActivity_Kesha.this);
            progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress_dialog.setContentView(R.layout.progress_dialog);
            progress_dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);

            // Entered when at least one of camera and storage is already granted. Example: camera
            // granted and storage denied asks only for storage, with code 1; both granted sets
            // both flags without asking.
            if (ContextCompat.checkSelfPermission(DualEditorActivity_Kesha.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(DualEditorActivity_Kesha.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                // Storage is granted but the camera is not, so only the camera is requested.
                if (ContextCompat.checkSelfPermission(DualEditorActivity_Kesha.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    camera_permission = false;
                    // Code 0: the result handler starts a capture as soon as the camera is
                    // granted.
                    ActivityCompat.requestPermissions(DualEditorActivity_Kesha.this, new String[]{Manifest.permission.CAMERA}, 0);
                } else if (ContextCompat.checkSelfPermission(DualEditorActivity_Kesha.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    storage_permission = false;
                    // Code 1: the result handler goes on to the gallery or the camera, depending
                    // on int_camera.
                    ActivityCompat.requestPermissions(DualEditorActivity_Kesha.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    // Both already granted: the pick tiles can act at once without asking.
                    camera_permission = true;
                    storage_permission = true;
                }

                // Created regardless of the ads flag, so the null checks in onClick pass; only
                // loading is gated.
                interstitialAd = new InterstitialAd(this, Ads_Static_Data.FACEBOOK_INTERSTITIAL_1);
                if (Ads_Static_Data.is_Ads_Active) {
                    interstitialAd.loadAd();
                    try {
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Loads the next ad as soon as one is dismissed, so a later tap
                                // can show another.
                                interstitialAd.loadAd();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });
                    } catch (Exception e) {
                    }
                }

                // Created unconditionally because onClick calls isLoaded on it; when ads are off
                // it is never loaded, so isLoaded stays false and nothing is shown.
                mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
                if (Ads_Static_Data.is_Ads_Active) {
                    try {
                        mInterstitialAd.setAdUnitId(Ads_Static_Data.ADMOB_INTERSTITIAL_1);
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // Requests a replacement after every close.
                                requestNewInterstitial();
                            }

                            @Override
                            public void onAdLoaded() {

                            }

                        });
                        // First load; the listener above keeps replacing it after each close.
                        requestNewInterstitial();
                    } catch (Exception e) {
                        // A failure while setting up AdMob ends onCreate here, so the request
                        // below is not made.
                        return;
                    }
                }

            }

            // Both flags start false on this path and are set only by the result of the request
            // below, which uses code 2.
            camera_permission = false;
            storage_permission = false;
            // Asks for camera and storage in one request; results come back in this order, camera
            // first, which the code 2 handler relies on.
            ActivityCompat.requestPermissions(DualEditorActivity_Kesha.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

            // Facebook interstitial set up on this path too, here without a surrounding try; only
            // loadAd is gated by the ads flag.
            interstitialAd = new InterstitialAd(this, Ads_Static_Data.FACEBOOK_INTERSTITIAL_1);
            if (Ads_Static_Data.is_Ads_Active) {
                interstitialAd.loadAd();
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            }


            // AdMob interstitial set up on this path as well; its ad unit, listener and first load
            // all wait on the ads flag.
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            if (Ads_Static_Data.is_Ads_Active) {
                mInterstitialAd.setAdUnitId(Ads_Static_Data.ADMOB_INTERSTITIAL_1);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                    }

                    @Override
                    public void onAdLoaded() {

                    }

                });
                requestNewInterstitial();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Builds a fresh AdRequest for each load, since onCreate and every onAdClosed call this.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Handles the three request codes used in this class: 0 for the camera alone, 1 for storage
     * alone, 2 for both. An empty grantResults, which the platform delivers when a request is
     * interrupted, changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Camera granted: the capture the user asked for goes ahead.
        if (requestCode == 0) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Kept so later taps on the camera tile do not ask again.
                camera_permission = true;
                captureImage();
            }
        } else if (requestCode == 1) {
            // Storage granted: the pick that was waiting for it continues.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                storage_permission = true;
                // int_camera is 1 only when the camera tile asked for storage first; it is reset
                // so a later storage grant goes to the gallery.
                if (int_camera == 0) {
                    pickFromGallery();
                } else if (int_camera == 1) {
                    int_camera = 0;
                    captureImage();
                }
            }
        } else if (requestCode == 2) {
            // Index 0 is the camera result and index 1 the storage result, matching the order of
            // the code 2 request.
            if (grantResults.length > 0) {
                // Check for both permissions
                for (int i = 0; i <= grantResults.length; i++) {
                    if (i == 0) {
                        // PERMISSION_GRANTED at index 0 means the camera was granted.
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            camera_permission = true;
                        } else {
                            camera_permission = false;
                        }
                    } else if (i == 1) {
                        // PERMISSION_GRANTED at index 1 means storage was granted.
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            storage_permission = true;
                        } else {
                            storage_permission = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the fixed views and points the main bar buttons at onClick. Both photo slots start
     * with no image, stretched with FIT_XY and disabled, so they take no touches until a photo
     * loads.
     */
    private void init() {
        // font styles the headers and labels of the select_image dialog; font_btn styles its four
        // buttons.
        font = Typeface.createFromAsset(getResources().getAssets(), "fonts/DroidSans.ttf");
        font_btn = Typeface.createFromAsset(getResources().getAssets(), "fonts/KaushanScript-Regular.otf");
        ll_frames = findViewById(R.id.frame_layout);

        frame_sv = findViewById(R.id.scv_frame);
        frame_photo = findViewById(R.id.photo_frame);

        // The text view takes touches only while text mode is open; btn_hide enables it and every
        // way out of text mode disables it again.
        img_control_text = findViewById(R.id.image_text);
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);

        photo_img_one = findViewById(R.id.image_photo_one);
        // bm_bitmap_from is still null at this point, so the slot starts empty.
        photo_img_one.setImageBitmap(bm_bitmap_from);
        // FIT_XY is the start-up scaling; a loaded photo switches the slot to MATRIX.
        photo_img_one.setScaleType(ImageView.ScaleType.FIT_XY);
        photo_img_one.setClickable(false);
        photo_img_one.setEnabled(false);

        photo_img_two = findViewById(R.id.image_photo_two);
        photo_img_two.setImageBitmap(bm_bitmap_to);
        photo_img_two.setScaleType(ImageView.ScaleType.FIT_XY);
        photo_img_two.setClickable(false);
        photo_img_two.setEnabled(false);

        btn_camera = findViewById(R.id.btn_camera);
        btn_camera.setOnClickListener(this);

        btn_imgOne = findViewById(R.id.btn_imgOne);
        btn_imgOne.setOnClickListener(this);

        btn_imgTwo = findViewById(R.id.btn_imgTwo);
        btn_imgTwo.setOnClickListener(this);

        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        btn_text = findViewById(R.id.btn_text);
        btn_text.setOnClickListener(this);

        btn_effect = findViewById(R.id.btn_effects);
        btn_effect.setOnClickListener(this);

        btn_frame = findViewById(R.id.btn_frame);
        // btn_frame is registered here, but onClick has no branch for it, so its taps end without
        // effect; every bar method keeps it hidden.
        btn_frame.setOnClickListener(this);

        btn_yes = findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);

        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        btn_share = findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);

        btn_emoticons = findViewById(R.id.btn_emoticons);
        btn_emoticons.setOnClickListener(this);

        btn_imgDel = findViewById(R.id.btn_ImageDel);
        btn_imgDel.setOnClickListener(this);

        // The six text views that the mode methods hide and show together with the main bar
        // buttons.
        textView = findViewById(R.id.tv2);
        textView1 = findViewById(R.id.tv3);
        textView2 = findViewById(R.id.tv4);
        textView3 = findViewById(R.id.tv6);
        textView4 = findViewById(R.id.tv7);
        textView5 = findViewById(R.id.tv8);
    }


    /**
     * Finds the effect list and the 21 effect buttons and points each at onClick, which turns the
     * tap into a new effects task with the button's number.
     */
    private void effects() {
        ll_effects = findViewById(R.id.effects_list);
        btn_ef_1 = findViewById(R.id.effect_1);
        btn_ef_1.setOnClickListener(this);
        btn_ef_2 = findViewById(R.id.effect_2);
        btn_ef_2.setOnClickListener(this);
        btn_ef_3 = findViewById(R.id.effect_3);
        btn_ef_3.setOnClickListener(this);
        btn_ef_4 = findViewById(R.id.effect_4);
        btn_ef_4.setOnClickListener(this);
        btn_ef_5 = findViewById(R.id.effect_5);
        btn_ef_5.setOnClickListener(this);
        btn_ef_6 = findViewById(R.id.effect_6);
        btn_ef_6.setOnClickListener(this);
        btn_ef_7 = findViewById(R.id.effect_7);
        btn_ef_7.setOnClickListener(this);
        btn_ef_8 = findViewById(R.id.effect_8);
        btn_ef_8.setOnClickListener(this);
        btn_ef_9 = findViewById(R.id.effect_9);
        btn_ef_9.setOnClickListener(this);
        btn_ef_10 = findViewById(R.id.effect_10);
        btn_ef_10.setOnClickListener(this);
        btn_ef_11 = findViewById(R.id.effect_11);
        btn_ef_11.setOnClickListener(this);
        btn_ef_12 = findViewById(R.id.effect_12);
        btn_ef_12.setOnClickListener(this);
        btn_ef_13 = findViewById(R.id.effect_13);
        btn_ef_13.setOnClickListener(this);
        btn_ef_14 = findViewById(R.id.effect_14);
        btn_ef_14.setOnClickListener(this);
        btn_ef_15 = findViewById(R.id.effect_15);
        btn_ef_15.setOnClickListener(this);
        btn_ef_16 = findViewById(R.id.effect_16);
        btn_ef_16.setOnClickListener(this);
        btn_ef_17 = findViewById(R.id.effect_17);
        btn_ef_17.setOnClickListener(this);
        btn_ef_18 = findViewById(R.id.effect_18);
        btn_ef_18.setOnClickListener(this);
        btn_ef_19 = findViewById(R.id.effect_19);
        btn_ef_19.setOnClickListener(this);
        btn_ef_20 = findViewById(R.id.effect_20);
        btn_ef_20.setOnClickListener(this);
        btn_ef_21 = findViewById(R.id.effect_21);
        btn_ef_21.setOnClickListener(this);
    }


    /**
     * Runs once from onCreate with whatever resource id Utility.int_dual_num holds at that moment;
     * later frame choices set the background straight from the frame list click.
     */
    private void setFrame() {
        frame_photo.setBackgroundResource(Utility.int_dual_num);
    }

    /**
     * Wires the sticker palette and the 20 stickers. A palette tap toggles its sticker through
     * images_visibility; a sticker follows the finger, and dragging its top edge above y 40 of its
     * parent hides it and moves it back to (100, 100). img0 gets no listener and only shows the
     * state of the delete zone.
     */
    private void emoticons() {
        ll_emoticons = findViewById(R.id.control_list);
        // control_layout is shown by show_emoticons and hidden again by btn_cancel_emoticons.
        control_layout = findViewById(R.id.ll_menu_frame);
        // ll_delete is the drop zone, shown only while a sticker is being dragged.
        ll_delete = findViewById(R.id.ll_delete);
        img0 = findViewById(R.id.control_0);
        img1 = findViewById(R.id.control_1);
        img1.setOnClickListener(this);
        img2 = findViewById(R.id.control_2);
        img2.setOnClickListener(this);
        img3 = findViewById(R.id.control_3);
        img3.setOnClickListener(this);
        img4 = findViewById(R.id.control_4);
        img4.setOnClickListener(this);
        img5 = findViewById(R.id.control_5);
        img5.setOnClickListener(this);
        img6 = findViewById(R.id.control_6);
        img6.setOnClickListener(this);
        img7 = findViewById(R.id.control_7);
        img7.setOnClickListener(this);
        img8 = findViewById(R.id.control_8);
        img8.setOnClickListener(this);
        img9 = findViewById(R.id.control_9);
        img9.setOnClickListener(this);
        img10 = findViewById(R.id.control_10);
        img10.setOnClickListener(this);
        img11 = findViewById(R.id.control_11);
        img11.setOnClickListener(this);
        img12 = findViewById(R.id.control_12);
        img12.setOnClickListener(this);
        img13 = findViewById(R.id.control_13);
        img13.setOnClickListener(this);
        img14 = findViewById(R.id.control_14);
        img14.setOnClickListener(this);
        img15 = findViewById(R.id.control_15);
        img15.setOnClickListener(this);
        img16 = findViewById(R.id.control_16);
        img16.setOnClickListener(this);
        img17 = findViewById(R.id.control_17);
        img17.setOnClickListener(this);
        img18 = findViewById(R.id.control_18);
        img18.setOnClickListener(this);
        img19 = findViewById(R.id.control_19);
        img19.setOnClickListener(this);
        img20 = findViewById(R.id.control_20);
        img20.setOnClickListener(this);

        img_control_1 = findViewById(R.id.img_control_1);
        // The handler keeps the finger's offset inside the sticker. Event coordinates are relative
        // to the sticker, which moves, so StartPT is refreshed after each move. Example: sticker
        // at (100, 300), finger down at (20, 20) in it, next move reported at (30, 25): mv is (10,
        // 5) and the sticker goes to (110, 305).
        img_control_1.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        // Taken from the view at touch-down, in the parent's coordinates, unlike
                        // DownPT which is in the sticker's own coordinates.
                        StartPT = new PointF(img_control_1.getX(), img_control_1.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Shows the delete zone on every move; ACTION_UP hides it again.
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        // The int casts drop fractions, so 110.8 becomes 110.
                        img_control_1.setX((int) (StartPT.x + mv.x));
                        img_control_1.setY((int) (StartPT.y + mv.y));
                        // The sticker has moved by mv, so the finger is back at DownPT in the
                        // sticker's own coordinates and the next delta is measured from this new
                        // corner.
                        StartPT = new PointF(img_control_1.getX(), img_control_1.getY());

                        // A top edge above 40 px in the parent counts as a drop on the delete
                        // zone: the flag goes to 0, the sticker hides and returns to (100, 100)
                        // for its next toggle. Example: getY 35 removes it, getY 40 keeps it.
                        if (img_control_1.getY() < 40) {
                            delete_background_selected();
                            int_image1 = 0;
                            img_control_1.setVisibility(View.GONE);
                            img_control_1.setX(100);
                            img_control_1.setY(100);
                        } else {
                            // Below the zone: the zone keeps its normal look and the sticker stays
                            // visible with its flag at 1.
                            delete_background();
                            int_image1 = 1;
                            img_control_1.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger hides the delete zone whether or not the sticker was
                        // removed.
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });

        img_control_2 = findViewById(R.id.img_control_2);
        // Sticker 2 follows the same drag and delete-zone rules as sticker 1, with its state kept
        // in int_image2.
        img_control_2.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_2.getX(), img_control_2.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_2.setX((int) (StartPT.x + mv.x));
                        img_control_2.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_2.getX(), img_control_2.getY());

                        if (img_control_2.getY() < 40) {
                            delete_background_selected();
                            int_image2 = 0;
                            img_control_2.setVisibility(View.GONE);
                            img_control_2.setX(100);
                            img_control_2.setY(100);
                        } else {
                            delete_background();
                            int_image2 = 1;
                            img_control_2.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });

        img_control_3 = findViewById(R.id.img_control_3);
        // Sticker 3 uses the drag handler of sticker 1 with img_control_3 and int_image3 in their
        // places.
        img_control_3.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_3.getX(), img_control_3.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_3.setX((int) (StartPT.x + mv.x));
                        img_control_3.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_3.getX(), img_control_3.getY());

                        if (img_control_3.getY() < 40) {
                            delete_background_selected();
                            int_image3 = 0;
                            img_control_3.setVisibility(View.GONE);
                            img_control_3.setX(100);
                            img_control_3.setY(100);
                        } else {
                            delete_background();
                            int_image3 = 1;
                            img_control_3.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });


        img_control_4 = findViewById(R.id.img_control_4);
        // Sticker 4: drag and drop-to-delete as for sticker 1; int_image4 drops to 0 when its top
        // edge crosses y 40.
        img_control_4.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_4.getX(), img_control_4.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_4.setX((int) (StartPT.x + mv.x));
                        img_control_4.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_4.getX(), img_control_4.getY());

                        if (img_control_4.getY() < 40) {
                            delete_background_selected();
                            int_image4 = 0;
                            img_control_4.setVisibility(View.GONE);
                            img_control_4.setX(100);
                            img_control_4.setY(100);
                        } else {
                            delete_background();
                            int_image4 = 1;
                            img_control_4.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });

        img_control_5 = findViewById(R.id.img_control_5);
        // Sticker 5 drags like sticker 1; crossing y 40 hides img_control_5 and sends it back to
        // (100, 100) with int_image5 at 0.
        img_control_5.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_5.getX(), img_control_5.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_5.setX((int) (StartPT.x + mv.x));
                        img_control_5.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_5.getX(), img_control_5.getY());

                        if (img_control_5.getY() < 40) {
                            delete_background_selected();
                            int_image5 = 0;
                            img_control_5.setVisibility(View.GONE);
                            img_control_5.setX(100);
                            img_control_5.setY(100);
                        } else {
                            delete_background();
                            int_image5 = 1;
                            img_control_5.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });


        img_control_6 = findViewById(R.id.img_control_6);
        // Sticker 6, same handler shape as sticker 1, tracking int_image6.
        img_control_6.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_6.getX(), img_control_6.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_6.setX((int) (StartPT.x + mv.x));
                        img_control_6.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_6.getX(), img_control_6.getY());

                        if (img_control_6.getY() < 40) {
                            delete_background_selected();
                            int_image6 = 0;
                            img_control_6.setVisibility(View.GONE);
                            img_control_6.setX(100);
                            img_control_6.setY(100);
                        } else {
                            delete_background();
                            int_image6 = 1;
                            img_control_6.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });


        img_control_7 = findViewById(R.id.img_control_7);
        // Sticker 7 drags and deletes like sticker 1; each move below y 40 keeps int_image7 at 1.
        img_control_7.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_7.getX(), img_control_7.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_7.setX((int) (StartPT.x + mv.x));
                        img_control_7.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_7.getX(), img_control_7.getY());

                        if (img_control_7.getY() < 40) {
                            delete_background_selected();
                            int_image7 = 0;
                            img_control_7.setVisibility(View.GONE);
                            img_control_7.setX(100);
                            img_control_7.setY(100);
                        } else {
                            delete_background();
                            int_image7 = 1;
                            img_control_7.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });


        img_control_8 = findViewById(R.id.img_control_8);
        // Sticker 8: the drag and delete-zone rules of sticker 1, applied to img_control_8 and
        // int_image8.
        img_control_8.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_8.getX(), img_control_8.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_8.setX((int) (StartPT.x + mv.x));
                        img_control_8.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_8.getX(), img_control_8.getY());

                        if (img_control_8.getY() < 40) {
                            delete_background_selected();
                            int_image8 = 0;
                            img_control_8.setVisibility(View.GONE);
                            img_control_8.setX(100);
                            img_control_8.setY(100);
                        } else {
                            delete_background();
                            int_image8 = 1;
                            img_control_8.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });

        img_control_9 = findViewById(R.id.img_control_9);
        // Sticker 9 copies the sticker 1 handler for img_control_9, keeping int_image9 in step
        // with its visibility.
        img_control_9.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_9.getX(), img_control_9.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_9.setX((int) (StartPT.x + mv.x));
                        img_control_9.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_9.getX(), img_control_9.getY());

                        if (img_control_9.getY() < 40) {
                            delete_background_selected();
                            int_image9 = 0;
                            img_control_9.setVisibility(View.GONE);
                            img_control_9.setX(100);
                            img_control_9.setY(100);
                        } else {
                            delete_background();
                            int_image9 = 1;
                            img_control_9.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });

        img_control_10 = findViewById(R.id.img_control_10);
        // Sticker 10 uses the same drag, delete threshold of y 40 and reset position of (100, 100)
        // as sticker 1.
        img_control_10.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_10.getX(), img_control_10.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_10.setX((int) (StartPT.x + mv.x));
                        img_control_10.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_10.getX(), img_control_10.getY());

                        if (img_control_10.getY() < 40) {
                            delete_background_selected();
                            int_image10 = 0;
                            img_control_10.setVisibility(View.GONE);
                            img_control_10.setX(100);
                            img_control_10.setY(100);
                        } else {
                            delete_background();
                            int_image10 = 1;
                            img_control_10.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });

        img_control_11 = findViewById(R.id.img_control_11);
        // Sticker 11 drags like sticker 1, with int_image11 as its flag.
        img_control_11.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_11.getX(), img_control_11.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_11.setX((int) (StartPT.x + mv.x));
                        img_control_11.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_11.getX(), img_control_11.getY());

                        if (img_control_11.getY() < 40) {
                            delete_background_selected();
                            int_image11 = 0;
                            img_control_11.setVisibility(View.GONE);
                            img_control_11.setX(100);
                            img_control_11.setY(100);
                        } else {
                            delete_background();
                            int_image11 = 1;
                            img_control_11.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });

        img_control_12 = findViewById(R.id.img_control_12);
        // Sticker 12: same handler as sticker 1, over img_control_12 and int_image12.
        img_control_12.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_12.getX(), img_control_12.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_12.setX((int) (StartPT.x + mv.x));
                        img_control_12.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_12.getX(), img_control_12.getY());

                        if (img_control_12.getY() < 40) {
                            delete_background_selected();
                            int_image12 = 0;
                            img_control_12.setVisibility(View.GONE);
                            img_control_12.setX(100);
                            img_control_12.setY(100);
                        } else {
                            delete_background();
                            int_image12 = 1;
                            img_control_12.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });

        img_control_13 = findViewById(R.id.img_control_13);
        // Sticker 13 follows the sticker 1 drag rules; int_image13 holds its visible state.
        img_control_13.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_13.getX(), img_control_13.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_13.setX((int) (StartPT.x + mv.x));
                        img_control_13.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_13.getX(), img_control_13.getY());

                        if (img_control_13.getY() < 40) {
                            delete_background_selected();
                            int_image13 = 0;
                            img_control_13.setVisibility(View.GONE);
                            img_control_13.setX(100);
                            img_control_13.setY(100);
                        } else {
                            delete_background();
                            int_image13 = 1;
                            img_control_13.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });

        img_control_14 = findViewById(R.id.img_control_14);
        // Sticker 14: drag and drop-to-delete as for sticker 1, tracked in int_image14.
        img_control_14.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_14.getX(), img_control_14.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_14.setX((int) (StartPT.x + mv.x));
                        img_control_14.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_14.getX(), img_control_14.getY());

                        if (img_control_14.getY() < 40) {
                            delete_background_selected();
                            int_image14 = 0;
                            img_control_14.setVisibility(View.GONE);
                            img_control_14.setX(100);
                            img_control_14.setY(100);
                        } else {
                            delete_background();
                            int_image14 = 1;
                            img_control_14.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });

        img_control_15 = findViewById(R.id.img_control_15);
        // Sticker 15 uses the sticker 1 handler with img_control_15 and int_image15.
        img_control_15.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_15.getX(), img_control_15.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_15.setX((int) (StartPT.x + mv.x));
                        img_control_15.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_15.getX(), img_control_15.getY());

                        if (img_control_15.getY() < 40) {
                            delete_background_selected();
                            int_image15 = 0;
                            img_control_15.setVisibility(View.GONE);
                            img_control_15.setX(100);
                            img_control_15.setY(100);
                        } else {
                            delete_background();
                            int_image15 = 1;
                            img_control_15.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });

        img_control_16 = findViewById(R.id.img_control_16);
        // Sticker 16 drags and deletes like sticker 1, kept in int_image16.
        img_control_16.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_16.getX(), img_control_16.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_16.setX((int) (StartPT.x + mv.x));
                        img_control_16.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_16.getX(), img_control_16.getY());

                        if (img_control_16.getY() < 40) {
                            delete_background_selected();
                            int_image16 = 0;
                            img_control_16.setVisibility(View.GONE);
                            img_control_16.setX(100);
                            img_control_16.setY(100);
                        } else {
                            delete_background();
                            int_image16 = 1;
                            img_control_16.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });

        img_control_17 = findViewById(R.id.img_control_17);
        // Sticker 17: the sticker 1 rules applied to img_control_17, with int_image17 as its flag.
        img_control_17.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_17.getX(), img_control_17.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_17.setX((int) (StartPT.x + mv.x));
                        img_control_17.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_17.getX(), img_control_17.getY());

                        if (img_control_17.getY() < 40) {
                            delete_background_selected();
                            int_image17 = 0;
                            img_control_17.setVisibility(View.GONE);
                            img_control_17.setX(100);
                            img_control_17.setY(100);
                        } else {
                            delete_background();
                            int_image17 = 1;
                            img_control_17.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });

        img_control_18 = findViewById(R.id.img_control_18);
        // Sticker 18 follows the same drag and delete-zone handler, with int_image18 as its flag.
        img_control_18.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_18.getX(), img_control_18.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_18.setX((int) (StartPT.x + mv.x));
                        img_control_18.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_18.getX(), img_control_18.getY());

                        if (img_control_18.getY() < 40) {
                            delete_background_selected();
                            int_image18 = 0;
                            img_control_18.setVisibility(View.GONE);
                            img_control_18.setX(100);
                            img_control_18.setY(100);
                        } else {
                            delete_background();
                            int_image18 = 1;
                            img_control_18.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });

        img_control_19 = findViewById(R.id.img_control_19);
        // Sticker 19 copies the sticker 1 handler for img_control_19 and int_image19.
        img_control_19.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_19.getX(), img_control_19.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_19.setX((int) (StartPT.x + mv.x));
                        img_control_19.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_19.getX(), img_control_19.getY());

                        if (img_control_19.getY() < 40) {
                            delete_background_selected();
                            int_image19 = 0;
                            img_control_19.setVisibility(View.GONE);
                            img_control_19.setX(100);
                            img_control_19.setY(100);
                        } else {
                            delete_background();
                            int_image19 = 1;
                            img_control_19.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });

        img_control_20 = findViewById(R.id.img_control_20);
        // Sticker 20, the last one, uses the same handler with img_control_20 and int_image20.
        img_control_20.setOnTouchListener(new View.OnTouchListener() {
            PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
            PointF StartPT = new PointF(); // Record Start Position of 'img'

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownPT.x = event.getX();
                        DownPT.y = event.getY();
                        StartPT = new PointF(img_control_20.getX(), img_control_20.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        call_delete_background();
                        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                        img_control_20.setX((int) (StartPT.x + mv.x));
                        img_control_20.setY((int) (StartPT.y + mv.y));
                        StartPT = new PointF(img_control_20.getX(), img_control_20.getY());

                        if (img_control_20.getY() < 40) {
                            delete_background_selected();
                            int_image20 = 0;
                            img_control_20.setVisibility(View.GONE);
                            img_control_20.setX(100);
                            img_control_20.setY(100);
                        } else {
                            delete_background();
                            int_image20 = 1;
                            img_control_20.setVisibility(View.VISIBLE);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        call_images_background();
                        break;
                    default:
                        break;
                }
                return true; // Indicate event was handled
            }
        });

    }

    /**
     * Builds a dialog with a camera button and a gallery button for each slot. Each button sets
     * int_image_type before it starts the pick, so the result handlers later put the photo into
     * that slot, and then closes the dialog.
     */
    private void select_image(Context ct) {

        final Dialog dialog = new Dialog(ct);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cam_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        TextView txt_camera = dialog.findViewById(R.id.txt_camera);
        TextView txt_gallery = dialog.findViewById(R.id.txt_gallery);
        TextView txt_header = dialog.findViewById(R.id.txt_header);
        txt_header.setTypeface(font);
        txt_camera.setTypeface(font);
        txt_gallery.setTypeface(font);
        Button btn_cam_one = dialog.findViewById(R.id.btn_camera_one);
        Button btn_cam_two = dialog.findViewById(R.id.btn_camera_two);
        Button btn_gal_one = dialog.findViewById(R.id.btn_gallery_one);
        Button btn_gal_two = dialog.findViewById(R.id.btn_gallery_two);
        btn_cam_one.setTypeface(font_btn);
        btn_cam_two.setTypeface(font_btn);
        btn_gal_one.setTypeface(font_btn);
        btn_gal_two.setTypeface(font_btn);
        btn_cam_one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Slot one from the camera; the slot has to be chosen before the pick starts,
                // since the result handlers read it afterwards.
                int_image_type = 1;
                captureImage();
                dialog.dismiss();
            }
        });

        btn_cam_two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Slot two from the camera.
                int_image_type = 2;
                captureImage();
                dialog.dismiss();
            }
        });

        btn_gal_one.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Slot one from the gallery.
                int_image_type = 1;
                pickFromGallery();
                dialog.dismiss();
            }
        });

        btn_gal_two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Slot two from the gallery.
                int_image_type = 2;
                pickFromGallery();
                dialog.dismiss();
            }
        });

        // Consumes every key: back also ends the whole activity, and every key event, back
        // included, shows the wait toast. The listener runs for key-down and key-up events alike,
        // so one press shows the toast twice.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    dialog.dismiss();
                }
                Toast.makeText(DualEditorActivity_Kesha.this, "Please wait", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Marks the source as gallery for DownloadAsync, which then decodes through MediaStore at full
     * size.
     */
    private void pickFromGallery() {
        str_image_type = "1";
        Intent gal_intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any image MIME type; the chooser lets the user pick which app provides it.
        gal_intent.setType("image/*");
        startActivityForResult(
                Intent.createChooser(gal_intent, "Choose a Picture"), ACTION_REQUEST_GALLERY);

    }

    /**
     * Marks the source as camera, then starts the camera app with an output target. On API 19 and
     * below the target is a file Uri in the public Pictures folder; above it, a FileProvider
     * content Uri for a file from createImageFile. In both cases PICK_FROM_CAMERA brings the
     * result back.
     */
    private void captureImage() {
        str_image_type = "2";
        if (android.os.Build.VERSION.SDK_INT <= 19) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mImageCaptureUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
            // No file could be made, so no capture starts and the tap has no visible result.
            if (mImageCaptureUri == null) {
                return;
            }
            // With EXTRA_OUTPUT set, the camera writes the photo to that file, and
            // onActivityResult reads it from there rather than from the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            startActivityForResult(intent, PICK_FROM_CAMERA);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Without an app that handles the capture intent, nothing is started.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File

                }
                // createImageFile failed, so the capture is not started.
                if (photoFile != null) {
                    // The authority string must match a provider declared for this app, or
                    // getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(this,
                            "ikento.drink.cola.fileprovider",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, PICK_FROM_CAMERA);
                }
            }
        }
    }

    /**
     * Makes an empty file in the app's own Pictures directory for the camera to fill.
     * createTempFile inserts a generated part between prefix and suffix, so two captures in the
     * same second still get different names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // If this returns null, createTempFile falls back to the default temporary directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".png",         /* suffix */
                storageDir      /* directory */
        );

        // Stored for LoadCameraImage, which reads the capture from this path once the camera
        // returns.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can cause this activity to be destroyed and recreated. Saving the capture
        // URI, the file path and the slot lets onActivityResult find the file and its slot
        // afterwards.
        outState.putParcelable("file_uri", mImageCaptureUri);
        outState.putString("photo_path", mCurrentPhotoPath);
        outState.putInt("image_type", int_image_type);
        outState.putString("str_image_type", str_image_type);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads back the four keys written by onSaveInstanceState, so a result that arrives after
        // a recreation still finds its file, its slot and its source.
        super.onRestoreInstanceState(savedInstanceState);
        mImageCaptureUri = savedInstanceState.getParcelable("file_uri");
        mCurrentPhotoPath = savedInstanceState.getString("photo_path");
        int_image_type = savedInstanceState.getInt("image_type");
        str_image_type = savedInstanceState.getString("str_image_type");
    }

    public Uri getOutputMediaFileUri(int type) {
        // getOutputMediaFile returns null when the folder cannot be made or the type is not
        // MEDIA_TYPE_IMAGE, and no Uri is made then.
        File mediaFile = getOutputMediaFile(type);
        // Uri.fromFile gives a file Uri, whose getPath DownloadAsync later decodes directly.
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    /**
     * Static, so it uses no activity state: it creates Pictures/PhotoFrames if missing and names
     * the file IMG_ followed by the current time as yyyyMMdd_HHmmss, with .jpg. Only the name is
     * made here; the camera app writes the file.
     */
    @SuppressLint("SimpleDateFormat")
    private static File getOutputMediaFile(int type) {
        File mediaFile = null;


        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // A failed mkdirs returns null, which getOutputMediaFileUri turns into a null Uri and
            // captureImage into no capture.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());

        // Only MEDIA_TYPE_IMAGE gets a file; any other type returns null.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Routes both request codes to the loaders. Any result other than RESULT_OK, such as a
     * cancelled pick, is ignored and the slot keeps its photo; exceptions from loading are
     * swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_FROM_CAMERA) {
            if (resultCode == RESULT_OK) {
                try {
                    // Must split at the same level as captureImage: the older path wrote to
                    // mImageCaptureUri, the newer one to mCurrentPhotoPath.
                    if (android.os.Build.VERSION.SDK_INT <= 19) {
                        loadAsync(mImageCaptureUri);
                    } else {
                        LoadCameraImage();
                    }
                } catch (Exception e) {
                }

            }
        } else if (requestCode == ACTION_REQUEST_GALLERY) {

            if (resultCode == RESULT_OK) {
                try {
                    // The picked content Uri goes through loadAsync, which also recycles the
                    // slot's previous bitmap.
                    loadAsync(data.getData());
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Loads the full-size capture from mCurrentPhotoPath on the UI thread, passes it through
     * Utility.getResizedBitmap with 500, and puts it in the slot chosen by int_image_type; any
     * value other than 1 fills slot two. Unlike loadAsync it shows no progress dialog and does not
     * recycle the slot's previous bitmap. A missing file throws FileNotFoundException, an
     * IOException, which is caught and leaves both slots unchanged.
     */
    private void LoadCameraImage() {
        try {
            // Parsing a plain absolute path and taking getPath returns the same path, so this
            // opens the file createImageFile made.
            File file = new File(Uri.parse(mCurrentPhotoPath).getPath());
            InputStream is = new FileInputStream(file);
            // decodeStream reads the whole image with no sampling, unlike the camera branch of
            // DownloadAsync.
            bm_bitmap = BitmapFactory.decodeStream(is);
            is.close();
            bm_bitmap = Utility.getResizedBitmap(bm_bitmap, 500);

            if (int_image_type == 1) {
                bm_bitmap_from = bm_bitmap;
                photo_img_one.setImageBitmap(bm_bitmap_from);
                // Switches from the FIT_XY start-up scaling to MATRIX, sets a max zoom of 4 and
                // enables the slot so it now takes touches.
                photo_img_one.setScaleType(ImageView.ScaleType.MATRIX);
                photo_img_one.setMaxZoom(4f);
                photo_img_one.setClickable(true);
                photo_img_one.setEnabled(true);
            } else {
                bm_bitmap_to = bm_bitmap;
                photo_img_two.setImageBitmap(bm_bitmap_to);
                photo_img_two.setScaleType(ImageView.ScaleType.MATRIX);
                photo_img_two.setMaxZoom(4f);
                photo_img_two.setClickable(true);
                photo_img_two.setEnabled(true);
            }
        } catch (IOException e) {
        }
    }

    /**
     * Recycles the bitmap currently in the target slot before the new one loads. bm_bitmap_from or
     * bm_bitmap_to may still point to that bitmap; it is then cleared, so a load that fails leaves
     * no recycled bitmap for the effects.
     */
    private void loadAsync(Uri uri) {
        if (int_image_type == 1) {
            Drawable d = photo_img_one.getDrawable();
            // The old pixels are freed now instead of at garbage collection; the drawable is
            // cleared straight after, so the view never draws a recycled bitmap.
            if (d != null && d instanceof BitmapDrawable) {
                if (((BitmapDrawable) photo_img_one.getDrawable()).getBitmap() != null)
                    ((BitmapDrawable) photo_img_one.getDrawable()).getBitmap().recycle();
            }
            photo_img_one.setImageDrawable(null);
            if (bm_bitmap_from != null && bm_bitmap_from.isRecycled())
                bm_bitmap_from = null;
        } else if (int_image_type == 2) {
            Drawable d = photo_img_two.getDrawable();
            if (d != null && d instanceof BitmapDrawable) {
                if (((BitmapDrawable) photo_img_two.getDrawable()).getBitmap() != null)
                    ((BitmapDrawable) photo_img_two.getDrawable()).getBitmap().recycle();
            }
            photo_img_two.setImageDrawable(null);
            if (bm_bitmap_to != null && bm_bitmap_to.isRecycled())
                bm_bitmap_to = null;
        }

        // Decoding runs off the UI thread; DownloadAsync reads str_image_type to choose the
        // decoder and int_image_type to choose the slot when it finishes.
        new DownloadAsync().execute(uri);
    }

    /**
     * Returns the bottom panel to the frame list, hides the effect and sticker lists, and rebuilds
     * the thumbnails. Confirm and cancel of the text, effects and sticker modes all end here; the
     * camera ones do not call it.
     */
    private void frames() {
        ll_frames.setVisibility(View.VISIBLE);
        ll_effects.setVisibility(View.GONE);
        ll_emoticons.setVisibility(View.GONE);
        frame_images();
    }

    /**
     * Saves a capture of the composed screen. doInBackground returns whether saveBitmap wrote the
     * file, and onPostExecute's toast says which.
     */
    private class saves extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the worker starts.
            progress_dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            getScreenSnapShot();
            return contentUri != null;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The isShowing check avoids dismissing a dialog that another task has already closed,
            // since all tasks share it.
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }
            // The message depends only on the worker's result.
            savedToast = Toast.makeText(getApplicationContext(), success ? "Your image has been saved successfully" : "Your image could not be saved", Toast.LENGTH_SHORT);
            savedToast.setGravity(Gravity.CENTER, 0, 0);
            savedToast.show();
        }
    }

    /**
     * Captures and saves exactly as saves does, then offers the saved file through a share
     * chooser. doInBackground always returns true, so onPostExecute decides by contentUri instead.
     */
    private class shares extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // Same shared progress dialog as the other tasks.
            progress_dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            getScreenSnapShot();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }

            // saveBitmap leaves contentUri null when the file could not be written.
            if (contentUri != null) {
                // Re-parsing the string gives an equal file Uri for EXTRA_STREAM.
                Uri myUri = Uri.parse(contentUri.toString());
                Intent intent = new Intent(Intent.ACTION_SEND);
                // saveBitmap writes JPEG, which matches this type.
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, myUri);
                // The chooser lets the user pick the receiving app each time.
                startActivity(Intent.createChooser(intent, "Share"));
            }

        }
    }

    /**
     * Applies effect N, passed as a string from 1 to 21, to both unfiltered photos on a worker
     * thread and shows the results in the two slots. Each run starts again from bm_bitmap_from and
     * bm_bitmap_to, so effect 3 after effect 1 gives effect 3 alone, not both.
     */
    private class effects extends AsyncTask<String, Void, Boolean> {

        /**
         * A new instance per task, used here for its filter methods and its int_effect_chk field.
         */
        EffectActivity_Kesha effect = new EffectActivity_Kesha();

        @Override
        protected void onPreExecute() {
            progress_dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            // Set to 1 before filtering; onPostExecute reads it afterwards and shows the
            // unfiltered photos if it has become 2 by then.
            effect.int_effect_chk = 1;

            // A code that matches no branch leaves bm_bitmap_from1 and bm_bitmap_to1 as they were,
            // so the previous filtered pair is shown again; before any effect has run both are
            // null.
            if (args[0].equalsIgnoreCase("1")) {
                // Effect 1 is greyscale on both photos.
                bm_bitmap_from1 = effect.doGreyscale(bm_bitmap_from);
                bm_bitmap_to1 = effect.doGreyscale(bm_bitmap_to);
            } else if (args[0].equalsIgnoreCase("2")) {
                // Effects 2 and 3 both call doGamma and differ only in the three equal values
                // passed: 0.6 here, 1.8 below.
                bm_bitmap_from1 = effect.doGamma(bm_bitmap_from, 0.6, 0.6, 0.6);
                bm_bitmap_to1 = effect.doGamma(bm_bitmap_to, 0.6, 0.6, 0.6);
            } else if (args[0].equalsIgnoreCase("3")) {
                bm_bitmap_from1 = effect.doGamma(bm_bitmap_from, 1.8, 1.8, 1.8);
                bm_bitmap_to1 = effect.doGamma(bm_bitmap_to, 1.8, 1.8, 1.8);
            } else if (args[0].equalsIgnoreCase("4")) {
                // Effect 4 passes 0.5 for all three colour-filter values.
                bm_bitmap_from1 = effect.doColorFilter(bm_bitmap_from, 0.5, 0.5, 0.5);
                bm_bitmap_to1 = effect.doColorFilter(bm_bitmap_to, 0.5, 0.5, 0.5);
            } else if (args[0].equalsIgnoreCase("5")) {
                // Effect 5 is sepia toning with the values 1, 0.5, 0.5 and 0.0.
                bm_bitmap_from1 = effect.createSepiaToningEffect(bm_bitmap_from, 1, 0.5, 0.5, 0.0);
                bm_bitmap_to1 = effect.createSepiaToningEffect(bm_bitmap_to, 1, 0.5, 0.5, 0.0);
            } else if (args[0].equalsIgnoreCase("6")) {
                // Effect 6 reduces colour depth with 32.
                bm_bitmap_from1 = effect.decreaseColorDepth(bm_bitmap_from, 32);
                bm_bitmap_to1 = effect.decreaseColorDepth(bm_bitmap_to, 32);
            } else if (args[0].equalsIgnoreCase("7")) {
                // Effects 7 and 8 both call doBrightness, with 20 and 65.
                bm_bitmap_from1 = effect.doBrightness(bm_bitmap_from, 20);
                bm_bitmap_to1 = effect.doBrightness(bm_bitmap_to, 20);
            } else if (args[0].equalsIgnoreCase("8")) {
                bm_bitmap_from1 = effect.doBrightness(bm_bitmap_from, 65);
                bm_bitmap_to1 = effect.doBrightness(bm_bitmap_to, 65);
            } else if (args[0].equalsIgnoreCase("9")) {
                // Effects 9 to 14 each call a single-argument or single-value filter: blur,
                // sharpen with 11.0, mean removal, smooth with 30.0, emboss and engrave.
                bm_bitmap_from1 = effect.applyGaussianBlur(bm_bitmap_from);
                bm_bitmap_to1 = effect.applyGaussianBlur(bm_bitmap_to);
            } else if (args[0].equalsIgnoreCase("10")) {
                bm_bitmap_from1 = effect.sharpen(bm_bitmap_from, 11.0);
                bm_bitmap_to1 = effect.sharpen(bm_bitmap_to, 11.0);
            } else if (args[0].equalsIgnoreCase("11")) {
                bm_bitmap_from1 = effect.applyMeanRemoval(bm_bitmap_from);
                bm_bitmap_to1 = effect.applyMeanRemoval(bm_bitmap_to);
            } else if (args[0].equalsIgnoreCase("12")) {
                bm_bitmap_from1 = effect.smooth(bm_bitmap_from, 30.0);
                bm_bitmap_to1 = effect.smooth(bm_bitmap_to, 30.0);
            } else if (args[0].equalsIgnoreCase("13")) {
                bm_bitmap_from1 = effect.emboss(bm_bitmap_from);
                bm_bitmap_to1 = effect.emboss(bm_bitmap_to);
            } else if (args[0].equalsIgnoreCase("14")) {
                bm_bitmap_from1 = effect.engrave(bm_bitmap_from);
                bm_bitmap_to1 = effect.engrave(bm_bitmap_to);
            } else if (args[0].equalsIgnoreCase("15")) {
                // Effects 15 to 17 all call boost, with first arguments 1, 2 and 3 and second
                // arguments 145, 40 and 30.
                bm_bitmap_from1 = effect.boost(bm_bitmap_from, 1, 145f);
                bm_bitmap_to1 = effect.boost(bm_bitmap_to, 1, 145f);
            } else if (args[0].equalsIgnoreCase("16")) {
                bm_bitmap_from1 = effect.boost(bm_bitmap_from, 2, 40f);
                bm_bitmap_to1 = effect.boost(bm_bitmap_to, 2, 40f);
            } else if (args[0].equalsIgnoreCase("17")) {
                bm_bitmap_from1 = effect.boost(bm_bitmap_from, 3, 30f);
                bm_bitmap_to1 = effect.boost(bm_bitmap_to, 3, 30f);
            } else if (args[0].equalsIgnoreCase("18")) {
                // Effect 18 tints with 90.
                bm_bitmap_from1 = effect.tintImage(bm_bitmap_from, 90);
                bm_bitmap_to1 = effect.tintImage(bm_bitmap_to, 90);
            } else if (args[0].equalsIgnoreCase("19")) {
                // Effects 19 to 21 are the flea, snow and reflection filters.
                bm_bitmap_from1 = effect.applyFleaEffect(bm_bitmap_from);
                bm_bitmap_to1 = effect.applyFleaEffect(bm_bitmap_to);
            } else if (args[0].equalsIgnoreCase("20")) {
                bm_bitmap_from1 = effect.applySnowEffect(bm_bitmap_from);
                bm_bitmap_to1 = effect.applySnowEffect(bm_bitmap_to);
            } else if (args[0].equalsIgnoreCase("21")) {
                bm_bitmap_from1 = effect.applyReflection(bm_bitmap_from);
                bm_bitmap_to1 = effect.applyReflection(bm_bitmap_to);
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (progress_dialog.isShowing()) {
                progress_dialog.dismiss();
            }

            // 2 shows the unfiltered pair; any other value shows the pair just computed.
            if (effect.int_effect_chk == 2) {
                photo_img_one.setImageBitmap(bm_bitmap_from);
                photo_img_two.setImageBitmap(bm_bitmap_to);
            } else {
                photo_img_one.setImageBitmap(bm_bitmap_from1);
                photo_img_two.setImageBitmap(bm_bitmap_to1);
            }
        }
    }

    /**
     * Enters effects mode: clears the palette tile backgrounds, locks the stickers so they cannot
     * be dragged while filtering, shows only the effect list, and loads the 21 preview drawables
     * onto the buttons.
     */
    private void show_effects() {

        emoticonsHide();
        // A disabled view gets no onTouch calls, so the stickers stay put while this mode is open.
        emoticons_disable_enable(false);
        ll_frames.setVisibility(View.GONE);
        ll_effects.setVisibility(View.VISIBLE);
        ll_emoticons.setVisibility(View.GONE);

        // Previews are attached as backgrounds each time the list opens; effectsHide drops them
        // when the sticker list opens.
        btn_ef_1.setBackgroundResource(R.drawable.u1);
        btn_ef_2.setBackgroundResource(R.drawable.u2);
        btn_ef_3.setBackgroundResource(R.drawable.u3);
        btn_ef_4.setBackgroundResource(R.drawable.u4);
        btn_ef_5.setBackgroundResource(R.drawable.u5);
        btn_ef_6.setBackgroundResource(R.drawable.u6);
        btn_ef_7.setBackgroundResource(R.drawable.u7);
        btn_ef_8.setBackgroundResource(R.drawable.u8);
        btn_ef_9.setBackgroundResource(R.drawable.u9);
        btn_ef_10.setBackgroundResource(R.drawable.u10);
        btn_ef_11.setBackgroundResource(R.drawable.u11);
        btn_ef_12.setBackgroundResource(R.drawable.u12);
        btn_ef_13.setBackgroundResource(R.drawable.u13);
        btn_ef_14.setBackgroundResource(R.drawable.u14);
        btn_ef_15.setBackgroundResource(R.drawable.u15);
        btn_ef_16.setBackgroundResource(R.drawable.u16);
        btn_ef_17.setBackgroundResource(R.drawable.u17);
        btn_ef_18.setBackgroundResource(R.drawable.u18);
        btn_ef_19.setBackgroundResource(R.drawable.u19);
        btn_ef_20.setBackgroundResource(R.drawable.u20);
        btn_ef_21.setBackgroundResource(R.drawable.u21);
    }

    /**
     * Drops the 21 preview backgrounds; called when the sticker list opens, and show_effects sets
     * them again.
     */
    private void effectsHide() {

        btn_ef_1.setBackgroundResource(0);
        btn_ef_2.setBackgroundResource(0);
        btn_ef_3.setBackgroundResource(0);
        btn_ef_4.setBackgroundResource(0);
        btn_ef_5.setBackgroundResource(0);
        btn_ef_6.setBackgroundResource(0);
        btn_ef_7.setBackgroundResource(0);
        btn_ef_8.setBackgroundResource(0);
        btn_ef_9.setBackgroundResource(0);
        btn_ef_10.setBackgroundResource(0);
        btn_ef_11.setBackgroundResource(0);
        btn_ef_12.setBackgroundResource(0);
        btn_ef_13.setBackgroundResource(0);
        btn_ef_14.setBackgroundResource(0);
        btn_ef_15.setBackgroundResource(0);
        btn_ef_16.setBackgroundResource(0);
        btn_ef_17.setBackgroundResource(0);
        btn_ef_18.setBackgroundResource(0);
        btn_ef_19.setBackgroundResource(0);
        btn_ef_20.setBackgroundResource(0);
        btn_ef_21.setBackgroundResource(0);
    }

    /**
     * Enters sticker mode: the effect previews are dropped, the stickers take touches again, and
     * the sticker list and control_layout are shown with the 20 palette images.
     */
    private void show_emoticons() {

        effectsHide();
        emoticons_disable_enable(true);
        ll_frames.setVisibility(View.GONE);
        ll_effects.setVisibility(View.GONE);
        ll_emoticons.setVisibility(View.VISIBLE);
        control_layout.setVisibility(View.VISIBLE);

        // The palette pictures are image resources; emoticonsHide clears only the tiles'
        // backgrounds, not these.
        img1.setImageResource(R.drawable.e1);
        img2.setImageResource(R.drawable.e2);
        img3.setImageResource(R.drawable.e3);
        img4.setImageResource(R.drawable.e4);
        img5.setImageResource(R.drawable.e5);
        img6.setImageResource(R.drawable.e6);
        img7.setImageResource(R.drawable.e7);
        img8.setImageResource(R.drawable.e8);
        img9.setImageResource(R.drawable.e9);
        img10.setImageResource(R.drawable.e10);
        img11.setImageResource(R.drawable.e11);
        img12.setImageResource(R.drawable.e12);
        img13.setImageResource(R.drawable.e13);
        img14.setImageResource(R.drawable.e14);
        img15.setImageResource(R.drawable.e15);
        img16.setImageResource(R.drawable.e16);
        img17.setImageResource(R.drawable.e17);
        img18.setImageResource(R.drawable.e18);
        img19.setImageResource(R.drawable.e19);
        img20.setImageResource(R.drawable.e20);
    }

    /**
     * Clears the backgrounds of the 20 palette tiles; the palette pictures themselves are set as
     * image resources by show_emoticons and stay.
     */
    private void emoticonsHide() {
        img1.setBackgroundResource(0);
        img2.setBackgroundResource(0);
        img3.setBackgroundResource(0);
        img4.setBackgroundResource(0);
        img5.setBackgroundResource(0);
        img6.setBackgroundResource(0);
        img7.setBackgroundResource(0);
        img8.setBackgroundResource(0);
        img9.setBackgroundResource(0);
        img10.setBackgroundResource(0);
        img11.setBackgroundResource(0);
        img12.setBackgroundResource(0);
        img13.setBackgroundResource(0);
        img14.setBackgroundResource(0);
        img15.setBackgroundResource(0);
        img16.setBackgroundResource(0);
        img17.setBackgroundResource(0);
        img18.setBackgroundResource(0);
        img19.setBackgroundResource(0);
        img20.setBackgroundResource(0);
    }

    /**
     * true lets the stickers take drags, since a disabled view gets no onTouch calls; false
     * freezes them in place while they stay visible.
     */
    private void emoticons_disable_enable(boolean chk) {
        img_control_1.setEnabled(chk);
        img_control_1.setClickable(chk);
        img_control_2.setEnabled(chk);
        img_control_2.setClickable(chk);
        img_control_3.setEnabled(chk);
        img_control_3.setClickable(chk);
        img_control_4.setEnabled(chk);
        img_control_4.setClickable(chk);
        img_control_5.setEnabled(chk);
        img_control_5.setClickable(chk);
        img_control_6.setEnabled(chk);
        img_control_6.setClickable(chk);
        img_control_7.setEnabled(chk);
        img_control_7.setClickable(chk);
        img_control_8.setEnabled(chk);
        img_control_8.setClickable(chk);
        img_control_9.setEnabled(chk);
        img_control_9.setClickable(chk);
        img_control_10.setEnabled(chk);
        img_control_10.setClickable(chk);
        img_control_11.setEnabled(chk);
        img_control_11.setClickable(chk);
        img_control_12.setEnabled(chk);
        img_control_12.setClickable(chk);
        img_control_13.setEnabled(chk);
        img_control_13.setClickable(chk);
        img_control_14.setEnabled(chk);
        img_control_14.setClickable(chk);
        img_control_15.setEnabled(chk);
        img_control_15.setClickable(chk);
        img_control_16.setEnabled(chk);
        img_control_16.setClickable(chk);
        img_control_17.setEnabled(chk);
        img_control_17.setClickable(chk);
        img_control_18.setEnabled(chk);
        img_control_18.setClickable(chk);
        img_control_19.setEnabled(chk);
        img_control_19.setClickable(chk);
        img_control_20.setEnabled(chk);
        img_control_20.setClickable(chk);
    }

    /**
     * Offers camera or gallery for the slot that onClick has already put in int_image_type. Each
     * tile acts at once when storage_permission is set; otherwise it asks for storage with code 1
     * and leaves onRequestPermissionsResult to continue.
     */
    private void pick_image(Context ct) {

        final Dialog dialog1 = new Dialog(ct);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.camera_layout);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        ImageView img_gallery = dialog1.findViewById(R.id.dialog_img_gallery);
        ImageView img_camera = dialog1.findViewById(R.id.dialog_img_camera);
        // This tile calls captureImage when storage_permission is set. Otherwise it sets int_camera
        // to 1 and requests storage with code 1, whose handler then goes on into the capture.
        img_camera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Storage already known to be granted, so the capture starts straight away.
                if (storage_permission) {
                    captureImage();
                } else {
                    int_camera = 1;
                    if (ContextCompat.checkSelfPermission(DualEditorActivity_Kesha.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(DualEditorActivity_Kesha.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }

                dialog1.dismiss();
            }
        });

        // Leaves int_camera as it is, so with its usual 0 the code 1 handler continues into
        // pickFromGallery once storage is granted.
        img_gallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Storage already granted: the chooser opens at once.
                if (storage_permission) {
                    pickFromGallery();
                } else {
                    if (ContextCompat.checkSelfPermission(DualEditorActivity_Kesha.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(DualEditorActivity_Kesha.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
                dialog1.dismiss();
            }
        });


        // Consumes every key; back also ends the activity, as in select_image, and no toast is
        // shown here.
        dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    dialog1.dismiss();
                }

                return true;
            }
        });

        dialog1.show();
    }

    /**
     * Dispatches by view identity. Camera, emoticons, effects and text enter a mode recorded in
     * str_btn_type, which btn_yes, btn_cancel and onBackPressed read; the slot buttons set
     * int_image_type before the pick dialog; effect buttons start an effects task; palette tiles
     * toggle their sticker. Some taps also show an interstitial when one is loaded.
     */
    @Override
    public void onClick(View view) {
        if (view == btn_camera) {

            // Shown only once loaded, so with ads off or no fill nothing appears.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

            // Recorded so that yes, cancel and back know to leave camera mode.
            str_btn_type = "camera";
            btn_hide_camera();

        } else if (view == btn_imgOne) {
            // Slot one is chosen before the dialog, and every later step reads it.
            int_image_type = 1;
            pick_image(DualEditorActivity_Kesha.this);

        } else if (view == btn_imgTwo) {
            // Slot two is chosen before the dialog.
            int_image_type = 2;
            pick_image(DualEditorActivity_Kesha.this);

        } else if (view == btn_emoticons) {

            // The null check guards the Facebook ad; it is shown only once loaded.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }

            // Hides the bar first, then fills and shows the sticker list.
            str_btn_type = "emoticons";
            btn_hide_emoticons();
            show_emoticons();

        } else if (view == btn_text) {
            // Hides the bar and enables the text view before the editor dialog opens over it.
            str_btn_type = "text";
            btn_hide();
            dialog_Text();

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        } else if (view == btn_save) {

            // The save task starts before the ad shows; it reports through its own toast when
            // done.
            new saves().execute("");

            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        } else if (view == btn_share) {
            // Share saves a new file first, so each share also leaves a copy in
            // Pictures/PhotoFrames.
            new shares().execute("");
        } else if (view == btn_effect) {

            // Hides the bar first, then shows the effect list with its previews.
            str_btn_type = "effects";
            btn_hide_effects();
            show_effects();

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        } else if (view == btn_yes) {

            // Yes confirms the open mode; an empty str_btn_type matches no branch and the tap is
            // ignored.
            if (str_btn_type.equalsIgnoreCase("text")) {
                btn_show();
            } else if (str_btn_type.equalsIgnoreCase("emoticons")) {
                btn_show_emoticons();
            } else if (str_btn_type.equalsIgnoreCase("effects")) {
                btn_show_effects();
            } else if (str_btn_type.equalsIgnoreCase("camera")) {
                btn_show_camera();
            }

        } else if (view == btn_cancel) {
            // Cancel undoes the open mode: the photos go blank for camera, the filter is dropped
            // for effects, the text image is cleared for text, and the sticker panel closes for
            // emoticons.
            if (str_btn_type.equalsIgnoreCase("text")) {
                btn_cancel();
            } else if (str_btn_type.equalsIgnoreCase("emoticons")) {
                btn_cancel_emoticons();
            } else if (str_btn_type.equalsIgnoreCase("effects")) {
                btn_cancel_effects();
            } else if (str_btn_type.equalsIgnoreCase("camera")) {
                btn_cancel_camera();
            }

        } else if (view == btn_ef_1) {
            // Each effect button starts its own task; two quick taps run two tasks that both write
            // the same output fields.
            new effects().execute("1");
        } else if (view == btn_ef_2) {
            new effects().execute("2");
        } else if (view == btn_ef_3) {
            new effects().execute("3");
        } else if (view == btn_ef_4) {
            new effects().execute("4");
        } else if (view == btn_ef_5) {
            new effects().execute("5");
        } else if (view == btn_ef_6) {
            new effects().execute("6");
        } else if (view == btn_ef_7) {
            new effects().execute("7");
        } else if (view == btn_ef_8) {
            new effects().execute("8");
        } else if (view == btn_ef_9) {
            new effects().execute("9");
        } else if (view == btn_ef_10) {
            new effects().execute("10");
        } else if (view == btn_ef_11) {
            new effects().execute("11");
        } else if (view == btn_ef_12) {
            new effects().execute("12");
        } else if (view == btn_ef_13) {
            new effects().execute("13");
        } else if (view == btn_ef_14) {
            new effects().execute("14");
        } else if (view == btn_ef_15) {
            new effects().execute("15");
        } else if (view == btn_ef_16) {
            new effects().execute("16");
        } else if (view == btn_ef_17) {
            new effects().execute("17");
        } else if (view == btn_ef_18) {
            new effects().execute("18");
        } else if (view == btn_ef_19) {
            new effects().execute("19");
        } else if (view == btn_ef_20) {
            new effects().execute("20");
        } else if (view == btn_ef_21) {
            new effects().execute("21");
        } else if (view == img1) {
            // Palette tile N toggles sticker N.
            images_visibility(1);
        } else if (view == img2) {
            images_visibility(2);
        } else if (view == img3) {
            images_visibility(3);
        } else if (view == img4) {
            images_visibility(4);
        } else if (view == img5) {
            images_visibility(5);
        } else if (view == img6) {
            images_visibility(6);
        } else if (view == img7) {
            images_visibility(7);
        } else if (view == img8) {
            images_visibility(8);
        } else if (view == img9) {
            images_visibility(9);
        } else if (view == img10) {
            images_visibility(10);
        } else if (view == img11) {
            images_visibility(11);
        } else if (view == img12) {
            images_visibility(12);
        } else if (view == img13) {
            images_visibility(13);
        } else if (view == img14) {
            images_visibility(14);
        } else if (view == img15) {
            images_visibility(15);
        } else if (view == img16) {
            images_visibility(16);
        } else if (view == img17) {
            images_visibility(17);
        } else if (view == img18) {
            images_visibility(18);
        } else if (view == img19) {
            images_visibility(19);
        } else if (view == img20) {
            images_visibility(20);
        }
    }

    /**
     * Called on every move event of a sticker drag, so the zone stays visible for the whole drag.
     */
    private void call_delete_background() {
        ll_delete.setVisibility(View.VISIBLE);
    }

    /**
     * Called when the finger lifts; the zone is hidden again.
     */
    private void call_images_background() {
        ll_delete.setVisibility(View.GONE);
    }

    /**
     * Normal look of the zone and icon while the dragged sticker is below y 40.
     */
    private void delete_background() {
        ll_delete.setBackgroundResource(R.drawable.gradient);
        img0.setBackgroundResource(R.drawable.delete);
    }

    /**
     * Highlighted look once the sticker's top edge is above y 40, where the sticker has already
     * been removed.
     */
    private void delete_background_selected() {
        ll_delete.setBackgroundResource(R.drawable.gradient_selected);
        img0.setBackgroundResource(R.drawable.delete_selected);
    }

    /**
     * Toggles sticker i_sticker (1 to 20) on or off, keeping int_imageN at 1 exactly while the
     * sticker is visible; the drag handlers keep the same rule. The sticker image is set each time
     * it is shown. Values outside 1 to 20 do nothing.
     */
    private void images_visibility(int i_sticker) {
        if (i_sticker == 1) {
            if (int_image1 == 0) {
                int_image1 = 1;
                img_control_1.setBackgroundResource(R.drawable.e1);
                img_control_1.setVisibility(View.VISIBLE);
            } else {
                int_image1 = 0;
                img_control_1.setVisibility(View.GONE);
            }
        } else if (i_sticker == 2) {
            if (int_image2 == 0) {
                int_image2 = 1;
                img_control_2.setBackgroundResource(R.drawable.e2);
                img_control_2.setVisibility(View.VISIBLE);
            } else {
                int_image2 = 0;
                img_control_2.setVisibility(View.GONE);
            }
        } else if (i_sticker == 3) {
            if (int_image3 == 0) {
                int_image3 = 1;
                img_control_3.setBackgroundResource(R.drawable.e3);
                img_control_3.setVisibility(View.VISIBLE);
            } else {
                int_image3 = 0;
                img_control_3.setVisibility(View.GONE);
            }
        } else if (i_sticker == 4) {
            if (int_image4 == 0) {
                int_image4 = 1;
                img_control_4.setBackgroundResource(R.drawable.e4);
                img_control_4.setVisibility(View.VISIBLE);
            } else {
                int_image4 = 0;
                img_control_4.setVisibility(View.GONE);
            }
        } else if (i_sticker == 5) {
            if (int_image5 == 0) {
                int_image5 = 1;
                img_control_5.setBackgroundResource(R.drawable.e5);
                img_control_5.setVisibility(View.VISIBLE);
            } else {
                int_image5 = 0;
                img_control_5.setVisibility(View.GONE);
            }
        } else if (i_sticker == 6) {
            if (int_image6 == 0) {
                int_image6 = 1;
                img_control_6.setBackgroundResource(R.drawable.e6);
                img_control_6.setVisibility(View.VISIBLE);
            } else {
                int_image6 = 0;
                img_control_6.setVisibility(View.GONE);
            }
        } else if (i_sticker == 7) {
            if (int_image7 == 0) {
                int_image7 = 1;
                img_control_7.setBackgroundResource(R.drawable.e7);
                img_control_7.setVisibility(View.VISIBLE);
            } else {
                int_image7 = 0;
                img_control_7.setVisibility(View.GONE);
            }
        } else if (i_sticker == 8) {
            if (int_image8 == 0) {
                int_image8 = 1;
                img_control_8.setBackgroundResource(R.drawable.e8);
                img_control_8.setVisibility(View.VISIBLE);
            } else {
                int_image8 = 0;
                img_control_8.setVisibility(View.GONE);
            }
        } else if (i_sticker == 9) {
            if (int_image9 == 0) {
                int_image9 = 1;
                img_control_9.setBackgroundResource(R.drawable.e9);
                img_control_9.setVisibility(View.VISIBLE);
            } else {
                int_image9 = 0;
                img_control_9.setVisibility(View.GONE);
            }
        } else if (i_sticker == 10) {
            if (int_image10 == 0) {
                int_image10 = 1;
                img_control_10.setBackgroundResource(R.drawable.e10);
                img_control_10.setVisibility(View.VISIBLE);
            } else {
                int_image10 = 0;
                img_control_10.setVisibility(View.GONE);
            }
        } else if (i_sticker == 11) {
            if (int_image11 == 0) {
                int_image11 = 1;
                img_control_11.setBackgroundResource(R.drawable.e11);
                img_control_11.setVisibility(View.VISIBLE);
            } else {
                int_image11 = 0;
                img_control_11.setVisibility(View.GONE);
            }
        } else if (i_sticker == 12) {
            if (int_image12 == 0) {
                int_image12 = 1;
                img_control_12.setBackgroundResource(R.drawable.e12);
                img_control_12.setVisibility(View.VISIBLE);
            } else {
                int_image12 = 0;
                img_control_12.setVisibility(View.GONE);
            }
        } else if (i_sticker == 13) {
            if (int_image13 == 0) {
                int_image13 = 1;
                img_control_13.setBackgroundResource(R.drawable.e13);
                img_control_13.setVisibility(View.VISIBLE);
            } else {
                int_image13 = 0;
                img_control_13.setVisibility(View.GONE);
            }
        } else if (i_sticker == 14) {
            if (int_image14 == 0) {
                int_image14 = 1;
                img_control_14.setBackgroundResource(R.drawable.e14);
                img_control_14.setVisibility(View.VISIBLE);
            } else {
                int_image14 = 0;
                img_control_14.setVisibility(View.GONE);
            }
        } else if (i_sticker == 15) {
            if (int_image15 == 0) {
                int_image15 = 1;
                img_control_15.setBackgroundResource(R.drawable.e15);
                img_control_15.setVisibility(View.VISIBLE);
            } else {
                int_image15 = 0;
                img_control_15.setVisibility(View.GONE);
            }
        } else if (i_sticker == 16) {
            if (int_image16 == 0) {
                int_image16 = 1;
                img_control_16.setBackgroundResource(R.drawable.e16);
                img_control_16.setVisibility(View.VISIBLE);
            } else {
                int_image16 = 0;
                img_control_16.setVisibility(View.GONE);
            }
        } else if (i_sticker == 17) {
            if (int_image17 == 0) {
                int_image17 = 1;
                img_control_17.setBackgroundResource(R.drawable.e17);
                img_control_17.setVisibility(View.VISIBLE);
            } else {
                int_image17 = 0;
                img_control_17.setVisibility(View.GONE);
            }
        } else if (i_sticker == 18) {
            if (int_image18 == 0) {
                int_image18 = 1;
                img_control_18.setBackgroundResource(R.drawable.e18);
                img_control_18.setVisibility(View.VISIBLE);
            } else {
                int_image18 = 0;
                img_control_18.setVisibility(View.GONE);
            }
        } else if (i_sticker == 19) {
            if (int_image19 == 0) {
                int_image19 = 1;
                img_control_19.setBackgroundResource(R.drawable.e19);
                img_control_19.setVisibility(View.VISIBLE);
            } else {
                int_image19 = 0;
                img_control_19.setVisibility(View.GONE);
            }
        } else if (i_sticker == 20) {
            if (int_image20 == 0) {
                int_image20 = 1;
                img_control_20.setBackgroundResource(R.drawable.e20);
                img_control_20.setVisibility(View.VISIBLE);
            } else {
                int_image20 = 0;
                img_control_20.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the 35 frame thumbnails. The new thread only posts to a Handler made on the calling
     * UI thread, so the inflating and adding all run on the UI thread after the current message.
     * Thumbnail i shows drawable t_i and applies frame f_i; rows get ids i + 1, that is 2 to 36,
     * so the click handler can find them again.
     */
    private void frame_images() {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                try {
                    handler.post(new Runnable() {
                        public void run() {
                            // Cleared first because frames calls this on every return to the list;
                            // without it the thumbnails would pile up.
                            if (ll_frames != null)
                                ll_frames.removeAllViews();

                            for (int i = 1; i <= 35; i++) {

                                image_row = (LinearLayout) getLayoutInflater().inflate(
                                        R.layout.image_view, null);
                                ImageView ic_icon_image = image_row.findViewById(R.id.image_gallery);
                                ic_icon_image.setImageResource(getResources().getIdentifier("t_" + i, "drawable", getPackageName()));
                                // Id i + 1 is the key the click handler uses to find this row
                                // again.
                                image_row.setId(i + 1);
                                // Copied to a final local so each listener keeps its own frame
                                // number.
                                final int index = i;
                                image_row.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Clears the highlight on all 35 rows, then marks the
                                        // tapped one.
                                        for (int i = 1; i <= 35; i++) {
                                            ll_frames.findViewById(i + 1).setBackgroundResource(0);
                                        }

                                        v.setBackgroundResource(R.drawable.selected_image);
                                        // Scroll target that brings the row near the middle of the
                                        // screen. Example: row top 2000, row height 200,
                                        // screenheight 1920: 2000 - 960 + 30 + 100 = 1170.
                                        final int int_scroll = v.getTop() - (screenheight / 2) + 30 + (v.getHeight() / 2);
                                        // Posted so the scroll runs on a later pass of the UI
                                        // thread's message loop rather than inside the click.
                                        frame_sv.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                frame_sv.smoothScrollTo(0, int_scroll);
                                            }
                                        });


                                        // Sets the chosen frame as the composition background
                                        // right away.
                                        frame_photo.setBackgroundResource(getResources().getIdentifier("f_" + index, "drawable", getPackageName()));
                                        // Stores the frame's drawable id, as the gallery does, for
                                        // setFrame when the editor is created again.
                                        Utility.int_dual_num = getResources().getIdentifier("f_" + index, "drawable", getPackageName());
                                    }
                                });
                                ll_frames.addView(image_row);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Camera mode bar: only yes, cancel and the two slot buttons remain, and the text view stops
     * taking touches.
     */
    private void btn_hide_camera() {

        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        btn_yes.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
        // The slot buttons appear only in camera mode.
        btn_imgOne.setVisibility(View.VISIBLE);
        btn_imgTwo.setVisibility(View.VISIBLE);
        btn_camera.setVisibility(View.GONE);
        btn_effect.setVisibility(View.GONE);
        btn_emoticons.setVisibility(View.GONE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_text.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        textView1.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        textView3.setVisibility(View.GONE);
        textView4.setVisibility(View.GONE);
        textView5.setVisibility(View.GONE);
        btn_imgDel.setVisibility(View.GONE);
    }

    /**
     * Leaves camera mode keeping the loaded photos and restores the main bar; the bottom panel is
     * left as it was. btn_frame stays hidden in this and every other restored bar.
     */
    private void btn_show_camera() {
        str_btn_type = "";
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView1.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);
        textView3.setVisibility(View.VISIBLE);
        textView4.setVisibility(View.VISIBLE);
        textView5.setVisibility(View.VISIBLE);
    }

    /**
     * Cancel in camera mode. Both slots get R.drawable.trans and go back to FIT_XY and disabled,
     * as at start-up. The main bar then comes back as btn_show_camera shows it.
     */
    private void btn_cancel_camera() {

        str_btn_type = "";
        // decodeResource makes two new bitmaps; the previous slot bitmaps are not recycled here.
        bm_bitmap_from = BitmapFactory.decodeResource(getResources(),
                R.drawable.trans);
        bm_bitmap_to = BitmapFactory.decodeResource(getResources(),
                R.drawable.trans);
        photo_img_one.setImageBitmap(bm_bitmap_from);
        photo_img_one.setScaleType(ImageView.ScaleType.FIT_XY);
        photo_img_two.setImageBitmap(bm_bitmap_to);
        photo_img_two.setScaleType(ImageView.ScaleType.FIT_XY);
        photo_img_one.setClickable(false);
        photo_img_one.setEnabled(false);
        photo_img_two.setClickable(false);
        photo_img_two.setEnabled(false);
        btn_show_camera();
    }

    /**
     * Effects mode hides the whole bar, yes and cancel included; onBackPressed leaves it through
     * btn_show_effects, keeping the filtered photos on screen.
     */
    private void btn_hide_effects() {

        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_effect.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.GONE);
        btn_emoticons.setVisibility(View.GONE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_text.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        textView1.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        textView3.setVisibility(View.GONE);
        textView4.setVisibility(View.GONE);
        textView5.setVisibility(View.GONE);
        btn_imgDel.setVisibility(View.GONE);
    }

    /**
     * Sticker mode hides the bar, yes and cancel as effects mode does, and enables the stickers so
     * they can be dragged.
     */
    private void btn_hide_emoticons() {

        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        emoticons_disable_enable(true);
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_emoticons.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.GONE);
        btn_effect.setVisibility(View.GONE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_text.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
        btn_imgDel.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        textView1.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        textView3.setVisibility(View.GONE);
        textView4.setVisibility(View.GONE);
        textView5.setVisibility(View.GONE);
    }

    /**
     * Confirms sticker mode: stickers stay where they are but are locked, and the panel returns to
     * frames. control_layout is left visible here; btn_cancel_emoticons is the path that hides it.
     */
    private void btn_show_emoticons() {
        str_btn_type = "";
        emoticons_disable_enable(false);
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView1.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);
        textView3.setVisibility(View.VISIBLE);
        textView4.setVisibility(View.VISIBLE);
        textView5.setVisibility(View.VISIBLE);
    }

    /**
     * Confirms effects mode: the filtered bitmaps stay on screen, while bm_bitmap_from and
     * bm_bitmap_to still hold the originals for the next effect.
     */
    private void btn_show_effects() {
        str_btn_type = "";

        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView1.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);
        textView3.setVisibility(View.VISIBLE);
        textView4.setVisibility(View.VISIBLE);
        textView5.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves sticker mode hiding control_layout and the delete zone; stickers keep their positions
     * and their int_imageN flags.
     */
    private void btn_cancel_emoticons() {
        str_btn_type = "";
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        control_layout.setVisibility(View.GONE);
        ll_delete.setVisibility(View.GONE);
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView1.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);
        textView3.setVisibility(View.VISIBLE);
        textView4.setVisibility(View.VISIBLE);
        textView5.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the unfiltered photos back in both slots, so the filter disappears from the screen;
     * bm_bitmap_from1 and bm_bitmap_to1 keep their values but are no longer shown.
     */
    private void btn_cancel_effects() {
        str_btn_type = "";

        photo_img_one.setImageBitmap(bm_bitmap_from);
        photo_img_two.setImageBitmap(bm_bitmap_to);
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_text.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView1.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);
        textView3.setVisibility(View.VISIBLE);
        textView4.setVisibility(View.VISIBLE);
        textView5.setVisibility(View.VISIBLE);
    }

    /**
     * Text mode: the text view is raised above the photos and stickers and enabled so it takes
     * touches, and yes and cancel are shown. btn_text is left as it is.
     */
    private void btn_hide() {

        // bringToFront puts the text view last among its siblings, so it is drawn on top and gets
        // touches first.
        img_control_text.bringToFront();
        img_control_text.refreshDrawableState();
        img_control_text.setEnabled(true);
        img_control_text.setClickable(true);
        btn_yes.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.GONE);
        btn_effect.setVisibility(View.GONE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);
        btn_emoticons.setVisibility(View.GONE);
        btn_share.setVisibility(View.GONE);
        btn_imgDel.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        textView1.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        textView3.setVisibility(View.GONE);
        textView4.setVisibility(View.GONE);
        textView5.setVisibility(View.GONE);
    }

    /**
     * Confirms text mode: the rendered text stays on screen and the view is locked. btn_text is
     * not touched, matching btn_hide.
     */
    private void btn_show() {
        str_btn_type = "";

        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView1.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);
        textView3.setVisibility(View.VISIBLE);
        textView4.setVisibility(View.VISIBLE);
        textView5.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the text image from the view; text and the style fields keep their values, so the
     * next dialog opens prefilled.
     */
    private void btn_cancel() {
        str_btn_type = "";
        img_control_text.setImageBitmap(null);
        img_control_text.setEnabled(false);
        img_control_text.setClickable(false);
        frames();
        btn_yes.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_imgOne.setVisibility(View.GONE);
        btn_imgTwo.setVisibility(View.GONE);
        btn_camera.setVisibility(View.VISIBLE);
        btn_effect.setVisibility(View.VISIBLE);
        btn_frame.setVisibility(View.GONE);
        btn_save.setVisibility(View.VISIBLE);
        btn_emoticons.setVisibility(View.VISIBLE);
        btn_share.setVisibility(View.VISIBLE);
        btn_imgDel.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView1.setVisibility(View.VISIBLE);
        textView2.setVisibility(View.VISIBLE);
        textView3.setVisibility(View.VISIBLE);
        textView4.setVisibility(View.VISIBLE);
        textView5.setVisibility(View.VISIBLE);
    }

    /**
     * Captures R.id.rl_main as drawn on screen (frame, photos, stickers, text) through its drawing
     * cache and saves it. It runs from the doInBackground of the saves and shares tasks, while the
     * UI thread, which draws the view, copies the cache. Each sleep holds the worker for 500 ms,
     * so a save takes at least a second.
     */
    void getScreenSnapShot() {
        View viewScreen = findViewById(R.id.rl_main);

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        Bitmap myBitmap = Utility.getDrawingCacheCopy(this, viewScreen);

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        saveBitmap(myBitmap);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to Pictures/PhotoFrames/IMG_yyyyMMdd_HHmmss.jpg,
     * sets contentUri to that file and asks the media scanner to index it. Two saves within the
     * same second get the same name, and the second replaces the first.
     */
    public void saveBitmap(Bitmap bitmap) {


        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // A failed mkdirs is only logged. The write below then fails, and its exception
            // clears contentUri, which marks the save as failed.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());


        String filepath = mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg";


        try {
            // FileOutputStream creates the file or truncates an existing one of the same name.
            FileOutputStream fos = new FileOutputStream(new File(filepath));
            // 100 is the highest JPEG quality, giving the largest files.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            // A failed open leaves contentUri null, so saves reports failure and shares offers
            // nothing.
            contentUri = null;
            return;
        } catch (IOException e) {
            // Failures while writing or closing are treated the same way.
            contentUri = null;
            return;
        }

        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the system to index this one file so gallery apps
        // list it without waiting for a full scan.
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        File f = new File(filepath);
        // contentUri is set only once the write succeeded, and shares reads it afterwards.
        contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);

        sendBroadcast(mediaScanIntent);

    }

    /**
     * Back inside a mode confirms it, as btn_yes does, rather than cancelling it: photos, filters,
     * stickers and text stay. With no mode open it closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (str_btn_type.equalsIgnoreCase("text")) {
            str_btn_type = "";
            btn_show();
        } else if (str_btn_type.equalsIgnoreCase("emoticons")) {
            str_btn_type = "";
            btn_show_emoticons();
        } else if (str_btn_type.equalsIgnoreCase("effects")) {
            str_btn_type = "";
            btn_show_effects();
        } else if (str_btn_type.equalsIgnoreCase("camera")) {
            str_btn_type = "";
            btn_show_camera();
        } else {
            // Only reached when str_btn_type is empty or holds an unknown value.
            finish();
        }
    }

    /**
     * Opens the text editor dialog. Style state lives in fields (int_blod, int_italic,
     * int_underline, int_color, s_typeface), so changes survive the dialog, and get_bitmap reads
     * the same fields when Done renders the text. The dialog is not cancelable, so only Done and
     * Cancel close it.
     */
    private void dialog_Text() {

        final Dialog dialog = new Dialog(DualEditorActivity_Kesha.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_layout);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_cornor);

        final Button btn_color = dialog.findViewById(R.id.color_btn);
        final Button btn_bold = dialog.findViewById(R.id.bold_btn);
        final Button btn_italic = dialog.findViewById(R.id.italic_btn);
        final Button btn_underline = dialog.findViewById(R.id.underline_btn);
        Button btn_done = dialog.findViewById(R.id.btn_yes);
        Button btn_cancle = dialog.findViewById(R.id.btn_cancle);

        Button btn_1 = dialog.findViewById(R.id.style_btn1);
        Button btn_2 = dialog.findViewById(R.id.style_btn2);
        Button btn_3 = dialog.findViewById(R.id.style_btn3);
        Button btn_4 = dialog.findViewById(R.id.style_btn4);
        Button btn_5 = dialog.findViewById(R.id.style_btn5);
        Button btn_6 = dialog.findViewById(R.id.style_btn6);
        Button btn_7 = dialog.findViewById(R.id.style_btn7);
        Button btn_8 = dialog.findViewById(R.id.style_btn8);
        Button btn_9 = dialog.findViewById(R.id.style_btn9);
        Button btn_10 = dialog.findViewById(R.id.style_btn10);
        Button btn_11 = dialog.findViewById(R.id.style_btn11);
        Button btn_12 = dialog.findViewById(R.id.style_btn12);
        Button btn_13 = dialog.findViewById(R.id.style_btn13);
        Button btn_14 = dialog.findViewById(R.id.style_btn14);
        Button btn_15 = dialog.findViewById(R.id.style_btn15);
        Button btn_16 = dialog.findViewById(R.id.style_btn16);

        // All 16 fonts are loaded from assets again each time the dialog opens.
        final Typeface font1 = Typeface.createFromAsset(getAssets(),
                "fonts/AlexBrush-Regular.ttf");
        final Typeface font2 = Typeface.createFromAsset(getAssets(),
                "fonts/Allura-Regular.otf");
        final Typeface font3 = Typeface.createFromAsset(getAssets(),
                "fonts/black_jack.ttf");
        final Typeface font4 = Typeface.createFromAsset(getAssets(),
                "fonts/cac_champagne.ttf");
        final Typeface font5 = Typeface.createFromAsset(getAssets(),
                "fonts/DancingScript-Regular.otf");
        final Typeface font6 = Typeface.createFromAsset(getAssets(),
                "fonts/daniel.ttf");
        final Typeface font7 = Typeface.createFromAsset(getAssets(),
                "fonts/GoodDog.otf");
        final Typeface font8 = Typeface.createFromAsset(getAssets(),
                "fonts/GrandHotel-Regular.otf");
        final Typeface font9 = Typeface.createFromAsset(getAssets(),
                "fonts/GreatVibes-Regular.otf");
        final Typeface font10 = Typeface.createFromAsset(getAssets(),
                "fonts/horrendo.ttf");
        final Typeface font11 = Typeface.createFromAsset(getAssets(),
                "fonts/KaushanScript-Regular.otf");
        final Typeface font12 = Typeface.createFromAsset(getAssets(),
                "fonts/LearningCurve_OT.otf");
        final Typeface font13 = Typeface.createFromAsset(getAssets(),
                "fonts/Pacifico-Regular.ttf");
        final Typeface font14 = Typeface.createFromAsset(getAssets(),
                "fonts/Sofia-Regular.otf");
        final Typeface font15 = Typeface.createFromAsset(getAssets(),
                "fonts/SourceSansPro-Regular.otf");
        final Typeface font16 = Typeface.createFromAsset(getAssets(),
                "fonts/Windsong.ttf");

        // Each style button shows its own font as a preview of what it applies.
        btn_1.setTypeface(font1);
        btn_2.setTypeface(font2);
        btn_3.setTypeface(font3);
        btn_4.setTypeface(font4);
        btn_5.setTypeface(font5);
        btn_6.setTypeface(font6);
        btn_7.setTypeface(font7);
        btn_8.setTypeface(font8);
        btn_9.setTypeface(font9);
        btn_10.setTypeface(font10);
        btn_11.setTypeface(font11);
        btn_12.setTypeface(font12);
        btn_13.setTypeface(font13);
        btn_14.setTypeface(font14);
        btn_15.setTypeface(font15);
        btn_16.setTypeface(font16);

        // The edit field is transparent so only the text shows on the dialog background.
        final EditText ed_text_main = dialog.findViewById(R.id.main_edittext);
        ed_text_main.setBackgroundColor(Color.TRANSPARENT);
        // Default face used when no text has been confirmed yet.
        final Typeface tf_d = Typeface.createFromAsset(getAssets(), "fonts/DroidSans.ttf");

        // Reopening after a Done: the previous text comes back with its style flags. The edit
        // field is set to black here whatever int_color holds; get_bitmap still uses int_color.
        if (text != null) {
            ed_text_main.setText(text);
            ed_text_main.setTextColor(getResources().getColor(android.R.color.black));

            if (int_blod == 1 && int_italic == 0) {
                ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
            } else if (int_italic == 1 && int_blod == 0) {
                ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
            } else if (int_blod == 1 && int_italic == 1) {
                ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
            }

            if (int_underline == 1) {
                // Adds the underline bit while keeping the field's other paint flags.
                ed_text_main.setPaintFlags(ed_text_main.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

        } else {
            ed_text_main.setTypeface(tf_d);
        }

        dialog.setCancelable(false);
        dialog.show();

        btn_color.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker colours this field and stores the colour for get_bitmap.
                colorpicker(ed_text_main);
            }
        });

        // Flips int_blod between 0 and 1 and re-applies the face, keeping italic if it is set.
        // Example: italic on and bold off, tap: int_blod becomes 1 and the face becomes s_typeface
        // in BOLD_ITALIC, or the default face in BOLD_ITALIC when no font was picked.
        btn_bold.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 0) {
                    int_blod = 1;
                    if (s_typeface != null) {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
                        } else {
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
                        }
                    } else {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(null, Typeface.BOLD_ITALIC);
                        } else {
                            ed_text_main.setTypeface(null, Typeface.BOLD);
                        }
                    }
                } else if (int_blod == 1) {
                    int_blod = 0;
                    if (s_typeface != null) {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
                        } else {
                            ed_text_main.setTypeface(s_typeface, Typeface.NORMAL);
                        }
                    } else {
                        if (int_italic == 1) {
                            ed_text_main.setTypeface(null, Typeface.ITALIC);
                        } else {
                            ed_text_main.setTypeface(null, Typeface.NORMAL);
                        }
                    }
                }
            }
        });

        // Mirror of the bold toggle for int_italic. Turning italic off with no font picked falls
        // back to tf_d, where the bold toggle uses the default face.
        btn_italic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_italic == 0) {
                    int_italic = 1;

                    if (s_typeface != null) {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
                        } else {
                            ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
                        }
                    } else {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(null, Typeface.BOLD_ITALIC);
                        } else {
                            ed_text_main.setTypeface(null, Typeface.ITALIC);
                        }
                    }
                } else if (int_italic == 1) {
                    int_italic = 0;
                    if (s_typeface != null) {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
                        } else {
                            ed_text_main.setTypeface(s_typeface, Typeface.NORMAL);
                        }
                    } else {
                        if (int_blod == 1) {
                            ed_text_main.setTypeface(tf_d, Typeface.BOLD);
                        } else {
                            ed_text_main.setTypeface(tf_d, Typeface.NORMAL);
                        }
                    }
                }

            }
        });

        // Adds or removes only the underline bit, so the field's other paint flags, such as
        // anti-aliasing, are kept.
        btn_underline.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_underline == 0) {
                    int_underline = 1;
                    ed_text_main.setPaintFlags(ed_text_main.getPaintFlags()
                            | Paint.UNDERLINE_TEXT_FLAG);
                } else if (int_underline == 1) {
                    int_underline = 0;
                    ed_text_main.setPaintFlags(ed_text_main.getPaintFlags()
                            & ~Paint.UNDERLINE_TEXT_FLAG);
                }
            }
        });

        // Font buttons apply their face with the current bold and italic flags, then store it in
        // s_typeface for the toggles and for get_bitmap; buttons 2 to 16 repeat this with their
        // own fonts.
        btn_1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font1, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font1, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font1, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font1);
                }
                s_typeface = font1;
            }
        });

        btn_2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font2, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font2, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font2, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font2);
                }
                s_typeface = font2;
            }
        });

        btn_3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font3, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font3, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font3, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font3);
                }
                s_typeface = font3;
            }
        });

        btn_4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font4, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font4, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font4, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font4);
                }
                s_typeface = font4;

            }
        });

        btn_5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font5, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font5, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font5, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font5);
                }
                s_typeface = font5;
            }
        });

        btn_6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font6, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font6, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font6, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font6);
                }
                s_typeface = font6;
            }
        });

        btn_7.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font7, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font7, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font7, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font7);
                }
                s_typeface = font7;
            }
        });

        btn_8.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font8, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font8, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font8, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font8);
                }
                s_typeface = font8;
            }
        });

        btn_9.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font9, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font9, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font9, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font9);
                }
                s_typeface = font9;
            }
        });

        btn_10.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font10, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font10, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font10, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font10);
                }
                s_typeface = font10;
            }
        });

        btn_11.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font11, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font11, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font11, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font11);
                }
                s_typeface = font11;
            }
        });

        btn_12.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font12, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font12, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font12, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font12);
                }
                s_typeface = font12;
            }
        });

        btn_13.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font13, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font13, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font13, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font13);
                }
                s_typeface = font13;
            }
        });

        btn_14.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font14, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font14, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font14, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font14);
                }
                s_typeface = font14;
            }
        });

        btn_15.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font15, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font15, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font15, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font15);
                }
                s_typeface = font15;
            }
        });

        btn_16.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (int_blod == 1 && int_italic == 0) {
                    ed_text_main.setTypeface(font16, Typeface.BOLD);
                } else if (int_italic == 1 && int_blod == 0) {
                    ed_text_main.setTypeface(font16, Typeface.ITALIC);
                } else if (int_blod == 1 && int_italic == 1) {
                    ed_text_main.setTypeface(font16, Typeface.BOLD_ITALIC);
                } else {
                    ed_text_main.setTypeface(font16);
                }
                s_typeface = font16;
            }
        });

        // Closes the dialog, keeps the typed text in text, renders it into a screen-sized bitmap
        // through get_bitmap and shows it in img_control_text with a max zoom of 8.
        btn_done.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Stored so that the next opening of the dialog starts from this text.
                text = ed_text_main.getText().toString();

                // Kept in selected_d as the drawable now shown by the text view.
                selected_d = new BitmapDrawable(get_bitmap(text));
                img_control_text.setImageDrawable(selected_d);
                img_control_text.setMaxZoom(8);

            }
        });

        // Cancel only closes the dialog. text stays as before, but bold, italic, underline, colour
        // and font changes made in the dialog were already written to the fields and remain for
        // the next render.
        btn_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Renders text into a transparent bitmap the size of the display, using width and height from
     * onCreate, centred, wrapped at that width, at text size 100 with the chosen colour, font and
     * style. Each call allocates a new ARGB_8888 bitmap: 1080 by 1920 pixels takes 1080 * 1920 * 4
     * = 8,294,400 bytes.
     */
    public Bitmap get_bitmap(String text) {

        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        c.drawBitmap(b, 0, 0, null);

        TextPaint textPaint = new TextPaint();

        // A transparent colour would draw nothing, so it falls back to black.
        if (int_color != Color.TRANSPARENT) {
            textPaint.setColor(int_color);
        } else {
            textPaint.setColor(Color.BLACK);
        }

        // The flags only ever hold 0 or 1, so the third branch is reached only when both are 1.
        // Bold also turns on fake bold and italic adds a skew of -0.25, so the style shows even
        // when the font has no bold or italic face of its own.
        if (s_typeface != null) {
            if (int_blod == 1 && int_italic == 0) {
                textPaint.setTypeface(Typeface.create(
                        s_typeface, Typeface.BOLD));
                // Fake bold thickens the strokes at draw time on top of the BOLD face.
                textPaint.setFakeBoldText(true);
            } else if (int_italic == 1 && int_blod == 0) {
                textPaint.setTypeface(Typeface.create(
                        s_typeface, Typeface.ITALIC));
                // A negative skew slants the text to the right.
                textPaint.setTextSkewX(-0.25f);
            } else if (int_italic == 1 || int_blod == 1) {
                textPaint.setTypeface(Typeface.create(
                        s_typeface, Typeface.BOLD_ITALIC));
                textPaint.setTextSkewX(-0.25f);
            } else {
                textPaint.setTypeface(Typeface.create(
                        s_typeface, Typeface.NORMAL));
            }
        } else {
            // With no font picked, the same style rules apply to the default family.
            if (int_blod == 1 && int_italic == 0) {
                textPaint.setTypeface(Typeface
                        .create("", Typeface.BOLD));
                textPaint.setFakeBoldText(true);
            } else if (int_italic == 1 && int_blod == 0) {
                textPaint.setTypeface(Typeface.create("",
                        Typeface.ITALIC));
                textPaint.setTextSkewX(-0.25f);
            } else if (int_italic == 1 || int_blod == 1) {
                textPaint.setTypeface(Typeface.create("",
                        Typeface.BOLD_ITALIC));
                textPaint.setTextSkewX(-0.25f);
            } else {
                textPaint.setTypeface(Typeface.create("",
                        Typeface.NORMAL));
            }
        }

        // setFlags(0) clears every flag, anti-aliasing included, which is why setAntiAlias(true)
        // comes after this block.
        if (int_underline == 1) {
            textPaint.setFlags(textPaint.getFlags()
                    | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            textPaint.setFlags(0);
        }

        textPaint.setAntiAlias(true);
        // Size 100 is in pixels, so the text is the same pixel height on every screen while the
        // bitmap follows the screen size.
        textPaint.setTextSize(100);
        // Wraps at the bitmap width with centred lines, a line spacing multiplier of 1, no added
        // spacing and no font padding.
        StaticLayout sl = new StaticLayout(text, textPaint, b.getWidth(),
                Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        // Moves the drawing origin 6 px right and 40 px down, so the first line starts below the
        // top edge.
        c.translate(6f, 40f);
        sl.draw(c);

        return b;

    }

    /**
     * Opens the AmbilWarna colour dialog starting at blue. OK stores the colour in int_color,
     * which get_bitmap uses, and colours the edit field; cancel changes nothing.
     */
    public void colorpicker(final EditText ed) {

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this,
                Color.BLUE, new OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                int_color = color;
                ed.setTextColor(int_color);

            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }
        });

        dialog.show();

    }

    /**
     * Decodes the picked or captured image off the UI thread and puts it in the slot given by
     * int_image_type. str_image_type picks the decoder: gallery content goes through MediaStore at
     * full size, camera files through decodeFile; either result is then passed to
     * Utility.getResizedBitmap with 500. As a cancel listener, it cancels itself when the dialog
     * it listens to is cancelled.
     */
    class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements DialogInterface.OnCancelListener {

        private Uri mUri;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the worker starts; onPostExecute hides it.
            progress_dialog.show();
        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            Bitmap bitmap = null;
            // Kept in a field so onPostExecute can name it in the failure toast.
            mUri = params[0];
            try {
                // Any other value, such as the empty start value, leaves bitmap null and ends in
                // the failure toast.
                if (str_image_type.equalsIgnoreCase("1")) {
                    bitmap = MediaStore.Images.Media.getBitmap(
                            getContentResolver(), mUri);
                } else if (str_image_type.equalsIgnoreCase("2")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at one eighth of each side: a 4000 by 3000 capture becomes 500 by
                    // 375 pixels, 64 times fewer pixels.
                    options.inSampleSize = 8;
                    // On this path the Uri is the file Uri from getOutputMediaFileUri, so getPath
                    // is the file's path.
                    bitmap = BitmapFactory.decodeFile(mUri.getPath(), options);
                }
            } catch (Exception e) {
                // A failure leaves bitmap null, which onPostExecute reports with a toast.
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // hide takes the shared dialog off screen like the dismiss calls in the other tasks.
            progress_dialog.hide();

            if (result != null) {
                try {
                    // bm_bitmap keeps the resized result; the slot field below points to the same
                    // bitmap.
                    bm_bitmap = Utility.getResizedBitmap(result, 500);

                    if (int_image_type == 1) {
                        bm_bitmap_from = bm_bitmap;
                        photo_img_one.setImageBitmap(bm_bitmap_from);
                        photo_img_one.setScaleType(ImageView.ScaleType.MATRIX);
                        photo_img_one.setMaxZoom(4f);
                        photo_img_one.setClickable(true);
                        photo_img_one.setEnabled(true);
                    } else {
                        bm_bitmap_to = bm_bitmap;
                        photo_img_two.setImageBitmap(bm_bitmap_to);
                        photo_img_two.setScaleType(ImageView.ScaleType.MATRIX);
                        photo_img_two.setMaxZoom(4f);
                        photo_img_two.setClickable(true);
                        photo_img_two.setEnabled(true);
                    }

                } catch (Exception e) {

                }
            } else {
                // Names the Uri that could not be decoded.
                Toast.makeText(DualEditorActivity_Kesha.this, "Failed to load image " + mUri, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // true allows the worker thread to be interrupted.
            cancel(true);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Font picked in the text dialog; null means none was picked and the default face is used.
     */
    private Typeface s_typeface = null;
    /**
     * Shown and hidden together with the main bar buttons by every mode method.
     */
    TextView textView, textView1, textView2, textView3, textView4,
            textView5;
    /**
     * Last text confirmed with Done; null until then, which dialog_Text uses to tell a first
     * opening from a later one.
     */
    private String text;
    /**
     * Drawable made from the last rendered text bitmap and shown in img_control_text.
     */
    private Drawable selected_d;
    /**
     * int_color starts black and only the colour picker changes it; int_italic, int_underline and
     * int_blod are 0 or 1 toggles; int_camera is 1 only while a camera pick waits for the storage
     * result.
     */
    private int int_color = Color.BLACK, int_italic = 0, int_underline = 0,
            int_blod = 0, int_camera = 0;

    /**
     * One flag per sticker, 1 while that sticker is shown; images_visibility and the drag handlers
     * keep each flag in step with its view.
     */
    private int int_image1 = 0, int_image2 = 0, int_image3 = 0, int_image4 = 0,
            int_image5 = 0, int_image6 = 0, int_image7 = 0, int_image8 = 0,
            int_image9 = 0, int_image10 = 0, int_image11 = 0, int_image12 = 0,
            int_image13 = 0, int_image14 = 0, int_image15 = 0, int_image16 = 0,
            int_image17 = 0, int_image18 = 0, int_image19 = 0, int_image20 = 0;

    /**
     * Open mode, one of text, emoticons, effects or camera, or empty while the main bar is shown;
     * btn_yes, btn_cancel and onBackPressed act on it.
     */
    private String str_btn_type = "";
    /**
     * Source of the pending pick, 1 for gallery and 2 for camera; DownloadAsync reads it, and it
     * is saved across recreation.
     */
    private String str_image_type = "";
}
