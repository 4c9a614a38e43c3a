/*
 * Stand-in for the Flutter embedding's BinaryMessenger, which is not served. Here it is the
 * registry of method channels: MethodChannel registers its handler under the channel name, and
 * the Flutter side (the start example, the tests) calls send(channel, call, result), which runs
 * that handler at once with the caller's Result. A channel without a handler answers
 * notImplemented, as Flutter does for a missing plugin.
 */
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        handler.onMethodCall(call, result);
    }
}
