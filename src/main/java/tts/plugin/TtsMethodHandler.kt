package tts.plugin

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Answers the plug-in's method channel: each method name is one of [TtsEngine]'s public
 * functions, the call's arguments are its one argument and the answer is its result.
 */
class TtsMethodHandler(private val engine: TtsEngine) : MethodChannel.MethodCallHandler {
    private var channel: MethodChannel? = null

    fun startListening(messenger: BinaryMessenger) {
        // Registering under CHANNEL replaces any handler already listening there.
        channel = MethodChannel(messenger, CHANNEL).also { it.setMethodCallHandler(this) }
    }

    fun stopListening() {
        // Unregistering first means calls sent after detaching find no handler and never reach the
        // engine.
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Numbers may arrive as Double, so they are read as Number.
        val number = { (call.arguments as Number).toFloat() }
        val answer: Any? = when (call.method) {
            "getLanguages" -> engine.getLanguages()
            "getVoices" -> engine.getVoices()
            "getVoiceNamesForLanguage" -> engine.getVoiceNamesForLanguage(call.arguments as String)
            "setLanguage" -> engine.setLanguage(call.arguments as String)
            "speak" -> engine.speak(call.arguments as String)
            "getDefaultLanguage" -> engine.getDefaultLanguage()
            "setPitch" -> engine.setPitch(number())
            "setSpeechRate" -> engine.setSpeechRate(number())
            "setVolume" -> engine.setVolume(number())
            "stop" -> engine.stop()
            else -> return result.notImplemented()
        }
        result.success(answer)
    }

    companion object {
        const val CHANNEL = "tts_plugin"
    }
}
