/*
 * Runs a photo-frame editor screen: the user loads a photo from the camera or gallery, picks a
 * frame, and can add draggable stickers, a styled text layer and one image effect before saving or
 * sharing a snapshot of the whole screen. onCreate wires every view and reads the "Type"
 * preference, which decides whether frames 6 to 10 or 11 to 15 are listed. One mode string,
 * str_btn_type, records which tool is open (text, stickers or effects), and onClick and
 * onBackPressed use it to route Yes, Cancel and back. Photo loading, effects, saving and sharing
 * run as AsyncTask subclasses that share one progress dialog and the fields bm_bitmap and
 * contentUri. The chosen frame is kept in the static Utility.int_3d_num so onResume can put it
 * back.
 */
package com.sybetra.vale_frames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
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
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.sybetra.vale_frames.utility.TouchImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

@SuppressLint("ClickableViewAccessibility")
public class TREDEditorActivity_Kesha extends Activity implements OnClickListener {

	/**
	 * Package id appended to the rating intent that onClick builds when btn_rate is tapped.
	 */
	private String APP_NAME = "com.example.waterfallnew";
	/**
	 * Preferences handle opened in onCreate from MY_PREFS_NAME in private mode; the only key read
	 * is "Type".
	 */
	private SharedPreferences settings;
	/**
	 * Name of the shared preferences file that holds the frame-set choice.
	 */
	private String MY_PREFS_NAME = "Snowfall";
	/**
	 * Frame-set selector read from the "Type" preference: "S" lists frames 6 to 10, "3D" lists 11
	 * to 15, and any other string leaves the frame list empty.
	 */
	private String str_type;
	/**
	 * Request code of the camera capture; onActivityResult matches it to read the file named by
	 * mImageCaptureUri.
	 */
	private static final int PICK_FROM_CAMERA = 100;
	private static final int ACTION_REQUEST_GALLERY = 99;
	/**
	 * File URI the camera is told to write to. captureImage sets it, onSaveInstanceState keeps it
	 * across recreation, and the camera result reads it.
	 */
	private Uri mImageCaptureUri;
	/**
	 * Container whose background is the chosen frame drawable; setFrame and the frame-row taps
	 * both set it.
	 */
	private RelativeLayout frame_photo = null;
	/**
	 * Zoomable view of the loaded photo. It stays disabled and unclickable until DownloadAsync
	 * delivers a bitmap.
	 */
	private TouchImageView photo_img_one = null;
	/**
	 * The loaded photo after resizing. Every effect reads it and Cancel in effect mode shows it
	 * again, so effects never build on one another.
	 */
	private Bitmap bm_bitmap = null;
	/**
	 * Output of the last effect run; effects.onPostExecute shows it and then sets the field back
	 * to null.
	 */
	private Bitmap bm_bitmap_from = null;
	/**
	 * Last toast built by saves, kept in a field so its gravity can be set before it shows.
	 */
	private Toast toast = null;
	/**
	 * Draggable sticker views over the photo, numbered to match the palette thumbnails img1 to
	 * img20 and the flags int_image1 to int_image20.
	 */
	private ImageView img_control_1 = null;
	private ImageView img_control_2 = null;
	private ImageView img_control_3 = null;
	private ImageView img_control_4 = null;
	private ImageView img_control_5 = null;
	private ImageView img_control_6 = null;
	private ImageView img_control_7 = null;
	private ImageView img_control_8 = null;
	private ImageView img_control_9 = null;
	private ImageView img_control_10 = null;
	private ImageView img_control_11 = null;
	private ImageView img_control_12 = null;
	private ImageView img_control_13 = null;
	private ImageView img_control_14 = null;
	private ImageView img_control_15 = null;
	private ImageView img_control_16 = null;
	private ImageView img_control_17 = null;
	private ImageView img_control_18 = null;
	private ImageView img_control_19 = null;
	private ImageView img_control_20 = null;
	/**
	 * Visibility flags, one per sticker: 1 while the sticker is shown, 0 while hidden.
	 * images_visibility toggles them and a drag above y 40 sets them to 0.
	 */
	private int int_image1 = 0;
	private int int_image2 = 0;
	private int int_image3 = 0;
	private int int_image4 = 0;
	private int int_image5 = 0;
	private int int_image6 = 0;
	private int int_image7 = 0;
	private int int_image8 = 0;
	private int int_image9 = 0;
	private int int_image10 = 0;
	private int int_image11 = 0;
	private int int_image12 = 0;
	private int int_image13 = 0;
	private int int_image14 = 0;
	private int int_image15 = 0;
	private int int_image16 = 0;
	private int int_image17 = 0;
	private int int_image18 = 0;
	private int int_image19 = 0;
	private int int_image20 = 0;
	/**
	 * Palette thumbnails in the sticker list; tapping imgN calls images_visibility(N), which
	 * toggles img_control_N.
	 */
	private ImageView img1 = null;
	private ImageView img2 = null;
	private ImageView img3 = null;
	private ImageView img4 = null;
	private ImageView img5 = null;
	private ImageView img6 = null;
	private ImageView img7 = null;
	private ImageView img8 = null;
	private ImageView img9 = null;
	private ImageView img10 = null;
	private ImageView img11 = null;
	private ImageView img12 = null;
	private ImageView img13 = null;
	private ImageView img14 = null;
	private ImageView img15 = null;
	private ImageView img16 = null;
	private ImageView img17 = null;
	private ImageView img18 = null;
	private ImageView img19 = null;
	private ImageView img20 = null;
	/**
	 * Toolbar buttons. The btn_hide and btn_show method families swap between the main toolbar and
	 * the Yes and Cancel pair of an open tool.
	 */
	private Button btn_camera = null;
	private Button btn_save = null;
	private Button btn_text = null;
	private Button btn_effect = null;
	private Button btn_frame = null;
	private Button btn_imgDel = null;
	private Button btn_yes = null;
	private Button btn_cancel = null;
	private Button btn_rate = null;
	private Button btn_share = null;
	private Button btn_more = null;
	private Button btn_emoticons = null;
	/**
	 * Buttons of the effect list; onClick maps btn_ef_N to the string "N" passed to the effects
	 * task.
	 */
	private Button btn_ef_1 = null;
	private Button btn_ef_2 = null;
	private Button btn_ef_3 = null;
	private Button btn_ef_4 = null;
	private Button btn_ef_5 = null;
	private Button btn_ef_6 = null;
	private Button btn_ef_7 = null;
	private Button btn_ef_8 = null;
	private Button btn_ef_9 = null;
	private Button btn_ef_10 = null;
	private Button btn_ef_11 = null;
	private Button btn_ef_12 = null;
	private Button btn_ef_13 = null;
	private Button btn_ef_14 = null;
	private Button btn_ef_15 = null;
	private Button btn_ef_16 = null;
	private Button btn_ef_17 = null;
	private Button btn_ef_18 = null;
	private Button btn_ef_19 = null;
	private Button btn_ef_20 = null;
	private Button btn_ef_21 = null;
	/**
	 * Most recently inflated frame row; frame_images reassigns it on every loop pass before adding
	 * it to ll_frames.
	 */
	private LinearLayout image_row;
	/**
	 * ll_frames, ll_effects and ll_emoticons are the three tool lists in the bottom strip; frames,
	 * show_effects and show_emoticons each make one visible and hide the other two.
	 */
	private LinearLayout ll_frames;
	private LinearLayout ll_effects;
	private LinearLayout ll_emoticons;
	/**
	 * Drop zone shown while a sticker is dragged; its background switches between a normal and a
	 * selected look as the sticker crosses y 40.
	 */
	private LinearLayout ll_delete;
	/**
	 * Screen height from the default display, used to work out how far frame_sv scrolls when a
	 * frame row is tapped.
	 */
	private int screenheight;
	private ScrollView frame_sv;
	private static final String IMAGE_DIRECTORY_NAME = "PhotoFrames";
	/**
	 * One dialog shared by DownloadAsync, saves, shares and effects; each shows it in onPreExecute
	 * and hides or dismisses it when done.
	 */
	private Dialog progress_dialog;
	/**
	 * Open tool: "text", "emoticons", "effects", or empty for the main toolbar. Yes, Cancel and
	 * back are routed by it, and every return to the main toolbar resets it to empty.
	 */
	private String str_btn_type = "";
	/**
	 * Decoder choice for DownloadAsync: "1" after a gallery pick, "2" after a camera capture. It
	 * is saved with the instance state so a recreated activity still decodes the right way.
	 */
	private String str_image_type = "";
	/**
	 * URI of the last snapshot file. saveBitmap sets it after a successful write and clears it on
	 * a write error; saves and shares read it afterwards.
	 */
	private Uri contentUri;
	/**
	 * Text layer above the photo. It shows the bitmap made by get_bitmap and takes touches only
	 * while the text tool is open.
	 */
	private TouchImageView img_control_text = null;
	/**
	 * Drawable wrapping the latest text bitmap, set when Done is pressed in the text dialog.
	 */
	private Drawable selected_d;
	/**
	 * Screen size in pixels from onCreate; get_bitmap makes the text canvas exactly this size.
	 */
	private int width = 0;
	private int height = 0;
	/**
	 * Container of the sticker palette; show_emoticons shows it and btn_cancel_emoticons hides it.
	 */
	private RelativeLayout control_layout = null;
	// text code
	private String text;
	/**
	 * Text state kept between openings of the text dialog: text is the last string entered,
	 * int_blod, int_italic and int_underline are 1 when on, int_color is the text colour and
	 * s_typeface the last font picked or null. The dialog's toggles write these fields at once, so
	 * a Cancel in the dialog still keeps the changes for the next get_bitmap.
	 */
	private int int_blod = 0;
	private int int_color = Color.BLACK;
	private int int_italic = 0;
	private int int_underline = 0;
	private Typeface s_typeface = null;

