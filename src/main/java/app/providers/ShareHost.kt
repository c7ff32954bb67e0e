package app.providers

import android.content.Context

/** The host that shares content, with its application context. */
class ShareHost(val context: Context)
