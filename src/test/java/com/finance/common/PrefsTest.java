package com.finance.common;

import com.calterel.common.core.SdkInitializer;
import com.calterel.common.marker.Marker;
import com.finance.common.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void valuesSurviveARoundTripUntilCleared() {
        SdkInitializer.init(RuntimeEnvironment.getApplication(), false, new Marker() {
        });
        PrefsUtils.setAuthorization("token-1");
        PrefsUtils.setLocation("31.2", "121.5");
        assertEquals("token-1", PrefsUtils.getAuthorization());
        assertEquals("31.2", PrefsUtils.getLatitude());
        assertEquals("121.5", PrefsUtils.getLongitude());

        PrefsUtils.clear();
        assertEquals("", PrefsUtils.getAuthorization());
    }
}
