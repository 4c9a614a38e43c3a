/*
 * Stand-in for the Flutter embedding's FlutterApplication, which is not served. The app's
 * Application extends it; here it is a plain android.app.Application with nothing of its own.
 */
package io.flutter.app;

public class FlutterApplication extends android.app.Application {
}
