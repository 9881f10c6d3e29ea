package com.dravalia.watsappsaver.video

import android.app.Activity
import android.os.Bundle
import android.widget.VideoView
import com.dravalia.watsappsaver.R
import com.dravalia.watsappsaver.b.ProgressOverlay

/**
 * Plays the video whose absolute path comes in the extra "path", with the progress overlay shown
 * until it is prepared.
 */
class VideoActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        val progress = ProgressOverlay(this)
        progress.show()
        val videoView = findViewById<VideoView>(R.id.videoView)
        // The listener is set before the path so it is already in place when preparing finishes.
        // It removes the overlay and only then starts playback.
        videoView.setOnPreparedListener {
            progress.hide()
            videoView.start()
        }
        videoView.setVideoPath(intent.getStringExtra("path"))
    }
}
