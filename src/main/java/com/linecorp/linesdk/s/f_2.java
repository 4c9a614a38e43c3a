/*
 * Static helpers for building android Uri values. d turns a flat key/value argument list into an
 * insertion-ordered map, a appends map entries as query parameters, and f appends path segments.
 * b, c and e chain these steps, starting from a Uri or a string and ending in a built Uri.
 */
package com.linecorp.linesdk.s;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class f_2 {

    public static Uri.Builder a(Uri.Builder builder, Map<String, String>
            queryParams) {

        // Parameters are appended in the map's iteration order, which for maps from d is the order
        // the arguments were given. Uri.Builder encodes each key and value.
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }

        return builder;
    }

    public static Uri b(Uri baseUri, Map<String, String> queryParams) {
        Uri.Builder builder = f_2.f(baseUri);
        builder = f_2.a(builder, queryParams);
        return builder.build();
    }

    public static Uri c(String baseUrl, Map<String, String> queryParams) {
        Uri baseUri = Uri.parse(baseUrl);
        return b(baseUri, queryParams);
    }

    /**
     * Makes a Map from the given key-value pair list.
     * <p>
     * Arguments are taken in pairs, the first of each pair as the key and the second as the
     * value.
     *
     * @return a `Map` object made based on the given arguments.
     * @throws IllegalArgumentException if the number of arguments is odd.
     */
    public static Map<String, String> d(String... parameters) {
        // For example, d("a", "1", "b") has length 3 and throws, while d() returns an empty map.
        if (parameters.length % 2 != 0) {
            throw new IllegalArgumentException("Odd number of key and Value");
        }

        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < parameters.length; i += 2) {
            String key = parameters[i];
            String value = parameters[i + 1];
            // A repeated key keeps its first position but takes the later value. For example,
            // d("a", "1", "a", "2") gives {a=2}.
            params.put(key, value);
        }

        return params;
    }

    public static Uri e(Uri baseUri, String... paths) {
        Uri.Builder builder = f_2.f(baseUri, paths);
        return builder.build();
    }

    public static Uri.Builder f(Uri baseUri, String... paths) {
        Uri.Builder builder = baseUri.buildUpon();
        for (String path : paths) {
            // appendEncodedPath adds each segment without encoding it, so segments must already be
            // percent-encoded. With no paths, the builder reproduces baseUri.
            builder.appendEncodedPath(path);
        }
        return builder;
    }
}
