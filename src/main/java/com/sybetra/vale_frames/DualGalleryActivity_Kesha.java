/*
 * Grid of dual frames backed by DualAdapter, plus a Facebook banner and interstitial that load
 * only while Ads_Static_Data.is_Ads_Active is set. The interstitial is loaded at start and
 * reloaded after each dismissal. showInterstitial displays it only when one is ready, so
 * DualAdapter can call it on every tap without checking. onDestroy releases both ads.
 */
package com.sybetra.vale_frames;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.sybetra.vale_frames.gallery.DualAdapter;

public class DualGalleryActivity_Kesha extends AppCompatActivity {
    private GridView gridView;
    private InterstitialAd interstitialAd;
    /**
     * Null when ads are inactive, which onDestroy checks for.
     */
    private AdView bannerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_frms_layout);
        gridView = (GridView) findViewById(R.id.gridView1);
        gridView.setAdapter(new DualAdapter(this));

        if (Ads_Static_Data.is_Ads_Active) {
            AdView adView = new AdView(this, Ads_Static_Data.FACEBOOK_BANNER, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
            bannerView = adView;
        }


        // Always created, so showInterstitial and onDestroy never see null. With ads off it is
        // never loaded, so showInterstitial does nothing.
        interstitialAd = new InterstitialAd(this, Ads_Static_Data.FACEBOOK_INTERSTITIAL_1);
        if (Ads_Static_Data.is_Ads_Active) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialListener());
            } catch (Exception e) {

            }
        }
    }

    /**
     * DualAdapter calls this on a cell tap, once the editor is started.
     */
    public void showInterstitial() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * The ads hold this activity until they are destroyed.
     */
    @Override
    protected void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        interstitialAd.destroy();
        super.onDestroy();
    }

    class InterstitialListener implements InterstitialAdListener {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Reloads after dismissal so that the next cell tap can show another ad.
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

}
