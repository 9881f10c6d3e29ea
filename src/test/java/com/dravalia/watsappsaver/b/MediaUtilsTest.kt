/*
 * Tests MediaUtils. A content Uri is typed by asking the ContentResolver, and a file path is typed
 * by its extension regardless of case. applyTypeface sets the typeface on a TextView without
 * failing on an ImageView passed alongside it.
 */
package com.dravalia.watsappsaver.b

import android.content.ContentProvider
import android.content.ContentValues
import android.graphics.Typeface
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MediaUtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Types every Uri as a video, whatever its extension. */
    class VideoProvider : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "video/mp4"
        // Only getType matters to these tests, so the other members return null or zero.
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun contentUriIsTypedByTheResolver() {
        Robolectric.setupContentProvider(VideoProvider::class.java, "media.test")
        // By its extension this name would be a picture, so the video answer shows that the
        // resolver's type wins for content Uris.
        assertTrue(MediaUtils.isVideo(context, "content://media.test/a.jpg"))
        assertFalse(MediaUtils.isImage(context, "content://media.test/a.jpg"))
    }

    @Test
    fun pathIsTypedByItsExtensionInAnyCase() {
        assertTrue(MediaUtils.isImage(context, "/sdcard/a.JPG"))
        assertFalse(MediaUtils.isVideo(context, "/sdcard/a.JPG"))
        assertTrue(MediaUtils.isVideo(context, "/sdcard/b.Mp4"))
        // A name with no extension, one with an unknown extension, and a dot-leading name must all
        // be typed as neither image nor video.
        for (path in listOf("/sdcard/a", "/sdcard/a.xyz", "/sdcard/.nomedia")) {
            assertFalse(path, MediaUtils.isImage(context, path) || MediaUtils.isVideo(context, path))
        }
    }

    @Test
    fun applyTypefaceSetsTextViewsAndSkipsOtherViews() {
        val text = TextView(context)
        // The ImageView comes first, so a view that is not a TextView must be passed over without
        // error before the TextView is reached.
        MediaUtils.applyTypeface(Typeface.MONOSPACE, ImageView(context), text)
        assertEquals(Typeface.MONOSPACE, text.typeface)
    }
}
