/*
 * Wraps the platform text-to-speech service for the plugin. The constructor starts the service
 * asynchronously, and once the init callback reports success it caches the language tags and voice
 * names. Callers then choose a language, tune pitch, rate and volume, and speak. Volume is kept
 * locally and sent with each speak request, while pitch and rate go straight to the service.
 */
package tts.plugin

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.util.Log
import java.util.Locale

class TtsEngine(
    context: Context,
) {
    private lateinit var tts: TextToSpeech
    private var volume = 0.5F
    private var languages: List<String> = emptyList()
    private var voices: List<String> = emptyList()

    init {
        // onTtsInit runs later, after the service has bound, so the caches stay empty until then.
        tts = TextToSpeech(context, this::onTtsInit)
    }

    private fun onTtsInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            // cache supported languages and voices
            getLanguages()
            getVoices()
            tts.setOnUtteranceProgressListener(
                object : UtteranceProgressListener() {
                    override fun onStart(utteranceId: String?) {
                    }

                    override fun onDone(utteranceId: String?) {
                    }

                    override fun onError(utteranceId: String?) {
                    }
                }
            )
        } else {
            Log.e(TAG, "TTS Initialisation failed")
        }
    }

    fun getLanguages(): List<String> {
        // An empty list counts as not cached, so a service with no languages is queried again on
        // every call.
        if (languages.isEmpty()) {
            languages = tts.availableLanguages.map { it.toLanguageTag() }
        }

        return languages
    }

    fun getVoices(): List<String> {
        if (voices.isEmpty()) {
            voices = tts.voices.map(Voice::getName)
        }
        return voices
    }

    fun getVoiceNamesForLanguage(lang: String): List<String> {
        // Not cached: all voices are filtered on each call, and tags must match exactly, so
        // "en-US" does not match "en".
        return tts.voices.filter { it.locale.toLanguageTag() == lang }
            .map(Voice::getName)
    }

    fun setLanguage(lang: String): Boolean {
        // An empty set gives false early, the same result as when no tag matches.
        if (tts.availableLanguages.isEmpty()) return false
        tts.availableLanguages.find { it.toLanguageTag() == lang }?.let {
            tts.language = it
            return true
        }
        return false
    }

    fun speak(text: String): Boolean {
        val params = Bundle()

        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume)
        // QUEUE_FLUSH drops anything still queued or playing, so each call replaces the speech
        // before it.
        return tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, "") == TextToSpeech.SUCCESS
    }

    fun getDefaultLanguage(): String? {
        return tts.defaultVoice?.locale?.toLanguageTag()
    }

    fun setPitch(pitch: Float): Boolean {
        return tts.setPitch(pitch) == TextToSpeech.SUCCESS
    }

    fun setSpeechRate(rate: Float): Boolean {
        return tts.setSpeechRate(rate) == TextToSpeech.SUCCESS
    }

    fun setVolume(vol: Float): Boolean {
        // There is no range check, and the value only takes effect on the next speak call.
        volume = vol
        return true
    }

    fun stop(): Boolean {
        return tts.stop() == TextToSpeech.SUCCESS
    }

    fun shutdown() {
        tts.shutdown()
    }

    companion object {
        const val TAG = "TTS"
    }
}
