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
        channel = MethodChannel(messenger, CHANNEL).also { it.setMethodCallHandler(this) }
    }

    fun stopListening() {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Numbers may arrive as Double, so they are read as Number.
        val number = { (call.arguments as Number).toFloat() }
        when (call.method) {
            "getLanguages" -> result.success(engine.getLanguages())
            "getVoices" -> result.success(engine.getVoices())
            "getVoiceNamesForLanguage" -> result.success(engine.getVoiceNamesForLanguage(call.arguments as String))
            "setLanguage" -> result.success(engine.setLanguage(call.arguments as String))
            "speak" -> result.success(engine.speak(call.arguments as String))
            "getDefaultLanguage" -> result.success(engine.getDefaultLanguage())
            "setPitch" -> result.success(engine.setPitch(number()))
            "setSpeechRate" -> result.success(engine.setSpeechRate(number()))
            "setVolume" -> result.success(engine.setVolume(number()))
            "stop" -> result.success(engine.stop())
            else -> result.notImplemented()
        }
    }

    companion object {
        const val CHANNEL = "tts_plugin"
    }
}
