/*
 * Stand-in for the Flutter embedding's DartExecutor, which is not served. It holds the one
 * BinaryMessenger of its engine.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {

    private final BinaryMessenger binaryMessenger = new BinaryMessenger();

    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }
}
