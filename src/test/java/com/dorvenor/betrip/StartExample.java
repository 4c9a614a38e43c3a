/*
 * The start example (run only when asked: mvn -q test -Dtest=StartExample -Dcalls="..."). It plays
 * the host and the Flutter side: Robolectric runs Application and MainActivity, and each call of
 * the "calls" property ("method key=value ..." steps separated by "|"; "back" presses back on the
 * top screen) goes through the MethodChannel MainActivity registers. Activities the app starts are
 * launched on top, a finished one hands its result to the one below, as Android does. For each step
 * it prints the reply, the activity on top and a PNG of that screen (target/start-<n>.png). The API
 * stand-in serves stubs/api-data; the camera shows betrip.camera.frame (a sample image when unset).
 */
package com.dorvenor.betrip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorvenor.betrip.activity.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartExample {
    private static final String DEFAULT_CALLS =
            "getAppUrl url=intent://x#Intent;scheme=https;end|startStyleroom idx=3 hairGender=F userGender=F|back";

    /** The activities on screen, bottom first, with the request each was started for. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();
    private Bitmap lastScreen;
    private long sameSince;

    @Test
    public void run() throws Exception {
        TestSupport.startApi();
        if (System.getProperty("betrip.camera.frame", "").isEmpty()) {
            System.setProperty("betrip.camera.frame", "stubs/api-data/images/model_female.png");
        }
        String calls = System.getProperty("calls", "");
        stack.add(Robolectric.buildActivity(MainActivity.class).setup());
        requests.add(null);
        MainActivity main = (MainActivity) stack.get(0).get();

        int n = 0;
        for (String step : (calls.trim().isEmpty() ? DEFAULT_CALLS : calls).split("\\|")) {
            final int number = ++n;
            String[] words = step.trim().split("\\s+");
            System.out.println("#" + number + " " + step.trim());
            if (words[0].equals("back")) {
                back();
            } else {
                Map<String, Object> args = new HashMap<>();
                for (int i = 1; i < words.length; i++) {
                    String[] kv = words[i].split("=", 2);
                    args.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
                main.getFlutterEngine().getDartExecutor().getBinaryMessenger().send("com.dorvenor.betrip",
                        new MethodCall(words[0], args), new MethodChannel.Result() {
                            @Override
                            public void success(Object result) {
                                System.out.println("  reply to #" + number + ": success(\"" + result + "\")");
                            }

                            @Override
                            public void error(String code, String message, Object details) {
                                System.out.println("  reply to #" + number + ": error(" + code + ", " + message + ")");
                            }

                            @Override
                            public void notImplemented() {
                                System.out.println("  reply to #" + number + ": notImplemented");
                            }
                        });
            }
            launchStarted();
            Activity top = stack.get(stack.size() - 1).get();
            lastScreen = null;
            try {
                TestSupport.idleUntil(() -> settled(top), 30000);
            } catch (AssertionError e) {
                System.out.println("  (screen still changing after 30 s)");
            }
            String png = "target/start-" + number + ".png";
            try (OutputStream out = new FileOutputStream(png)) {
                lastScreen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  top: " + top.getClass().getSimpleName() + (top.isFinishing() ? " (finished)" : "")
                    + ", screen: " + png);
        }
    }

    /** Launches, on top, each activity of this app that the top activity started. */
    private void launchStarted() throws ClassNotFoundException {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(stack.get(stack.size() - 1).get()).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals("com.dorvenor.betrip")) {
                System.out.println("  started outside the app: " + intent);
                continue;
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(type, intent).setup());
            requests.add(started);
        }
    }

    /** Back on the top screen; a finished activity leaves and hands its result to the one below. */
    private void back() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.get().onBackPressed();
        if (!top.get().isFinishing() || stack.size() == 1) {
            return;
        }
        stack.remove(stack.size() - 1);
        ShadowActivity.IntentForResult request = requests.remove(requests.size() - 1);
        top.pause().stop().destroy();
        if (request.requestCode >= 0) {
            shadowOf(stack.get(stack.size() - 1).get()).receiveResult(request.intent,
                    shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
        }
    }

    /** Draws the activity's screen at 1080x1920; true once it has not changed for 1.5 s. */
    private boolean settled(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        if (lastScreen == null || !screen.sameAs(lastScreen)) {
            lastScreen = screen;
            sameSince = System.currentTimeMillis();
        }
        return System.currentTimeMillis() - sameSince > 1500;
    }
}
