/*
 * Styleroom start: StyleroomActivity opened with MainActivity's extras fetches the models from the API
 * stand-in and loadInitialPhoto picks the first picture; then the order of its sources, and a picture fetched by
 * URL (UrlBitmapTask) after a failed download.
 */
package com.dorvenor.betrip.styleroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Intent;

import com.dorvenor.betrip.R;
import com.dorvenor.betrip.TestSupport;
import com.dorvenor.betrip.activity.styleroom.StyleroomActivity;
import com.dorvenor.betrip.activity.styleroom.face.UrlBitmapTask;
import com.dorvenor.betrip.activity.styleroom.manager.HairManager;
import com.dorvenor.betrip.activity.styleroom.manager.StyleModelManager;
import com.dorvenor.betrip.activity.styleroom.manager.StyleroomConfig;
import com.dorvenor.betrip.activity.styleroom.model.StyleroomModelDialog;
import com.dorvenor.betrip.activity.styleroom.view.StyleroomEngineView;
import com.dorvenor.betrip.helper.RetrofitClient;
import com.dorvenor.betrip.manager.DyeManager;
import com.dorvenor.betrip.network.NetworkStyleroom;
import com.dorvenor.betrip.popup.PopupProgress;
import com.dorvenor.betrip.util.FileHelper;

import api.ApiServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StyleroomStartTest {

    /** The managers are singletons that outlive a test in this JVM. */
    public static void resetManagers() throws Exception {
        for (Class<?> type : new Class<?>[] {StyleModelManager.class, HairManager.class, DyeManager.class, StyleroomConfig.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Opens the Styleroom as MainActivity.startStyleroom does and waits until the engine shows a picture. */
    public static ActivityController<StyleroomActivity> start(String hairIdx, String userGender) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleroomActivity.class);
        intent.putExtra("hairIdx", hairIdx);
        intent.putExtra("hairGender", "F");
        intent.putExtra("userGender", userGender);
        ActivityController<StyleroomActivity> controller = Robolectric.buildActivity(StyleroomActivity.class, intent).setup();
        StyleroomEngineView view = engine(controller.get());
        TestSupport.idleUntil(() -> view.getCaptureImage() != null, 15000);
        return controller;
    }

    public static StyleroomEngineView engine(StyleroomActivity activity) {
        return activity.findViewById(R.id.layout_styleroom);
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startApi();
        resetManagers();
    }

    @Test
    public void startFetchesModelsAndShowsThePrimaryModel() throws Exception {
        ActivityController<StyleroomActivity> controller = start("1", "F");

        StyleModelManager models = StyleModelManager.getInstance();
        assertEquals(2, models.getModelCount());
        assertEquals(1, models.getCurrentModel().getIdx());
        assertTrue(models.getCurrentModel().isExistLocalImageFile());
        assertNotNull(engine(controller.get()).getCaptureImage());
        // every request the activity wrapped in the progress popup was answered
        File hair = new File(FileHelper.ImageDirectory.getHairPath(controller.get(), 1) + "style_hair.png");
        TestSupport.idleUntil(() -> hair.exists() && TestSupport.noProgressShown(), 15000);
        int progressPopups = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PopupProgress) {
                progressPopups++;
                assertFalse(dialog.isShowing());
            }
        }
        assertTrue(progressPopups > 0);
        controller.pause().stop().destroy();
    }

    /**
     * A current model of the other gender is skipped for the saved photo; a stored photo path whose file is gone is
     * cleared and the model of the user's gender follows.
     */
    @Test
    public void loadInitialPhotoTakesItsSourcesInOrder() throws Exception {
        StyleModelManager models = StyleModelManager.getInstance();
        start(null, "F").pause().stop().destroy();
        assertEquals(1, models.getCurrentModel().getIdx());

        String photo = FileHelper.ImageDirectory.getPhotoPath(RuntimeEnvironment.getApplication());
        StyleroomTogglesTest.writePhoto(RuntimeEnvironment.getApplication(), true);
        start(null, "M").pause().stop().destroy();
        assertFalse(models.isModelMode());
        assertEquals(photo, models.getImagePath());

        new File(photo).delete();
        start(null, "M").pause().stop().destroy();
        assertNull(models.getImagePath());
        assertEquals(2, models.getCurrentModel().getIdx());
    }

    /** With no models from the API nothing is shown, the progress ends and the mode selector opens. */
    @Test
    public void noModelsOpensTheModeSelector() throws Exception {
        File data = Files.createTempDirectory("api").toFile();
        for (String name : new String[] {"catalogs.json", "haircolors.json", "hairstyles.json"}) {
            Files.copy(new File("stubs/api-data", name).toPath(), new File(data, name).toPath());
        }
        Files.write(new File(data, "stylemodels.json").toPath(), "[]".getBytes());
        System.setProperty("betrip.api.url", ApiServer.start(data, 0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleroomActivity.class);
        intent.putExtra("userGender", "F");
        StyleroomActivity activity = Robolectric.buildActivity(StyleroomActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof StyleroomModelDialog, 15000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, StyleModelManager.getInstance().getModelCount());
        assertNull(engine(activity).getCaptureImage());
    }

    /** A model list reply cut short fails the request once; it is not sent a second time. */
    @Test
    public void failedModelRequestIsNotSentAgain() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, 100);
            exchange.getResponseBody().write('[');
            exchange.close();
        });
        server.start();
        System.setProperty("betrip.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        NetworkStyleroom api = new RetrofitClient<NetworkStyleroom>().createServiceWithAuth(NetworkStyleroom.class);
        try {
            api.getStyleModelList().blockingFirst();
            fail("a reply cut short must fail");
        } catch (RuntimeException expected) {
            assertEquals(1, requests.get());
        } finally {
            server.stop(0);
        }
    }

    /** A photo fetched by URL whose download fails keeps no file, so a later load fetches it again. */
    @Test
    public void failedPhotoDownloadIsFetchedAgain() throws Exception {
        File data = Files.createTempDirectory("api").toFile();
        URL url = new URL(ApiServer.start(data, 0) + "images/photo_again.png");
        UrlBitmapTask first = new UrlBitmapTask(RuntimeEnvironment.getApplication());
        first.setUrl(url);
        try {
            first.execute().get();
            fail();
        } catch (ExecutionException expected) {
            // the server has no such image yet
        }
        StyleroomTogglesTest.writePhoto(RuntimeEnvironment.getApplication(), true);
        new File(data, "images").mkdir();
        Files.copy(new File(FileHelper.ImageDirectory.getPhotoPath(RuntimeEnvironment.getApplication())).toPath(),
                new File(data, "images/photo_again.png").toPath());
        UrlBitmapTask second = new UrlBitmapTask(RuntimeEnvironment.getApplication());
        second.setUrl(url);
        assertNotNull(second.execute().get());
    }
}
