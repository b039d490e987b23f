// Does the Flutter engine's part for the TTS plug-in under Robolectric: attaches it, completes
// the TTS service's init, sends calls on its channel and prints the answers, then detaches.
// Run: mvn -q test -Dtest=TtsExample
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Locale
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowTextToSpeech
import shadows.ShadowTtsService
import tts.plugin.TtsMethodHandler
import tts.plugin.TtsPlugin

@RunWith(RobolectricTestRunner::class)
class TtsExample {
    /**
     * Keeps the channel handlers in memory; the plug-in registers its handler here on attach, and
     * each send below reaches it synchronously.
     */
    private val messenger = BinaryMessenger()

    private fun send(method: String, arguments: Any? = null) {
        val printer = object : MethodChannel.Result {
            override fun success(result: Any?) = println("$method($arguments) -> $result")
            override fun notImplemented() = println("$method($arguments) -> not implemented")
        }
        // send returns false when nothing listens on the channel, which is the case after
        // detaching.
        if (!messenger.send(TtsMethodHandler.CHANNEL, MethodCall(method, arguments), printer)) {
            println("$method($arguments) -> no handler on the channel")
        }
    }

    @Test
    fun run() {
        // Voices must exist before attaching, since the service's available languages and default
        // voice come from them: here en-US, en-GB and fr-FR.
        for (locale in listOf(Locale.US, Locale.UK, Locale.FRANCE)) {
            ShadowTextToSpeech.addVoice(Voice("voice-" + locale.toLanguageTag(), locale, 300, 300, false, setOf()))
        }
        val plugin = TtsPlugin()
        val binding = FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger)
        plugin.onAttachedToEngine(binding)
        // The last TextToSpeech instance is the one the plug-in created on attach; its shadow
        // records what was spoken and lets the example fire the init callback.
        val service = Shadow.extract<ShadowTtsService>(ShadowTextToSpeech.getLastTextToSpeechInstance())
        service.onInitListener.onInit(TextToSpeech.SUCCESS)

        send("setVolume", 0.8)
        send("speak", "Hello from the plug-in")
        // The volume is read from the parameters of the speak call, since setVolume alone sends
        // nothing to the service.
        println("  service spoke \"${service.lastSpokenText}\" at volume " +
            ShadowTextToSpeech.getLastParams()?.getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME))
        send("getLanguages")
        send("setLanguage", "fr-FR")
        println("  service language: ${service.currentLanguage?.toLanguageTag()}")
        // No voice has de-DE, so this call answers false and the language stays fr-FR.
        send("setLanguage", "de-DE")
        send("getDefaultLanguage")
        send("getVoices")
        send("getVoiceNamesForLanguage", "en-GB")
        send("setPitch", 1.2)
        send("setSpeechRate", 0.9)
        send("stop")
        println("  service stopped: ${service.isStopped}")
        // The handler knows no vibrate method, so it answers not implemented.
        send("vibrate")

        plugin.onDetachedFromEngine(binding)
        println("detached")
        send("speak", "Nobody hears this")
    }
}
