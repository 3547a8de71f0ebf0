// Stand-in for the AdLocus push-ad service, which is not rebuilt here: enablePush is accepted
// and does nothing, with no network.
package com.adlocus;

import android.content.Context;

public class PushAd {

	public static void enablePush(Context context, String appKey) {
	}
}
