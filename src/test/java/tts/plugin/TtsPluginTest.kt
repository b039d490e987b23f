/*
 * Tests the TTS plug-in through its method channel. Each test attaches the plug-in to an in-memory
 * messenger, completes the speech service's init, and then sends calls as the Flutter side would.
 * call() turns the callback answer into a return value. The service's shadow shows what reached
 * the device service: spoken text, stop, language and the parameters of the last speak.
 */
package tts.plugin

import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowTextToSpeech
import shadows.ShadowTtsService

@RunWith(RobolectricTestRunner::class)
class TtsPluginTest {
    private val messenger = BinaryMessenger()
    /**
     * JUnit builds a new instance for each test, so each test gets its own messenger, plug-in and
     * binding.
     */
    private val plugin = TtsPlugin()
    private val binding = FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger)
    private lateinit var service: ShadowTtsService

    @Before
    fun attach() {
        // Voices go in before attaching; the shadow service derives its languages, en-US and
        // en-GB, and its default voice from them.
        for (locale in listOf(Locale.US, Locale.UK)) {
            ShadowTextToSpeech.addVoice(Voice("voice-" + locale.toLanguageTag(), locale, 300, 300, false, setOf()))
        }
        plugin.onAttachedToEngine(binding)
        service = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance())
        service.onInitListener.onInit(TextToSpeech.SUCCESS)
    }

    /**
     * A private marker, so a not-implemented answer differs from both a null success and the null
     * left when no handler listens.
     */
    private val notImplemented = Any()

    /** The answer to one call on the plug-in's channel; null when no handler took it. */
    private fun call(method: String, arguments: Any? = null): Any? {
        var answer: Any? = null
        messenger.send(TtsMethodHandler.CHANNEL, MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { answer = result }
            override fun notImplemented() { answer = notImplemented }
        })
        // The messenger calls the handler synchronously, so answer is already set here.
        return answer
    }

    @Test
    fun unknownMethodIsNotImplementedAndDetachStopsListening() {
        assertEquals(notImplemented, call("vibrate"))
        plugin.onDetachedFromEngine(binding)
        // After detaching no handler listens, so the call gets no answer and nothing reaches the
        // service.
        assertNull(call("speak", "hello"))
        assertNull(service.lastSpokenText)
    }

    @Test
    fun speaksAndStops() {
        assertEquals(true, call("speak", "hello"))
        assertEquals("hello", service.lastSpokenText)
        assertEquals(true, call("stop"))
        assertTrue(service.isStopped)
    }

    @Test
    fun languages() {
        assertEquals(setOf("en-US", "en-GB"), (call("getLanguages") as List<*>).toSet())
        assertEquals(true, call("setLanguage", "en-GB"))
        assertEquals(false, call("setLanguage", "de-DE"))
        assertEquals(Locale.UK, service.currentLanguage)
        assertEquals("en-US", call("getDefaultLanguage"))
        Locale.setDefault(Locale.GERMANY) // the service has no voice for it, so no default voice
        assertNull(call("getDefaultLanguage"))
        Locale.setDefault(Locale.US)
    }

    @Test
    fun voicesMatchTheirTagExactly() {
        assertEquals(setOf("voice-en-US", "voice-en-GB"), (call("getVoices") as List<*>).toSet())
        assertEquals(listOf("voice-en-GB"), call("getVoiceNamesForLanguage", "en-GB"))
        // Tags are compared whole, so en matches neither en-US nor en-GB.
        assertEquals(emptyList<String>(), call("getVoiceNamesForLanguage", "en"))
    }

    @Test
    fun settingsAnswerAndVolumeReachesTheNextSpeak() {
        assertEquals(true, call("setPitch", 1.5))
        assertEquals(true, call("setSpeechRate", 0.8))
        assertEquals(true, call("setVolume", 0.3))
        // setVolume alone sends nothing to the service; the volume travels only with the next
        // speak, as the Float 0.3f.
        assertNull(ShadowTextToSpeech.getLastParams())
        call("speak", "hello")
        assertEquals(0.3f, ShadowTextToSpeech.getLastParams()!!.getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME))
    }
}
