package com.bravino.skfelixwallpaper

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the peakpx stand-in on a free port and points the app's `peakpx.url` setting at it. */
fun startPeakpx() = Peakpx.start(0).also { System.setProperty("peakpx.url", "http://127.0.0.1:${it.address.port}") }

/** Runs the paused main looper in small steps, letting worker threads and frames go on, until [done] holds. */
fun waitFor(done: () -> Boolean) {
    // That is at most 500 rounds, about 10 s on the looper clock and 5 s of real sleep, before
    // failing.
    repeat(500) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // idleFor only moves the looper clock; the real sleep lets download threads finish.
        Thread.sleep(10)
    }
    throw AssertionError("condition not met in time")
}

/** The main screen's grid, once it has been filled and laid out. */
fun filledGrid(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.recyclerView).also {
    // With zero items this holds as soon as an adapter is set.
    waitFor { it.adapter != null && it.childCount == it.adapter!!.itemCount }
}

/** Taps each card of the grid and returns the "url" extra of the screen it starts. */
fun cardUrls(activity: MainActivity) = filledGrid(activity).let { grid ->
    List(grid.adapter!!.itemCount) {
        grid.findViewHolderForAdapterPosition(it)!!.itemView.performClick()
        shadowOf(activity).nextStartedActivity.getStringExtra("url")!!
    }
}
