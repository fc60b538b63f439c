/*
 * Scrapes image links from ten search result pages and shows them in a two-column grid, with
 * banner and interstitial ads around it. onCreate starts the WebScratch AsyncTask, which fetches
 * each page with Jsoup in the background and collects ".jpg" hrefs into urlImages. Its
 * onPostExecute then calls load on the UI thread to attach a RecyclerAdapter over that same list.
 * The banner and interstitial are created only after the AppLovin SDK finishes initializing. The
 * interstitial is shown in onStop when InterCount allows it, and load failures are retried with
 * growing delays.
 */
package com.bravino.skfelixwallpaper

import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import org.jsoup.Jsoup
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class MainActivity : AppCompatActivity(), MaxAdListener {
    private lateinit var interstitialAd: MaxInterstitialAd
    /**
     * The page host can be overridden through the "peakpx.url" system property; when it is unset,
     * replace swaps the host for itself and the URLs stay unchanged.
     */
    private val urls = arrayOf("https://www.peakpx.com/en/search?q=Stray+kids+felix&page=1",
            "https://www.peakpx.com/en/search?q=Stray+kids+felix&page=2",
            "https://www.peakpx.com/en/search?q=Stray+kids+felix&page=3",
            "https://www.peakpx.com/en/search?q=Stray+kids+felix&page=4",
            "https://www.peakpx.com/en/search?q=Stray+kids+felix&page=5",
            "https://www.peakpx.com/en/search?q=Stray+kids+felix&page=6",
            "https://www.peakpx.com/en/search?q=Stray+kids+felix&page=7",
            "https://www.peakpx.com/en/search?q=Stray+kids+felix&page=8",
            "https://www.peakpx.com/en/search?q=Stray+kids+felix&page=9",
            "https://www.peakpx.com/en/search?q=Stray+kids+felix&page=10"
    ).map { it.replace("https://www.peakpx.com", System.getProperty("peakpx.url", "https://www.peakpx.com")) }

    /**
     * Counts consecutive interstitial load failures, feeds the backoff exponent, and goes back to
     * zero on a successful load.
     */
    private var retryAttempt = 0.0
    /**
     * Written by the background task and read by the adapter; the adapter is only built in
     * onPostExecute, after scraping ends.
     */
    private var urlImages = mutableListOf<String>()
    private var adView: MaxAdView? = null
    private var layoutManager: StaggeredGridLayoutManager? = null
    private var adapter: RecyclerView.Adapter<RecyclerAdapter.ViewHolder>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        AppLovinSdk.getInstance(this).mediationProvider = AppLovinMediationProvider.MAX
        // The ad objects exist only after this callback runs, so interstitialAd can still be
        // uninitialized when the activity stops early.
        AppLovinSdk.getInstance(this).initializeSdk {
            createBannerAd()
            createInterstitialAd()
        }

        //WebScratches and adds images to view
        urlImages = ArrayList<String>()
        WebScratch().execute()
    }

    override fun onStop() {
        super.onStop()
        // showInterAd runs first, so the counter advances on every stop; the isInitialized check
        // avoids touching the lateinit ad before SDK initialization has created it.
        if (InterCount.showInterAd() && ::interstitialAd.isInitialized) {
            interstitialAd.showAd()
        }
    }

    fun createBannerAd() {
        adView = MaxAdView("7d2cbee3dcd38adc", this)

        val bottomBanner = findViewById<ViewGroup>(R.id.bottomBanner)
        val heightPx = resources.getDimensionPixelSize(R.dimen.banner_height)
        // The banner fills the width of the bottomBanner container, takes its height from the
        // banner_height dimension and sits at the bottom.
        adView!!.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM)
        adView!!.setBackgroundColor(Color.parseColor("#1b1b1b"))
        bottomBanner.addView(adView)

        adView!!.loadAd()
    }

    fun createInterstitialAd() {
        // This activity is the listener, so the callbacks below drive every reload.
        interstitialAd = MaxInterstitialAd("d3e3a1d69ea34c90", this)
        interstitialAd.setListener(this)
        interstitialAd.loadAd()
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        // Interstitial ad is ready to be shown

        // Reset retry attempt
        retryAttempt = 0.0
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        // Interstitial ad failed to load 
        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
        retryAttempt++
        val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(Math.min(6.0, retryAttempt)).toLong())
        // The no-argument Handler posts to the Looper of the thread running this callback.
        Handler().postDelayed({ interstitialAd.loadAd() }, delayMillis)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        // Interstitial ad failed to display; load the next ad.
        interstitialAd.loadAd()
    }

    override fun onAdDisplayed(maxAd: MaxAd) {}
    override fun onAdClicked(maxAd: MaxAd) {}
    /**
     * Preloading here means an ad can be ready by the next allowed onStop.
     */
    override fun onAdHidden(maxAd: MaxAd) {
        // Interstitial ad is hidden. Pre-load the next ad
        interstitialAd.loadAd()
    }

    /**
     * Builds the grid once scraping is done, using two vertical columns. GAP_HANDLING_NONE stops
     * items from being moved to fill gaps, and the null item animator turns off change animations.
     * The adapter gets the urlImages list itself, not a copy made here.
     */
    fun load() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        layoutManager = StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)
        layoutManager!!.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        recyclerView.setItemAnimator(null)
        recyclerView.layoutManager = layoutManager
        adapter = RecyclerAdapter(urlImages, this)
        recyclerView.adapter = adapter
    }

    /**
     * Visits the pages in array order. One IOException ends the whole loop and keeps the links
     * gathered so far, and load still runs, so a failure on the first page leaves an empty grid.
     */
    inner class WebScratch : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg voids: Void): Void? {
            try {
                for (u in urls) {
                    val doc = Jsoup.connect(u).get()
                    // Only link elements with an itemprop attribute are checked, and only hrefs
                    // containing ".jpg" are kept; duplicates are not filtered.
                    val links = doc.select("link[itemprop]")
                    for (link in links) {
                        if (link.attr("href").contains(".jpg")) {
                            urlImages.add(link.attr("href"))
                            Log.d("TEST", "URL ADDED: " + link.attr("href"))
                        } else {
                            Log.d("TEST", "URL REJECTED: " + link.attr("href"))
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            // onPostExecute runs on the UI thread, where the RecyclerView may be set up.
            load()
        }
    }
}
