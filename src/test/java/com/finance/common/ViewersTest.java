package com.finance.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calterel.common.core.SdkInitializer;
import com.calterel.common.marker.Marker;
import com.finance.common.ui.activity.DisBigPicActivity;
import com.finance.common.ui.widget.dialog.MessageDialog;
import com.finance.common.util.DialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    @Before
    public void init() {
        SdkInitializer.init(RuntimeEnvironment.getApplication(), false, new Marker() {
        });
    }

    @Test
    public void deletingAPictureReturnsItAndItsIndex() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisBigPicActivity.class);
        intent.putStringArrayListExtra("image", new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg")));
        intent.putExtra("select_index", 1);
        intent.putExtra("show_delete_button", true);
        DisBigPicActivity activity = Robolectric.buildActivity(DisBigPicActivity.class, intent).setup().get();

        activity.findViewById(R.id.right_text).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("/b.jpg", shadow.getResultIntent().getStringExtra("image"));
        assertEquals(1, shadow.getResultIntent().getIntExtra("select_index", 0));
    }

    @Test
    public void messageDialogShowsItsTexts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageDialog dialog = DialogUtils.createDialog(activity, "温馨提示", "请联系客户经理", "我知道了");

        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("请联系客户经理", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("我知道了", ((TextView) dialog.findViewById(R.id.btn_dialog_confirm)).getText().toString());
    }
}
