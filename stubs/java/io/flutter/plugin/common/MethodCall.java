/*
 * Stand-in for the Flutter embedding's MethodCall, which is not served. A method name with its
 * arguments as a map, as the Flutter side sends them; argument(key) reads one of them.
 */
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {

    public final String method;
    private final Map<String, ?> arguments;

    public MethodCall(String method, Map<String, ?> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        return arguments == null ? null : (T) arguments.get(key);
    }
}
