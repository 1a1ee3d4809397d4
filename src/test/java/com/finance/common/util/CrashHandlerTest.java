/*
 * This test calls the crash handler's handleException and saveCrashInfoToFile directly while
 * Build.TAGS is null. It then reads the saved file back from finance_driver_crash on Robolectric's
 * mounted external storage. It checks that the device dump still prints the null field and that
 * the exception appears in the file.
 */
package com.finance.common.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

/** The crash handler's crash file. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void crashFileIsWrittenWhenABuildFieldIsNull() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        Thread.setDefaultUncaughtExceptionHandler(previous); // only handleException is run here
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With TAGS null, the dump must print TAGS=null rather than stop on the null value. The
        // first text check looks for exactly that.
        ShadowBuild.setTags(null);

        assertTrue(CrashHandler.getInstance().handleException(new IllegalStateException("boom")));
        // The returned name is relative to the finance_driver_crash folder on external storage,
        // which is where the read below opens it.
        String name = CrashHandler.getInstance().saveCrashInfoToFile(new IllegalStateException("boom"), "crash-");
        assertNotNull(name);
        String text = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                "finance_driver_crash/" + name).toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("TAGS=null"));
        assertTrue(text.contains("IllegalStateException: boom"));
    }
}
