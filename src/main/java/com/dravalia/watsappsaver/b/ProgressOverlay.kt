/*
 * Covers the activity window with an animated progress layout: show inflates it into the decor
 * view's root and hide removes it again, so calls should alternate, starting with show.
 */
package com.dravalia.watsappsaver.b

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dravalia.watsappsaver.R

class ProgressOverlay(private val context: Activity) {

    private var parent: ViewGroup = context.window.decorView
            .rootView as ViewGroup
    private lateinit var progressView: View

    /**
     * Calling hide before any show throws, because progressView is still uninitialized.
     */
    fun hide() {
        parent.removeView(progressView)
    }

    fun show() {
        progressView = LayoutInflater.from(context)
            .inflate(R.layout.layout_my_progress, parent, false)
        Glide.with(context).load(R.drawable.progress_image)
            .into(progressView.findViewById<ImageView>(R.id.progressIv))
        parent.addView(progressView)
    }
}
