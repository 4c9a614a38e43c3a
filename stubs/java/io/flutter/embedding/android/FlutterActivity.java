/*
 * Stand-in for the Flutter embedding's FlutterActivity, which is not served. A plain Activity:
 * onCreate makes a FlutterEngine and hands it to configureFlutterEngine, where MainActivity
 * registers its method channel. The Flutter side (the start example, the tests) reaches that
 * channel through getFlutterEngine().getDartExecutor().getBinaryMessenger().
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
