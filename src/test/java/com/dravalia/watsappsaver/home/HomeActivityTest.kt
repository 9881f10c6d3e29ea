/*
 * Robolectric tests for HomeActivity against real files in the emulated external storage. Each
 * test writes files into the statuses folder or statusSaver, starts the activity, and lays the
 * list out so that rows exist, then acts on row views. The tests check which files are listed and
 * which row controls show. They check that saving copies the bytes, broadcasts a media scan, shows
 * a toast and relists. They also check that tapping a thumbnail or share starts the right intent.
 */
package com.dravalia.watsappsaver.home

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dravalia.watsappsaver.R
import com.dravalia.watsappsaver.image.ImageViewActivity
import com.dravalia.watsappsaver.video.VideoActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val root = Environment.getExternalStorageDirectory()
    private val statuses = File(root, "WhatsApp/Media/.Statuses")
    private val saved = File(root, "statusSaver")
    private lateinit var activity: HomeActivity
    private lateinit var list: RecyclerView

    /**
     * Creates the folder if needed and writes the file's own name as its content, so each file has
     * distinct, non-empty bytes to compare after a copy.
     */
    private fun write(dir: File, name: String): File {
        dir.mkdirs()
        return File(dir, name).apply { writeBytes(name.toByteArray()) }
    }

    private fun start() {
        // setup runs onCreate, which scans the folders, so every file must be written before this
        // call.
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        list = activity.findViewById(R.id.recyclerView)
        // Tall enough for every row to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY))
        // Without this measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.layout(0, 0, 1000, 100000)
    }

    /**
     * Reads the adapter's list directly, in the order loadData built it.
     */
    private fun rows() = (list.adapter as HomeAdapter).dataList

    /**
     * Finds the row by the file's index in the adapter data. The !! fails the test if that row was
     * not laid out.
     */
    private fun view(file: File, id: Int): View =
        list.findViewHolderForAdapterPosition(rows().indexOf(file))!!.itemView.findViewById(id)

    @Test
    fun listsPicturesAndVideosOfStatusesAndSavedCopies() {
        val picture = write(statuses, "a.jpg")
        val video = write(statuses, "b.mp4")
        // .nomedia is neither a picture nor a video, so it must be left out of the three rows.
        write(statuses, ".nomedia")
        val copy = write(saved, "c.jpg")
        start()
        // Compared as sets because listFiles promises no order within a folder.
        assertEquals(setOf(picture, video, copy), rows().toSet())
        assertEquals(3, list.childCount)
        // The play icon shows only for videos. The save control shows for status files but not for
        // copies already in statusSaver.
        assertEquals(View.VISIBLE, view(video, R.id.playIv).visibility)
        assertEquals(View.GONE, view(picture, R.id.playIv).visibility)
        assertEquals(View.VISIBLE, view(picture, R.id.downloadTv).visibility)
        assertEquals(View.GONE, view(copy, R.id.downloadTv).visibility)
    }

    @Test
    fun saveCopiesIntoStatusSaverScansAndRelists() {
        val picture = write(statuses, "a.jpg")
        start()
        view(picture, R.id.downloadTv).performClick()
        val copy = File(saved, "a.jpg")
        // The copy keeps the file name and its bytes, here the text a.jpg.
        assertArrayEquals(picture.readBytes(), copy.readBytes())
        // The last broadcast must ask the media scanner to index the new copy.
        val scan = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last()
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.action)
        assertEquals(Uri.fromFile(copy), scan.data)
        assertEquals(activity.getString(R.string.status_saved_to_gallery), ShadowToast.getTextOfLatestToast())
        // The save made loadData run again. The status file comes before the saved copy because
        // the statuses folder is scanned first.
        assertEquals(listOf(picture, copy), rows())
    }

    @Test
    fun thumbnailOpensThePictureOrVideoViewer() {
        val picture = write(statuses, "a.jpg")
        val video = write(statuses, "b.mp4")
        start()
        view(picture, R.id.thumbnailIv).performClick()
        // nextStartedActivity removes the intent it returns, so the second click is checked
        // against its own intent.
        var started = shadowOf(activity).nextStartedActivity
        assertEquals(ImageViewActivity::class.java.name, started.component!!.className)
        assertEquals(picture.absolutePath, started.getStringExtra("image"))
        view(video, R.id.thumbnailIv).performClick()
        started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, started.component!!.className)
        assertEquals(video.absolutePath, started.getStringExtra("path"))
    }

    @Test
    fun shareSendsTheTappedFileThroughAChooser() {
        // A second file makes the row lookup matter: share must send the tapped video, not another
        // row's file.
        write(statuses, "a.jpg")
        val video = write(statuses, "b.mp4")
        start()
        view(video, R.id.shareTv).performClick()
        assertEquals(activity.getString(R.string.sharing), ShadowToast.getTextOfLatestToast())
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the ACTION_SEND intent, whose stream extra must be the file Uri of the
        // tapped video.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(Uri.fromFile(video), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }
}
