/*
 * Entry screen for the frame categories. onCreate first seeds default preference values and wires
 * the four tiles. When Ads_Static_Data.is_Ads_Active is set, it also adds a Facebook banner, loads
 * a Facebook and an AdMob interstitial, and requests a native ad. A gallery tile shows its
 * interstitial if one is loaded and otherwise navigates at once; when an ad is shown, the
 * navigation waits for that ad's close callback, which also reloads the ad. The 3D tiles write the
 * chosen list type to the "Snowfall" preferences and set Utility.int_3d_num before starting the
 * editor. onDestroy releases the ads this activity holds.
 */
package com.sybetra.vale_frames;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.sybetra.vale_frames.utility.AdzData;
import com.sybetra.vale_frames.utility.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * Category screen. Tile ll_1 opens the dual gallery and ll_2 the single gallery, each behind its
 * own interstitial; ll_3 and ll_4 open the 3D editor on its "S" and "3D" frame lists. Banner and
 * native ads are added only while ads are active.
 */
public class CategoriesActivity_Kesha extends AppCompatActivity {

    private Typeface font_btn;
    /**
     * Created once in Categories with a full-screen, title-less theme and a transparent window
     * background.
     */
    private Dialog builder;
    private LinearLayout ll_3, ll_4;

    private RelativeLayout ll_1, ll_2;
    private SharedPreferences settings;
    /**
     * Preferences file that SetValues seeds with defaults and the 3D tiles write "Type" into.
     */
    private String MY_PREFS_NAME = "Snowfall";
    /**
     * Read in SetValues before any default is written, so on a first run these stay null even
     * though the stored keys then hold "L".
     */
    private String str_dual1,str_dual2,str_dual3,str_single1,str_single2,str_single3,str_3d1,str_3d2,str_3d3;
    private AdzData adz_list = new AdzData();
    private Toast toast = null;
    private int int_chk_back = 0;
    private ConnectionDetector cd;
    private Boolean isInternetPresent = false;
    /**
     * AdMob interstitial that gates the dual gallery tile, while the Facebook interstitialAd gates
     * the single gallery tile.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;
    /**
     * Created in onCreate whatever the ad flag, so onDestroy can destroy it without a null check.
     */
    private InterstitialAd interstitialAd;
    private boolean installed;
    private LinearLayout mAdView;
    /**
     * Set only when the banner is created, so it is null when ads are inactive.
     */
    private AdView bannerView;



