/*
 * Stand-in for the ads SDK's AdView, which can't be had here: the ads service is not rebuilt.
 * It is an empty View that the layouts inflate; loadAd shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
