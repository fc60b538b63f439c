/*
 * Drives the picture screen against the local image server. Each test opens the screen with a
 * "url" extra naming one image, taps a button and waits for the toast that ends the work. It then
 * checks the toast text and what reached WallpaperManager or MediaStore. A missing image gets a
 * 404 from the server, which the last test uses for the failure path.
 */
package com.bravino.skfelixwallpaper

import android.app.WallpaperManager
import android.content.Intent
import android.provider.MediaStore.MediaColumns
import android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.ads.MaxAdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivity3Test {
    /**
     * This is a field initialiser, so each test's fresh instance starts its own server and sets
     * peakpx.url before open reads it; stopServer shuts the server after the test.
     */
    private val server = startPeakpx()

    @After
    fun stopServer() = server.stop(0)

    private fun open(image: String) = Robolectric.buildActivity(MainActivity3::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainActivity3::class.java)
            .putExtra("url", System.getProperty("peakpx.url") + "/img/" + image)).setup().get()

    /**
     * Counts toasts before the tap and waits until one more has been shown, so background
     * downloading and saving have finished before the text is compared; waitFor throws if no toast
     * appears.
     */
    private fun MainActivity3.click(button: Int, toast: String) {
        val shown = ShadowToast.shownToastCount()
        findViewById<View>(button).performClick()
        waitFor { ShadowToast.shownToastCount() > shown }
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
    }

    private fun MainActivity3.wallpaper() = shadowOf(WallpaperManager.getInstance(this)).getBitmap(WallpaperManager.FLAG_SYSTEM)

    private fun MainActivity3.savedImages(): List<List<String>> {
        val columns = arrayOf(MediaColumns.DISPLAY_NAME, MediaColumns.MIME_TYPE, MediaColumns.RELATIVE_PATH)
        // Each row becomes display name, MIME type and relative path, with a trailing slash
        // trimmed so that a path stored as "Pictures/" compares equal to "Pictures".
        contentResolver.query(EXTERNAL_CONTENT_URI, columns, null, null, null)!!.use { c ->
            return List(c.count) { c.moveToNext(); columns.indices.map { c.getString(it).trimEnd('/') } }
        }
    }

    @Test
    fun pictureScreenOpensWithButtonsAndBanner() {
        val activity = open("felix-smile.jpg")
        listOf(R.id.imageView, R.id.button, R.id.button2).forEach { assertNotNull(activity.findViewById<View>(it)) }
        val banner = activity.findViewById<ViewGroup>(R.id.bottomBanner).getChildAt(0) as MaxAdView
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.banner_height), banner.layoutParams.height)
    }

    @Test
    fun setAsWallpaperHandsTheImageToWallpaperManager() {
        val activity = open("felix-smile.jpg")
        activity.click(R.id.button, "Wallpaper set!")
        // Compares only the stored bitmap's width and height, 30 by 50, not its pixels.
        assertEquals(listOf(30, 50), activity.wallpaper()!!.let { listOf(it.width, it.height) })
    }

    @Test
    fun saveToGalleryWritesOneJpegIntoPictures() {
        val activity = open("felix-blue.jpg")
        activity.click(R.id.button2, "Saved to Gallery")
        val rows = activity.savedImages()
        assertEquals(listOf(listOf("image/jpeg", "Pictures")), rows.map { it.drop(1) })
        assertEquals(true, rows[0][0].endsWith(".jpg"))
    }

    @Test
    fun failedDownloadShowsErrorAndDoesNothingElse() {
        val activity = open("missing.jpg")
        activity.click(R.id.button, "Error")
        activity.click(R.id.button2, "Error")
        assertEquals(null, activity.wallpaper())
        assertEquals(0, activity.savedImages().size)
    }
}
