/*
 * Exercises the main screen: the banner, the interstitial cycle driven by stops and ad callbacks,
 * and the grid filled from the local server's search results. Ad tests swap the interstitial's
 * listener for a Recorder, so loads and displays are counted while the other callbacks still reach
 * the activity. InterCount.count is global, so the tests that depend on it reset it first.
 */
package com.bravino.skfelixwallpaper

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val server = startPeakpx()
    private val base = System.getProperty("peakpx.url")
    private val ad = object : MaxAd {}
    private val error = object : MaxError {}

    @After
    fun stopServer() = server.stop(0)

    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /** Counts what the interstitial reports; loads are not handed on, so a failed load's retry delay keeps growing. */
    private class Recorder(activity: MainActivity) : MaxAdListener by activity {
        var loads = 0
        var shows = 0
        override fun onAdLoaded(maxAd: MaxAd) { loads++ }
        override fun onAdDisplayed(maxAd: MaxAd) { shows++ }
    }

    /**
     * Reads the private interstitialAd field by reflection and replaces its listener. Loads
     * started after this call are counted; earlier ones are not.
     */
    private fun record(activity: MainActivity) = Recorder(activity).also {
        val field = MainActivity::class.java.getDeclaredField("interstitialAd").apply { isAccessible = true }
        (field.get(activity) as MaxInterstitialAd).setListener(it)
    }

    @Test
    fun mainScreenShowsBannerAtBannerHeight() {
        val activity = open().get()
        val banner = activity.findViewById<ViewGroup>(R.id.bottomBanner).getChildAt(0) as MaxAdView
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.banner_height), banner.layoutParams.height)
        assertEquals(Color.parseColor("#1b1b1b"), (banner.background as ColorDrawable).color)
    }

    @Test
    fun interstitialShowsOnFirstAndEveryFourthStop() {
        InterCount.count = 0
        val controller = open()
        val recorder = record(controller.get())
        // Each of five full pause, stop, restart, resume cycles records whether the show counter
        // moved, so the expected list marks shows on the first and fifth stop only.
        val shown = List(5) {
            val before = recorder.shows
            controller.pause().stop().restart().resume()
            recorder.shows > before
        }
        assertEquals(listOf(true, false, false, false, true), shown)
    }

    @Test
    fun stopBeforeAdSdkIsReadyShowsNoAdAndDoesNotCrash() {
        InterCount.count = 0
        // Stops without ever resuming. The assertion checks only that the stop was counted and
        // that no exception came out of it.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        controller.stop()
        assertEquals(1, InterCount.count)
    }

    @Test
    fun nextAdLoadsAfterHiddenOrDisplayFailed() {
        val activity = open().get()
        val recorder = record(activity)
        activity.onAdHidden(ad)
        activity.onAdDisplayFailed(ad, error)
        assertEquals(2, recorder.loads)
    }

    @Test
    fun failedLoadRetriesAfterDoublingDelayCappedAndResetOnLoad() {
        val activity = open().get()
        val recorder = record(activity)
        // Fails a load, then advances the main looper one second at a time until the retry's load
        // shows up. The delay is therefore measured in whole seconds, rounded up.
        fun secondsToRetry(): Int {
            val loads = recorder.loads
            activity.onAdLoadFailed("d3e3a1d69ea34c90", error)
            var seconds = 0
            while (recorder.loads == loads) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                seconds++
            }
            return seconds
        }
        // Seven failures in a row: the delay doubles from 2 s up to 64 s and stays there, because
        // the Recorder keeps successful retries from reaching the activity. Handing one load to
        // the activity directly resets it to 2 s.
        assertEquals(listOf(2, 4, 8, 16, 32, 64, 64), List(7) { secondsToRetry() })
        activity.onAdLoaded(ad)
        assertEquals(2, secondsToRetry())
    }

    @Test
    fun gridHoldsMatchingImagesInPageOrder() {
        val activity = open().get()
        val grid = filledGrid(activity)
        // Only these four catalogue titles contain "felix". With PER_PAGE 3 they arrive as three
        // on page 1 and one on page 2, so the list also checks that the pages are joined in order.
        assertEquals(listOf("felix-smile", "felix-stage", "felix-red-hair", "felix-blue").map { "$base/img/$it.jpg" },
            cardUrls(activity))
        assertEquals(2, (grid.layoutManager as StaggeredGridLayoutManager).spanCount)
        val card = grid.findViewHolderForAdapterPosition(0) as RecyclerAdapter.ViewHolder
        waitFor { card.itemImage.drawable is BitmapDrawable }
    }

    @Test
    fun tappedCardOpensPictureScreenWithItsImage() {
        val activity = open().get()
        filledGrid(activity).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity3::class.java.name, intent.component!!.className)
        assertEquals("$base/img/felix-stage.jpg", intent.getStringExtra("url"))
        val picture = Robolectric.buildActivity(MainActivity3::class.java, intent).setup().get()
        waitFor { picture.imageView.drawable is BitmapDrawable }
    }

    @Test
    fun gridStaysEmptyWhenNothingAnswers() {
        // Stopping the server first leaves every request unanswered, and filledGrid then waits for
        // an adapter with no laid-out children.
        server.stop(0)
        assertEquals(0, filledGrid(open().get()).adapter!!.itemCount)
    }
}
