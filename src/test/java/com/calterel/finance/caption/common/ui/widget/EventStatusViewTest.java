/*
 * Builds the delivery progress view directly with an empty attribute set and checks that status 3
 * with a receipt but no arrival time leaves the arrival time hidden, shows the receipt time on two
 * lines and checks only the receipt step.
 */
package com.calterel.finance.caption.common.ui.widget;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calterel.finance.caption.R;
import com.calterel.finance.caption.StandInTest;
import com.calterel.finance.caption.common.bean.EventInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The three-step progress row of a delivery. */
@RunWith(RobolectricTestRunner.class)
public class EventStatusViewTest extends StandInTest {

    @Test
    public void status3WithoutAnArrivalTimeShowsTheReceiptStep() {
        EventStatusView_ view = new EventStatusView_(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        // The view is built in code rather than inflated, so its inflate step is run by hand
        // before setStatus is used.
        view.onFinishInflate();
        EventInfoBean status = new EventInfoBean();
        status.setStatus(3);
        status.setReceiptCount(2);
        status.setReceiptAt("2024-06-01 10:20");
        view.setStatus(status);
        assertEquals(View.INVISIBLE, view.findViewById(R.id.arriver_time).getVisibility());
        // The receipt time is split at the space, with the date on the first line and the time on
        // the second.
        assertEquals("2024-06-01\n10:20", ((TextView) view.findViewById(R.id.take_photo_time)).getText().toString());
        assertTrue(((RadioButton) view.findViewById(R.id.take_photo_radio)).isChecked());
        assertFalse(((RadioButton) view.findViewById(R.id.finish_radio)).isChecked());
    }
}
