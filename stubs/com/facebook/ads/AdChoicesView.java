/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it never
 * fills, requests nothing and calls no listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