	/**
	 * Builds the screen. All set-up after setContentView runs inside one try whose catch is empty,
	 * so an exception part way through skips the remaining steps.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_frm_editor_layout);
		try {

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			WindowManager manager = getWindowManager();
			Display display = manager.getDefaultDisplay();
			// This display height drives the frame-row scroll; the metrics read below give the
			// size of the text canvas.
			screenheight = display.getHeight();

			height = metrics.heightPixels;
			width = metrics.widthPixels;
			settings = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

			// The value read here selects the frame set that frame_images lists.
			str_type = settings.getString("Type", null);

			// frames hides ll_effects and ll_emoticons, which effects and emoticons look up, so it
			// has to run after both of them.
			init();
			effects();
			emoticons();
			frames();
			// The progress dialog is built last; nothing shows it until a click or an activity
			// result starts one of the async tasks.
			progress_dialog = new Dialog(this);
			progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progress_dialog.setContentView(R.layout.progress_dialog);
			progress_dialog.getWindow().setBackgroundDrawableResource(
					R.drawable.dialog_background);

		} catch (Exception e) {
		}

	}

	/**
	 * Looks up the photo, the text layer and the toolbar, and registers this activity as their
	 * click listener. The photo and text layer start disabled so they ignore touches until there
	 * is something to move; bm_bitmap is still null here, so the photo view starts empty.
	 */
	private void init() {

		ll_frames = (LinearLayout) findViewById(R.id.frame_layout);
		frame_sv = (ScrollView) findViewById(R.id.scv_frame);
		frame_photo = (RelativeLayout) findViewById(R.id.photo_frame);
		img_control_text = (TouchImageView) findViewById(R.id.image_text);
		img_control_text.setEnabled(false);
		img_control_text.setClickable(false);
		photo_img_one = (TouchImageView) findViewById(R.id.image_photo);
		photo_img_one.setClickable(false);
		photo_img_one.setEnabled(false);
		photo_img_one.setScaleType(ScaleType.FIT_XY);
		photo_img_one.setImageBitmap(bm_bitmap);
		btn_camera = (Button) findViewById(R.id.btn_camera);
		btn_camera.setOnClickListener(this);
		btn_camera.setVisibility(View.VISIBLE);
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
		btn_rate = (Button) findViewById(R.id.btn_rate);
		btn_rate.setOnClickListener(this);
		btn_more = (Button) findViewById(R.id.btn_more);
		btn_emoticons = (Button) findViewById(R.id.btn_emoticons);
		btn_emoticons.setOnClickListener(this);
		btn_imgDel = (Button) findViewById(R.id.btn_ImageDel);
		btn_imgDel.setOnClickListener(this);
		// The image-delete button starts hidden, and every toolbar switch below keeps it hidden.
		btn_imgDel.setVisibility(View.GONE);
	}

	/**
	 * Looks up the effect list and its 21 buttons and sends their clicks to onClick, which turns
	 * each into an effect number.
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
	 * Puts the stored frame back each time the screen returns to the front, for instance after the
	 * camera or gallery closes.
	 */
	protected void onResume() {

		super.onResume();
		setFrame();
	}

