// Stand-in for the AppLovin SDK (com.applovin.sdk), which no registry here serves: only the members
// the app calls. It contacts no ad server; like the real SDK, initialisation calls its listener back
// later, on the main thread.
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

object AppLovinMediationProvider {
    const val MAX = "max"
}

fun interface SdkInitializationListener {
    fun onSdkInitialized()
}

class AppLovinSdk private constructor() {
    var mediationProvider: String? = null

    fun initializeSdk(listener: SdkInitializationListener) {
        Handler(Looper.getMainLooper()).post { listener.onSdkInitialized() }
    }

    companion object {
        private val instance = AppLovinSdk()

        fun getInstance(context: Context) = instance
    }
}
