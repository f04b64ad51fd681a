/*
 * Supplies the single-frame grid cells and handles taps on them. Each getView call builds a new
 * cell showing mThumbIds[position]. When Ads_Static_Data.is_Ads_Active is set, the same call also
 * creates new Facebook and AdMob interstitials and starts loading them, replacing the ones held in
 * the fields. A tap maps the cell position to an fs_ drawable name and stores that drawable's
 * resource id in Utility.int_single_num. It then starts SingleEditorActivity_Kesha and shows the
 * AdMob interstitial if one has loaded.
 */
package com.sybetra.vale_frames.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.sybetra.vale_frames.Ads_Static_Data;
import com.sybetra.vale_frames.R;
import com.sybetra.vale_frames.SingleEditorActivity_Kesha;
import com.sybetra.vale_frames.Utility;

public class SingleAdapter extends BaseAdapter 
{
    private Context mContext;
    private InterstitialAd interstitialAd ;
    /**
     * Replaced on every getView call, and every cell's click handler reads this field, so taps use
     * the ad created for the most recently built cell.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd ;
    /**
     * Shared by all cells; a click sets it just before using it.
     */
    private int index ;
 
    public SingleAdapter(Context c) 
    {
        mContext = c;
    }

    /**
     * Needs the ad unit id to be set already. It is called only after setAdUnitId, and again each
     * time an ad is closed.
     */
    private void requestNewInterstitial() 
    {
		AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
			.build();
		mInterstitialAd.loadAd(adRequest);
    }
    
    public int getCount() 
    {
        // The count is 22 and includes the two -1 placeholder entries at positions 5 and 11.
        return mThumbIds.length;
    }
 
    public Object getItem(int position) 
    {
        return mThumbIds[position];
    }
 
    public long getItemId(int position) 
    {
        return 0;
    }
 
    // create a new ImageView for each item referenced by the Adapter
    public View getView(final int position, View convertView, ViewGroup parent) 
    {
        // convertView is never reused, so each call builds a fresh layout sized from the
        // layout_width and layout_height dimensions.
        RelativeLayout r= new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.layout_width), (int) mContext.getResources().getDimension(R.dimen.layout_height));			        
    	interstitialAd = new InterstitialAd(mContext, Ads_Static_Data.FACEBOOK_INTERSTITIAL_1);
        
		if(Ads_Static_Data.is_Ads_Active)
		{
		  interstitialAd.loadAd();
		  try
		  {
			  interstitialAd.setAdListener(new InterstitialAdListener() 
		      {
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
		    catch(Exception e){}
		}
		
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(mContext);
		if(Ads_Static_Data.is_Ads_Active)
		{
			try
			{
			    mInterstitialAd.setAdUnitId(Ads_Static_Data.ADMOB_INTERSTITIAL_1);
				mInterstitialAd.setAdListener(new AdListener() 
				{
					@Override
			        public void onAdLoaded() 
					{
				    }
					@Override
			        public void onAdClosed() 
					{
						// Reloading on close means a later tap can find an ad ready.
						requestNewInterstitial();						
				    }				
				});
				requestNewInterstitial();
			}
			catch(Exception e){}
		}
	
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(mThumbIds[position]);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        r.addView(imageView,lp);

		r.setOnClickListener(new View.OnClickListener() 
		{
		    @Override
		    public void onClick(View v) 
		    {		          
		    	
		    	// shift past the placeholder entries to get the fs_ drawable number
		    	if(position+1>=7&&position+1<=11)
		    	{
		    		if(mInterstitialAd.isLoaded())
			        {
			    	  	mInterstitialAd.show();
			        }
		    		
		    		// Positions 6 to 10 follow one placeholder, so index equals the position; for
		    		// example, position 6 gives fs_6.
		    		index = position+1 -1;
		    	}
		    	else if(position+1>=12&&position+1<=22)
		    	{
		    		if(mInterstitialAd.isLoaded())
			        {
			    	  	mInterstitialAd.show();
			        }
		    		
		    		// Positions 11 to 21 follow two placeholders; for example, position 12
		    		// (thumbnail ts_11) gives index 11 and fs_11, and the placeholder at position
		    		// 11 gives fs_10.
		    		index = position+1 -2;
		    	}
		    	else
		    		index = position+1;
		    		
		    	// Positions 0 to 5 fall to position+1, so position 0 gives fs_1 and the
		    	// placeholder at position 5 gives fs_6. getIdentifier returns 0 when no drawable
		    	// has that name.
		    	Utility.int_single_num = mContext.getResources().getIdentifier("fs_" + (index), "drawable", mContext.getPackageName());
		    	mContext.startActivity(new Intent(mContext, SingleEditorActivity_Kesha.class));
		    	// The editor is started first, and the interstitial is shown afterwards if it has
		    	// loaded.
		    	if(mInterstitialAd.isLoaded())
		        {
		    	  	mInterstitialAd.show();
		        }
		    }
		});

        return r;
    }
 
    // references to our images
    public Integer[] mThumbIds = {
            R.drawable.ts_1,R.drawable.ts_2,
            R.drawable.ts_3,R.drawable.ts_4,
            R.drawable.ts_5,
            -1,
            R.drawable.ts_6,R.drawable.ts_7,
            R.drawable.ts_8,R.drawable.ts_9,
            R.drawable.ts_10,
            -1,
            R.drawable.ts_11,R.drawable.ts_12,
            R.drawable.ts_13,R.drawable.ts_14,
            R.drawable.ts_15,R.drawable.ts_16,
            R.drawable.ts_17,R.drawable.ts_18,
            R.drawable.ts_19,R.drawable.ts_20
    };
}
