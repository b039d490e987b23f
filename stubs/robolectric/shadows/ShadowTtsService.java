// Stands in for the device's text-to-speech service under Robolectric: answers the available
// languages and the default voice from the voices given through ShadowTextToSpeech.addVoice.
package shadows;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@Implements(TextToSpeech.class)
public class ShadowTtsService extends ShadowTextToSpeech {
    @Implementation
    protected Set<Locale> getAvailableLanguages() {
        Set<Locale> languages = new HashSet<>();
        for (Voice voice : getVoices()) {
            languages.add(voice.getLocale());
        }
        return languages;
    }

    /** The voice of the device's locale, as a service's default voice is. */
    @Implementation
    protected Voice getDefaultVoice() {
        for (Voice voice : getVoices()) {
            if (voice.getLocale().equals(Locale.getDefault())) {
                return voice;
            }
        }
        return null;
    }
}
