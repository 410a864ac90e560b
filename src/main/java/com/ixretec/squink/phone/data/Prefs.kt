package com.ixretec.squink.phone.data

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings

object Prefs {
    private const val FILE = "squink_prefs"
    private lateinit var sp: SharedPreferences

    private var appContext: Context? = null

    /**
     * Must run before any property below is used, because reading sp earlier throws while it is
     * lateinit. Later calls only refresh appContext and keep the first SharedPreferences.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        if (!::sp.isInitialized) {
            sp = context.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        }
    }

    var serverHost: String?
        get() = sp.getString("server_host", null)
        set(v) { sp.edit().putString("server_host", v).apply() }

    var serverPort: Int
        get() = sp.getInt("server_port", 8730)
        set(v) { sp.edit().putInt("server_port", v).apply() }

    var remoteHost: String?
        get() = sp.getString("remote_host", null)
        set(v) { sp.edit().putString("remote_host", v).apply() }

    var token: String?
        get() = sp.getString("token", null)
        set(v) { sp.edit().putString("token", v).apply() }

    var username: String?
        get() = sp.getString("username", null)
        set(v) { sp.edit().putString("username", v).apply() }

    /** Stored device name. Falls back to the system device/Bluetooth name,
     *  then the device model, when unset or blank. */
    var deviceName: String
        get() = sp.getString("device_name", null)?.takeIf { it.isNotBlank() }
            ?: getDefaultDeviceName()
        set(v) { sp.edit().putString("device_name", v.trim()).apply() }

    /** Reads the name from the system "device_name" / "bluetooth_name"
     *  settings. Falls back to a friendly retail name from the model number
     *  so raw "AFT..." model codes are not shown. */
    private fun getDefaultDeviceName(): String {
        // Until init has run, appContext is null, so the system settings are skipped and only the
        // model lookup applies.
        val ctx = appContext
        if (ctx != null) {
            for (key in listOf("device_name", "bluetooth_name")) {
                // Global is checked before Secure for each key. Any exception while reading counts
                // as no value.
                val v = try {
                    Settings.Global.getString(ctx.contentResolver, key)
                        ?: Settings.Secure.getString(ctx.contentResolver, key)
                } catch (t: Throwable) { null }
                // Only accept a real custom name, never the raw model number.
                if (!v.isNullOrBlank() && !v.equals(Build.MODEL, ignoreCase = true)) return v
            }
        }
        // Unmapped model codes starting with "AFT" become "Fire TV". Other models are shown as
        // they are.
        return FRIENDLY_MODELS[Build.MODEL]
            ?: Build.MODEL?.takeIf { !it.startsWith("AFT") }
            ?: "Fire TV"
    }

    // Model code -> retail marketing name. Lets us show "Fire TV Stick 4K Max"
    // instead of a bare model number even before the user sets a name.
    private val FRIENDLY_MODELS = mapOf(
        "AFTKA" to "Fire TV Stick 4K Max",
        "AFTKM" to "Fire TV Stick 4K Max",
        "AFTKRT" to "Fire TV Stick 4K",
        "AFTSSS" to "Fire TV Stick",
        "AFTMM" to "Fire TV Stick 4K",
        "AFTT" to "Fire TV Stick",
        "AFTB" to "Fire TV",
    )

    var screensaverMinutes: Int
        get() = sp.getInt("screensaver_minutes", 5)
        set(v) { sp.edit().putInt("screensaver_minutes", v).apply() }

    /**
     * Only the token is removed. Username, hosts and port persist.
     */
    fun clearAuth() {
        sp.edit().remove("token").apply()
    }
}
