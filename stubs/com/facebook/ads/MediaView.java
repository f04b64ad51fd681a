/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it never
 * fills, requests nothing and calls no listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
