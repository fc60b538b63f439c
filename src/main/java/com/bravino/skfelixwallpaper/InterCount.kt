/*
 * Throttles interstitial ads: showInterAd returns true on the first call and on every fourth call
 * after it, counting every call.
 */
package com.bravino.skfelixwallpaper

import android.util.Log

object InterCount {

    var count = 0

    fun showInterAd(): Boolean {
        Log.d("POOP", count.toString())
        return if (count % 4 == 0) {
            count += 1
            true
        } else {
            count += 1
            false
        }
    }
}