	/**
	 * Sets frame_photo's background to drawable p_(Utility.int_3d_num + 1). The worker thread only
	 * posts to a Handler created here on the main thread, so the view change itself runs on the
	 * main thread.
	 */
	private void setFrame() {

		final Handler handler = new Handler();
		Thread workerThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					handler.post(new Runnable() {

						@Override
						public void run() {
							// Adds back the one that a frame-row tap subtracts: int_3d_num 7 shows
							// p_8, the frame whose row index was 8.
							int frame_number = Utility.int_3d_num + 1;
							frame_photo.setBackgroundResource(getResources().getIdentifier(
									"p_" + frame_number, "drawable", getPackageName()));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		workerThread.start();
	}

	/**
	 * Looks up the sticker palette, the drop zone with its icon img0, and the 20 sticker views,
	 * then gives each sticker the same drag handler: the sticker follows the finger, ll_delete
	 * shows while it moves, and the sticker is removed when dragged above y 40.
	 */
	private void emoticons() {
		ll_emoticons = (LinearLayout) findViewById(R.id.control_list);
		control_layout = (RelativeLayout) findViewById(R.id.ll_menu_frame);
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		// img0 is the icon inside ll_delete; it gets no listener, only background changes while a
		// sticker is dragged.
		img0 = (ImageView) findViewById(R.id.control_0);

		// Palette taps go to onClick, which toggles the sticker of the same number.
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
		// Drag handler for sticker 1; the handlers of the other 19 stickers are the same apart
		// from the view and flag they use.
		img_control_1.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			// Returning true for every event, ACTION_DOWN included, keeps the MOVE and UP events
			// of the gesture coming to this view.
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					// Event coordinates are relative to the sticker itself, so the grab point
					// inside the view is recorded together with the view's own position in its
					// parent.
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_1.getX(),
							img_control_1.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					// ll_delete appears on the first move and stays until ACTION_UP.
					call_delete_background();
					// Because the view moves with the finger, the finger sits at DownPT again
					// after each move, so mv is only the step since the last event. Example:
					// grabbed at (30, 20) in a view at (200, 300), a move reported at (45, 10)
					// places the view at (215, 290).
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_1.setX((int) (StartPT.x + mv.x));
					img_control_1.setY((int) (StartPT.y + mv.y));
					// StartPT is refreshed so the next step is added to the new position rather
					// than to the position at ACTION_DOWN.
					StartPT = new PointF(img_control_1.getX(),
							img_control_1.getY());
					// Above y 40 the sticker is removed: the drop zone is highlighted, the flag
					// cleared, the view hidden and parked at (100, 100), where it reappears when
					// its thumbnail is tapped again. Below that line the drop zone keeps its
					// normal look and the sticker stays shown.
					if (img_control_1.getY() < 40) {

						delete_background_selected();
						int_image1 = 0;
						img_control_1.setVisibility(View.GONE);

						img_control_1.setX(100);
						img_control_1.setY(100);
					} else {
						delete_background();
						int_image1 = 1;
						img_control_1.setVisibility(View.VISIBLE);
					}

					break;
				}
				// Lifting the finger hides ll_delete whatever happened during the drag.
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_2 = (ImageView) findViewById(R.id.img_control_2);
		// Same drag handler for sticker 2, moving img_control_2 and driving int_image2.
		img_control_2.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_2.getX(),
							img_control_2.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_2.setX((int) (StartPT.x + mv.x));
					img_control_2.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_2.getX(),
							img_control_2.getY());
					// A move that brings sticker 2 above y 40 clears int_image2 and parks the view
					// at (100, 100).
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_3 = (ImageView) findViewById(R.id.img_control_3);
		// Same drag handler for sticker 3, moving img_control_3 and driving int_image3.
		img_control_3.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_3.getX(),
							img_control_3.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_3.setX((int) (StartPT.x + mv.x));
					img_control_3.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_3.getX(),
							img_control_3.getY());
					// Sticker 3 is removed above y 40 and returns at (100, 100) when img3 is
					// tapped again.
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_4 = (ImageView) findViewById(R.id.img_control_4);
		// Same drag handler for sticker 4, with img_control_4 and int_image4.
		img_control_4.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_4.getX(),
							img_control_4.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_4.setX((int) (StartPT.x + mv.x));
					img_control_4.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_4.getX(),
							img_control_4.getY());
					// Above y 40 sticker 4 is hidden, int_image4 drops to 0 and the view is reset
					// to (100, 100).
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_5 = (ImageView) findViewById(R.id.img_control_5);
		// Same drag handler for sticker 5, with img_control_5 and int_image5.
		img_control_5.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_5.getX(),
							img_control_5.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_5.setX((int) (StartPT.x + mv.x));
					img_control_5.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_5.getX(),
							img_control_5.getY());
					// Crossing above y 40 removes sticker 5 and parks it at (100, 100).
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_6 = (ImageView) findViewById(R.id.img_control_6);
		// Same drag handler for sticker 6, with img_control_6 and int_image6.
		img_control_6.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_6.getX(),
							img_control_6.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_6.setX((int) (StartPT.x + mv.x));
					img_control_6.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_6.getX(),
							img_control_6.getY());
					// Above y 40 sticker 6 is hidden and int_image6 reset, so the next tap on img6
					// shows it again.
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_7 = (ImageView) findViewById(R.id.img_control_7);
		// Same drag handler for sticker 7, with img_control_7 and int_image7.
		img_control_7.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_7.getX(),
							img_control_7.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_7.setX((int) (StartPT.x + mv.x));
					img_control_7.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_7.getX(),
							img_control_7.getY());
					// Sticker 7 is removed above y 40 and parked at (100, 100).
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_8 = (ImageView) findViewById(R.id.img_control_8);
		// Same drag handler for sticker 8, with img_control_8 and int_image8.
		img_control_8.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_8.getX(),
							img_control_8.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_8.setX((int) (StartPT.x + mv.x));
					img_control_8.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_8.getX(),
							img_control_8.getY());
					// Above y 40 sticker 8 is hidden and int_image8 cleared; below it the flag is
					// set to 1 again.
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_9 = (ImageView) findViewById(R.id.img_control_9);
		// Same drag handler for sticker 9, with img_control_9 and int_image9.
		img_control_9.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_9.getX(),
							img_control_9.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_9.setX((int) (StartPT.x + mv.x));
					img_control_9.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_9.getX(),
							img_control_9.getY());
					// Crossing above y 40 removes sticker 9 and resets its position to (100, 100).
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_10 = (ImageView) findViewById(R.id.img_control_10);
		// Same drag handler for sticker 10, with img_control_10 and int_image10.
		img_control_10.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_10.getX(),
							img_control_10.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_10.setX((int) (StartPT.x + mv.x));
					img_control_10.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_10.getX(),
							img_control_10.getY());
					// Above y 40 sticker 10 is hidden and int_image10 cleared.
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_11 = (ImageView) findViewById(R.id.img_control_11);
		// Same drag handler for sticker 11, with img_control_11 and int_image11.
		img_control_11.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_11.getX(),
							img_control_11.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_11.setX((int) (StartPT.x + mv.x));
					img_control_11.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_11.getX(),
							img_control_11.getY());
					// Sticker 11 is removed above y 40 and returns at (100, 100) when img11 is
					// tapped.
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_12 = (ImageView) findViewById(R.id.img_control_12);
		// Same drag handler for sticker 12, with img_control_12 and int_image12.
		img_control_12.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_12.getX(),
							img_control_12.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_12.setX((int) (StartPT.x + mv.x));
					img_control_12.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_12.getX(),
							img_control_12.getY());
					// Above y 40 sticker 12 is hidden, its flag cleared and its position reset.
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_13 = (ImageView) findViewById(R.id.img_control_13);
		// Same drag handler for sticker 13, with img_control_13 and int_image13.
		img_control_13.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_13.getX(),
							img_control_13.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_13.setX((int) (StartPT.x + mv.x));
					img_control_13.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_13.getX(),
							img_control_13.getY());
					// Crossing above y 40 removes sticker 13 and parks it at (100, 100).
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_14 = (ImageView) findViewById(R.id.img_control_14);
		// Same drag handler for sticker 14, with img_control_14 and int_image14.
		img_control_14.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_14.getX(),
							img_control_14.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_14.setX((int) (StartPT.x + mv.x));
					img_control_14.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_14.getX(),
							img_control_14.getY());
					// Above y 40 sticker 14 is hidden and int_image14 set to 0.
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_15 = (ImageView) findViewById(R.id.img_control_15);
		// Same drag handler for sticker 15, with img_control_15 and int_image15.
		img_control_15.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_15.getX(),
							img_control_15.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_15.setX((int) (StartPT.x + mv.x));
					img_control_15.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_15.getX(),
							img_control_15.getY());
					// Sticker 15 is removed above y 40 and parked at (100, 100).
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_16 = (ImageView) findViewById(R.id.img_control_16);
		// Same drag handler for sticker 16, with img_control_16 and int_image16.
		img_control_16.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_16.getX(),
							img_control_16.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_16.setX((int) (StartPT.x + mv.x));
					img_control_16.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_16.getX(),
							img_control_16.getY());
					// Above y 40 sticker 16 is hidden and its flag cleared, so img16 shows it
					// again on the next tap.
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_17 = (ImageView) findViewById(R.id.img_control_17);
		// Same drag handler for sticker 17, with img_control_17 and int_image17.
		img_control_17.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_17.getX(),
							img_control_17.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_17.setX((int) (StartPT.x + mv.x));
					img_control_17.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_17.getX(),
							img_control_17.getY());
					// Crossing above y 40 removes sticker 17 and resets it to (100, 100).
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_18 = (ImageView) findViewById(R.id.img_control_18);
		// Same drag handler for sticker 18, with img_control_18 and int_image18.
		img_control_18.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_18.getX(),
							img_control_18.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_18.setX((int) (StartPT.x + mv.x));
					img_control_18.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_18.getX(),
							img_control_18.getY());
					// Above y 40 sticker 18 is hidden and int_image18 cleared.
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_19 = (ImageView) findViewById(R.id.img_control_19);
		// Same drag handler for sticker 19, with img_control_19 and int_image19.
		img_control_19.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_19.getX(),
							img_control_19.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_19.setX((int) (StartPT.x + mv.x));
					img_control_19.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_19.getX(),
							img_control_19.getY());
					// Sticker 19 is removed above y 40 and parked at (100, 100).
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});

		img_control_20 = (ImageView) findViewById(R.id.img_control_20);
		// Same drag handler for sticker 20, with img_control_20 and int_image20.
		img_control_20.setOnTouchListener(new OnTouchListener() {

			PointF DownPT = new PointF(); // Record Mouse Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img_control_20.getX(),
							img_control_20.getY());

					break;
				}
				case MotionEvent.ACTION_MOVE: {

					call_delete_background();
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					img_control_20.setX((int) (StartPT.x + mv.x));
					img_control_20.setY((int) (StartPT.y + mv.y));
					StartPT = new PointF(img_control_20.getX(),
							img_control_20.getY());
					// Above y 40 sticker 20 is hidden, int_image20 set to 0 and its position
					// reset.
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
				}
				case MotionEvent.ACTION_UP:

					call_images_background();
					break;
				}

				return true;
			}
		});
	}

	// ****************************************************************************************//
	// pick image from gallery or open camera
	// ****************************************************************************************//
	private void pick_image(Context context) {

		// Shows a two-choice dialog: the camera image starts captureImage, the gallery image
		// starts pickFromGallery, and either choice dismisses the dialog. The picked photo comes
		// back later through onActivityResult.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_layout);
		// Only the layout's own drawing shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ImageView img_gallery = (ImageView) dialog
				.findViewById(R.id.dialog_img_gallery);
		ImageView img_camera = (ImageView) dialog
				.findViewById(R.id.dialog_img_camera);
		img_camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				captureImage();
				dialog.dismiss();

			}
		});
		img_gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pickFromGallery();
				dialog.dismiss();
			}
		});
		// The key listener returns true for every key, so no key reaches the dialog's default
		// handling. Back finishes the activity as well as closing the dialog, and every key, back
		// included, shows the "Please wait" toast.
		dialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					dialog.dismiss();
				}
				Toast.makeText(TREDEditorActivity_Kesha.this, "Please wait",
						Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		dialog.show();
	}

	// ****************************************************************************************//
	// pick image from gallery
	// ****************************************************************************************//
	private void pickFromGallery() {
		// Marks the result for the content-resolver decoder in DownloadAsync, then opens a chooser
		// over apps that return any image type.
		str_image_type = "1";
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, "Choose a Picture"),
				ACTION_REQUEST_GALLERY);
	}

	// ****************************************************************************************//
	// image from camera
	// ****************************************************************************************//
	private void captureImage() {
		// Marks the result for the file decoder in DownloadAsync. The camera is asked to write
		// into a new file under PhotoFrames; when that file cannot be set up, the method returns
		// without starting the camera.
		str_image_type = "2";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mImageCaptureUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
		if (mImageCaptureUri == null) {
			return;
		}
		// With EXTRA_OUTPUT set, the image is read back from mImageCaptureUri rather than from the
		// result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The activity can be destroyed while the camera app is in front. Saving the target URI
		// and the decoder choice lets onActivityResult load the file after it is recreated.
		outState.putParcelable("file_uri", mImageCaptureUri);
		outState.putString("str_image_type", str_image_type);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Keys match those written in onSaveInstanceState; each value comes back null if it was
		// null when saved.
		mImageCaptureUri = savedInstanceState.getParcelable("file_uri");
		str_image_type = savedInstanceState.getString("str_image_type");
	}

	/**
	 * The only type getOutputMediaFile accepts; any other type gives null.
	 */
	private static final int MEDIA_TYPE_IMAGE = 1;

	/** Create a file Uri for saving an image */
	public Uri getOutputMediaFileUri(int type) {
		// Turns the new file into a file URI, or passes null on when the directory could not be
		// created.
		File mediaFile = getOutputMediaFile(type);
		return mediaFile == null ? null : Uri.fromFile(mediaFile);
	}

	/** Create a File for saving an image */
	private static File getOutputMediaFile(int type) {

		// Names a file Pictures/PhotoFrames/IMG_ followed by the yyyyMMdd_HHmmss time and .jpg, in
		// public external storage, creating the directory first. Only the File object is made;
		// nothing is written here. Two calls within the same second give the same name.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME,
						"Oops! Failed create PhotoFrames directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		File mediaFile = null;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else {
			return null;
		}

		return mediaFile;
	}

	// ****************************************************************************************//
	// receive image from camera or gallery
	// ****************************************************************************************//
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Requests are told apart by their codes, 100 for the camera and 99 for the gallery. A
		// cancelled picker leaves the current photo untouched, and load errors are dropped silently.
		if (requestCode == PICK_FROM_CAMERA) {

			if (resultCode == RESULT_OK) {
				try {
					// The camera result intent carries no image; the file named by
					// mImageCaptureUri is decoded instead.
					loadAsync(mImageCaptureUri);
				} catch (Exception e) {
				}

			}

		} else if (requestCode == ACTION_REQUEST_GALLERY) {
			if (resultCode == RESULT_OK) {

				try {
					// For the gallery, the picked content URI arrives in the result intent.
					loadAsync(data.getData());

				} catch (Exception e) {
				}
			}
		}
	}

	private void loadAsync(Uri uri) {
		// The previous photo's bitmap is recycled before the new load starts. The view is cleared
		// right after, so it never draws a recycled bitmap. bm_bitmap is cleared too when it held
		// that bitmap, so a load that fails leaves no recycled bitmap for the effects or Cancel.
		Drawable toRecycle = photo_img_one.getDrawable();
		if (toRecycle != null && toRecycle instanceof BitmapDrawable
				&& ((BitmapDrawable) photo_img_one.getDrawable()).getBitmap() != null) {
			((BitmapDrawable) photo_img_one.getDrawable()).getBitmap()
					.recycle();
		}

		photo_img_one.setImageDrawable(null);
		if (bm_bitmap != null && bm_bitmap.isRecycled()) {
			bm_bitmap = null;
		}
		// A new task is made for each load, since an AsyncTask instance can be executed once only.
		new DownloadAsync().execute(uri);
	}

	/**
	 * Loads the chosen photo off the main thread with the progress dialog up, then installs it in
	 * photo_img_one and bm_bitmap. The decoder follows str_image_type; any other value, or a
	 * decode error, yields null and a failure toast.
	 */
	class DownloadAsync extends AsyncTask<Uri, Void, Bitmap> implements
			OnCancelListener {

		/**
		 * mUri is kept for the failure toast in onPostExecute.
		 */
		private Uri mUri;
		private int imageWidth;
		private int imageHeight;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress_dialog.show();
		}

		@Override
		protected Bitmap doInBackground(Uri... params) {
			Bitmap bitmap = null;
			mUri = params[0];
			try {

				// Gallery images go through the content resolver, so content URIs from any picking
				// app can be read.
				if (str_image_type.equalsIgnoreCase("1")) {

					bitmap = MediaStore.Images.Media.getBitmap(
							getContentResolver(), mUri);
				} else if (str_image_type.equalsIgnoreCase("2")) {

					// Camera files are decoded from their path with inSampleSize 8, which scales
					// each side to one eighth: a 4000 × 3000 capture decodes to 500 × 375.
					Options options = new Options();
					options.outWidth = imageWidth;
					options.outHeight = imageHeight;
					options.inSampleSize = 8;
					bitmap = BitmapFactory.decodeFile(mUri.getPath(), options);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The dialog is hidden before either outcome is shown.
			progress_dialog.hide();
			if (result != null) {

				try {
					// The decoded bitmap goes through Utility.getResizedBitmap with 500, and the
					// result becomes bm_bitmap, the base for every later effect and for Cancel in
					// effect mode.
					bm_bitmap = Utility.getResizedBitmap(result, 500);
					photo_img_one.setImageBitmap(bm_bitmap);
					// Only now is the photo made touchable, with MATRIX scaling so the view's
					// image matrix decides how it is placed.
					photo_img_one.setMaxZoom(4f);
					photo_img_one.setClickable(true);
					photo_img_one.setEnabled(true);
					photo_img_one.setScaleType(ScaleType.MATRIX);
				} catch (Exception e) {
				}

			} else {
				Toast.makeText(TREDEditorActivity_Kesha.this,
						"Failed to load image " + mUri, Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Cancels with interruption allowed; AsyncTask then calls onCancelled in place of
			// onPostExecute.
			cancel(true);
		}

		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Switches the bottom strip to the frame list and rebuilds its rows. Every return to the main
	 * toolbar calls it, so the rows and any selection highlight are rebuilt each time.
	 */
	private void frames() {

		ll_frames.setVisibility(View.VISIBLE);
		ll_effects.setVisibility(View.GONE);
		ll_emoticons.setVisibility(View.GONE);
		frame_images();
	}

	// ********************************************
	// Effects Method
	// ********************************************

	private void show_effects() {
		// Opens the effect list. Sticker dragging is switched off first, since a disabled view
		// does not pass touches to its OnTouchListener, and each effect button then gets its
		// preview drawable u1 to u21.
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
	 * Clears the effect buttons' backgrounds when the sticker tool opens, so their preview
	 * drawables are dropped.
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

	// ********************************************
	// Emoticons Method
	// ********************************************

	private void show_emoticons() {

		// Opens the sticker palette: effect previews are cleared, stickers made draggable, and the
		// palette container and its 20 thumbnails e1 to e20 shown.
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
	 * Clears the thumbnails' background resources; their images, set with setImageResource, stay
	 * in place.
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
	 * Turns dragging of all 20 stickers on or off together; with false their touch listeners stop
	 * receiving events, with true they receive them again.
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
	 * One dispatcher for every registered view, comparing the clicked view by reference. Tool
	 * buttons set str_btn_type and swap the toolbar; Yes and Cancel act on the tool named there
	 * and do nothing when it is empty; effect buttons start an effects task with their number as a
	 * string; palette thumbnails toggle the matching sticker.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_camera) {

			pick_image(this);

		} else if (v == btn_emoticons) {

			// The mode is set before the toolbar switch so Yes, Cancel and back know which tool is
			// open.
			str_btn_type = "emoticons";
			btn_hide_emoticons();
			show_emoticons();

		} else if (v == btn_text) {
			str_btn_type = "text";
			btn_hide();
			dialog_Text();

		} else if (v == btn_save) {

			// A new task is made for each save, as with each share below.
			new saves().execute("");

		} else if (v == btn_effect) {
			str_btn_type = "effects";
			btn_hide_effects();
			show_effects();
		} else if (v == btn_rate) {
			// Builds a view intent for the app's store listing from APP_NAME and starts it in a
			// new task.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + APP_NAME));
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(browserIntent);
		} else if (v == btn_share) {
			new shares().execute("");
		} else if (v == btn_yes) {

			// Yes keeps what the tool put on screen and returns to the main toolbar.
			if (str_btn_type.equalsIgnoreCase("text")) {

				btn_show();
			} else if (str_btn_type.equalsIgnoreCase("emoticons")) {

				btn_show_emoticons();
			} else if (str_btn_type.equalsIgnoreCase("effects")) {
				btn_show_effects();
			}
		} else if (v == btn_cancel) {

			// Cancel takes back what the tool shows: text clears the text layer, effects put
			// bm_bitmap back, and stickers hide the palette.
			if (str_btn_type.equalsIgnoreCase("text")) {

				btn_cancel();
			} else if (str_btn_type.equalsIgnoreCase("emoticons")) {

				btn_cancel_emoticons();
			} else if (str_btn_type.equalsIgnoreCase("effects")) {
				btn_cancel_effects();
			}
		} else if (v == btn_ef_1) {

			// Effects are numbered 1 to 21 as strings; the effects task compares them with
			// equalsIgnoreCase.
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

			// Thumbnail N toggles sticker N through images_visibility.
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
	 * Shows ll_delete; each drag move calls it.
	 */
	private void call_delete_background() {
		ll_delete.setVisibility(View.VISIBLE);

	}

	/**
	 * Hides ll_delete when a drag ends.
	 */
	private void call_images_background() {
		ll_delete.setVisibility(View.GONE);

	}

	/**
	 * Normal look of the drop zone and its icon, set while the dragged sticker is at or below y
	 * 40.
	 */
	private void delete_background() {
		ll_delete.setBackgroundResource(R.drawable.gradient);
		img0.setBackgroundResource(R.drawable.delete);

	}

	/**
	 * Highlighted look, set while the dragged sticker is above y 40 and has just been removed.
	 */
	private void delete_background_selected() {
		ll_delete.setBackgroundResource(R.drawable.gradient_selected);
		img0.setBackgroundResource(R.drawable.delete_selected);

	}

	/**
	 * Icon inside the drop zone, looked up in emoticons.
	 */
	private ImageView img0;

	/**
	 * Toggles sticker i_sticker between shown and hidden through its int_image flag. Showing sets
	 * the sticker's background to the palette drawable of the same number, so img_control_3 gets
	 * e3; numbers outside 1 to 20 change nothing. A sticker hidden this way keeps its position,
	 * while one dropped above y 40 comes back at (100, 100).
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
	 * Fills ll_frames with one thumbnail row per frame of the current set. As in setFrame, the
	 * worker thread only posts to a Handler made here, so all view work runs on the main thread.
	 * Old rows are removed first, so repeated calls do not pile up rows.
	 */
	private void frame_images() {

		final Handler handler = new Handler();
		Thread workerThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (ll_frames != null) {
								ll_frames.removeAllViews();
							}
							// The "S" set uses thumbnails m_6 to m_10 and frames p_6 to p_10;
							// equalsIgnoreCase accepts "s" as well.
							if (str_type.equalsIgnoreCase("S")) {

								for (int i = 6; i <= 10; i++) {
									image_row = (LinearLayout) getLayoutInflater()
											.inflate(R.layout.image_view, null);
									ImageView img = (ImageView) image_row
											.findViewById(R.id.image_gallery);

									img.setImageResource(getResources()
											.getIdentifier(
													"m_" + i,
													"drawable",
													getPackageName()));
									// Row ids are the index plus one, 7 to 11 here, so the click
									// handler can find every row of the set by id.
									image_row.setId(i + 1);
									// The click handler needs a fixed copy of the index; the loop
									// variable itself changes on each pass.
									final int index = i;
									image_row
											.setOnClickListener(new OnClickListener() {
												public void onClick(
														final View v) {
													// Every row of the set loses its highlight before
													// the tapped one gets it, so at most one row is
													// highlighted.
													for (int i = 6; i <= 10; i++) {
														ll_frames
																.findViewById(
																		i + 1)
																.setBackgroundResource(
																		0);
													}
													v.setBackgroundResource(R.drawable.selected_image);
													// Scroll offset that puts the tapped row's centre 30
													// px above half the screen height, measured from the
													// scroll view's top. Example: top 1500, height 200,
													// screen height 1920 gives 1500 − 960 + 30 + 100 =
													// 670, leaving the centre at 1600 − 670 = 930.
													final int int_scroll = (v
															.getTop()
															- screenheight / 2 + 30 + v
															.getHeight() / 2);

													// The scroll is posted to frame_sv and runs after
													// the click handling has finished.
													frame_sv.post(new Runnable() {
														public void run() {
															frame_sv.smoothScrollTo(
																	0,
																	int_scroll);
														}
													});

													// The frame shows at once, and index minus one goes
													// to Utility.int_3d_num, which setFrame turns back
													// into the same p_ drawable on the next onResume.
													frame_photo
															.setBackgroundResource(getResources()
																	.getIdentifier(
																			"p_"
																					+ index,
																			"drawable",
																			getPackageName()));
													Utility.int_3d_num = index - 1;
												}
											});

									ll_frames.addView(image_row);
								}

							} else if (str_type.equalsIgnoreCase("3D")) {

								// The "3D" set works the same way with m_11 to m_15, p_11 to p_15
								// and row ids 12 to 16.
								for (int i = 11; i <= 15; i++) {
									image_row = (LinearLayout) getLayoutInflater()
											.inflate(R.layout.image_view, null);
									ImageView img = (ImageView) image_row
											.findViewById(R.id.image_gallery);

									img.setImageResource(getResources()
											.getIdentifier(
													"m_" + i,
													"drawable",
													getPackageName()));
									image_row.setId(i + 1);
									final int index = i;
									image_row
											.setOnClickListener(new OnClickListener() {
												public void onClick(
														final View v) {
													for (int i = 11; i <= 15; i++) {
														ll_frames
																.findViewById(
																		i + 1)
																.setBackgroundResource(
																		0);
													}

													v.setBackgroundResource(R.drawable.selected_image);
													final int int_scroll = (v
															.getTop()
															- screenheight / 2 + 30 + v
															.getHeight() / 2);

													frame_sv.post(new Runnable() {
														public void run() {
															frame_sv.smoothScrollTo(
																	0,
																	int_scroll);
														}
													});

													frame_photo
															.setBackgroundResource(getResources()
																	.getIdentifier(
																			"p_"
																					+ index,
																			"drawable",
																			getPackageName()));
													Utility.int_3d_num = index - 1;
												}
											});

									ll_frames.addView(image_row);
								}

							}

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		workerThread.start();

	}

	/**
	 * Effect-tool toolbar: only Yes, Cancel and the effect button stay visible, and the text layer
	 * stops taking touches.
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
		btn_rate.setVisibility(View.GONE);
		btn_more.setVisibility(View.GONE);
		btn_imgDel.setVisibility(View.GONE);
	}

	/**
	 * Sticker-tool toolbar: Yes, Cancel and the sticker button stay visible, stickers become
	 * draggable and the text layer is disabled.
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
		btn_rate.setVisibility(View.GONE);
		btn_more.setVisibility(View.GONE);
	}

	/**
	 * Yes in sticker mode: placed stickers stay on the photo but can no longer be dragged, and the
	 * main toolbar returns; control_layout is left as it is.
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
		// btn_frame is hidden in the main toolbar as well; the frame list that frames() shows
		// takes its place.
		btn_frame.setVisibility(View.GONE);
		btn_save.setVisibility(View.VISIBLE);
		btn_emoticons.setVisibility(View.VISIBLE);
		btn_text.setVisibility(View.VISIBLE);
		btn_share.setVisibility(View.VISIBLE);
		btn_imgDel.setVisibility(View.GONE);
		btn_rate.setVisibility(View.VISIBLE);
		btn_more.setVisibility(View.VISIBLE);
	}

	/**
	 * Yes in effect mode: the effect result stays in photo_img_one while bm_bitmap keeps the
	 * unmodified photo, so a later effect starts again from the loaded photo, while a save
	 * captures the result on screen.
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
		btn_rate.setVisibility(View.VISIBLE);
		btn_more.setVisibility(View.VISIBLE);
	}

	/**
	 * Cancel in sticker mode hides the palette and the drop zone. Stickers already shown stay
	 * visible, and unlike Yes it leaves them enabled for dragging.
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
		btn_rate.setVisibility(View.VISIBLE);
		btn_more.setVisibility(View.VISIBLE);
	}

	/**
	 * Cancel in effect mode puts bm_bitmap back in the view, dropping any effect shown.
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
		btn_rate.setVisibility(View.VISIBLE);
		btn_more.setVisibility(View.VISIBLE);
	}

	/**
	 * Text-tool toolbar: the text layer is brought to the front of its parent and enabled so it
	 * can be moved, Yes and Cancel replace the other tools, and btn_text is left as it is.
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
		btn_rate.setVisibility(View.GONE);
		btn_more.setVisibility(View.GONE);

	}

	/**
	 * Yes in text mode keeps the text layer's image and returns to the main toolbar; the layer
	 * stops taking touches.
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
		btn_rate.setVisibility(View.VISIBLE);
		btn_more.setVisibility(View.VISIBLE);

	}

	/**
	 * Cancel in text mode removes the image from the text layer; the text and style fields are
	 * kept, so the dialog opens pre-filled next time.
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
		btn_rate.setVisibility(View.VISIBLE);
		btn_more.setVisibility(View.VISIBLE);

	}

	/**
	 * Called from doInBackground of saves and shares, so the two sleeps block only that worker
	 * thread; together they make each save take at least one second. The copied bitmap is then
	 * written by saveBitmap, which sets contentUri.
	 */
	void getScreenSnapShot() {

		View content = this.findViewById(R.id.rl_main);

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The snapshot is the drawing cache of rl_main, so it includes the photo, the frame
		// background, the visible stickers and the text layer as currently drawn. The UI thread,
		// which draws them, makes the copy.
		Bitmap myBitmap = Utility.getDrawingCacheCopy(this, content);
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		saveBitmap(myBitmap);

	}

	public void saveBitmap(Bitmap bitmap) {

		// Writes bitmap as a JPEG named IMG_ plus the yyyyMMdd_HHmmss time in
		// Pictures/PhotoFrames, then asks the media scanner to index it. A second save within the
		// same second gets the same name and replaces the earlier file.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				IMAGE_DIRECTORY_NAME);

		// A failed mkdirs is only logged; the FileOutputStream below then fails and takes the
		// error path.
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(IMAGE_DIRECTORY_NAME,
						"Oops! Failed create PhotoFrames directory");

			}
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		String filepath = mediaStorageDir.getPath() + File.separator + "IMG_"
				+ timeStamp + ".jpg";

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(new File(filepath));
			// JPEG at quality 100 is the least lossy setting. A file or IO error clears
			// contentUri and ends the save before the scan broadcast.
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

		// The scan broadcast asks the media scanner to index the new file so it appears in the
		// media store.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

		// contentUri points at the file just written. Share reads it next.
		contentUri = Uri.fromFile(new File(filepath));
		mediaScanIntent.setData(contentUri);
		sendBroadcast(mediaScanIntent);
	}

	private void dialog_Text() {

		// Opens the text editor dialog. Each opening loads the 16 font faces from assets, restores
		// the last text with its colour and style from the fields, and wires toggles that update
		// both the edit field and those fields. Only Done renders a new text bitmap.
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

		// Each font button shows its own face, and the same Typeface objects are applied to the
		// text when that button is tapped.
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

		EditText ed_text_main = (EditText) dialog
				.findViewById(R.id.main_edittext);
		ed_text_main.setBackgroundColor(Color.TRANSPARENT);
		// Fallback face for a first opening and for the italic-off toggle when no font has been
		// chosen.
		Typeface tf_d = Typeface
				.createFromAsset(getAssets(), "fonts/DroidSans.ttf");
		// text stays null until the first Done; after that the earlier string, colour and style
		// toggles come back with the dialog.
		if (text != null) {

			ed_text_main.setText(text);
			ed_text_main.setTextColor(int_color);

			if (int_blod == 1 && int_italic == 1) {
				ed_text_main.setTypeface(s_typeface, Typeface.BOLD_ITALIC);
			} else if (int_blod == 1) {
				ed_text_main.setTypeface(s_typeface, Typeface.BOLD);
			} else if (int_italic == 1) {
				ed_text_main.setTypeface(s_typeface, Typeface.ITALIC);
			}
			if (int_underline == 1) {
				ed_text_main.setPaintFlags(ed_text_main.getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);
			}
		} else {
			ed_text_main.setTypeface(tf_d);

		}

		// With setCancelable(false), back and outside taps do not close the dialog, so Done or
		// Cancel has to.
		dialog.setCancelable(false);
		dialog.show();
		btn_color.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				colorpicker(ed_text_main);
			}
		});
		btn_bold.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Bold toggle: flips int_blod and reapplies the current font with the combined
				// style, so italic is kept. With no font chosen, setTypeface gets null and the
				// style alone.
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
		btn_italic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Italic toggle, mirroring bold; turning italic off with no font chosen falls back
				// to tf_d rather than null.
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

		btn_underline.setOnClickListener(new OnClickListener() {
			@Override 
			public void onClick(View v) {
				// Underline is a paint flag, so it is OR-ed in and masked out without touching the
				// other flags.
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
		btn_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					// Every font button keeps the current bold and italic toggles and records the face
					// in s_typeface for get_bitmap.
					ed_text_main.setTypeface(font1, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(font1, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(font1, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(font1);
				}
				s_typeface = font1;
			}
		});
		btn_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font2, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(font2, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(font2, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(font2);
				}
				s_typeface = font2;
			}
		});
		btn_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font3, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(font3, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(font3, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(font3);
				}
				s_typeface = font3;
			}
		});
		btn_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font4, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(font4, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(font4, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(font4);
				}
				s_typeface = font4;
			}
		});
		btn_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font5, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(font5, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(font5, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(font5);
				}
				s_typeface = font5;
			}
		});
		btn_6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font6, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(font6, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(font6, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(font6);
				}
				s_typeface = font6;
			}
		});

		btn_7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font7, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(font7, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(font7, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(font7);
				}
				s_typeface = font7;
			}
		});

		btn_8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font8, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(font8, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(font8, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(font8);
				}
				s_typeface = font8;
			}
		});

		btn_9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font9, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(font9, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(font9, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(font9);
				}
				s_typeface = font9;
			}
		});
		btn_10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font10, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(font10, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(font10, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(font10);
				}
				s_typeface = font10;
			}
		});
		btn_11.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font11, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(font11, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(font11, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(font11);
				}
				s_typeface = font11;
			}
		});
		btn_12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font12, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(font12, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(font12, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(font12);
				}
				s_typeface = font12;

			}
		});

		btn_13.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font13, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(font13, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(font13, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(font13);
				}
				s_typeface = font13;

			}
		});

		btn_14.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font14, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(font14, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(font14, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(font14);
				}
				s_typeface = font14;

			}
		});

		btn_15.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font15, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(font15, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(font15, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(font15);
				}
				s_typeface = font15;

			}
		});

		btn_16.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (int_blod == 1 && int_italic == 1) {
					ed_text_main.setTypeface(font16, Typeface.BOLD_ITALIC);
				} else if (int_blod == 1) {
					ed_text_main.setTypeface(font16, Typeface.BOLD);
				} else if (int_italic == 1) {
					ed_text_main.setTypeface(font16, Typeface.ITALIC);
				} else {
					ed_text_main.setTypeface(font16);
				}
				s_typeface = font16;

			}
		});
		
		// Done closes the dialog, stores the string and renders it with get_bitmap into a
		// screen-sized bitmap that becomes the text layer's image. An empty string still yields a
		// fully transparent screen-sized bitmap.
		btn_done.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				text = ed_text_main.getText().toString();
				selected_d = new BitmapDrawable(get_bitmap(text));
				img_control_text.setImageDrawable(selected_d);
				img_control_text.setMaxZoom(4f);
			}
		});
		btn_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; style toggles changed while it was open stay in
				// the fields.
				dialog.dismiss();
			}
		});
	}

	/**
	 * Renders text into a new transparent bitmap the size of the screen, using the stored colour,
	 * font and style. Lines wrap at the bitmap width and are centred, at a text size of 100 px,
	 * drawn from an offset of (6, 40). Example: on a 1080 × 1920 screen the bitmap is 1080 × 1920
	 * and a long line breaks once it reaches about 1080 px of text.
	 */
	public Bitmap get_bitmap(String text) {
		Bitmap b = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawBitmap(b, 0, 0, null);
		TextPaint textPaint = new TextPaint();
		// A transparent colour is drawn as black, so a transparent pick from the colour dialog
		// never reaches the canvas.
		if (int_color != Color.TRANSPARENT)
			textPaint.setColor(int_color);
		else
			textPaint.setColor(Color.BLACK);
		
		// Bold uses both the bold typeface and fake bold, and italic the italic typeface plus a
		// −0.25 skew, so the fake bold and skew apply whether or not the font has such a variant.
		if (s_typeface != null) {
			if(int_italic == 1 && int_blod == 1){
				textPaint.setTypeface(Typeface.create(s_typeface, Typeface.BOLD_ITALIC));
				textPaint.setTextSkewX(-0.25f);
			}else if(int_blod == 1){
				textPaint.setTypeface(Typeface.create(s_typeface, Typeface.BOLD));
				textPaint.setFakeBoldText(true);
			}else if(int_italic == 1){
				textPaint.setTypeface(Typeface.create(s_typeface, Typeface.ITALIC));
				textPaint.setTextSkewX(-0.25f);
			}else{
				textPaint.setTypeface(Typeface.create(s_typeface, Typeface.NORMAL));	
			}
		} else {
			// Without a chosen font the same four style cases apply, each creating the typeface
			// from a family name instead of from s_typeface.
			if(int_italic == 1 && int_blod == 1){
				textPaint.setTypeface(Typeface.create("", Typeface.BOLD_ITALIC));
				textPaint.setTextSkewX(-0.25f);
			}else if(int_blod == 1){
				textPaint.setTypeface(Typeface.create("", Typeface.BOLD));
				textPaint.setFakeBoldText(true);
			}else if(int_italic == 1){
				textPaint.setTypeface(Typeface.create("", Typeface.ITALIC));
				textPaint.setTextSkewX(-0.25f);
			}else{
				textPaint.setTypeface(Typeface.create("", Typeface.NORMAL));	
			}
		}
		// setFlags(0) clears every paint flag, which is why anti-aliasing is switched on only
		// afterwards.
		if (int_underline == 1)
			textPaint.setFlags(textPaint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		else
			textPaint.setFlags(0);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(100);
		// Spacing multiplier 1.0 and extra 0 keep the font's own line height, and includepad false
		// leaves out extra top and bottom padding.
		StaticLayout sl = new StaticLayout(text, textPaint, b.getWidth(),
				Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		c.translate(6, 40);
		sl.draw(c);
		return b;

	}

	/**
	 * Opens the AmbilWarna colour picker starting at blue. OK stores the colour in int_color and
	 * applies it to the edit field at once; cancel keeps the previous colour.
	 */
	public void colorpicker(final EditText ed) {
		AmbilWarnaDialog dialog1 = new AmbilWarnaDialog(this, Color.BLUE,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					// Executes when the color picker is closed by pressing
					// cancel
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}

					// Executes when the OK button is pressed
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						int_color = color;
						ed.setTextColor(int_color);
					}

				});
		dialog1.show();
	}

	@Override
	public void onBackPressed() {
		// Back inside a tool acts like its Yes, not its Cancel: text and effects stay on screen
		// and stickers stay placed. From the main toolbar back finishes the activity.
		if(str_btn_type.equalsIgnoreCase("text")){
			str_btn_type = "";
			btn_show();
		}else if(str_btn_type.equalsIgnoreCase("emoticons")){
			str_btn_type = "";
			btn_show_emoticons();
		}else if(str_btn_type.equalsIgnoreCase("effects")){
			str_btn_type = "";
			btn_show_effects();
		}else{
			finish();
		}

	}

	/**
	 * Saves the current screen as a JPEG off the main thread and reports the outcome in a centred
	 * toast.
	 */
	private class saves extends AsyncTask<String, Void, Boolean> {
		protected void onPreExecute() {
			progress_dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			// doInBackground runs off the main thread while the progress dialog is up;
			// getScreenSnapShot takes the view cache on the main thread and writes it here.
			getScreenSnapShot();
			// contentUri reflects this run, since saveBitmap sets or clears it on each path that
			// reaches the write.
			return contentUri != null;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}
			// saveBitmap leaves contentUri null when the file could not be written.
			toast = Toast.makeText(getApplicationContext(),
					success ? "Your image has been saved successfully"
							: "Your image could not be saved",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Saves a fresh snapshot, then offers it through the system share chooser as image/jpeg.
	 */
	private class shares extends AsyncTask<String, Void, Boolean> {
		protected void onPreExecute() {
			progress_dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			getScreenSnapShot();
			// The result is always true; whether anything is shared depends on contentUri in
			// onPostExecute.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}
			// contentUri is null when this snapshot could not be saved, and then nothing is
			// shared. Each share first saves a new copy in PhotoFrames.
			if (contentUri != null) {
				// The saved file's URI is rebuilt from its string form and attached as
				// EXTRA_STREAM.
				Uri imageUri = Uri.parse(contentUri.toString());
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_STREAM, imageUri);
				startActivity(Intent.createChooser(intent, "Share"));
			}
		}
	}

	/**
	 * Applies one numbered effect to bm_bitmap off the main thread and shows the result. The
	 * source is always bm_bitmap, not the image on screen, so choosing effect 3 after effect 1
	 * shows effect 3 alone.
	 */
	private class effects extends AsyncTask<String, Void, Boolean> {

		/**
		 * A new EffectActivity_Kesha is made for each task and serves here as the holder of the
		 * effect methods and of int_effect_chk.
		 */
		EffectActivity_Kesha effect = new EffectActivity_Kesha();

		@Override
		protected void onPreExecute() {
			progress_dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {

			// int_effect_chk is set to 1 before the run; if it reads 2 afterwards, onPostExecute
			// shows bm_bitmap instead of the output.
			effect.int_effect_chk = 1;
			// Numbers map to methods with fixed arguments: 1 greyscale, 2 and 3 gamma, 4 colour
			// filter, 5 sepia, 6 colour depth, 7 and 8 brightness, 9 blur, 10 sharpen, 11 mean
			// removal, 12 smooth, 13 emboss, 14 engrave, 15 to 17 boost, 18 tint, 19 flea, 20
			// snow, 21 reflection. Any other string leaves bm_bitmap_from unchanged.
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

				bm_bitmap_from = effect.sharpen(bm_bitmap, 11d);
			} else if (args[0].equalsIgnoreCase("11")) {

				bm_bitmap_from = effect.applyMeanRemoval(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("12")) {
				bm_bitmap_from = effect.smooth(bm_bitmap, 30.0d);

			} else if (args[0].equalsIgnoreCase("13")) {
				bm_bitmap_from = effect.emboss(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("14")) {
				bm_bitmap_from = effect.engrave(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("15")) {
				bm_bitmap_from = effect.boost(bm_bitmap, 1, 145f);
			} else if (args[0].equalsIgnoreCase("16")) {
				bm_bitmap_from = effect.boost(bm_bitmap, 2, 40f);
			} else if (args[0].equalsIgnoreCase("17")) {
				bm_bitmap_from = effect.boost(bm_bitmap, 3, 30f);
			} else if (args[0].equalsIgnoreCase("18")) {
				bm_bitmap_from = effect.tintImage(bm_bitmap, 90);
			} else if (args[0].equalsIgnoreCase("19")) {
				bm_bitmap_from = effect.applyFleaEffect(bm_bitmap);
			} else if (args[0].equalsIgnoreCase("20")) {
				bm_bitmap_from = effect.applySnowEffect(bm_bitmap);

			} else if (args[0].equalsIgnoreCase("21")) {
				bm_bitmap_from = effect.applyReflection(bm_bitmap);
			}

			// The result is always true; onPostExecute relies on int_effect_chk instead.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}

			if (effect.int_effect_chk == 2) {

				photo_img_one.setImageBitmap(bm_bitmap);
			} else {
				photo_img_one.setImageBitmap(bm_bitmap_from);
			}

			// The field is cleared once the view holds the bitmap, so the next run starts with it
			// empty.
			bm_bitmap_from = null;
		}
	}
}
