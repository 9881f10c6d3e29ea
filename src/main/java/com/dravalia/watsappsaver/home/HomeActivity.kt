/*
 * Builds the launcher list. onCreate creates a HomeAdapter and registers this activity as its
 * download listener, then loadData scans two folders and hands the matching files to the adapter.
 * Each download callback reruns the same scan, so the list reflects the folders as they are now.
 */
package com.dravalia.watsappsaver.home

import android.app.Activity
import android.os.Bundle
import android.os.Environment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravalia.watsappsaver.R
import com.dravalia.watsappsaver.b.MediaUtils
import java.io.File

/**
 * The launcher screen: lists the pictures and videos of the statuses folder, then the copies
 * saved to statusSaver/.
 */
class HomeActivity : Activity(), DownloadClickListener {
    private lateinit var adapter: HomeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // The adapter must exist before loadData runs, because the lateinit field would throw if
        // it were read first.
        adapter = HomeAdapter(this)
        adapter.setDownloadListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        loadData()
    }

    override fun onDownloadClick() {
        loadData()
    }

    private fun loadData() {
        val root = Environment.getExternalStorageDirectory()
        val files = arrayListOf<File>()
        // Status files come first, then saved copies. A missing folder makes listFiles return
        // null, and that folder is skipped.
        for (dir in arrayOf(File(root, "WhatsApp/Media/.Statuses"), File(root, "statusSaver"))) {
            dir.listFiles()?.filterTo(files) {
                // Only files that MediaUtils types as image or video pass, so entries such as
                // .nomedia are dropped.
                MediaUtils.isImage(this, it.path) || MediaUtils.isVideo(this, it.path)
            }
        }
        adapter.setData(files)
    }
}
