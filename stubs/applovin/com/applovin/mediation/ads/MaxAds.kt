// Stand-in for the AppLovin MAX SDK's ads (com.applovin.mediation.ads): it contacts no server and shows
// no ad. The banner is an empty View; the interstitial reports loaded, then displayed and hidden (the
// user closed it) when shown, or a display failure when shown before it has loaded.
package com.applovin.mediation.ads

import android.app.Activity
import android.content.Context
import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

class MaxAdView(adUnitId: String, context: Context) : View(context) {
    fun loadAd() {}
}

class MaxInterstitialAd(adUnitId: String, activity: Activity) : MaxAd {
    private var listener: MaxAdListener? = null
    private var loaded = false

    fun setListener(listener: MaxAdListener) {
        this.listener = listener
    }

    fun loadAd() {
        loaded = true
        // The listener is called back here during the call; the SDK calls back only after loading.
        listener?.onAdLoaded(this)
    }

    fun showAd() {
        if (!loaded) {
            listener?.onAdDisplayFailed(this, object : MaxError {})
            return
        }
        loaded = false
        listener?.onAdDisplayed(this)
        listener?.onAdHidden(this)
    }
}
