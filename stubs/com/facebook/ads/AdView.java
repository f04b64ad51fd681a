/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it never
 * fills, requests nothing and calls no listener. The empty banner
 * takes no room.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
