// Stand-in for the ad service's SDK: an empty banner that never loads an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0); // no ad ever fills it, so it takes no room
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
