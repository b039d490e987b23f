// Stands in for the Flutter engine's activity hooks for plug-ins: only the members that this
// project calls.
package io.flutter.embedding.engine.plugins.activity

interface ActivityPluginBinding

interface ActivityAware {
    fun onAttachedToActivity(binding: ActivityPluginBinding)

    fun onDetachedFromActivityForConfigChanges()

    fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding)

    fun onDetachedFromActivity()
}
