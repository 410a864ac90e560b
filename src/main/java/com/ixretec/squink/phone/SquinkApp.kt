package com.ixretec.squink.phone

import android.app.Application
import com.ixretec.squink.phone.data.Prefs

/**
 * Application entry. Seeds [Prefs] at startup.
 */
class SquinkApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate, so Prefs is initialised before any activity starts.
        Prefs.init(this)
    }
}
