/*
 * The Flutter side's calls into MainActivity through the channel it registers (the
 * Flutter stand-in's messenger), the Styleroom launches and the "menu" reply on back, and the
 * one-instance rule.
 */
package com.dorvenor.betrip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dorvenor.betrip.Config;
import com.dorvenor.betrip.TestSupport;
import com.dorvenor.betrip.activity.styleroom.StyleroomActivity;
import com.dorvenor.betrip.common.state.AppContextHolder;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each test sends MethodCalls through the Flutter engine's messenger of a freshly set-up
 * MainActivity and inspects the Result object, the intents it started, or static state such as
 * Config.frontUrl and the default Locale.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both sentinels differ from every real reply, so a test can tell "not implemented" and "never
     * answered" apart from the null and "" answers the activity really gives.
     */
    private static final String NOT_IMPLEMENTED = "<notImplemented>";
    private static final String NO_REPLY = "<no reply>";

    private final Locale locale = Locale.getDefault();
    private MainActivity main;

    /** The Result the Flutter side hands over; keeps the last answer. */
    private static class Reply implements MethodChannel.Result {
        /**
         * Starts at NO_REPLY, so a call that is still pending, such as startStyleroom before its
         * result comes back, stays visible as unanswered.
         */
        Object value = NO_REPLY;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // Only the code is kept. The tests show the code is the method name, for example
            // "<error getAppUrl>".
            value = "<error " + errorCode + ">";
        }

        @Override
        public void notImplemented() {
            value = NOT_IMPLEMENTED;
        }
    }

    @Before
    public void setUp() {
        // The static flag would otherwise carry over from an activity built in an earlier test,
        // and this activity would then be treated as a second instance and finish itself (see
        // secondMainActivityFinishesItself).
        AppContextHolder.isRunning = false;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // setLocale changes the JVM-wide default, so it is restored to keep later tests
        // unaffected.
        Locale.setDefault(locale);
    }

    /**
     * keyValues are read as key, value pairs, so an odd count throws
     * ArrayIndexOutOfBoundsException. All argument values are strings.
     */
    private Reply send(String method, String... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put(keyValues[i], keyValues[i + 1]);
        }
        Reply reply = new Reply();
        // Sent on the channel name MainActivity's handler listens on. Calls that answer at once
        // have their value in the Reply by the time send returns, which the asserts below rely on.
        main.getFlutterEngine().getDartExecutor().getBinaryMessenger()
                .send("com.dorvenor.betrip", new MethodCall(method, args), reply);
        return reply;
    }

    @Test
    public void channelCallsAnswerOrActByName() {
        assertEquals("https://x", send("getAppUrl", "url", "intent://x#Intent;scheme=https;end").value);
        assertEquals("<error getAppUrl>", send("getAppUrl", "url", "intent://x#Intent;scheme=https").value);
        assertEquals(NOT_IMPLEMENTED, send("noSuchCall").value);
        assertNull(send("syncCookie").value);

        Config.frontUrl = "https://old.example/";
        // An empty url is ignored and leaves the previous front URL in place, as the next assert
        // checks.
        send("setFrontUrl", "url", "");
        assertEquals("https://old.example/", Config.frontUrl);
        assertNull(send("setFrontUrl", "url", "https://new.example/").value);
        assertEquals("https://new.example/", Config.frontUrl);

        Locale.setDefault(Locale.US);
        // A bare language such as "ko" changes nothing. "ko_KR" is split into language and
        // country, giving Locale.KOREA, which becomes both the JVM default and the activity's
        // resource configuration.
        send("setLocale", "locale", "ko");
        assertEquals(Locale.US, Locale.getDefault());
        assertNull(send("setLocale", "locale", "ko_KR").value);
        assertEquals(Locale.KOREA, Locale.getDefault());
        assertEquals(Locale.KOREA, main.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void sendIntentStartsBrowsableIntentElseStorePage() {
        // The intent names another app's component and a SEND selector. The started intent keeps
        // only the https data, gains the BROWSABLE category and loses both the component and the
        // selector.
        assertNull(send("sendIntent", "url", "intent://h/p#Intent;scheme=https;component=com.other.app/.Secret;"
                + "SEL;action=android.intent.action.SEND;end").value);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("https://h/p", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(started.getComponent());
        assertNull(started.getSelector());

        // No app takes the link: the store page of its package opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.other.app"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.store";
        store.activityInfo.name = "com.store.Details";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, store);
        send("sendIntent", "url", "intent://h/p#Intent;scheme=https;package=com.other.app;end");
        assertEquals(market.getData(), shadowOf(main).getNextStartedActivity().getData());
        // Without ";end" the URI does not parse and sendIntent answers with its error.
        assertEquals("<error sendIntent>", send("sendIntent", "url", "intent://h/p#Intent;scheme=https").value);
    }

    @Test
    public void styleroomCallsOpenStyleroomWithExtras() {
        // The channel argument idx is passed on as the hairIdx extra for startStyleroom and as
        // catalogIdx for startStyleroomCatalog. The gender arguments keep their names.
        send("startStyleroom", "idx", "3", "hairGender", "F", "userGender", "M");
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(StyleroomActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("3", started.intent.getStringExtra("hairIdx"));
        assertEquals("F", started.intent.getStringExtra("hairGender"));
        assertEquals("M", started.intent.getStringExtra("userGender"));

        send("startStyleroomCatalog", "idx", "7", "userGender", "F");
        started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(StyleroomActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("7", started.intent.getStringExtra("catalogIdx"));
        assertEquals("F", started.intent.getStringExtra("userGender"));
    }

    @Test
    public void backFromStyleroomAnswersPendingCallWithMenu() throws Exception {
        TestSupport.startApi();
        Reply reply = send("startStyleroom", "idx", "3", "hairGender", "F", "userGender", "F");
        // The call is not answered when the Styleroom starts, only when its result comes back.
        assertEquals(NO_REPLY, reply.value);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();

        StyleroomActivity styleroom = Robolectric.buildActivity(StyleroomActivity.class, started.intent).setup().get();
        // A call that arrives while the Styleroom is open keeps its own answer.
        Reply other = send("getAppUrl", "url", "intent://x#Intent;scheme=https;end");
        styleroom.onBackPressed();
        assertTrue(styleroom.isFinishing());
        // The Styleroom's result is handed back by hand, as Android would deliver it on return to
        // MainActivity.
        shadowOf(main).receiveResult(started.intent, shadowOf(styleroom).getResultCode(),
                shadowOf(styleroom).getResultIntent());
        // Back from the Styleroom answers the pending call with an empty string, while the
        // getAppUrl call sent in between already has its own answer.
        assertEquals("", reply.value);
        assertEquals("https://x", other.value);

        // A cancelled Styleroom answers the call with null.
        reply = send("startStyleroom", "idx", "3");
        started = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled result with no data answers the pending call with null.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertNull(reply.value);
    }

    @Test
    public void secondMainActivityFinishesItself() {
        assertFalse(main.isFinishing());
        // The first activity set the running flag in setUp, so a second one finishes itself during
        // setup.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }
}
