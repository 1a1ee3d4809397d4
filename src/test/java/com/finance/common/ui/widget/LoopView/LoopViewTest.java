/*
 * Checks the wheel picker's default text size at density 2 and that its scroll thread ends once
 * the wheel stops.
 */
package com.finance.common.ui.widget.LoopView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The wheel picker on a high-density screen (density 2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class LoopViewTest {

    @Test
    public void defaultTextSizeIsFifteenScaledOnce() {
        LoopView wheel = new LoopView(RuntimeEnvironment.getApplication());
        // 15 scaled once by density 2 gives 30; a value scaled twice would give 60.
        assertEquals(30, wheel.textSize);
    }

    @Test
    public void scrollThreadEndsWhenTheWheelRests() throws Exception {
        LoopView wheel = new LoopView(RuntimeEnvironment.getApplication());
        wheel.setItems(Arrays.asList("3月", "6月", "12月"));
        wheel.startScroll(LoopView.ACTION.FLING);
        // The submitted task returns the thread that runs it, which is the scheduler's own thread;
        // once join returns within five seconds, isAlive shows whether that thread has ended.
        Thread scrollThread = wheel.scheduler.submit(Thread::currentThread).get();
        scrollThread.join(5000);
        assertFalse(scrollThread.isAlive());
    }
}
