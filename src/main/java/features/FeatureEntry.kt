/*
 * Registers WebView features and answers whether the framework or the installed WebView supports
 * each one. Every constructed entry adds itself to a shared ordered set, and the registry object
 * constructs the known entries when it is first read.
 */
package features

import android.os.Build

/** A feature that only some platforms or WebView versions have. */
interface ConditionalFeature

/**
 * A WebView feature by its public [name]: the framework has it from [minSdk] on (null: never); the
 * installed WebView has it when its name is in [webViewFeatures].
 */
class FeatureEntry(val name: String, private val minSdk: Int?) : ConditionalFeature {
    init {
        ALL.add(this)
    }

    /**
     * A null minSdk is never supported here; with minSdk 23 on SDK 29, 29 >= 23 gives true.
     */
    fun isSupportedByFramework(): Boolean = minSdk != null && Build.VERSION.SDK_INT >= minSdk

    fun isSupportedByWebView(): Boolean = name in webViewFeatures

    companion object {
        @JvmField
        val ALL: MutableSet<FeatureEntry> = LinkedHashSet()

        /** The features the installed WebView reports; the host that loads the WebView adds them. */
        @JvmField
        val webViewFeatures: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    }
}

/** The known features; reading [firstFeature] registers them all in [FeatureEntry.ALL]. */
object FeatureRegistry {
    @JvmField val firstFeature = FeatureEntry("VISUAL_STATE_CALLBACK", 23)

    /**
     * Runs after firstFeature's initializer, so VISUAL_STATE_CALLBACK comes first in ALL, followed
     * by these five.
     */
    init {
        FeatureEntry("OFF_SCREEN_PRERASTER", 23)
        FeatureEntry("SAFE_BROWSING_ENABLE", 26)
        FeatureEntry("FORCE_DARK", 29)
        FeatureEntry("WEB_MESSAGE_LISTENER", null)
        FeatureEntry("DOCUMENT_START_SCRIPT", null)
    }
}
