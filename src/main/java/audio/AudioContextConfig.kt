package audio

/** How audio is played: speaker, wake lock, and the Android content, usage, focus and mode constants. */
data class AudioContextConfig(
    val isSpeakerphoneOn: Boolean,
    val stayAwake: Boolean,
    val contentType: Int,
    val usageType: Int,
    val audioFocus: Int,
    val audioMode: Int
)
