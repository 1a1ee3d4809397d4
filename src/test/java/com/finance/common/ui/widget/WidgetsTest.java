package com.finance.common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.finance.common.AppResources;
import com.finance.common.ui.widget.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The common library's drawn widgets: the dot row, the saw-edged layout, the wave and the loading dialog's dots. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lays the view out at the given size and draws it once into a bitmap. */
    private static Bitmap draw(View view, int width, int height) {
        // EXACTLY specs force the given size, because a view made in code has no layout params or
        // parent to size it.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int dotColor(DotPointView dots, int index) {
        // Reads each dot's private color field by name, so renaming that field breaks this test
        // only when it runs.
        return (Integer) ReflectionHelpers.getField(dots.getChildAt(index), "color");
    }

    @Test
    public void dotSelectedAgainStaysWhite() {
        DotPointView dots = new DotPointView(context());
        // The same count and selection are set twice. The repeat must not leave the chosen dot
        // unselected.
        dots.setNumberOfDot(3, 1);
        dots.setNumberOfDot(3, 1);
        assertEquals(Color.WHITE, dotColor(dots, 1));
        dots.setSelect(1);
        assertEquals(Color.WHITE, dotColor(dots, 1));
        assertEquals(context().getResources().getColor(AppResources.ColorRes.dot_normal_color), dotColor(dots, 0));
    }

    @Test
    public void sawLayoutMadeInCodeDrawsItsCircles() {
        // 100 px wide: three circles of radius 8 on the bottom edge, the first centred at x 26
        Bitmap saw = draw(new SawLinearLayout(context()), 100, 40);
        assertEquals(context().getResources().getColor(AppResources.ColorRes.common_bg_color), saw.getPixel(26, 39));
    }

    @Test
    public void waveMadeInCodeDraws() {
        // the solid white part fills from the lower curve to the bottom
        assertEquals(Color.WHITE, draw(new WaveView(context()), 100, 40).getPixel(50, 39));
    }

    @Test
    public void loadingShownTwiceStopsItsFirstAnimationOnDismiss() {
        LoadingDialog loading = new LoadingDialog(Robolectric.setupActivity(Activity.class));
        loading.show();
        // The second show replaces this field, so the first animator is kept here to check that
        // dismiss still stops it.
        ValueAnimator first = ReflectionHelpers.getField(loading, "animator");
        loading.show();
        loading.dismiss();
        assertFalse(first.isStarted());
    }
}
