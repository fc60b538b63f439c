/*
 * Shows one image full-screen from the "url" intent extra and lets the user set it as wallpaper or
 * save it to the gallery, with a banner ad at the bottom. Glide loads the preview.
 * wallpaperClicked and downloadImageClicked follow the same path: they download the full bitmap on
 * a new single-thread executor, then post back to the main looper to act on it.
 * downloadImageBitmap turns the string into a URL through mStringToURL and decodes the HTTP
 * response stream. saveMediaToStorage writes a JPEG through MediaStore on Android 10 and later, or
 * straight into the public Pictures directory on older versions.
 */
package com.bravino.skfelixwallpaper

import android.app.WallpaperManager
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.Executors

class MainActivity3 : AppCompatActivity() {
    lateinit var url: String
    lateinit var imageView: ImageView
    private var adView: MaxAdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture)
        // A missing extra comes back as null, and toString turns that into the text "null".
        url = intent.getStringExtra("url").toString()
        imageView = findViewById(R.id.imageView)
        createBannerAd()
        Glide.with(this)
            .load(url)
            .centerCrop()
            .placeholder(R.drawable.loading)
            .into(imageView)

    }
    /**
     * Same banner setup as the grid screen: full width, fixed height, bottom of the bottomBanner
     * container.
     */
    fun createBannerAd() {
        adView = MaxAdView("7d2cbee3dcd38adc", this)

        val bottomBanner = findViewById<ViewGroup>(R.id.bottomBanner)
        val heightPx = resources.getDimensionPixelSize(R.dimen.banner_height)
        adView!!.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM)
        adView!!.setBackgroundColor(Color.parseColor("#1b1b1b"))
        bottomBanner.addView(adView)

        adView!!.loadAd()
    }
    /**
     * Each click creates its own executor. The bitmap is fetched off the main thread and applied
     * on it, and a null result from a failed download or decode does nothing.
     */
    fun wallpaperClicked(view: View) {
        val executor = Executors.newSingleThreadExecutor()
        val handler = Handler(Looper.getMainLooper())

        executor.execute {
            val image = downloadImageBitmap(url)
            handler.post {
                //UI Thread work here
                if (image != null) {
                    setBackgroundWallpaper(image)
                }
            }
        }
    }

    fun setBackgroundWallpaper(bitmap: Bitmap) {
        val wallpaperManager = WallpaperManager.getInstance(this)
        wallpaperManager.setBitmap(bitmap)
        Toast.makeText(this, "Wallpaper set!", Toast.LENGTH_SHORT).show()
    }


    /**
     * Same download-then-post flow as wallpaperClicked, but the bitmap goes to saveMediaToStorage.
     */
    fun downloadImageClicked(view: View) {
        val executor = Executors.newSingleThreadExecutor()
        val handler = Handler(Looper.getMainLooper())

        executor.execute {
            val image = downloadImageBitmap(url)
            handler.post {
                //UI Thread work here
                if (image != null) {
                    saveMediaToStorage(image)
                }
            }
        }
    }


    /**
     * Must run off the main thread, because Android rejects network access there. Returns null
     * when an IOException occurs, and also when BitmapFactory cannot decode the stream.
     */
    private fun downloadImageBitmap(sImageURL: String?): Bitmap? {

        var bitmap: Bitmap? = null
        val url = mStringToURL(sImageURL)

        try {
            val connection = url!!.openConnection() as HttpURLConnection
            connection.connect()

            val inputStream = connection.inputStream
            val bufferedInputStream = BufferedInputStream(inputStream)
            bitmap = BitmapFactory.decodeStream(bufferedInputStream)

        } catch (e: IOException) {
            e.printStackTrace()
            // Called from a worker thread, so the toast goes to the UI thread
            runOnUiThread {
                Toast.makeText(applicationContext, "Error", Toast.LENGTH_LONG).show()
            }
        }

        return bitmap
    }

    /**
     * Turns malformed input into null instead of throwing, and prints the stack trace.
     */
    private fun mStringToURL(string: String?): URL? {

        try {
            return URL(string)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        return null
    }

    private fun saveMediaToStorage(bitmap: Bitmap?) {
        // The name is the current time in milliseconds, so at 1234567890123 ms the file is
        // "1234567890123.jpg".
        val filename = "" + System.currentTimeMillis() + ".jpg"
        var fos: OutputStream? = null
        // Inserts a Pictures entry through the ContentResolver and opens a stream to its Uri; if
        // insert returns null, fos stays null and nothing is written or shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.contentResolver?.also { resolver ->
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val imageUri: Uri? =
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                fos = imageUri?.let { resolver.openOutputStream(it) }
            }
        } else {
            // Older versions write the file directly into the shared Pictures folder.
            val imagesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val image = File(imagesDir, filename)
            fos = FileOutputStream(image)
        }
        // use closes the stream after writing; compress writes JPEG at quality 100, and the toast
        // appears whenever a stream was opened.
        fos?.use {
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, it)
            Toast.makeText(this, "Saved to Gallery", Toast.LENGTH_SHORT).show()
        }
    }

}
