// Stand-in for the AppLovin SDK (com.applovin.sdk), which no registry here serves: only the members
// the app calls. It contacts no ad server; initialisation calls its listener back at once.
package com.applovin.sdk

import android.content.Context

object AppLovinMediationProvider {
    const val MAX = "max"
}

fun interface SdkInitializationListener {
    fun onSdkInitialized()
}

class AppLovinSdk private constructor() {
    var mediationProvider: String? = null

    fun initializeSdk(listener: SdkInitializationListener) = listener.onSdkInitialized()

    companion object {
        private val instance = AppLovinSdk()

        fun getInstance(context: Context) = instance
    }
}
