/*
 * Robolectric tests for the two viewers. Each builds the activity from an intent carrying a file
 * path. The image test checks that the picture is loaded with its shape kept. The video test
 * checks that the path is set and that the progress overlay stays until the video is prepared,
 * after which playback starts.
 */
package com.dravalia.watsappsaver

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.widget.ImageView
import android.widget.VideoView
import com.dravalia.watsappsaver.image.ImageViewActivity
import com.dravalia.watsappsaver.video.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ViewerActivitiesTest {
    /**
     * Builds the explicit intent that each viewer reads, with the file's absolute path under the
     * given key.
     */
    private fun intent(cls: Class<*>, key: String, file: File) =
        Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, file.absolutePath)

    @Test
    fun imageViewerShowsThePicture() {
        val file = File(Environment.getExternalStorageDirectory(), "a.png")
        // A 2:1 picture, a shape that the screen's is not.
        file.outputStream().use { Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = Robolectric.buildActivity(ImageViewActivity::class.java,
            intent(ImageViewActivity::class.java, "image", file)).setup().get()
        val image = activity.findViewById<ImageView>(R.id.imageIv)
        // Glide decodes on its own threads and hands the result to the main looper.
        val deadline = System.currentTimeMillis() + 10000
        // Polls for up to ten seconds, idling the main looper every 20 ms so that queued Glide
        // results are delivered. If no drawable arrives, the cast below fails on null.
        while (image.drawable == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        // The 8×4 source must keep width equal to twice the height, for example 8×4 or a scaled
        // 16×8, so the loaded bitmap kept the source's aspect.
        assertEquals(2 * bitmap.height, bitmap.width)
    }

    @Test
    fun videoViewerShowsProgressUntilPreparedThenPlays() {
        // The file is never written. Only the path handed to VideoView is checked, and preparation
        // is triggered by hand below.
        val file = File(Environment.getExternalStorageDirectory(), "b.mp4")
        val activity = Robolectric.buildActivity(VideoActivity::class.java,
            intent(VideoActivity::class.java, "path", file)).setup().get()
        val videoView = activity.findViewById<VideoView>(R.id.videoView)
        val video = shadowOf(videoView)
        val decor = activity.window.decorView
        assertEquals(file.absolutePath, video.videoPath)
        // Searched from the window's decor view. While the overlay is shown a view with id
        // progressIv is present, and after onPrepared it must be gone.
        assertNotNull(decor.findViewById(R.id.progressIv))
        assertFalse(videoView.isPlaying)
        // Calls the listener VideoActivity registered, as if the player were ready. Null is
        // accepted because that listener never reads its argument.
        video.onPreparedListener.onPrepared(null)
        assertNull(decor.findViewById(R.id.progressIv))
        assertTrue(videoView.isPlaying)
    }
}
