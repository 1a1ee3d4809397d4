/*
 * Drives the web loan step screens with Robolectric against the test server. openSteps logs in,
 * starts a loan with the blocking UserService call and launches GlpropActivity_ on the returned
 * web page. Each test then works through the WebView's shadow. The bridge test follows the step
 * URLs, the link test passes URLs to the WebViewClient, and the chooser tests call the
 * WebChromeClient's file chooser, click an item in the newest window and answer the activity it
 * started. Every Uri handed back to the page is collected in handed, which JUnit makes fresh for
 * each test method.
 */
package com.calterel.finance.caption.glprop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.common.api.UserService;
import com.calterel.finance.caption.common.bean.LoanInfoBean;
import com.calterel.finance.caption.common.bean.LoanResponseBean;
import com.calterel.finance.caption.common.support.AppPrefs;
import com.finance.common.network.ApiServiceFactory;
import com.nortevex.driver.camera.ui.CameraActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The web loan steps against the stand-in server: the step pages, the page's bridge and the file
 * chooser that hands a photo, an album image or a video to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLoanStepsTest extends StandInTest {

    /**
     * Starts a loan for 100000 over 3 with 2 as the last argument, and passes the same three
     * values in the LoanInfoBean. setup() takes the activity through create, start and resume, so
     * the first step page is already loaded when this returns.
     */
    private GlpropActivity_ openSteps() throws Exception {
        login("13900139000", "qwe789012");
        LoanResponseBean started = ApiServiceFactory.getService(UserService.class)
                .startLoan(AppPrefs.getUserId(), "100000", "3", 2).toBlocking().first().getData();
        Intent intent = GlpropActivity_.intentBuilder(RuntimeEnvironment.getApplication())
                .withWebPageBean(started.getWebPage()).withLoanInfo(new LoanInfoBean("100000", "3", 2)).get();
        return Robolectric.buildActivity(GlpropActivity_.class, intent).setup().get();
    }

    private static String loaded(Activity page) {
        // Reads the URL the WebView shadow recorded last, which lets the step and link tests see
        // navigation without a real browser engine.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void bridgeMovesThroughTheServersStepsThenCloses() throws Exception {
        final GlpropActivity_ page = openSteps();
        assertTrue(loaded(page).endsWith("/pages/loan?step=1"));
        // The next step page arrives from the server asynchronously, so the test polls for its URL
        // instead of asserting at once.
        page.toCredit();
        waitUntil(() -> loaded(page).endsWith("/pages/loan?step=2"));
        // On the last step the same call finishes the activity instead of loading another page.
        page.toCredit();
        assertTrue(page.isFinishing());
    }

    /**
     * Uris the page received from the chooser callback, in the order they were answered; a null
     * entry means the callback was answered with no file.
     */
    private final List<Uri> handed = new ArrayList<>();

    /** The page asks for a file; the item with this text is picked in the chooser. */
    private Intent choose(GlpropActivity_ page, int item) {
        return choose(page, page.findViewById(R.id.web_view), item);
    }

    /**
     * Opens the chooser with a callback that records the first Uri, or null when the answer is
     * null. It then takes the newest root view as the menu, clicks the first view whose text
     * matches the item's string and idles the main looper so the click's work runs. It returns the
     * intent that was started for a result, so the caller can answer it.
     */
    private Intent choose(Activity page, WebView web, int item) {
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                handed.add(value == null ? null : value[0]);
            }
        }, null);
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        // The chooser shows in its own window, so the last registered view root is taken as the
        // menu; any window opened after it would be picked instead.
        View menu = WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
        ArrayList<View> found = new ArrayList<>();
        menu.findViewsWithText(found, page.getString(item), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivityForResult().intent;
    }

    @Test
    public void linksOnThePagesSiteLoadInPlaceAndOthersOpenInABrowser() throws Exception {
        GlpropActivity_ page = openSteps();
        WebView web = page.findViewById(R.id.web_view);
        String step = loaded(page);
        // A link to another site leaves the loaded URL unchanged and starts an ACTION_VIEW intent
        // for that link instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/offer");
        assertEquals(step, loaded(page));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.com/offer"), browser.getData());

        // Keeps everything in the current step URL before /pages/ and adds /pages/faq, so the link
        // stays on the page's own site and must load in place.
        String faq = step.substring(0, step.indexOf("/pages/")) + "/pages/faq";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, faq);
        assertEquals(faq, loaded(page));
    }

    @Test
    public void albumPickWithoutAFileAnswersThePage() throws Exception {
        GlpropActivity_ page = openSteps();
        Intent album = choose(page, R.string.choose_from_album);
        // An OK result with no data still answers the page exactly once, with null.
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent());
        assertEquals(1, handed.size());
        assertNull(handed.get(0));
    }

    @Test
    public void x5AlbumPickWithoutAFileAnswersThePage() throws Exception {
        login("13900139000", "qwe789012");
        LoanResponseBean started = ApiServiceFactory.getService(UserService.class)
                .startLoan(AppPrefs.getUserId(), "100000", "3", 2).toBlocking().first().getData();
        Intent intent = GlpropX5Activity_.builder(RuntimeEnvironment.getApplication())
                .withWebPage(started.getWebPage()).withLoanInfo(new LoanInfoBean("100000", "3", 2)).get();
        GlpropX5Activity_ page = Robolectric.buildActivity(GlpropX5Activity_.class, intent).setup().get();
        // The X5 view runs on the system WebView inside it.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.web_view)).getView();
        // The inner system WebView is passed because the chooser's client is read from its shadow,
        // not from the X5 wrapper.
        Intent album = choose(page, web, R.string.choose_from_album);

        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent());
        assertEquals(1, handed.size());
        assertNull(handed.get(0));
    }

    @Test
    public void chooserHandsPhotoAlbumImageAndVideoToThePage() throws Exception {
        GlpropActivity_ page = openSteps();
        ShadowActivity shadowPage = shadowOf(page);

        // The photo item starts CameraActivity, which hands the picture back as the img_local_path
        // extra rather than as data.
        Intent camera = choose(page, R.string.take_piction);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        shadowPage.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("img_local_path", "/data/photo.jpg"));

        Intent album = choose(page, R.string.choose_from_album);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowPage.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///data/album.jpg")));

        Intent video = choose(page, R.string.video_record);
        assertEquals("android.media.action.VIDEO_CAPTURE", video.getAction());
        shadowPage.receiveResult(video, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///data/clip.mp4")));

        // Each of the three answers is a separate callback entry, kept in the order the items were
        // chosen.
        assertEquals(Uri.parse("file:///data/photo.jpg"), handed.get(0));
        assertEquals(Uri.parse("file:///data/album.jpg"), handed.get(1));
        assertEquals(Uri.parse("file:///data/clip.mp4"), handed.get(2));
        assertEquals(3, handed.size());
    }
}
