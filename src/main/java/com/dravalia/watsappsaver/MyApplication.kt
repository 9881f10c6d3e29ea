package com.dravalia.watsappsaver

import android.app.Application
import android.graphics.Typeface

class MyApplication : Application() {

    companion object {
        /** The typeface that the status rows apply; the system default, as no font ships. */
        lateinit var typeface: Typeface
    }

    override fun onCreate() {
        super.onCreate()
        // Set here, before any activity runs, because reading the lateinit field while it is unset
        // throws.
        typeface = Typeface.DEFAULT
    }
}
