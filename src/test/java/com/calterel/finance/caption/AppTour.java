/*
 * Robolectric run that walks the app from its launcher activity through every screen it opens. For
 * each screen it prints the visible texts and saves a PNG into the folder named by the tour.dir
 * system property. tour builds each activity from the intent the previous one started, lets the
 * main looper and real time pass, and captures the screen. When a screen starts nothing by itself,
 * act pages through a pager, fills the login form or steps through the home tabs. One shots
 * counter is shared by every capture, so the file names sort in visit order.
 */
package com.calterel.finance.caption;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calterel.finance.caption.home.ui.HomePageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the README's start command. Starts the stand-in server, points the app at it, starts
 * the manifest's launcher activity and follows each screen it opens as a new user would (through
 * the guide, logging in as the seed captain, over the home tabs), printing each screen's visible
 * texts and writing its picture to the folder named by -Dtour.dir (target/tour by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppTour extends StandInTest {
    private final File dir = new File(System.getProperty("tour.dir", "target/tour"));
    /**
     * Numbers the captures in order: a third capture taken on HomePageActivity is written as
     * "03-HomePageActivity.png".
     */
    private int shots;

    @Test
    public void tour() throws Exception {
        dir.mkdirs();

        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Visits at most ten screens, so screens that keep starting one another still stop; the
        // walk also ends when a screen starts nothing even after act.
        for (int step = 0; next != null && step < 10; step++) {
            // The started intent names its activity only by class name, so the class is loaded by
            // reflection to build any screen reached.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            settle(1200);
            show(activity);
            // Checked before act, so a screen that moves on without input is not acted on.
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                act(activity);
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /** What a user does on a screen that waits for them. */
    private void act(Activity activity) throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        EditText phone = activity.findViewById(R.id.login_name);
        if (pager != null && pager.getAdapter() != null) {
            // Goes to the last page, then clicks every child that has a listener, which reaches
            // the pages' handlers without knowing which page view holds one.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            settle(300);
            show(activity);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    pager.getChildAt(i).performClick();
                }
            }
        } else if (phone != null) {
            phone.setText("13800138000");
            ((EditText) activity.findViewById(R.id.login_password)).setText("abc123456");
            show(activity);
            activity.findViewById(R.id.btn_login).performClick();
            // Waits up to 100 rounds of about 50 ms, roughly five seconds, for the login answer,
            // and stops early once the screen is finishing.
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                settle(50);
            }
        } else if (activity instanceof HomePageActivity) {
            // Tab 0 is not selected here; tabs 1 to 4 are each selected and captured in turn.
            for (int tab = 1; tab < 5; tab++) {
                ((HomePageActivity) activity).selectTab(tab);
                settle(1000);
                show(activity);
            }
        }
    }

    /** Lets the app's timers, animations and server answers run for about this many milliseconds. */
    private static void settle(long millis) throws InterruptedException {
        // Each round moves the looper clock on by 100 ms and also sleeps 100 ms of real time, so
        // work on other threads, such as server answers, can arrive; 1200 ms gives 12 rounds.
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Runs whatever the last round posted, without moving the clock further.
        shadowOf(getMainLooper()).idle();
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        File png = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        // The qualifiers give a 360x640 dp screen at xhdpi's factor of 2, so a full-screen decor
        // view draws to about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " -> " + png + "\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not visible hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field reports its hint instead, so blank inputs still show what they ask
            // for; whitespace-only text is skipped and line breaks are flattened to keep one line
            // per view.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.toString().trim().length() > 0) {
                texts.append("  ").append(shown.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