    /**
     * Requests a native ad for the first Facebook native placement. NativeAdListener.onAdLoaded
     * builds and fills its layout when it arrives, and on error nothing is shown.
     */
    private void showFBNativeAd() {
        nativeAd = new NativeAd(this, Ads_Static_Data.FACEBOOK_NATIVE_1);
        AdSettings.addTestDevice("");
        nativeAd.setAdListener(new NativeAdListener());
        nativeAd.loadAd();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_layout);
        // SetValues opens settings, which the 3D tile listeners write through when tapped.
        SetValues();
        Categories();
        if (Ads_Static_Data.is_Ads_Active) {
            AdView adView = new AdView(this, Ads_Static_Data.FACEBOOK_BANNER, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
            bannerView = adView;
        }
        // Created even when ads are off; it is then never loaded, so the single gallery tile goes
        // straight to its gallery.
        interstitialAd = new InterstitialAd(this, Ads_Static_Data.FACEBOOK_INTERSTITIAL_1);
        if (Ads_Static_Data.is_Ads_Active) {
            // The listener is attached after loadAd is issued. It drives the navigation when the
            // ad is dismissed and reloads the ad for the next tap.
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new FacebookInterstitialListener());
            } catch (Exception e) {

            }
        }
        // With ads off, no ad unit is set and no request is made, so isLoaded stays false and the
        // dual gallery tile navigates directly.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Ads_Static_Data.is_Ads_Active) {
            try {
                mInterstitialAd.setAdUnitId(Ads_Static_Data.ADMOB_INTERSTITIAL_1);
                mInterstitialAd.setAdListener(new AdMobListener());
                requestNewInterstitial();
            } catch (Exception e) {

            }
        }

        if (Ads_Static_Data.is_Ads_Active) {
            showFBNativeAd();
        }

    }
    /**
     * Builds a new AdMob request and loads it. It is called once at start and again after each
     * close, so a later dual gallery tap can show an ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Opens the preferences and writes "L" for each missing key among D1 to D3, S1 to S3, 3D1 to
     * 3D3 and TypeD, TypeS, Type3D. Keys that already hold a value are left as they are, so
     * repeated launches change nothing.
     */
    private void SetValues() {
        cd = new ConnectionDetector(getApplicationContext());
        settings = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        str_dual1 = settings.getString("D1", null);
        str_dual2 = settings.getString("D2", null);
        str_dual3 = settings.getString("D3", null);
        str_single1 = settings.getString("S1", null);
        str_single2 = settings.getString("S2", null);
        str_single3 = settings.getString("S3", null);
        str_3d1     = settings.getString("3D1", null);
        str_3d2     = settings.getString("3D2", null);
        str_3d3     = settings.getString("3D3", null);


        if (str_dual1 == null){
            editor.putString("D1", "L");
            editor.commit();
        }
        if (str_dual2 == null){
            editor.putString("D2", "L");
            editor.commit();
        }
        if (str_dual3 == null){
            editor.putString("D3", "L");
            editor.commit();
        }
        if (str_single1 == null){
            editor.putString("S1", "L");
            editor.commit();
        }
        if (str_single2 == null){
            editor.putString("S2", "L");
            editor.commit();
        }
        if (str_single3 == null){
            editor.putString("S3", "L");
            editor.commit();
        }
        if (str_3d1 == null){
            editor.putString("3D1", "L");
            editor.commit();
        }
        if (str_3d2 == null){
            editor.putString("3D2", "L");
            editor.commit();
        }
        if (str_3d3 == null){
            editor.putString("3D3", "L");
            editor.commit();
        }





        // The three Type keys are checked against the stored preferences directly, with no cached
        // field.
        if(settings.getString("TypeD", null) == null){
            editor.putString("TypeD", "L");
            editor.commit();
        }
        if(settings.getString("TypeS", null) == null){
            editor.putString("TypeS", "L");
            editor.commit();
        }
        if(settings.getString("Type3D", null) == null){
            editor.putString("Type3D", "L");
            editor.commit();
        }

    }

    /**
     * ll_3 and ll_4 share one listener class, each with its own list type and first frame number.
     */
    private void Categories() {

        ll_1 = (RelativeLayout) findViewById(R.id.ll_1);
        ll_1.setOnClickListener(new DualGalleryClickListener());
        ll_2 = (RelativeLayout) findViewById(R.id.ll_2);
        ll_2.setOnClickListener(new SingleGalleryClickListener());
        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        ll_3.setOnClickListener(new TREDFramesClickListener("S", 6));
        ll_4 = (LinearLayout) findViewById(R.id.ll_4);
        ll_4.setOnClickListener(new TREDFramesClickListener("3D", 11));
        builder = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The Facebook ads hold this activity until they are destroyed.
     */
    @Override
    protected void onDestroy() {
        // Only the banner and the native ad can be null here, because they are created only while
        // ads are active.
        if (bannerView != null) {
            bannerView.destroy();
        }
        interstitialAd.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes this screen, the launch activity is started
        // with FLAG_ACTIVITY_CLEAR_TOP. If an instance is already in the task, it is brought
        // forward and the activities above it are removed.
        super.onBackPressed();
        Intent intent = new Intent(CategoriesActivity_Kesha.this,  Ads_Launch_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    class SingleGalleryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // If the Facebook ad is ready, it is shown and
            // FacebookInterstitialListener.onInterstitialDismissed opens the gallery later;
            // otherwise the gallery opens at once.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                startActivity(new Intent(CategoriesActivity_Kesha.this, SingleGalleryActivity_Kesha.class));

            }
        }
    }
    class DualGalleryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // When the AdMob ad shows, AdMobListener.onAdClosed opens the dual gallery instead of
            // the else branch.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                startActivity(new Intent(CategoriesActivity_Kesha.this, DualGalleryActivity_Kesha.class));
            }
        }
    }
    /**
     * Opens the 3D editor on one frame list ("S": frames 6 to 10, "3D": frames 11 to 15), starting
     * at its first frame.
     */
    class TREDFramesClickListener implements View.OnClickListener {
        private String str_type;
        private int int_first_frame;

        TREDFramesClickListener(String str_type, int int_first_frame) {
            this.str_type = str_type;
            this.int_first_frame = int_first_frame;
        }

        @Override
        public void onClick(View v) {
            // commit writes synchronously, so "Type" is stored before the editor activity is
            // started.
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("Type", str_type);
            editor.commit();
            // Stored one below the first frame number: the "S" tile (6) sets 5, and the "3D" tile
            // (11) sets 10.
            Utility.int_3d_num = int_first_frame - 1;
            startActivity(new Intent(CategoriesActivity_Kesha.this, TREDEditorActivity_Kesha.class));
        }
    }
    /**
     * Completes the deferred dual gallery navigation once the ad closes, then requests the next
     * ad.
     */
    class AdMobListener extends AdListener {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdClosed() {
            startActivity(new Intent(CategoriesActivity_Kesha.this, DualGalleryActivity_Kesha.class));
            requestNewInterstitial();
        }
    }
    /**
     * Only dismissal does anything here. After a failed load, isAdLoaded stays false and taps on
     * the single gallery tile navigate directly.
     */
    class FacebookInterstitialListener implements InterstitialAdListener {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            startActivity(new Intent(CategoriesActivity_Kesha.this, SingleGalleryActivity_Kesha.class));
            // Reloading here lets a later tap show another ad.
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
    }


    class NativeAdListener implements com.facebook.ads.AdListener {
        @Override
        public void onError(Ad ad, AdError adError) {
        }
        @Override
        public void onAdLoaded(Ad ad) {

            // Clears any earlier view registration of this ad before binding it to the newly
            // inflated layout.
            if (nativeAd.isAdLoaded()) {
                nativeAd.unregisterView();
            }
            nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
            // Inflated with attachToRoot false and then added explicitly, so it takes the
            // container's layout params and is added only once.
            adView = (LinearLayout) LayoutInflater.from(CategoriesActivity_Kesha.this)
                    .inflate(R.layout.ad_unit, nativeAdContainer, false);
            nativeAdContainer.addView(adView);
            ImageView adIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
            TextView adTitle = (TextView) adView.findViewById(R.id.native_ad_title);
            MediaView adMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
            TextView adSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
            TextView adBody = (TextView) adView.findViewById(R.id.native_ad_body);
            Button adCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

            adTitle.setText(nativeAd.getAdTitle());
            adSocialContext.setText(nativeAd.getAdSocialContext());
            adBody.setText(nativeAd.getAdBody());
            adCallToAction.setText(nativeAd.getAdCallToAction());
            // The SDK fetches the icon and sets it, and the media view takes the ad itself to
            // render its main creative.
            NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);
            adMedia.setNativeAd(nativeAd);

            // Looked up through the activity, whose view search also covers the ad unit just
            // added.
            LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(CategoriesActivity_Kesha.this, nativeAd, true);
            adChoicesContainer.addView(adChoicesView);

            // Only the title and the call-to-action button are passed as clickable views; the
            // whole container is the registered ad view.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adTitle);
            clickableViews.add(adCallToAction);
            nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
        }
        @Override
        public void onAdClicked(Ad ad) {
        }
        @Override
        public void onLoggingImpression(Ad ad) {
        }
    }


}
