/*
 * Connects the speech engine to Flutter. Attaching to the Flutter engine builds one TtsEngine and
 * a TtsMethodHandler around it, which starts listening on the binary messenger. Detaching reverses
 * this. The activity callbacks do nothing, because all the work uses the application context.
 */
package tts.plugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class TtsPlugin : FlutterPlugin, ActivityAware {
    private var ttsEngine: TtsEngine? = null
    private var handler: TtsMethodHandler? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The application context outlives any activity, so the speech engine is not recreated
        // when the activity changes.
        val context = flutterPluginBinding.applicationContext
        val engine = TtsEngine(context)
        val handler = TtsMethodHandler(engine)
        ttsEngine = engine
        this.handler = handler

        // Listening starts only after both fields are set, so detaching can always find the
        // handler and the engine to release.
        handler.startListening(flutterPluginBinding.binaryMessenger)
    }

    /**
     * Stops listening before the references are cleared, so no further channel calls reach the
     * engine after detaching, then releases the speech engine.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        handler?.stopListening()
        ttsEngine?.shutdown()

        handler = null
        ttsEngine = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {}
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {}
    override fun onDetachedFromActivityForConfigChanges() {}
    override fun onDetachedFromActivity() {}

}
