package com.dravalia.watsappsaver.image

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dravalia.watsappsaver.R
import java.io.File

/** Shows, full screen, the picture whose absolute path comes in the extra "image". */
class ImageViewActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_view)
        // The extra is required, so a launch without it throws here. Glide decodes off the main
        // thread and fills the view later.
        Glide.with(this)
            .load(File(intent.getStringExtra("image")!!))
            .into(findViewById<ImageView>(R.id.imageIv))
    }
}
