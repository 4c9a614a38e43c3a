/*
 * Stand-in for the registrant the Flutter tool generates, which is not available. No Flutter
 * plugins are served, so it registers none.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
