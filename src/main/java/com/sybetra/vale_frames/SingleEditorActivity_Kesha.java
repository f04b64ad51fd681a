/*
 * Runs a one-photo frame editor: a photo from the gallery or camera is decoded, downsized and
 * shown in a zoomable view under a chosen frame background. The user can add draggable stickers, a
 * text overlay rendered to a bitmap, or pixel effects computed in background tasks. bm_bitmap
 * keeps the loaded photo, and each effect reads it and only displays its result, so Cancel can
 * restore it. str_btn_type names the open editing mode and routes Yes, Cancel and Back. Saving and
 * sharing capture the rl_main layout as a JPEG in Pictures/PhotoFrames, and sharing sends that
 * file's uri.
 */
package com.sybetra.vale_frames;

import android.Manifest;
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
import android.os.Build;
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
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SingleEditorActivity_Kesha extends Activity implements
		OnClickListener {
	private String APP_NAME = "com.sybetra.vale_frames";
	/**
	 * Every button here reports to onClick on this activity. btn_ef_1 to btn_ef_21 send the effect
	 * codes "1" to "21", and btn_yes and btn_cancel act on whichever mode str_btn_type names.
	 */
	private Button btn_camera, btn_text, btn_effect, btn_frame, btn_emoticons,
			btn_save, btn_share, btn_imgDel, btn_ef_1, btn_ef_2, btn_ef_3,
			btn_ef_4, btn_ef_5, btn_ef_6, btn_ef_7, btn_ef_8, btn_ef_9,
			btn_ef_10, btn_ef_11, btn_ef_12, btn_ef_13, btn_ef_14, btn_ef_15,
			btn_ef_16, btn_ef_17, btn_ef_18, btn_ef_19, btn_ef_20, btn_ef_21,
			btn_yes, btn_cancel;
	/**
	 * img0 is the icon inside the delete bar and gets no click listener. img1 to img20 are the
	 * sticker picker thumbnails, and a tap on imgN toggles sticker N through images_visibility(N).
	 */
	private ImageView img0, img1, img2, img3, img4, img5, img6, img7, img8,
			img9, img10, img11, img12, img13, img14, img15, img16, img17,
			img18, img19, img20;
	/**
	 * Draggable sticker views placed over the photo. Sticker N is shown or hidden together with
	 * its flag int_imageN, and a drag past the top threshold hides it again.
	 */
	private ImageView img_control_1, img_control_2, img_control_3,
			img_control_4, img_control_5, img_control_6, img_control_7,
			img_control_8, img_control_9, img_control_10, img_control_11,
			img_control_12, img_control_13, img_control_14, img_control_15,
			img_control_16, img_control_17, img_control_18, img_control_19,
			img_control_20;
	/**
	 * img_control_text carries the rendered text bitmap and photo_img_one the loaded photo. init
	 * leaves both disabled, so neither reacts to touch until a photo loads or text mode opens.
	 */
	private TouchImageView img_control_text, photo_img_one;
	/**
	 * ll_delete is the drop target, shown only while a sticker is being dragged. ll_emoticons,
	 * ll_effects and ll_frames are the three bottom panels, and the show methods keep just one of
	 * them visible.
	 */
	private LinearLayout ll_delete, ll_emoticons, ll_effects, ll_frames;
	private RelativeLayout control_layout, frame_photo;

	/**
	 * There are two interstitials. mInterstitialAd is shown from the camera and effects buttons,
	 * and interstitialAd from the sticker and text buttons. Each listener loads a new ad after the
	 * shown one closes.
	 */
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	private InterstitialAd interstitialAd;

	/**
	 * bm_bitmap holds the loaded and resized photo, and effects never change it, which is why
	 * effect Cancel can put it back. bm_bitmap_from carries an effect result from doInBackground
	 * to onPostExecute and is cleared right after display.
	 */
	private Bitmap bm_bitmap = null, bm_bitmap_from = null;

	/**
	 * Reassigned for each of the 15 thumbnail rows inside frame_images; only the row being built
	 * at that moment is referenced.
	 */
	private LinearLayout image_row;
	private Toast toast = null;
	/**
	 * Shared by all four AsyncTask classes, which show it in onPreExecute. It is built in
	 * onCreate, so no task may start before that.
	 */
	private Dialog progress_dialog;
	/**
	 * Last confirmed text from the dialog. While it is non-null, the dialog opens pre-filled with
	 * it and with the stored color, bold, italic and underline state.
	 */
	private String text;
	/**
	 * contentUri points at the file written by the latest saveBitmap call and is null after a
	 * failed write. mImageCaptureUri is the camera output file on API 19 and lower.
	 */
	private Uri contentUri, mImageCaptureUri;
	/**
	 * height and width come from the display metrics and size the text bitmap in get_bitmap.
	 * screenheight is used only to center a tapped frame thumbnail in frame_sv.
	 */
	private int height = 0;
	private int screenheight;
	private int width = 0;
	private ScrollView frame_sv;
	/**
	 * Each flag here holds 0 or 1. int_color starts as black and is read by get_bitmap. int_image1
	 * to int_image20 say whether sticker N is shown. int_camera set to 1 means a storage request
	 * was made on the way to the camera, so its grant continues into captureImage instead of the
	 * gallery.
	 */
	private int int_color = Color.BLACK, int_underline = 0, int_italic = 0,
			int_blod = 0, int_image1 = 0, int_image2 = 0, int_image3 = 0,
			int_image4 = 0, int_image5 = 0, int_image6 = 0, int_image7 = 0,
			int_image8 = 0, int_image9 = 0, int_image10 = 0, int_image11 = 0,
			int_image12 = 0, int_image13 = 0, int_image14 = 0, int_image15 = 0,
			int_image16 = 0, int_image17 = 0, int_image18 = 0, int_image19 = 0,
			int_image20 = 0, int_camera = 0;

	/**
	 * Cached grant state. It is set in onCreate and onRequestPermissionsResult and read by the
	 * picker dialog before it launches the camera or gallery.
	 */
	private boolean camera_permission = false, storage_permission = false;
	/**
	 * str_btn_type is "text", "emoticons", "effects", or empty for the main toolbar.
	 * str_image_type is "1" after a gallery pick and "2" after a camera capture, and DownloadAsync
	 * decodes differently for each.
	 */
	private String str_btn_type = "", str_image_type = "";
	/**
	 * Request codes that onActivityResult matches to tell a camera capture from a gallery pick.
	 */
	private final static int PICK_FROM_CAMERA = 100;
	private final static int ACTION_REQUEST_GALLERY = 99;

	/**
	 * Drawable built from the text bitmap when the text dialog is confirmed with Done.
	 */
	private Drawable selected_d;
	/**
	 * Font chosen by the last style button in the text dialog, null until one is pressed. The bold
	 * and italic toggles and get_bitmap all build their typeface from it.
	 */
	private Typeface s_typeface = null;

	/**
	 * Toolbar labels. Every mode switch hides all six, and every return to the main toolbar shows
	 * them again.
	 */
	TextView textView, textView1, textView2, textView3, textView4, textView5;

	// For camera photo path
	private String mCurrentPhotoPath;

	/**
	 * Builds the screen in a fixed order: views first, then the frame panel, the progress dialog,
	 * permissions and ads. The whole body sits in one try with an empty catch, so an exception at
	 * any step silently skips every step after it and leaves the later fields unset.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo);

		try {

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// screenheight comes from the display, while height and width come from the metrics.
			// All three are read only here and never refreshed.
			screenheight = getWindowManager().getDefaultDisplay().getHeight();
			height = metrics.heightPixels;
			width = metrics.widthPixels;
			// effects() and emoticons() must run before frames(), because frames() changes the
			// visibility of ll_effects and ll_emoticons, which those two methods look up. init()
			// must precede setFrame(), which needs frame_photo.
			init();
			effects();
			emoticons();
			frames();
			setFrame();

			// Created once and reused by every background task. The tasks only show, hide or
			// dismiss this one instance.
			progress_dialog = new Dialog(this);
			progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progress_dialog.setContentView(R.layout.progress_dialog);
			progress_dialog.getWindow().setBackgroundDrawableResource(
					R.drawable.dialog_background);

			// Entered when at least one of the two permissions is already granted, and only the
			// missing one is then requested. Example: with the camera granted and storage denied,
			// the first inner check fails and storage alone is asked for with request code 1.
			if (ContextCompat
					.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
					|| ContextCompat
							.checkSelfPermission(
									this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				// Request code 0 returns to onRequestPermissionsResult, which opens the camera at
				// once on a grant.
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					camera_permission = false;
					ActivityCompat
							.requestPermissions(
									this,
									new String[] { Manifest.permission.CAMERA },
									0);
				} else if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					storage_permission = false;
					ActivityCompat
							.requestPermissions(
									this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									1);
				} else {
					// Both permissions are granted here, so the flags are set directly and no
					// system dialog appears.
					camera_permission = true;
					storage_permission = true;
				}
				// The ad setup below is repeated in the other branch, so ads are prepared whatever
				// the permission state is.
				interstitialAd = new InterstitialAd(
						SingleEditorActivity_Kesha.this,
						Ads_Static_Data.FACEBOOK_INTERSTITIAL_1);
				// Loads only when Ads_Static_Data.is_Ads_Active is true. Otherwise the object is
				// created but never loaded, and onClick checks isAdLoaded before showing it.
				if (Ads_Static_Data.is_Ads_Active == true) {
				interstitialAd.loadAd();
				try {
					 interstitialAd.setAdListener(new InterstitialAdListener(){
					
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
					 public void onInterstitialDismissed(Ad ad) {
					 // Reloading on dismiss keeps one ad ready for the next sticker or text tap.
					 interstitialAd.loadAd();
					 }

					 @Override
					 public void onInterstitialDisplayed(Ad ad) {
					 }

					 @Override
					 public void onLoggingImpression(Ad ad) {
					 }
					 });
					} catch (Exception e) {
					}
				}
				mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(
						this);
				// Same gate for the second ad. When ads are inactive, no ad unit id is set and no
				// request is made.
				if (Ads_Static_Data.is_Ads_Active == true) {
				try {
					mInterstitialAd
							.setAdUnitId(Ads_Static_Data.ADMOB_INTERSTITIAL_1);
				
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
					}

					@Override
					public void onAdClosed() {
						// A shown interstitial cannot be shown a second time, so each close
						// triggers a fresh request.
						requestNewInterstitial();
					}
				});
				requestNewInterstitial();
				} catch (Exception e) {
				}
				}
			} else {
				// Neither permission is held yet, so both are requested in one dialog with code 2.
				// That result only records the flags and launches nothing.
				camera_permission = false;
				storage_permission = false;
				ActivityCompat
						.requestPermissions(
								this,
								new String[] {
										Manifest.permission.CAMERA,
										Manifest.permission.WRITE_EXTERNAL_STORAGE },
								2);
				interstitialAd = new InterstitialAd(
						SingleEditorActivity_Kesha.this,
						Ads_Static_Data.FACEBOOK_INTERSTITIAL_1);
				if (Ads_Static_Data.is_Ads_Active == true) {
				interstitialAd.loadAd();
				interstitialAd.setAdListener(new InterstitialAdListener() {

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
					public void onInterstitialDismissed(Ad ad) {
						interstitialAd.loadAd();
					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {
					}

					@Override
					public void onLoggingImpression(Ad ad) {
					}
				});
				}

				mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(
						this);
				if (Ads_Static_Data.is_Ads_Active == true) {
				mInterstitialAd
						.setAdUnitId(Ads_Static_Data.ADMOB_INTERSTITIAL_1);
			
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
					}

					@Override
					public void onAdClosed() {
						requestNewInterstitial();
					}
				});
				requestNewInterstitial();
				}
			}
		} catch (Exception e) {
		}
	}

	private void requestNewInterstitial() {
		// Builds a new AdRequest on every call. It is used for the first load and again after each
		// close.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Handles the three request codes used by this activity. Codes 0 and 1 come from
	 * single-permission requests and continue straight into the action the user chose. Code 2
	 * comes from the combined startup request and only records the flags.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		if (requestCode == 0) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				camera_permission = true;
				// The camera request came from the picker dialog, so the capture starts as soon as
				// the permission is granted.
				captureImage();
			}
		} else if (requestCode == 1) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				storage_permission = true;
				// int_camera tells which picker option asked for storage: 0 for the gallery, or 1
				// for the camera when only storage was missing. It is reset to 0 before the
				// capture starts.
				if (int_camera == 0) {
					pickFromGallery();
				} else if (int_camera == 1) {
					int_camera = 0;
					captureImage();
				}
			}
		} else if (requestCode == 2) {
			// grantResults follows the order of the requested array, CAMERA then
			// WRITE_EXTERNAL_STORAGE, so index 0 decides camera_permission and index 1 decides
			// storage_permission.
			if (grantResults.length > 0) {
				for (int i = 0; i <= grantResults.length; i++) {
					if (i == 0) {
						if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
							camera_permission = true;
						} else {
							camera_permission = false;
						}
					} else if (i == 1) {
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
	 * Looks up the frame area, the two image layers and the toolbar. The photo view starts
	 * disabled with FIT_XY, and DownloadAsync or LoadCameraImage switch it to MATRIX and enable it
	 * once a photo arrives.
	 */
	private void init() {
		ll_frames = (LinearLayout) findViewById(R.id.frame_layout);
		frame_sv = (ScrollView) findViewById(R.id.scv_frame);

		frame_photo = (RelativeLayout) findViewById(R.id.photo_frame);
		img_control_text = (TouchImageView) findViewById(R.id.image_text);
		img_control_text.setEnabled(false);
		img_control_text.setClickable(false);

		photo_img_one = (TouchImageView) findViewById(R.id.image_photo);
		photo_img_one.setScaleType(ScaleType.FIT_XY);
		photo_img_one.setClickable(false);
		photo_img_one.setEnabled(false);
		// bm_bitmap is still null at this point, so the photo view starts without an image.
		photo_img_one.setImageBitmap(bm_bitmap);

		btn_camera = (Button) findViewById(R.id.btn_camera);
		btn_camera.setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		btn_text = (Button) findViewById(R.id.btn_text);
		btn_text.setOnClickListener(this);
		btn_effect = (Button) findViewById(R.id.btn_effects);
		btn_effect.setOnClickListener(this);
		btn_frame = (Button) findViewById(R.id.btn_frame);
		btn_frame.setOnClickListener(this);
		btn_yes = (Button) findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);
		btn_emoticons = (Button) findViewById(R.id.btn_emoticons);
		btn_emoticons.setOnClickListener(this);
		btn_imgDel = (Button) findViewById(R.id.btn_ImageDel);
		btn_imgDel.setOnClickListener(this);

		textView = (TextView) findViewById(R.id.tv2);
		textView1 = (TextView) findViewById(R.id.tv3);
		textView2 = (TextView) findViewById(R.id.tv4);
		textView3 = (TextView) findViewById(R.id.tv6);
		textView4 = (TextView) findViewById(R.id.tv7);
		textView5 = (TextView) findViewById(R.id.tv8);

	}

	/**
	 * Looks up the 21 effect buttons. Their thumbnails are assigned later by show_effects and
	 * removed again by effectsHide.
	 */
	private void effects() {
		ll_effects = (LinearLayout) findViewById(R.id.effects_list);

		btn_ef_1 = (Button) findViewById(R.id.effect_1);
		btn_ef_1.setOnClickListener(this);
		btn_ef_2 = (Button) findViewById(R.id.effect_2);
		btn_ef_2.setOnClickListener(this);
		btn_ef_3 = (Button) findViewById(R.id.effect_3);
		btn_ef_3.setOnClickListener(this);
		btn_ef_4 = (Button) findViewById(R.id.effect_4);
		btn_ef_4.setOnClickListener(this);
		btn_ef_5 = (Button) findViewById(R.id.effect_5);
		btn_ef_5.setOnClickListener(this);
		btn_ef_6 = (Button) findViewById(R.id.effect_6);
		btn_ef_6.setOnClickListener(this);
		btn_ef_7 = (Button) findViewById(R.id.effect_7);
		btn_ef_7.setOnClickListener(this);
		btn_ef_8 = (Button) findViewById(R.id.effect_8);
		btn_ef_8.setOnClickListener(this);
		btn_ef_9 = (Button) findViewById(R.id.effect_9);
		btn_ef_9.setOnClickListener(this);
		btn_ef_10 = (Button) findViewById(R.id.effect_10);
		btn_ef_10.setOnClickListener(this);
		btn_ef_11 = (Button) findViewById(R.id.effect_11);
		btn_ef_11.setOnClickListener(this);
		btn_ef_12 = (Button) findViewById(R.id.effect_12);
		btn_ef_12.setOnClickListener(this);
		btn_ef_13 = (Button) findViewById(R.id.effect_13);
		btn_ef_13.setOnClickListener(this);
		btn_ef_14 = (Button) findViewById(R.id.effect_14);
		btn_ef_14.setOnClickListener(this);
		btn_ef_15 = (Button) findViewById(R.id.effect_15);
		btn_ef_15.setOnClickListener(this);
		btn_ef_16 = (Button) findViewById(R.id.effect_16);
		btn_ef_16.setOnClickListener(this);
		btn_ef_17 = (Button) findViewById(R.id.effect_17);
		btn_ef_17.setOnClickListener(this);
		btn_ef_18 = (Button) findViewById(R.id.effect_18);
		btn_ef_18.setOnClickListener(this);
		btn_ef_19 = (Button) findViewById(R.id.effect_19);
		btn_ef_19.setOnClickListener(this);
		btn_ef_20 = (Button) findViewById(R.id.effect_20);
		btn_ef_20.setOnClickListener(this);
		btn_ef_21 = (Button) findViewById(R.id.effect_21);
		btn_ef_21.setOnClickListener(this);

	}

	/**
	 * Reapplies the frame background kept in Utility.int_single_num. That static field is updated
	 * by the thumbnail click handler, so the last chosen frame returns when this activity is
	 * created again in the same process.
	 */
	private void setFrame() {
		frame_photo.setBackgroundResource(Utility.int_single_num);
		frameSetting(Utility.int_single_num);

	}

	/**
	 * Looks up the sticker picker, the delete bar and the 20 sticker views. Each sticker gets the
	 * same drag handler, which differs only in the view it moves and the int_imageN flag it
	 * updates.
	 */
	private void emoticons() {
		ll_emoticons = (LinearLayout) findViewById(R.id.control_list);
		control_layout = (RelativeLayout) findViewById(R.id.ll_menu_frame);
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);

		// img0 gets no click listener; delete_background and delete_background_selected only
		// change its background.
		img0 = (ImageView) findViewById(R.id.control_0);
		img1 = (ImageView) findViewById(R.id.control_1);
		img1.setOnClickListener(this);
		img2 = (ImageView) findViewById(R.id.control_2);
		img2.setOnClickListener(this);
		img3 = (ImageView) findViewById(R.id.control_3);
		img3.setOnClickListener(this);
		img4 = (ImageView) findViewById(R.id.control_4);
		img4.setOnClickListener(this);
		img5 = (ImageView) findViewById(R.id.control_5);
		img5.setOnClickListener(this);
		img6 = (ImageView) findViewById(R.id.control_6);
		img6.setOnClickListener(this);
		img7 = (ImageView) findViewById(R.id.control_7);
		img7.setOnClickListener(this);
		img8 = (ImageView) findViewById(R.id.control_8);
		img8.setOnClickListener(this);
		img9 = (ImageView) findViewById(R.id.control_9);
		img9.setOnClickListener(this);
		img10 = (ImageView) findViewById(R.id.control_10);
		img10.setOnClickListener(this);
		img11 = (ImageView) findViewById(R.id.control_11);
		img11.setOnClickListener(this);
		img12 = (ImageView) findViewById(R.id.control_12);
		img12.setOnClickListener(this);
		img13 = (ImageView) findViewById(R.id.control_13);
		img13.setOnClickListener(this);
		img14 = (ImageView) findViewById(R.id.control_14);
		img14.setOnClickListener(this);
		img15 = (ImageView) findViewById(R.id.control_15);
		img15.setOnClickListener(this);
		img16 = (ImageView) findViewById(R.id.control_16);
		img16.setOnClickListener(this);
		img17 = (ImageView) findViewById(R.id.control_17);
		img17.setOnClickListener(this);
		img18 = (ImageView) findViewById(R.id.control_18);
		img18.setOnClickListener(this);
		img19 = (ImageView) findViewById(R.id.control_19);
		img19.setOnClickListener(this);
		img20 = (ImageView) findViewById(R.id.control_20);
		img20.setOnClickListener(this);
		img_control_1 = (ImageView) findViewById(R.id.img_control_1);
		// The drag moves the view by the finger's offset from where it went down. Event
		// coordinates are relative to the view itself, so after each move the finger is back near
		// DownPT, and the next offset covers only the new motion.
		img_control_1.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					// StartPT holds the view's position in its parent at the moment of the touch.
					StartPT = new PointF(img_control_1.getX(),
							img_control_1.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					// The delete bar appears on the first move rather than on the touch down, so a
					// plain tap on a sticker shows nothing.
					call_delete_background();
					// Example: the finger goes down at (30, 40) inside a view at (200, 300), and
					// the next move reports (45, 40). mv is then (15, 0), and the view goes to
					// (215, 300).
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_1.setX((int) (StartPT.x + mv.x));
					img_control_1.setY((int) (StartPT.y + mv.y));
					// StartPT must follow the view after every move. With the old value, each
					// offset would be added to the starting point only, and the view would lag
					// behind the finger.
					StartPT = new PointF(img_control_1.getX(),
							img_control_1.getY());

					// Dragging the sticker so its top is above y = 40 in its parent removes it.
					// The delete bar switches to its selected look, the flag clears and the view
					// hides.
					if (img_control_1.getY() < 40) {
						delete_background_selected();
						int_image1 = 0;
						img_control_1.setVisibility(View.GONE);
						// The hidden sticker is parked at (100, 100), so the next tap on its
						// picker thumbnail shows it there rather than at the removal point.
						img_control_1.setX(100);
						img_control_1.setY(100);
					} else {
						// Below the threshold, the bar returns to its normal look and the sticker
						// stays shown and flagged. This also restores a sticker whose finger moves
						// back down within the same drag.
						delete_background();
						int_image1 = 1;
						img_control_1.setVisibility(View.VISIBLE);
					}
					break;

				case MotionEvent.ACTION_UP:
					// Lifting the finger hides the delete bar whatever the outcome of the drag.
					call_images_background();
					break;
				default:
					break;
				}
				// Returning true claims the whole gesture, so this listener keeps receiving the
				// MOVE and UP events that follow DOWN.
				return true;
			}
		});
		img_control_2 = (ImageView) findViewById(R.id.img_control_2);
		// Same drag-and-delete handling as sticker 1, applied to img_control_2 and its flag
		// int_image2.
		img_control_2.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_2.getX(),
							img_control_2.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_2.setX((int) (StartPT.x + mv.x));
					img_control_2.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_2.getX(),
							img_control_2.getY());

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
				return true;
			}
		});
		img_control_3 = (ImageView) findViewById(R.id.img_control_3);
		// Sticker 3 follows the same rules; crossing y = 40 clears int_image3 and parks the view
		// at (100, 100).
		img_control_3.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_3.getX(),
							img_control_3.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_3.setX((int) (StartPT.x + mv.x));
					img_control_3.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_3.getX(),
							img_control_3.getY());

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
				return true;
			}
		});
		img_control_4 = (ImageView) findViewById(R.id.img_control_4);
		// Sticker 4 drag handler; int_image4 follows the visibility it sets.
		img_control_4.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_4.getX(),
							img_control_4.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_4.setX((int) (StartPT.x + mv.x));
					img_control_4.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_4.getX(),
							img_control_4.getY());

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
				return true;
			}
		});
		img_control_5 = (ImageView) findViewById(R.id.img_control_5);
		// Sticker 5 drag handler, identical apart from the view and int_image5.
		img_control_5.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_5.getX(),
							img_control_5.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_5.setX((int) (StartPT.x + mv.x));
					img_control_5.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_5.getX(),
							img_control_5.getY());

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
				return true;
			}
		});
		img_control_6 = (ImageView) findViewById(R.id.img_control_6);
		// Sticker 6 drag handler; a drop above the threshold hides it until its thumbnail is
		// tapped again.
		img_control_6.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_6.getX(),
							img_control_6.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_6.setX((int) (StartPT.x + mv.x));
					img_control_6.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_6.getX(),
							img_control_6.getY());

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
				return true;
			}
		});
		img_control_7 = (ImageView) findViewById(R.id.img_control_7);
		// Sticker 7 drag handler with the same threshold of 40 and the same parking position.
		img_control_7.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_7.getX(),
							img_control_7.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_7.setX((int) (StartPT.x + mv.x));
					img_control_7.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_7.getX(),
							img_control_7.getY());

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
				return true;
			}
		});
		img_control_8 = (ImageView) findViewById(R.id.img_control_8);
		// Sticker 8 drag handler; int_image8 returns to 1 whenever the view is below the threshold
		// during the drag.
		img_control_8.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_8.getX(),
							img_control_8.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_8.setX((int) (StartPT.x + mv.x));
					img_control_8.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_8.getX(),
							img_control_8.getY());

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
				return true;
			}
		});
		img_control_9 = (ImageView) findViewById(R.id.img_control_9);
		// Sticker 9 drag handler, identical apart from the view and int_image9.
		img_control_9.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_9.getX(),
							img_control_9.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_9.setX((int) (StartPT.x + mv.x));
					img_control_9.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_9.getX(),
							img_control_9.getY());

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
				return true;
			}
		});
		img_control_10 = (ImageView) findViewById(R.id.img_control_10);
		// Sticker 10 drag handler; the delete bar shows during moves and hides on release.
		img_control_10.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_10.getX(),
							img_control_10.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_10.setX((int) (StartPT.x + mv.x));
					img_control_10.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_10.getX(),
							img_control_10.getY());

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
				return true;
			}
		});
		img_control_11 = (ImageView) findViewById(R.id.img_control_11);
		// Sticker 11 drag handler, identical apart from the view and int_image11.
		img_control_11.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_11.getX(),
							img_control_11.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_11.setX((int) (StartPT.x + mv.x));
					img_control_11.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_11.getX(),
							img_control_11.getY());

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
				return true;
			}
		});
		img_control_12 = (ImageView) findViewById(R.id.img_control_12);
		// Sticker 12 drag handler; crossing y = 40 clears int_image12.
		img_control_12.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_12.getX(),
							img_control_12.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_12.setX((int) (StartPT.x + mv.x));
					img_control_12.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_12.getX(),
							img_control_12.getY());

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
				return true;
			}
		});
		img_control_13 = (ImageView) findViewById(R.id.img_control_13);
		// Sticker 13 drag handler, identical apart from the view and int_image13.
		img_control_13.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_13.getX(),
							img_control_13.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_13.setX((int) (StartPT.x + mv.x));
					img_control_13.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_13.getX(),
							img_control_13.getY());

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
				return true;
			}
		});
		img_control_14 = (ImageView) findViewById(R.id.img_control_14);
		// Sticker 14 drag handler with the same incremental offset math as sticker 1.
		img_control_14.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_14.getX(),
							img_control_14.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_14.setX((int) (StartPT.x + mv.x));
					img_control_14.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_14.getX(),
							img_control_14.getY());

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
				return true;
			}
		});
		img_control_15 = (ImageView) findViewById(R.id.img_control_15);
		// Sticker 15 drag handler, identical apart from the view and int_image15.
		img_control_15.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_15.getX(),
							img_control_15.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_15.setX((int) (StartPT.x + mv.x));
					img_control_15.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_15.getX(),
							img_control_15.getY());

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
				return true;
			}
		});
		img_control_16 = (ImageView) findViewById(R.id.img_control_16);
		// Sticker 16 drag handler; a removed sticker reappears at (100, 100) on its next toggle.
		img_control_16.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_16.getX(),
							img_control_16.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_16.setX((int) (StartPT.x + mv.x));
					img_control_16.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_16.getX(),
							img_control_16.getY());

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
				return true;
			}
		});
		img_control_17 = (ImageView) findViewById(R.id.img_control_17);
		// Sticker 17 drag handler, identical apart from the view and int_image17.
		img_control_17.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_17.getX(),
							img_control_17.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_17.setX((int) (StartPT.x + mv.x));
					img_control_17.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_17.getX(),
							img_control_17.getY());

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
				return true;
			}
		});
		img_control_18 = (ImageView) findViewById(R.id.img_control_18);
		// Sticker 18 drag handler; int_image18 mirrors the visibility it sets.
		img_control_18.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_18.getX(),
							img_control_18.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_18.setX((int) (StartPT.x + mv.x));
					img_control_18.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_18.getX(),
							img_control_18.getY());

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
				return true;
			}
		});
		img_control_19 = (ImageView) findViewById(R.id.img_control_19);
		// Sticker 19 drag handler, identical apart from the view and int_image19.
		img_control_19.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_19.getX(),
							img_control_19.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_19.setX((int) (StartPT.x + mv.x));
					img_control_19.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_19.getX(),
							img_control_19.getY());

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
				return true;
			}
		});
		img_control_20 = (ImageView) findViewById(R.id.img_control_20);
		// Sticker 20 drag handler, the last of the set, updating int_image20.
		img_control_20.setOnTouchListener(new OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed Down
			PointF StartPT = new PointF(); // Record Start Position of the view

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_20.getX(),
							img_control_20.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_20.setX((int) (StartPT.x + mv.x));
					img_control_20.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_20.getX(),
							img_control_20.getY());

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
				return true;
			}
		});
	}

	/**
	 * Shows the camera or gallery choice. Each option first checks the cached permission flags,
	 * and when one is missing it requests it; onRequestPermissionsResult then starts the chosen
	 * action on a grant. The dialog closes after either choice.
	 */
	private void pick_image(Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_layout);
		// Only the layout's own background shows around the options.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ImageView img_gallery = (ImageView) dialog
				.findViewById(R.id.dialog_img_gallery);
		((ImageView) dialog.findViewById(R.id.dialog_img_camera))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// With both permissions held, the tap goes straight to captureImage. With
						// the camera granted but storage not, int_camera is set to 1 so that the
						// storage grant under code 1 continues to the camera rather than the
						// gallery.
						if (!camera_permission || !storage_permission) {
							if (camera_permission) {
								if (!storage_permission) {
									int_camera = 1;
									// The live check skips the request when storage was granted
									// after the flag was last set. In that case nothing is
									// launched on this tap.
									if (ContextCompat
											.checkSelfPermission(
													SingleEditorActivity_Kesha.this,
													Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
										ActivityCompat
												.requestPermissions(
														SingleEditorActivity_Kesha.this,
														new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
														1);
									}
								}
							} else {
								// Without the camera permission, only CAMERA is requested with
								// code 0. Its grant calls captureImage directly, without checking
								// storage again.
								if (ContextCompat
										.checkSelfPermission(
												SingleEditorActivity_Kesha.this,
												Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
									ActivityCompat
											.requestPermissions(
													SingleEditorActivity_Kesha.this,
													new String[] { Manifest.permission.CAMERA },
													0);
								}
							}
						} else {
							captureImage();
						}

						// Dismissed in every case, including while a permission dialog is pending;
						// the chosen action then resumes from onRequestPermissionsResult.
						dialog.dismiss();
					}
				});
		img_gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The gallery needs only storage. A grant under code 1, with int_camera still 0,
				// opens the gallery.
				if (!storage_permission) {
					if (ContextCompat
							.checkSelfPermission(
									SingleEditorActivity_Kesha.this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat
								.requestPermissions(
										SingleEditorActivity_Kesha.this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										1);
					}
				} else {
					pickFromGallery();
				}

				dialog.dismiss();
			}
		});

		// Consumes every key press while the dialog is showing. Back finishes the whole activity,
		// and any key, Back included, shows a short toast.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					SingleEditorActivity_Kesha.this.finish();
					dialog.dismiss();
				}
				Toast.makeText(SingleEditorActivity_Kesha.this,
						"Please wait", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		dialog.show();
	}

	/**
	 * Marks the pick as type "1" so that DownloadAsync reads it through the content resolver. It
	 * then lets the user choose any app that returns an image, and the result arrives under
	 * ACTION_REQUEST_GALLERY.
	 */
	private void pickFromGallery() {
		str_image_type = "1";
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");

		startActivityForResult(
				Intent.createChooser(intent, "Choose a Picture"),
				ACTION_REQUEST_GALLERY);
	}

	/**
	 * Marks the capture as type "2" and asks a camera app to write the photo to a file. Up to API
	 * 19, the file is a plain file uri in the public pictures folder, kept in mImageCaptureUri.
	 * Later versions pass a FileProvider uri for a file from createImageFile and remember its path
	 * in mCurrentPhotoPath.
	 */
	private void captureImage() {
		str_image_type = "2";
		if (Build.VERSION.SDK_INT <= 19) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mImageCaptureUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
			// No file could be named, so the camera is not launched and the user sees no message.
			if (mImageCaptureUri == null) {
				return;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			startActivityForResult(intent, PICK_FROM_CAMERA);
		} else {
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Ensure that there's a camera activity to handle the intent
			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
				// Create the File where the photo should go
				File photoFile = null;
				// Reached only when some activity can handle the capture intent. When none can, or
				// when the file below cannot be created, the tap does nothing.
				try {
					photoFile = createImageFile();
				} catch (IOException ex) {
					// Error occurred while creating the File
					
				}
				// Continue only if the File was successfully created
				if (photoFile != null) {
					// FileProvider wraps the private file in a content uri, which is handed to the
					// camera app as the output target.
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,"ikento.drink.cola.fileprovider",photoFile));
					startActivityForResult(takePictureIntent,PICK_FROM_CAMERA);
				}
			}
		}
	}

	/**
	 * Creates an empty file in the app's external pictures folder. createTempFile adds generated
	 * characters between the prefix and the suffix, so two captures in the same second still get
	 * different names.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir  = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

		File image = File.createTempFile(imageFileName,/* prefix */
				".png",
				/* suffix */
				storageDir/* directory */
				);

		// Remember the path so the photo can be loaded after capture
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}


	/**
	 * The camera app can push this activity out of memory. mImageCaptureUri and str_image_type are
	 * what the API 19 path needs on return, mCurrentPhotoPath what later ones need. The keys are
	 * shared with onRestoreInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("file_uri", mImageCaptureUri);
		outState.putString("photo_path", mCurrentPhotoPath);
		outState.putString("str_image_type", str_image_type);
	}

	/**
	 * Reads back the three values saved above; a key that is absent comes back as null.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mImageCaptureUri = savedInstanceState.getParcelable("file_uri");
		mCurrentPhotoPath = savedInstanceState.getString("photo_path");
		str_image_type = savedInstanceState.getString("str_image_type");
	}

	/**
	 * Folder under the public Pictures directory, shared by camera captures on API 19 and lower
	 * and by every saved screenshot.
	 */
	private static final String IMAGE_DIRECTORY_NAME = "PhotoFrames";
	private static final int MEDIA_TYPE_IMAGE = 1;

	/**
	 * Wraps the file in a file uri and passes a null through unchanged, so captureImage can stop
	 * early.
	 */
	public Uri getOutputMediaFileUri(int type) {
		File mediaFile = getOutputMediaFile(type);
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

	/**
	 * Builds a file name without creating the file. Returns null when the folder cannot be created
	 * or when type is not MEDIA_TYPE_IMAGE.
	 */
	private static File getOutputMediaFile(int type) {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
				return null;
			}
		}
		File mediaFile = null;
		// The timestamp is precise to the second and formatted with the default locale, giving
		// IMG_ followed by yyyyMMdd_HHmmss and .jpg. The camera app writes the file later.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		}
		return mediaFile;
	}

	/**
	 * Only RESULT_OK loads anything, so backing out of the camera or gallery leaves the current
	 * photo in place. Exceptions from the load calls are swallowed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_FROM_CAMERA) {
			// get the returned data
			if (resultCode == RESULT_OK) {
				try {
					// Must match the branch taken in captureImage: up to API 19 the photo is at
					// mImageCaptureUri, and later at mCurrentPhotoPath.
					if (Build.VERSION.SDK_INT <= 19) {
						loadAsync(mImageCaptureUri);
					} else {
						LoadCameraImage();
					}
				} catch (Exception ex) {
				}
			}
		} else if (requestCode == ACTION_REQUEST_GALLERY) {
			// get the returned data
			if (resultCode == RESULT_OK) {
				try {
					// The picker returns the chosen image as the intent's data uri.
					loadAsync(data.getData());
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Decodes the captured file at full size on the UI thread, without the sampling DownloadAsync
	 * uses. It then downsizes the bitmap with Utility.getResizedBitmap and enables zoom and
	 * panning on the photo view. An IOException, such as a missing file, leaves the view as it
	 * was.
	 */
	private void LoadCameraImage() {
		try {
			FileInputStream is = new FileInputStream(new File(Uri.parse(
					mCurrentPhotoPath).getPath()));
			Bitmap taken = BitmapFactory.decodeStream(is);
			is.close();
			bm_bitmap = Utility.getResizedBitmap(taken, 500);
			photo_img_one.setImageBitmap(bm_bitmap);
			photo_img_one.setMaxZoom(4.0f);
			photo_img_one.setScaleType(ImageView.ScaleType.MATRIX);
			photo_img_one.setClickable(true);
			photo_img_one.setEnabled(true);
		} catch (IOException e) {
			
		}
	}

	private void loadAsync(Uri uri) {
		// The bitmap currently on screen is recycled before the next load starts.
		// setImageDrawable(null) must follow the recycle so the view never draws a recycled
		// bitmap. bm_bitmap can point at that same bitmap; it is then cleared, so a load that
		// fails leaves no recycled bitmap for the effects or Cancel.
		Drawable toRecycle = photo_img_one.getDrawable();
		if (toRecycle != null && toRecycle instanceof BitmapDrawable) {
			if (((BitmapDrawable) photo_img_one.getDrawable()).getBitmap() != null) {
				((BitmapDrawable) photo_img_one.getDrawable()).getBitmap()
						.recycle();
			}
		}
		photo_img_one.setImageDrawable(null);
		if (bm_bitmap != null && bm_bitmap.isRecycled()) {
			bm_bitmap = null;
		}
		// Decoding itself happens in DownloadAsync. This method serves the gallery path and the
		// API 19 camera path.
		new DownloadAsync().execute(uri);
	}

	/**
	 * Shows the frame panel and hides the other two, then rebuilds the 15 frame thumbnails. Any
	 * highlight from an earlier pick is gone after each call.
	 */
	private void frames() {
		ll_frames.setVisibility(View.VISIBLE);
		ll_effects.setVisibility(View.GONE);
		ll_emoticons.setVisibility(View.GONE);
		frame_images();

	}

	/**
	 * Enters the effect panel. Stickers stop taking touches, the picker thumbnails lose their
	 * backgrounds, and the 21 effect buttons get their images back.
	 */
	private void show_effects() {
		emoticonsHide();
		emoticons_disable_enable(false);

		ll_frames.setVisibility(View.GONE);
		ll_effects.setVisibility(View.VISIBLE);
		ll_emoticons.setVisibility(View.GONE);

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
	 * Resource id 0 removes each effect button's background; show_effects sets them again.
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
	 * Enters the sticker panel. The effect buttons lose their images, stickers accept touches, and
	 * control_layout is made visible along with the 20 picker thumbnails.
	 */
	private void show_emoticons() {
		effectsHide();
		emoticons_disable_enable(true);

		ll_frames.setVisibility(View.GONE);
		ll_effects.setVisibility(View.GONE);
		ll_emoticons.setVisibility(View.VISIBLE);
		control_layout.setVisibility(View.VISIBLE);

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
	 * Clears the background of each picker thumbnail. Their images, set with setImageResource in
	 * show_emoticons, are not touched.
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
	 * A disabled view does not pass touches to its OnTouchListener. Stickers can therefore be
	 * dragged only while the last call here passed true.
	 */
	private void emoticons_disable_enable(boolean b) {
		img_control_1.setEnabled(b);
		img_control_1.setClickable(b);
		img_control_2.setEnabled(b);
		img_control_2.setClickable(b);
		img_control_3.setEnabled(b);
		img_control_3.setClickable(b);
		img_control_4.setEnabled(b);
		img_control_4.setClickable(b);
		img_control_5.setEnabled(b);
		img_control_5.setClickable(b);
		img_control_6.setEnabled(b);
		img_control_6.setClickable(b);
		img_control_7.setEnabled(b);
		img_control_7.setClickable(b);
		img_control_8.setEnabled(b);
		img_control_8.setClickable(b);
		img_control_9.setEnabled(b);
		img_control_9.setClickable(b);
		img_control_10.setEnabled(b);
		img_control_10.setClickable(b);
		img_control_11.setEnabled(b);
		img_control_11.setClickable(b);
		img_control_12.setEnabled(b);
		img_control_12.setClickable(b);
		img_control_13.setEnabled(b);
		img_control_13.setClickable(b);
		img_control_14.setEnabled(b);
		img_control_14.setClickable(b);
		img_control_15.setEnabled(b);
		img_control_15.setClickable(b);
		img_control_16.setEnabled(b);
		img_control_16.setClickable(b);
		img_control_17.setEnabled(b);
		img_control_17.setClickable(b);
		img_control_18.setEnabled(b);
		img_control_18.setClickable(b);
		img_control_19.setEnabled(b);
		img_control_19.setClickable(b);
		img_control_20.setEnabled(b);
		img_control_20.setClickable(b);
	}

	/**
	 * Dispatches every button and thumbnail tap registered on this activity. The camera and
	 * effects buttons show mInterstitialAd when it is loaded, and the sticker and text buttons
	 * show interstitialAd. Each then continues with its action whether or not an ad was shown.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_camera) {
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			pick_image(SingleEditorActivity_Kesha.this);
		} else if (v == btn_emoticons) {
			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			}
			str_btn_type = "emoticons";
			btn_hide_emoticons();
			show_emoticons();
		} else if (v == btn_text) {
			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			}
			str_btn_type = "text";
			btn_hide();
			dialog_Text();
		} else if (v == btn_save) {
			// Save and share run the screenshot in a task behind the progress dialog and show no
			// ad.
			new saves().execute("");
		} else if (v == btn_effect) {
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			str_btn_type = "effects";
			btn_hide_effects();
			show_effects();
		} else if (v == btn_share) {
			new shares().execute("");
		} else if (v == btn_yes) {

			// Yes keeps what the current mode produced and returns to the main toolbar. An empty
			// str_btn_type does nothing.
			if (str_btn_type.equalsIgnoreCase("text")) {
				btn_show();
			} else if (str_btn_type.equalsIgnoreCase("emoticons")) {
				btn_show_emoticons();
			} else if (str_btn_type.equalsIgnoreCase("effects")) {
				btn_show_effects();
			}

		} else if (v == btn_cancel) {
			// Cancel undoes the mode: in text mode it clears the overlay image, in sticker mode it
			// hides control_layout, and in effects mode it restores bm_bitmap.
			if (str_btn_type.equalsIgnoreCase("text")) {
				btn_cancel();
			} else if (str_btn_type.equalsIgnoreCase("emoticons")) {
				btn_cancel_emoticons();
			} else if (str_btn_type.equalsIgnoreCase("effects")) {
				btn_cancel_effects();
			}

		} else if (v == btn_ef_1) {
			// Each effect button passes its own code. Several taps in a row each start a new task,
			// and all of them read the same bm_bitmap.
			new effects().execute("1");
		} else if (v == btn_ef_2) {
			new effects().execute("2");
		} else if (v == btn_ef_3) {
			new effects().execute("3");
		} else if (v == btn_ef_4) {
			new effects().execute("4");
		} else if (v == btn_ef_5) {
			new effects().execute("5");
		} else if (v == btn_ef_6) {
			new effects().execute("6");
		} else if (v == btn_ef_7) {
			new effects().execute("7");
		} else if (v == btn_ef_8) {
			new effects().execute("8");
		} else if (v == btn_ef_9) {
			new effects().execute("9");
		} else if (v == btn_ef_10) {
			new effects().execute("10");
		} else if (v == btn_ef_11) {
			new effects().execute("11");
		} else if (v == btn_ef_12) {
			new effects().execute("12");
		} else if (v == btn_ef_13) {
			new effects().execute("13");
		} else if (v == btn_ef_14) {
			new effects().execute("14");
		} else if (v == btn_ef_15) {
			new effects().execute("15");
		} else if (v == btn_ef_16) {
			new effects().execute("16");
		} else if (v == btn_ef_17) {
			new effects().execute("17");
		} else if (v == btn_ef_18) {
			new effects().execute("18");
		} else if (v == btn_ef_19) {
			new effects().execute("19");
		} else if (v == btn_ef_20) {
			new effects().execute("20");
		} else if (v == btn_ef_21) {
			new effects().execute("21");
		} else if (v == img1) {
			// Picker thumbnail N toggles sticker N on or off.
			images_visibility(1);
		} else if (v == img2) {
			images_visibility(2);
		} else if (v == img3) {
			images_visibility(3);
		} else if (v == img4) {
			images_visibility(4);
		} else if (v == img5) {
			images_visibility(5);
		} else if (v == img6) {
			images_visibility(6);
		} else if (v == img7) {
			images_visibility(7);
		} else if (v == img8) {
			images_visibility(8);
		} else if (v == img9) {
			images_visibility(9);
		} else if (v == img10) {
			images_visibility(10);
		} else if (v == img11) {
			images_visibility(11);
		} else if (v == img12) {
			images_visibility(12);
		} else if (v == img13) {
			images_visibility(13);
		} else if (v == img14) {
			images_visibility(14);
		} else if (v == img15) {
			images_visibility(15);
		} else if (v == img16) {
			images_visibility(16);
		} else if (v == img17) {
			images_visibility(17);
		} else if (v == img18) {
			images_visibility(18);
		} else if (v == img19) {
			images_visibility(19);
		} else if (v == img20) {
			images_visibility(20);
		}
	}

	/**
	 * Shown on each MOVE of a sticker drag, and hidden again on UP by call_images_background.
	 */
	private void call_delete_background() {
		ll_delete.setVisibility(View.VISIBLE);

	}

	private void call_images_background() {
		ll_delete.setVisibility(View.GONE);
	}

	/**
	 * Normal look of the delete bar while the dragged sticker is below the threshold.
	 */
	private void delete_background() {
		ll_delete.setBackgroundResource(R.drawable.gradient);
		img0.setBackgroundResource(R.drawable.delete);
	}

	/**
	 * Highlighted look shown while the dragged sticker is past the threshold and being removed.
	 */
	private void delete_background_selected() {
		ll_delete.setBackgroundResource(R.drawable.gradient_selected);
		img0.setBackgroundResource(R.drawable.delete_selected);
	}

	/**
	 * Flips sticker i_sticker between shown and hidden using its int_imageN flag. Example: with
	 * int_image3 at 0, a call with 3 sets e3 as the background, shows the view and sets the flag
	 * to 1; a second call hides it and sets the flag to 0. Values outside 1 to 20 do nothing.
	 */
	private void images_visibility(int i_sticker) {
		if (i_sticker == 1) {
			if (int_image1 == 0) {
				int_image1 = 1;
				// The sticker image is set as the view's background. A sticker shown again keeps
				// the last position it had.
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
	 * Rebuilds the frame thumbnail list. The Handler is created on the calling thread, which is
	 * the UI thread here, and the new thread only posts one runnable to it. All inflation and view
	 * changes therefore run on the UI thread.
	 */
	private void frame_images() {
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (ll_frames != null) {
								ll_frames.removeAllViews();
							}
							// Thumbnails are the drawables ts_1 to ts_15, looked up by name.
							// getIdentifier gives 0 for a missing name, and that row then shows no
							// image.
							for (int i = 1; i <= 15; i++) {
								image_row = (LinearLayout) SingleEditorActivity_Kesha.this
										.getLayoutInflater().inflate(
												R.layout.image_view, null);
								((ImageView) image_row
										.findViewById(R.id.image_gallery))
										.setImageResource(getResources()
												.getIdentifier("ts_" + i,
														"drawable",
														getPackageName()));
								// Row i gets view id i + 1, so the ids run from 2 to 16. The click
								// handler finds the rows again through these ids.
								image_row.setId(i + 1);
								// index is a final copy of the loop counter, so each click
								// listener sees the number of its own row.
								final int index = i;
								image_row
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(final View v) {
												// Clears the highlight on all 15 rows before marking
												// the tapped one.
												for (int i = 1; i <= 15; i++) {
													ll_frames
															.findViewById(i + 1)
															.setBackgroundResource(
																	0);
												}
												v.setBackgroundResource(R.drawable.selected_image);
												// Scroll target that places the tapped row near the
												// middle of the screen. Example: a top of 800, a
												// screenheight of 1920 and a row height of 200 give
												// 800 - 960 + 30 + 100 = -30, and a negative target
												// leaves the list at the top.
												final int int_scroll = v.getTop()
														- (screenheight / 2)
														+ 30
														+ (v.getHeight() / 2);

												// Posted to frame_sv, so the scroll runs after the
												// current click has been handled.
												frame_sv.post(new Runnable() {
													public void run() {
														frame_sv.smoothScrollTo(
																0, int_scroll);
													}
												});

												// Thumbnail ts_i maps to frame background fs_i,
												// whose id Utility.int_single_num keeps for
												// setFrame, and to frame index i - 1, 0 to 14.
												// getIdentifier returns 0 when a drawable name is
												// missing.
												frame_photo
														.setBackgroundResource(getResources()
																.getIdentifier(
																		"fs_"
																				+ index,
																		"drawable",
																		getPackageName()));

												Utility.int_single_num = getResources()
														.getIdentifier("fs_" + index,
																"drawable", getPackageName());
												// frameSetting takes a 0-based index, so thumbnail
												// row 1 maps to index 0.
												frameSetting(index - 1);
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
	 * Enters effects mode. Only Yes, Cancel and the effects button remain, the text overlay stops
	 * taking touches, and the labels hide.
	 */
	private void btn_hide_effects() {
		img_control_text.setEnabled(false);
		img_control_text.setClickable(false);
		btn_yes.setVisibility(View.VISIBLE);
		btn_cancel.setVisibility(View.VISIBLE);
		btn_effect.setVisibility(View.VISIBLE);
		btn_camera.setVisibility(View.GONE);
		btn_emoticons.setVisibility(View.GONE);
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
	 * Enters sticker mode with the stickers draggable. Only Yes, Cancel and the sticker button
	 * remain on the toolbar.
	 */
	private void btn_hide_emoticons() {
		img_control_text.setEnabled(false);
		img_control_text.setClickable(false);
		emoticons_disable_enable(true);
		btn_yes.setVisibility(View.VISIBLE);
		btn_cancel.setVisibility(View.VISIBLE);
		btn_emoticons.setVisibility(View.VISIBLE);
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
	 * Confirms sticker mode. The stickers stay visible where they are but can no longer be
	 * dragged, and the main toolbar returns with the frame panel.
	 */
	private void btn_show_emoticons() {
		str_btn_type = "";
		emoticons_disable_enable(false);
		img_control_text.setEnabled(false);
		img_control_text.setClickable(false);
		frames();
		btn_yes.setVisibility(View.GONE);
		btn_cancel.setVisibility(View.GONE);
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
	 * Confirms effects mode. photo_img_one keeps the effect result it shows, while bm_bitmap keeps
	 * the loaded photo, so a later effect starts again from the photo rather than from this
	 * result.
	 */
	private void btn_show_effects() {
		str_btn_type = "";
		img_control_text.setEnabled(false);
		img_control_text.setClickable(false);
		frames();
		btn_yes.setVisibility(View.GONE);
		btn_cancel.setVisibility(View.GONE);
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
	 * Cancels sticker mode by hiding control_layout and the delete bar. The int_imageN flags and
	 * the stickers' positions are left as they were.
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
	 * Cancels effects mode by putting bm_bitmap back on the photo view, which drops any effect
	 * result shown. With no photo loaded, bm_bitmap is null and the view is cleared.
	 */
	private void btn_cancel_effects() {
		str_btn_type = "";
		photo_img_one.setImageBitmap(bm_bitmap);
		img_control_text.setEnabled(false);
		img_control_text.setClickable(false);
		frames();
		btn_yes.setVisibility(View.GONE);
		btn_cancel.setVisibility(View.GONE);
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
	 * Enters text mode. The text overlay is raised above the other layers and made touchable, so
	 * the TouchImageView can move and zoom the text.
	 */
	private void btn_hide() {
		img_control_text.bringToFront();
		img_control_text.refreshDrawableState();
		img_control_text.setEnabled(true);
		img_control_text.setClickable(true);
		btn_yes.setVisibility(View.VISIBLE);
		btn_cancel.setVisibility(View.VISIBLE);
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
	 * Confirms text mode. The overlay keeps its bitmap and position but stops taking touches.
	 */
	private void btn_show() {
		str_btn_type = "";
		img_control_text.setEnabled(false);
		img_control_text.setClickable(false);
		frames();
		btn_yes.setVisibility(View.GONE);
		btn_cancel.setVisibility(View.GONE);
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
	 * Cancels text mode by removing the overlay bitmap. text and the style fields keep their
	 * values, so the dialog opens pre-filled next time.
	 */
	private void btn_cancel() {
		str_btn_type = "";
		img_control_text.setImageBitmap(null);
		img_control_text.setEnabled(false);
		img_control_text.setClickable(false);
		frames();
		btn_yes.setVisibility(View.GONE);
		btn_cancel.setVisibility(View.GONE);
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
	 * Captures rl_main through its drawing cache, so the saved picture is whatever that layout
	 * currently draws, at screen resolution. Runs inside doInBackground of both saves and shares,
	 * while the UI thread, which draws the layout, copies the cache.
	 */
	void getScreenSnapShot() {
		View content = findViewById(R.id.rl_main);
		try {
			// Two half-second pauses surround the copy, so every snapshot adds at least one second
			// to its task.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Utility.getDrawingCacheCopy receives the activity and the layout view. The bitmap it
		// returns goes straight to saveBitmap.
		Bitmap myBitmap = Utility.getDrawingCacheCopy(this, content);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		saveBitmap(myBitmap);
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 into Pictures/PhotoFrames, then asks the media
	 * scanner to index it. A failed write leaves contentUri null and returns before the broadcast.
	 */
	public void saveBitmap(Bitmap bitmap) {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);
		if (!mediaStorageDir.exists()) {
			// A folder that cannot be created is only logged. The write below then fails and
			// clears contentUri.
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
						+ IMAGE_DIRECTORY_NAME + " directory");
			}
		}
		// The name is IMG_ plus the time to the second. Two saves within one second therefore
		// share a name, and the second write replaces the first file.
		String filepath = mediaStorageDir.getPath()
				+ File.separator
				+ "IMG_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
						.format(new Date()) + ".jpg";
		try {
			FileOutputStream fos = new FileOutputStream(new File(filepath));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			contentUri = null;
			return;
		} catch (IOException e) {
			contentUri = null;
			return;
		}

		// The media scanner broadcast makes the new file visible to gallery apps. contentUri is
		// kept so shares can send the same file once the task ends; a failed write cleared it.
		Intent mediaScanIntent = new Intent(
				"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		contentUri = Uri.fromFile(new File(filepath));
		mediaScanIntent.setData(contentUri);
		sendBroadcast(mediaScanIntent);
		
	}

	/**
	 * Opens the text editor dialog. It loads the 16 style fonts and restores the previous text and
	 * style when there is one. Its toggles write int_blod, int_italic, int_underline, int_color
	 * and s_typeface straight into the fields, so those changes stay even if the dialog is
	 * cancelled.
	 */
	private void dialog_Text() {

		Typeface tf_d;

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.text_layout);
		dialog.getWindow().setBackgroundDrawableResource(
				R.drawable.dialog_cornor);

		Button btn_color = (Button) dialog.findViewById(R.id.color_btn);
		Button btn_bold = (Button) dialog.findViewById(R.id.bold_btn);
		Button btn_italic = (Button) dialog.findViewById(R.id.italic_btn);
		Button btn_underline = (Button) dialog.findViewById(R.id.underline_btn);
		Button btn_done = (Button) dialog.findViewById(R.id.btn_yes);
		Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
		Button btn_1 = (Button) dialog.findViewById(R.id.style_btn1);
		Button btn_2 = (Button) dialog.findViewById(R.id.style_btn2);
		Button btn_3 = (Button) dialog.findViewById(R.id.style_btn3);
		Button btn_4 = (Button) dialog.findViewById(R.id.style_btn4);
		Button btn_5 = (Button) dialog.findViewById(R.id.style_btn5);
		Button btn_6 = (Button) dialog.findViewById(R.id.style_btn6);
		Button btn_7 = (Button) dialog.findViewById(R.id.style_btn7);
		Button btn_8 = (Button) dialog.findViewById(R.id.style_btn8);
		Button btn_9 = (Button) dialog.findViewById(R.id.style_btn9);
		Button btn_10 = (Button) dialog.findViewById(R.id.style_btn10);
		Button btn_11 = (Button) dialog.findViewById(R.id.style_btn11);
		Button btn_12 = (Button) dialog.findViewById(R.id.style_btn12);
		Button btn_13 = (Button) dialog.findViewById(R.id.style_btn13);
		Button btn_14 = (Button) dialog.findViewById(R.id.style_btn14);
		Button btn_15 = (Button) dialog.findViewById(R.id.style_btn15);
		Button btn_16 = (Button) dialog.findViewById(R.id.style_btn16);
		// Each font is loaded from the assets again every time the dialog opens.
		Typeface font1 = Typeface.createFromAsset(getAssets(),
				"fonts/AlexBrush-Regular.ttf");
		Typeface font2 = Typeface.createFromAsset(getAssets(),
				"fonts/Allura-Regular.otf");
		Typeface font3 = Typeface.createFromAsset(getAssets(),
				"fonts/black_jack.ttf");
		Typeface font4 = Typeface.createFromAsset(getAssets(),
				"fonts/cac_champagne.ttf");
		Typeface font5 = Typeface.createFromAsset(getAssets(),
				"fonts/DancingScript-Regular.otf");
		Typeface font6 = Typeface.createFromAsset(getAssets(),
				"fonts/daniel.ttf");
		Typeface font7 = Typeface.createFromAsset(getAssets(),
				"fonts/GoodDog.otf");
		Typeface font8 = Typeface.createFromAsset(getAssets(),
				"fonts/GrandHotel-Regular.otf");
		Typeface font9 = Typeface.createFromAsset(getAssets(),
				"fonts/GreatVibes-Regular.otf");
		Typeface font10 = Typeface.createFromAsset(getAssets(),
				"fonts/horrendo.ttf");
		Typeface font11 = Typeface.createFromAsset(getAssets(),
				"fonts/KaushanScript-Regular.otf");
		Typeface font12 = Typeface.createFromAsset(getAssets(),
				"fonts/LearningCurve_OT.otf");
		Typeface font13 = Typeface.createFromAsset(getAssets(),
				"fonts/Pacifico-Regular.ttf");
		Typeface font14 = Typeface.createFromAsset(getAssets(),
				"fonts/Sofia-Regular.otf");
		Typeface font15 = Typeface.createFromAsset(getAssets(),
				"fonts/SourceSansPro-Regular.otf");
		Typeface font16 = Typeface.createFromAsset(getAssets(),
				"fonts/Windsong.ttf");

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
		final EditText ed_text_main = (EditText) dialog
				.findViewById(R.id.main_edittext);
		ed_text_main.setBackgroundColor(Color.TRANSPARENT);
		// Default font for the editor when no text was confirmed before. The italic toggle also
		// falls back to it when no style font has been chosen.
		tf_d = Typeface.createFromAsset(getAssets(), "fonts/DroidSans.ttf");
		// Restores the last confirmed text with its color, bold and italic style, and underline.
		// With a plain style, only the text and color are reapplied.
		if (text != null) {
			ed_text_main.setText(text);
			ed_text_main.setTextColor(int_color);

			if (int_blod == 1 && int_italic == 0) {
				ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
			} else if (int_italic == 1 && int_blod == 0) {
				ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
			} else if (int_blod == 1 && int_italic == 1) {
				ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
			}

			if (int_underline == 1) {
				ed_text_main.setPaintFlags(ed_text_main.getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);
			}
		} else {
			ed_text_main.setTypeface(tf_d);
		}

		// Back cannot close the dialog; only Done or Cancel dismiss it.
		dialog.setCancelable(false);
		dialog.show();
		btn_color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				colorpicker(ed_text_main);
			}
		});

		// Toggles bold and reapplies the matching style to the chosen font, or to the default when
		// none was chosen. Example: with italic already on and font 3 chosen, a tap sets int_blod
		// to 1 and shows font 3 in BOLD_ITALIC.
		btn_bold.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_blod == 0) {
					int_blod = 1;
					if (s_typeface != null) {

						if (int_italic == 1) {
							ed_text_main.setTypeface(s_typeface,
									Typeface.BOLD_ITALIC);
						} else {
							ed_text_main.setTypeface(s_typeface,
									Typeface.BOLD);
						}
					} else {

						if (int_italic == 1) {
							ed_text_main.setTypeface(null,
									Typeface.BOLD_ITALIC);
						} else {
							ed_text_main.setTypeface(null, Typeface.BOLD);
						}
					}
				} else if (int_blod == 1) {
					int_blod = 0;
					if (s_typeface != null) {

						if (int_italic == 1) {
							ed_text_main.setTypeface(s_typeface,
									Typeface.ITALIC);
						} else {

							ed_text_main.setTypeface(s_typeface,
									Typeface.NORMAL);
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
		// Toggles italic the same way, keeping bold when it is on. Turning italic off uses tf_d
		// when no font was chosen.
		btn_italic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_italic == 0) {
					int_italic = 1;
					if (s_typeface != null) {
						if (int_blod == 1) {

							ed_text_main.setTypeface(s_typeface,
									Typeface.BOLD_ITALIC);
						} else {

							ed_text_main.setTypeface(s_typeface,
									Typeface.ITALIC);
						}

					} else {
						if (int_blod == 1) {
							ed_text_main.setTypeface(null,
									Typeface.BOLD_ITALIC);
						} else {
							ed_text_main.setTypeface(null, Typeface.ITALIC);
						}

					}
				} else if (int_italic == 1) {
					int_italic = 0;
					if (s_typeface != null) {
						if (int_blod == 1) {

							ed_text_main.setTypeface(s_typeface,
									Typeface.BOLD);
						} else {
							ed_text_main.setTypeface(s_typeface,
									Typeface.NORMAL);
						}

					} else {
						if (int_blod == 1) {
							ed_text_main.setTypeface(tf_d,
									Typeface.BOLD);
						} else {
							ed_text_main.setTypeface(tf_d,
									Typeface.NORMAL);
						}
					}
				}
			}
		});

		// Sets or clears only the underline bit of the editor's paint flags and leaves the others
		// as they were. The same flag later decides the underline in get_bitmap.
		btn_underline.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (int_underline == 0) {
					int_underline = 1;
					ed_text_main.setPaintFlags(ed_text_main
							.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				} else if (int_underline == 1) {
					int_underline = 0;
					ed_text_main.setPaintFlags(ed_text_main
							.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				}
			}

		});

		// Each of the 16 font buttons applies its font with the style selected by the bold and
		// italic flags. It then records the font in s_typeface for later toggles and for
		// get_bitmap.
		btn_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font1, Typeface.BOLD);
				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font1, Typeface.ITALIC);
				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font1,
							Typeface.BOLD_ITALIC);
				} else {
					ed_text_main.setTypeface(font1);
				}
				s_typeface = font1;
			}
		});

		// Font 2, with the same style selection as font 1.
		btn_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font2, Typeface.BOLD);
				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font2, Typeface.ITALIC);
				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font2,
							Typeface.BOLD_ITALIC);
				} else {
					ed_text_main.setTypeface(font2);
				}
				s_typeface = font2;
			}
		});
		// Font 3; with both flags at 1 it is shown in BOLD_ITALIC.
		btn_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font3, Typeface.BOLD);
				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font3, Typeface.ITALIC);
				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font3,
							Typeface.BOLD_ITALIC);
				} else {
					ed_text_main.setTypeface(font3);
				}
				s_typeface = font3;

			}
		});
		// Font 4, with the same style selection.
		btn_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font4, Typeface.BOLD);
				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font4, Typeface.ITALIC);
				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font4,
							Typeface.BOLD_ITALIC);
				} else {
					ed_text_main.setTypeface(font4);
				}
				s_typeface = font4;
			}
		});
		// Font 5; with both flags at 0 the font is set without a style argument.
		btn_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font5, Typeface.BOLD);
				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font5, Typeface.ITALIC);
				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font5,
							Typeface.BOLD_ITALIC);
				} else {
					ed_text_main.setTypeface(font5);
				}
				s_typeface = font5;
			}
		});
		// Font 6, with the same style selection.
		btn_6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font6, Typeface.BOLD);
				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font6, Typeface.ITALIC);
				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font6,
							Typeface.BOLD_ITALIC);
				} else {
					ed_text_main.setTypeface(font6);
				}
				s_typeface = font6;
			}
		});
		// Font 7; the choice is stored even if the dialog is later cancelled.
		btn_7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font7, Typeface.BOLD);
				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main
							.setTypeface(font7, Typeface.ITALIC);
				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font7,
							Typeface.BOLD_ITALIC);
				} else {
					ed_text_main.setTypeface(font7);
				}
				s_typeface = font7;
			}
		});
		// Font 8, with the same style selection.
		btn_8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font8, Typeface.BOLD);
				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main
							.setTypeface(font8, Typeface.ITALIC);
				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font8,
							Typeface.BOLD_ITALIC);
				} else {
					ed_text_main.setTypeface(font8);
				}
				s_typeface = font8;
			}
		});

		// Font 9, with the same style selection.
		btn_9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font9, Typeface.BOLD);
				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main
							.setTypeface(font9, Typeface.ITALIC);
				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font9,
							Typeface.BOLD_ITALIC);
				} else {
					ed_text_main.setTypeface(font9);
				}
				s_typeface = font9;
			}
		});
		// Font 10; italic alone gives Typeface.ITALIC.
		btn_10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font10, Typeface.BOLD);
				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main
							.setTypeface(font10, Typeface.ITALIC);
				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font10,
							Typeface.BOLD_ITALIC);
				} else {
					ed_text_main.setTypeface(font10);
				}
				s_typeface = font10;
			}
		});

		// Font 11, with the same style selection.
		btn_11.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font11, Typeface.BOLD);
				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font11,
							Typeface.ITALIC);
				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font11,
							Typeface.BOLD_ITALIC);
				} else {
					ed_text_main.setTypeface(font11);
				}
				s_typeface = font11;
			}
		});

		// Font 12; bold alone gives Typeface.BOLD.
		btn_12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font12, Typeface.BOLD);
				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font12,
							Typeface.ITALIC);
				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font12,
							Typeface.BOLD_ITALIC);
				} else {
					ed_text_main.setTypeface(font12);
				}
				s_typeface = font12;
			}
		});

		// Font 13, with the same style selection.
		btn_13.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font13, Typeface.BOLD);
				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font13,
							Typeface.ITALIC);
				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font13,
							Typeface.BOLD_ITALIC);
				} else {
					ed_text_main.setTypeface(font13);
				}
				s_typeface = font13;
			}
		});

		// Font 14, with the same style selection.
		btn_14.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font14, Typeface.BOLD);
				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font14,
							Typeface.ITALIC);
				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font14,
							Typeface.BOLD_ITALIC);
				} else {
					ed_text_main.setTypeface(font14);
				}
				s_typeface = font14;
			}
		});
		// Font 15, with the same style selection.
		btn_15.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font15, Typeface.BOLD);
				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font15,
							Typeface.ITALIC);
				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font15,
							Typeface.BOLD_ITALIC);
				} else {
					ed_text_main.setTypeface(font15);
				}
				s_typeface = font15;
			}
		});

		// Font 16, the last style button, with the same style selection.
		btn_16.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 0) {
					ed_text_main.setTypeface(font16, Typeface.BOLD);
				} else if (int_italic == 1 && int_blod == 0) {
					ed_text_main.setTypeface(font16,
							Typeface.ITALIC);
				} else if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font16,
							Typeface.BOLD_ITALIC);
				} else {
					ed_text_main.setTypeface(font16);
				}
				s_typeface = font16;
			}
		});

		// Done closes the dialog and stores the text. It then renders the text with the current
		// style fields through get_bitmap and puts the result on the text overlay, with zoom up to
		// 4x.
		btn_done.setOnClickListener(new OnClickListener() {
											 
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				text = ed_text_main.getText().toString();
				// Empty text still renders: get_bitmap then returns a screen-sized bitmap with
				// nothing drawn on it.
				selected_d = new BitmapDrawable(get_bitmap(text));
				img_control_text
						.setImageDrawable(selected_d);
				img_control_text.setMaxZoom(4f);
				
			}
		});

		// Closes without touching text or the overlay. Style changes made in the dialog remain in
		// the fields.
		btn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Renders the text onto a new, fully transparent bitmap the size of the screen. It uses
	 * int_color, s_typeface and the bold, italic and underline flags, and wraps and centers the
	 * text over the full width.
	 */
	public Bitmap get_bitmap(String text) {

		// ARGB_8888 uses 4 bytes per pixel. On a 1080 by 1920 screen that is 1080 x 1920 x 4 =
		// 8,294,400 bytes for each rendered text.
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawBitmap(b, 0, 0, null);
		TextPaint textPaint = new TextPaint();
		// A transparent int_color would draw invisible text, so it falls back to opaque black.
		if (int_color != Color.TRANSPARENT) {
			textPaint.setColor(int_color);
		} else {
			textPaint.setColor(Color.BLACK);
		}
		// Bold alone adds fake bold, while italic alone and both together add a skew of -0.25,
		// which slants the text to the right. With flags limited to 0 and 1, the third branch is
		// reached only when both are 1.
		if (s_typeface != null) {

			if (int_blod == 1 && int_italic == 0) {
				textPaint.setTypeface(Typeface.create(s_typeface,
						Typeface.BOLD));
				textPaint.setFakeBoldText(true);
			} else if (int_italic == 1 && int_blod == 0) {
				textPaint.setTypeface(Typeface.create(s_typeface,
						Typeface.ITALIC));
				textPaint.setTextSkewX(-0.25f);
			} else if (int_italic == 1 || int_blod == 1) {
				textPaint.setTypeface(Typeface.create(s_typeface,
						Typeface.BOLD_ITALIC));
				textPaint.setTextSkewX(-0.25f);
			} else {
				textPaint.setTypeface(Typeface.create(s_typeface,
						Typeface.NORMAL));
			}

		} else {
			// No font has been chosen, so the same style rules apply to a family built by
			// Typeface.create.
			if (int_blod == 1 && int_italic == 0) {
				textPaint.setTypeface(Typeface.create("", Typeface.BOLD));
				textPaint.setFakeBoldText(true);
			} else if (int_italic == 1 && int_blod == 0) {
				textPaint.setTypeface(Typeface.create("", Typeface.ITALIC));
				textPaint.setTextSkewX(-0.25f);
			} else if (int_italic == 1 || int_blod == 1) {
				textPaint.setTypeface(Typeface.create("", Typeface.BOLD_ITALIC));
				textPaint.setTextSkewX(-0.25f);
			} else {
				textPaint.setTypeface(Typeface.create("", Typeface.NORMAL));
			}

		}
		// setFlags(0) clears every paint flag when underline is off. Anti-aliasing is switched on
		// afterwards, so it must stay after this block.
		if (int_underline == 1) {
			textPaint.setFlags(textPaint.getFlags()
					| Paint.UNDERLINE_TEXT_FLAG);
		} else {
			textPaint.setFlags(0);
		}

		textPaint.setAntiAlias(true);
		// The text size is 100 pixels, whatever the screen density.
		textPaint.setTextSize(100);
		// The layout wraps lines at the bitmap width and centers each line. A spacing multiplier
		// of 1 and an extra of 0 keep the normal line height.
		StaticLayout sl = new StaticLayout(text, textPaint, b.getWidth(),
				Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		// Moves the drawing origin 6 pixels right and 40 pixels down before the layout draws, so
		// the first line starts below the top edge.
		c.translate(6, 40);
		sl.draw(c);

		return b;

	}

	/**
	 * Opens the color picker starting at blue, whatever int_color holds. OK stores the color for
	 * get_bitmap and recolors the editor; cancel leaves both unchanged.
	 */
	public void colorpicker(final EditText ed) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						int_color = color;
						ed.setTextColor(int_color);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}
				});
		dialog.show();
	}

	/**
	 * Back leaves an open mode the way Yes does, keeping its result, rather than the way Cancel
	 * does. On the main toolbar it closes the activity.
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
		} else {
			finish();
		}
	}

	/**
	 * Takes a screenshot in the background and, once it is done, offers the saved file to other
	 * apps through a chooser.
	 */
	private class shares extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			progress_dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			// Always returns true; the outcome is read from contentUri instead.
			getScreenSnapShot();
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}
			
			// Only a successful saveBitmap leaves contentUri set. After a failed write, nothing is
			// shared and no message is shown.
			if(contentUri != null){
				Uri imageUri = Uri.parse(contentUri.toString());
				Intent share = new Intent(Intent.ACTION_SEND);
            	// The saved file is a JPEG, matching this MIME type.
            	share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM , imageUri);
				startActivity(Intent.createChooser(share, "Share"));
			}
		}
	}

	/**
	 * Screenshot save with the progress dialog up. Ends with a toast that tells whether saveBitmap
	 * wrote the file.
	 */
	private class saves extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			progress_dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			// The extra second adds to the pauses inside getScreenSnapShot, so the dialog stays up
			// for at least two seconds.
			getScreenSnapShot();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// saveBitmap sets contentUri on success and clears it on failure, so this result
			// reflects this save rather than an earlier one.
			return contentUri != null;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}
			toast = Toast.makeText(getApplicationContext(), success
					? "Your image has been saved successfully"
					: "Your image could not be saved", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Shifts the photo sideways for frame index number, from 0 to 14: 250 pixels left, no shift,
	 * or 250 pixels right. Example: the third thumbnail gives index 2 and a shift of +250. Any
	 * other number leaves the current shift in place.
	 */
	private void frameSetting(int number) {

		if (number == 0) {
			set_images(-250, 0);
		} else if (number == 1) {
			set_images(-250, 0);
		} else if (number == 2) {
			set_images(250, 0);
		} else if (number == 3) {
			set_images(250, 0);
		} else if (number == 4) {
			set_images(0, 0);
		} else if (number == 5) {
			set_images(250, 0);
		} else if (number == 6) {
			set_images(0, 0);
		} else if (number == 7) {
			set_images(250, 0);
		} else if (number == 8) {
			set_images(250, 0);
		} else if (number == 9) {
			set_images(-250, 0);
		} else if (number == 10) {
			set_images(-250, 0);
		} else if (number == 11) {
			set_images(250, 0);
		} else if (number == 12) {
			set_images(250, 0);
		} else if (number == 13) {
			set_images(250, 0);
		} else if (number == 14) {
			set_images(250, 0);
		}
	}

	/**
	 * Sets the photo view's translation. Translations do not change the layout, so only the drawn
	 * position moves.
	 */
	private void set_images(float one_x, float one_y) {
		photo_img_one.setTranslationX(0);
		photo_img_one.setTranslationY(0);

		photo_img_one.setTranslationX(one_x);
		photo_img_one.setTranslationY(one_y);

	}

	/**
	 * Applies effect code args[0] to bm_bitmap off the UI thread and shows the result. The source
	 * photo is never replaced, so effects do not stack.
	 */
	private class effects extends
			AsyncTask<String, Void, Boolean> {
		/**
		 * A fresh EffectActivity_Kesha is made for each task and used only for its effect methods
		 * and its int_effect_chk field.
		 */
		EffectActivity_Kesha effect = new EffectActivity_Kesha();

		@Override
		protected void onPreExecute() {
			progress_dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			// Set to 1 before the effect runs. If the effect leaves it at 2, onPostExecute shows
			// the untouched bm_bitmap instead of the result.
			effect.int_effect_chk = 1;
			// Codes outside 1 to 21 match nothing and leave bm_bitmap_from null, and onPostExecute
			// then clears the photo view.
			if (args[0].equalsIgnoreCase("1")) {
				bm_bitmap_from = effect.doGreyscale(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("2")) {
				bm_bitmap_from = effect.doGamma(bm_bitmap, 0.6, 0.6, 0.6);
			} else if (args[0].equalsIgnoreCase("3")) {
				bm_bitmap_from = effect.doGamma(bm_bitmap, 1.8, 1.8, 1.8);
			} else if (args[0].equalsIgnoreCase("4")) {
				bm_bitmap_from = effect.doColorFilter(bm_bitmap, 0.5, 0.5, 0.5);
			} else if (args[0].equalsIgnoreCase("5")) {
				bm_bitmap_from = effect.createSepiaToningEffect(bm_bitmap, 1,
						0.5, 0.5, 0.0);
			} else if (args[0].equalsIgnoreCase("6")) {
				bm_bitmap_from = effect.decreaseColorDepth(bm_bitmap, 32);
			} else if (args[0].equalsIgnoreCase("7")) {
				bm_bitmap_from = effect.doBrightness(bm_bitmap, 20);
			} else if (args[0].equalsIgnoreCase("8")) {
				bm_bitmap_from = effect.doBrightness(bm_bitmap, 65);
			} else if (args[0].equalsIgnoreCase("9")) {
				bm_bitmap_from = effect.applyGaussianBlur(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("10")) {
				bm_bitmap_from = effect.sharpen(bm_bitmap, 11.0);
			} else if (args[0].equalsIgnoreCase("11")) {
				bm_bitmap_from = effect.applyMeanRemoval(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("12")) {
				bm_bitmap_from = effect.smooth(bm_bitmap, 30.0);
			} else if (args[0].equalsIgnoreCase("13")) {
				bm_bitmap_from = effect.emboss(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("14")) {
				bm_bitmap_from = effect.engrave(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("15")) {
				bm_bitmap_from = effect.boost(bm_bitmap, 1, 145.0f);
			} else if (args[0].equalsIgnoreCase("16")) {
				bm_bitmap_from = effect.boost(bm_bitmap, 2, 40.0f);
			} else if (args[0].equalsIgnoreCase("17")) {
				bm_bitmap_from = effect.boost(bm_bitmap, 3, 30.0f);
			} else if (args[0].equalsIgnoreCase("18")) {
				bm_bitmap_from = effect.tintImage(bm_bitmap, 90);
			} else if (args[0].equalsIgnoreCase("19")) {
				bm_bitmap_from = effect.applyFleaEffect(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("20")) {
				bm_bitmap_from = effect.applySnowEffect(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("21")) {
				bm_bitmap_from = effect.applyReflection(bm_bitmap);
			}

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}
			if (effect.int_effect_chk == 2) {
				photo_img_one.setImageBitmap(bm_bitmap);
			} else {
				photo_img_one.setImageBitmap(bm_bitmap_from);
			}
			// Cleared after display, so the next task starts from null and this one keeps no
			// reference to the result.
			bm_bitmap_from = null;
		}
	}

	/**
	 * Decodes the picked or captured image in the background. On the UI thread it then downsizes
	 * the image and puts it in the zoomable photo view, or shows a toast with the uri when
	 * decoding gave null.
	 */
	class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements
			android.content.DialogInterface.OnCancelListener {
		private Uri mUri;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress_dialog.show();
		}

		@Override
		protected Bitmap doInBackground(Uri... params) {
			Bitmap bitmap = null;
			// Kept for the failure toast in onPostExecute.
			mUri = params[0];
			try {
				// The type set by pickFromGallery or captureImage decides the decoder: "1" reads a
				// content uri through the resolver, and "2" decodes a file path. Any other value
				// leaves bitmap null.
				if (str_image_type.equalsIgnoreCase("1")) {
					bitmap =  MediaStore.Images.Media
							.getBitmap(getContentResolver(), mUri);

				} else if (str_image_type.equalsIgnoreCase("2")) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at one eighth of each side, a 64th of the pixels. Example: a 4000 by
					// 3000 photo comes out 500 by 375.
					options.inSampleSize = 8;
					bitmap = BitmapFactory.decodeFile(mUri.getPath(), options);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// hide() keeps the dialog instance, which the other tasks reuse.
			progress_dialog.hide();
			if (result != null) {
				try {
					// The resize and view setup are wrapped, so a failure there leaves the
					// previous view state without a message.
					bm_bitmap = Utility.getResizedBitmap(result, 500);
					photo_img_one.setImageBitmap(bm_bitmap);
					photo_img_one.setMaxZoom(4f);
					photo_img_one.setScaleType(ScaleType.MATRIX);
					photo_img_one.setClickable(true);
					photo_img_one.setEnabled(true);

				} catch (Exception e) {
				}
			} else {
				Toast.makeText(SingleEditorActivity_Kesha.this,
						"Failed to load image " + mUri, Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			cancel(true);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
