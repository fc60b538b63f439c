package com.bravino.skfelixwallpaper

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The start command (README): the launcher activity against the peakpx stand-in. Its name keeps it out of `mvn test`. */
@RunWith(RobolectricTestRunner::class)
class ShowGrid {
    @Test
    fun show() {
        // The server must be up before the activity is built, since startPeakpx sets the url the
        // app reads.
        val server = startPeakpx()
        val urls = cardUrls(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        println("Main screen: ${urls.size} wallpapers in the grid")
        urls.forEach { println("  card: $it") }
        server.stop(0)
    }
}
