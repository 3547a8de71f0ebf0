// Stand-in for the Google Mobile Ads banner, which is not rebuilt here: an empty View that the
// layout inflates; loadAd shows no ad and uses no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, while the real AdView is a ViewGroup.
 */
public class AdView extends View {

	/**
	 * Passes attrs only to View; the real one also reads the ad size and unit id.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
