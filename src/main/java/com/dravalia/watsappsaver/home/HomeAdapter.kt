/*
 * Feeds a RecyclerView with status files: setData replaces the list, each row shows a Glide
 * thumbnail with a play icon for videos, and taps on a row's buttons act on the file at that row.
 * Download copies the file into a statusSaver folder on external storage, has it scanned, and then
 * calls the listener set by setDownloadListener, which must be set before the first download tap.
 * Share opens a chooser, and the thumbnail opens a video or image viewer activity, with a
 * shared-element transition where supported.
 */
package com.dravalia.watsappsaver.home

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.dravalia.watsappsaver.MyApplication
import com.dravalia.watsappsaver.R
import com.dravalia.watsappsaver.b.MediaUtils
import com.dravalia.watsappsaver.image.ImageViewActivity
import com.dravalia.watsappsaver.video.VideoActivity
import org.apache.commons.io.FileUtils
import java.io.File

class HomeAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var onClickDownloadListener: DownloadClickListener
    /**
     * Readable from outside but only refilled through setData; rows index into it by adapter
     * position.
     */
    var dataList = arrayListOf<File>()
        private set

    private fun clearData() {
        dataList.clear()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun setDownloadListener(onClickDownloadListener: DownloadClickListener) {
        this.onClickDownloadListener = onClickDownloadListener
    }

    /**
     * Clears and refills the same list instance, then refreshes every row, because no finer change
     * notification is sent.
     */
    fun setData(result: ArrayList<File>) {
        clearData()
        dataList.addAll(result)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_status_item, parent, false)
        return ItemViewHolder(view, context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        val itemHolder = holder as ItemViewHolder
        itemHolder.bind(dataList[position])
    }

    inner class ItemViewHolder(itemView: View, private val context: Context) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        /**
         * Click listeners are wired once per holder and serve every file later bound to it;
         * onClick looks up the file from the holder's current position.
         */
        init {
            MediaUtils.MediaHelper.applyTypeface(
                MyApplication.typeface,
                itemView.findViewById<ImageView>(R.id.downloadTv),
                itemView.findViewById<ImageView>(R.id.shareTv)
            )
            itemView.findViewById<ImageView>(R.id.downloadTv).setOnClickListener(this)
            itemView.findViewById<ImageView>(R.id.shareTv).setOnClickListener(this)
            itemView.findViewById<ImageView>(R.id.thumbnailIv).setOnClickListener(this)
        }

        private fun animateFadeIn(view: View) {
            val alpha = AlphaAnimation(0f, 1f)
            alpha.duration = 200
            view.startAnimation(alpha)
        }

        fun bind(file: File) {
            // Each bind fades the row in over 200 ms, starting from fully transparent.
            animateFadeIn(itemView)
            val thumbnail: RequestBuilder<Drawable>
            // A plain path has no content scheme, so video detection goes by the file's extension.
            if (MediaUtils.MediaHelper.isVideo(context, file.path)) {
                itemView.findViewById<ImageView>(R.id.playIv).visibility = View.VISIBLE
                thumbnail = Glide.with(context)
                    .load(Uri.fromFile(file))
                thumbnail.thumbnail(0.1f)
            } else {
                itemView.findViewById<ImageView>(R.id.playIv).visibility = View.GONE
                thumbnail = Glide.with(context)
                    .load(file)
            }
            thumbnail.into(itemView.findViewById<ImageView>(R.id.thumbnailIv))

            // Files already under the statusSaver folder are the saved copies that download
            // writes, so their download button is hidden.
            if (file.absolutePath.contains("/statusSaver")) {
                itemView.findViewById<ImageView>(R.id.downloadTv).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.downloadTv).visibility =
                    View.VISIBLE
            }
        }


        override fun onClick(view: View?) {
            val position = adapterPosition
            // NO_POSITION appears when the row is being removed or is not yet laid out; there is
            // no file to act on then.
            if (position == RecyclerView.NO_POSITION) return
            val file = dataList[position]

            if (view!!.id == R.id.downloadTv) {
                // The copy keeps the source file name, so saving the same status twice writes to
                // the same target path.
                val savedFile = File(
                    Environment.getExternalStorageDirectory()
                        .toString() + "/statusSaver/" + file.name
                )
                FileUtils.copyFile(file, savedFile)
                // The scan, the toast and the listener call run only after the copy has returned.
                MediaUtils.MediaHelper.scanFile(context, savedFile)
                Toast.makeText(context, context.getString(R.string.status_saved_to_gallery), Toast.LENGTH_SHORT).show()
                onClickDownloadListener.onDownloadClick()
            }
            if (view.id == R.id.shareTv) {
                Toast.makeText(context, context.getString(R.string.sharing), Toast.LENGTH_SHORT).show()
                val shareIntent = Intent(Intent.ACTION_SEND)
                val uri = Uri.fromFile(file)
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                shareIntent.type = "image/*"
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.sharing)))
            }

            // Videos are handled first and return, so the later thumbnail branch only opens
            // images.
            if (view.id == R.id.thumbnailIv && MediaUtils.MediaHelper.isVideo(context, file.path)) {
                val intent = Intent(context, VideoActivity::class.java)
                intent.putExtra("path", file.absolutePath)
                // Before Lollipop there are no scene transitions, so the viewer starts plainly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    context.startActivity(intent)
                    return
                }
                // The context must be an Activity for this cast; the thumbnail is passed as the
                // shared element named "image".
                val options =
                    ActivityOptions.makeSceneTransitionAnimation(
                        context as Activity,
                        itemView.findViewById<ImageView>(R.id.thumbnailIv),
                        "image"
                    )
                context.startActivity(intent, options.toBundle())
                return
            }

            if (view.id == R.id.thumbnailIv) {
                val intent = Intent(context, ImageViewActivity::class.java)
                // The path goes under the extra key "image" here, but under "path" for videos.
                intent.putExtra("image", file.absolutePath)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    context.startActivity(intent)
                    return
                }
                val options =
                    ActivityOptions.makeSceneTransitionAnimation(
                        context as Activity,
                        itemView.findViewById<ImageView>(R.id.thumbnailIv),
                        "image"
                    )
                context.startActivity(intent, options.toBundle())
            }
        }
    }
}
