/*
 * Tests the update check against the test server. After login, opening home shows a dialog for the
 * server's newer version. Its confirm button downloads the file and starts an ACTION_VIEW install
 * intent. restartWith restarts the server on an edited seed passed through the standin.seed system
 * property, so the checks after it see a forced update or an equal version.
 */
package com.calterel.finance.caption.home.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.home.ui.HomePageActivity_;
import com.finance.common.ui.base.BaseActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

/** The home page asks the server for its latest version: a newer one is offered and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerTest extends StandInTest {

    @Test
    public void newerVersionIsOfferedAndDownloadedFromTheServer() throws Exception {
        login("13900139000", "qwe789012");
        final HomePageActivity_ home = Robolectric.setupActivity(HomePageActivity_.class);
        // The dialog appears only after the version request returns, so the test polls until it is
        // showing.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = message(dialog);
        assertTrue(text, text.startsWith("最新版本：v2.1.0") && text.contains("新增仓库地图选点"));
        // An update that is not forced keeps the cancel button visible.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The file at the install intent's data path must hold exactly the content the server sent
        // for the apk path.
        assertEquals("stand-in apk /files/caption-2.1.0.apk",
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void forcedUpdateHasOneButtonAndEqualVersionShowsNothing() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        // The checker runs on a plain BaseActivity and is called directly, so any dialog can only
        // come from checkUpdate.
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);

        // Edits the seed as plain text, so the spacing in the search string must match the file
        // exactly; otherwise replace leaves the seed unchanged.
        restartWith(seed.replace("\"forceUpdate\": 0", "\"forceUpdate\": 1"));
        new AppUpdateChecker(activity).checkUpdate();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message(dialog).startsWith("您需要更新应用才能继续使用"));
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // A forced update hides the cancel button and cannot be dismissed.
        assertFalse(shadowOf(dialog).isCancelable());
        // Clears the recorded dialog so the second check can show that no dialog appears.
        ShadowAlertDialog.reset();

        restartWith(seed.replace("\"version\": \"2.1.0\"", "\"version\": \"1.0.0\""));
        new AppUpdateChecker(activity).checkUpdate();
        // When nothing is shown there is no event to wait for, so the request gets about one
        // second (40 passes of 25 ms, each with a waitUntil) before the test asserts that no
        // dialog appeared.
        for (int i = 0; i < 40; i++) {
            waitUntil(() -> true);
            Thread.sleep(25);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static String message(AlertDialog dialog) {
        // The message text is the first child of the dialog's custom view container, not the
        // standard message view.
        return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getText().toString();
    }

    /**
     * Writes the seed to a temporary file and sets standin.seed only around the restart on the
     * same port, then clears the property again.
     */
    private static void restartWith(String seed) throws Exception {
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.seed", file.getPath());
        StandInServer.stop();
        StandInServer.start(port);
        System.clearProperty("standin.seed");
    }
}
