/*
 * Static media helpers: scanFile asks the system media scanner to pick up a saved file,
 * applyTypeface sets one font on a batch of widgets, and isImage and isVideo classify a path by
 * MIME type. The two checks use the same lookup: content URIs ask the ContentResolver, and
 * anything else is judged by its lowercased file extension.
 */
package com.dravalia.watsappsaver.b

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.File

class MediaUtils {

    /**
     * MediaUtils itself holds no state; callers reach the helpers through this companion.
     */
    companion object MediaHelper {

        fun scanFile(context: Context, f: File) {
            // On KitKat and later only the given file is scanned; older releases get a
            // media-mounted broadcast for the whole external storage root instead, which rescans
            // everything there.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                scanIntent.data = Uri.fromFile(f)
                context.sendBroadcast(scanIntent)
            } else {
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())))
            }
        }

        /**
         * Each argument is checked against the widget types in order and takes the typeface from
         * the first match; arguments of any other type are skipped silently. EditText, Button,
         * RadioButton and the AppCompat widgets all extend TextView, so they take the first
         * branch; TextInputLayout is the one type that reaches its own branch.
         */
        fun applyTypeface(typeface: Typeface, vararg objects: Any) {
            for (obj in objects) {

                if (obj is TextView) {
                    obj.typeface = typeface
                } else if (obj is EditText) {
                    obj.typeface = typeface
                } else if (obj is TextInputEditText) {
                    obj.typeface = typeface
                } else if (obj is TextInputLayout) {
                    obj.typeface = typeface
                } else if (obj is Button) {
                    obj.typeface = typeface
                } else if (obj is RadioButton) {
                    obj.typeface = typeface
                } else if (obj is AppCompatTextView) {
                    obj.typeface = typeface
                } else if (obj is AppCompatEditText) {
                    obj.typeface = typeface
                } else if (obj is AppCompatButton) {
                    obj.typeface = typeface
                } else if (obj is AppCompatRadioButton) {
                    obj.typeface = typeface
                }

            }
        }

        /**
         * Returns true when the MIME type starts with "image". For a plain path
         * "/sdcard/a/IMG.JPG", the extension "JPG" is lowercased to "jpg" and maps to
         * "image/jpeg", so the result is true; an unknown extension gives a null type and false.
         */
        fun isImage(context: Context, path: String): Boolean {
            val uri = Uri.parse(path)
            var type: String? = null
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                val cr = context.contentResolver
                type = cr.getType(uri)
            } else {
                val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                type =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase())
            }
            if (type != null && type.startsWith("image"))
                return true
            else
                return false
        }

        /**
         * Uses the same lookup as isImage, but is true only for types starting with "video", such
         * as "video/mp4" from an "mp4" extension.
         */
        fun isVideo(context: Context, path: String): Boolean {
            val uri = Uri.parse(path)
            var type: String? = null
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                val cr = context.contentResolver
                type = cr.getType(uri)
            } else {
                val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                type =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase())
            }
            if (type != null && type.startsWith("video"))
                return true
            else
                return false
        }
    }


}
