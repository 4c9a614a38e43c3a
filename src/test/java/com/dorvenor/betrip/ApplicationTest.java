/*
 * App start: Robolectric creates the manifest's Application, whose onCreate publishes the context and
 * copies the bundled assets (the top-level files and the "res" directory) into the app's files.
 */
package com.dorvenor.betrip;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorvenor.betrip.common.state.AppContextHolder;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    @Test
    public void startPublishesContextAndCopiesAssets() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppContextHolder.context);
        assertTrue(new File(app.getFilesDir(), "res/readme.txt").isFile());
        assertTrue(new File(app.getFilesDir(), "artifacts_2019052518_model_256.pb").isFile());
    }
}
