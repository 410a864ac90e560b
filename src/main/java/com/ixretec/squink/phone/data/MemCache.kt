package com.ixretec.squink.phone.data

/** Lists already loaded this session, by key; cleared on sign-out. */
object MemCache {
    private val entries = HashMap<String, Any>()

    @Synchronized fun get(key: String): Any? = entries[key]

    @Synchronized fun put(key: String, value: Any) { entries[key] = value }

    @Synchronized fun clear() = entries.clear()
}
