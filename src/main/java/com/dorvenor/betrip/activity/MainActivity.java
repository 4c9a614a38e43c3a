/*
 * Flutter host activity that registers one method channel and dispatches its calls by name. The
 * calls resolve or launch intent URIs, set the front URL and locale, open StyleroomActivity and
 * flush cookies. The Styleroom calls' Result is stored in pendingResult, and onActivityResult later
 * completes it with the "menu" extra returned by StyleroomActivity. onCreate uses
 * AppContextHolder.isRunning so that only the first instance stays open.
 */
package com.dorvenor.betrip.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.dorvenor.betrip.Config;
import com.dorvenor.betrip.activity.styleroom.StyleroomActivity;

import com.dorvenor.betrip.common.state.AppContextHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Locale;

public final class MainActivity extends FlutterActivity {

    private final String CHANNEL_NAME = "com.dorvenor.betrip";

    /**
     * Tags StyleroomActivity launches so that onActivityResult can ignore results meant for other
     * requests.
     */
    private final int REQUEST_CODE = 1000;
    /**
     * Replaced by each Styleroom call only, so a Styleroom result answers the call that opened it
     * even when other calls arrive while the Styleroom is open.
     */
    private MethodChannel.Result pendingResult;

    // MethodChannel
    private static void handleMethodCall(MainActivity self, MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(result, "result");

        // Stored before dispatch because the Styleroom calls reply later, from onActivityResult,
        // not from this handler; every other call answers at once.
        if ("startStyleroom".equals(call.method) || "startStyleroomCatalog".equals(call.method))
            self.pendingResult = result;

        if ("getAppUrl".equals(call.method)) {
            try {
                Intent intent = Intent.parseUri(call.argument("url"), Intent.URI_INTENT_SCHEME);
                Intrinsics.checkNotNullExpressionValue(intent, "parseUri(url, Intent.URI_INTENT_SCHEME)");

                result.success(intent.getDataString());
                return;

            } catch (URISyntaxException | ActivityNotFoundException e) {
                result.error("getAppUrl", e.getMessage(), null);
                return;
            }

        } else if ("sendIntent".equals(call.method)) {
            try {
                Intent intent = Intent.parseUri(call.argument("url"), Intent.URI_INTENT_SCHEME);
                Intrinsics.checkNotNullExpressionValue(intent, "parseUri(url, Intent.URI_INTENT_SCHEME)");

                // Only let the URL reach activities that accept browsable links
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector stops the parsed URI from naming an explicit
                // target or substituting another intent for resolution.
                intent.setComponent(null);
                intent.setSelector(null);
                // Removes every URI-grant flag, so the launched activity receives no content-URI
                // access through this intent.
                intent.setFlags(intent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

                try {
                    self.startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    // Target app is not installed: open its store page instead
                    String packageName = intent.getPackage();
                    if (packageName != null) {
                        // The package comes from the intent's package field, for example package=
                        // in the URI. If this launch also finds no activity, the outer catch
                        // answers with an error.
                        self.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    }
                }

                result.success(null);
                return;

            } catch (URISyntaxException | ActivityNotFoundException e) {
                result.error("sendIntent", e.getMessage(), null);
                return;
            }

        } else if ("setFrontUrl".equals(call.method)) {
            String url = call.argument("url");

            // A null or empty url leaves the current front URL in place.
            if (!TextUtils.isEmpty(url))
                Config.frontUrl = url;

            result.success(null);
            return;

        }  else if ("setLocale".equals(call.method)) {
            self.setLocale(call.argument("locale"));

            result.success(null);
            return;

        } else if ("startStyleroom".equals(call.method)) {
            String hairIdx = call.argument("idx");
            String hairGender = call.argument("hairGender");
            String userGender = call.argument("userGender");
            // No reply is sent here; onActivityResult answers through pendingResult once
            // StyleroomActivity returns.
            self.startStyleroom(hairIdx, hairGender, userGender);

            return;

        } else if ("startStyleroomCatalog".equals(call.method)) {
            String catalogIdx = call.argument("idx");
            String userGender = call.argument("userGender");
            self.startStyleroomCatalog(catalogIdx, userGender);

            return;

        } else if ("syncCookie".equals(call.method)) {
            // flush writes the cookies held in memory to persistent storage.
            CookieManager.getInstance().flush();
            result.success(null);
            return;
        }

        // Reached for unknown method names.
        result.notImplemented();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setLocale(String locale) {
        Log.d("\ub85c\uadf8", "setLocate(" + locale + ")");

        boolean isSuccess = false;

        // ko_KR
        List<String> splits = null;
        if (locale != null)
            splits = StringsKt.split(locale, new String[]{"_"}, false, 0);

        // Only a two-element list is accepted. Its elements become the language and the country,
        // for example ko and KR. A null locale or any other list length returns without changing
        // anything.
        if (splits != null && splits.size() == 2)
            isSuccess = true;

        if (!isSuccess)
            return;

        Locale myLocale = new Locale(splits.get(0), splits.get(1));
        // setDefault changes the default locale for the whole process, not only for this activity.
        Locale.setDefault(myLocale);
        Configuration conf = new Configuration();
        conf.setLocale(myLocale);

        // Applies the new locale to the resources of the base context, so later resource lookups
        // use it.
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

        Log.d("\ub85c\uadf8", "END - setLocate()");
    }

    private void startStyleroom(String hairIdx, String hairGender, String userGender) {
        Intent intent = new Intent(this, StyleroomActivity.class);

        intent.putExtra("hairIdx", hairIdx);
        intent.putExtra("hairGender", hairGender);
        intent.putExtra("userGender", userGender);

        // The outcome arrives in onActivityResult with REQUEST_CODE.
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void startStyleroomCatalog(String catalogIdx, String userGender) {
        Intent intent = new Intent(this, StyleroomActivity.class);

        intent.putExtra("catalogIdx", catalogIdx);
        intent.putExtra("userGender", userGender);

        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");

        // Plugins are registered before the channel is created, and both use the same engine.
        GeneratedPluginRegistrant.registerWith(flutterEngine);

        // The channel name must match the one used on the Flutter side.
        new MethodChannel(
                flutterEngine.getDartExecutor().getBinaryMessenger(),
                CHANNEL_NAME
        ).setMethodCallHandler(
                (call, result) ->
                        handleMethodCall(this, call, result)
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("MainActivity", "##@@## [ANDROID] onActivityResult(), requestCode: " + requestCode + ", resultCode: " + resultCode);

        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes are left to the superclass alone.
        if (requestCode != REQUEST_CODE)
            return;

        // RESULT_OK replies with the menu; any other result code replies null (closed without one).
        if (resultCode == RESULT_OK) {
            Intrinsics.checkNotNull(data);
            // String.valueOf turns a missing extra into the text "null" rather than a null reply.
            String menu = String.valueOf(data.getStringExtra("menu"));
            if (pendingResult != null)
                pendingResult.success(menu);
        } else if (pendingResult != null) {
            pendingResult.success(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A process-wide flag: the first instance sets it, and any later instance that sees it set
        // finishes at once.
        Boolean isRunning = AppContextHolder.isRunning;
        Intrinsics.checkNotNullExpressionValue(isRunning, "isRunning");

        if (isRunning) {
            // Another instance is already running
            finish();

        } else {
            AppContextHolder.isRunning = Boolean.TRUE;
        }
    }

}
