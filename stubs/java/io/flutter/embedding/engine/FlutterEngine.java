/*
 * Stand-in for the Flutter embedding's FlutterEngine, which is not served. It runs no Dart; it
 * only owns the DartExecutor whose messenger carries the method channels.
 */
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
