/*
 * Declares the operations of an audio recorder: starting with an output path and encoding
 * settings, pausing, resuming, stopping, checking state and encoder support, reading amplitude,
 * and closing.
 */
package recorder;

import androidx.annotation.NonNull;

import java.util.Map;

public interface Recorder {
    /**
     * Declared to throw any Exception, so callers must handle a failed start.
     */
    void start(@NonNull final String path, final String encoder, final int bitRate, final int samplingRate, final int numChannels, Map<String, Object> ampConfig) throws Exception;

    String stop();

    void pause() throws Exception;

    void resume() throws Exception;

    boolean isRecording();

    boolean isPaused();

    boolean isEncoderSupported(final String encoder);

    void close();

    Map<String, Object> getAmplitude();
}
