/*
 * Draws a white wave that animates on its own: for each pixel column it computes two sine heights
 * a fixed phase apart, draws a faint line between them and a solid line from the second down to
 * the bottom edge. Each onDraw advances the phase and posts another invalidate 80 ms later, so
 * drawing keeps the animation running. Amplitude and step sizes are computed on the first frame
 * with a positive height and reused afterwards.
 */
package com.finance.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.finance.common.util.ToastUtils;

public class WaveView extends View {
    Paint alphaPaint;
    Paint linePaint;
    private float xStep;
    private int amplitude;
    private float phaseStep;
    private int color = Color.WHITE;//颜色设置
    private int width;
    private int height = 0;
    private float phase = 0;


    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        postRedraw();//开始重绘
    }

    private void initPaints() {
        alphaPaint = new Paint();
        alphaPaint.setStrokeWidth(2);
        alphaPaint.setColor(color);
        alphaPaint.setAntiAlias(true);
        // Alpha 20 of 255 makes the band between the two curves faint against the solid fill.
        alphaPaint.setAlpha(20);

        linePaint = new Paint();
        linePaint.setStrokeWidth(2);
        linePaint.setColor(color);
        linePaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry is computed once, on the first frame where height is positive; later frames
        // reuse it.
        if (height <= 0) {
            width = getWidth();
            height = getHeight();

            // Sine values run from 0 to twice the amplitude, so the wave stays within the height
            // minus 5 dp. Example: height 200 px, 5 dp = 15 px at density 3 gives amplitude 92,
            // heights 0 to 184.
            amplitude = (height - ToastUtils.dp2px(getContext(), 5.0F)) >> 1;
            // Across the full width the phase advances 310 degrees; at width 1080 each column adds
            // about 0.29 degrees.
            xStep = 310F / width;
            phaseStep = 1440F / width;
        }
        double radian;
        float currentPhase = -phase;
        //初始化左上
        float yCurrent;
        //初始化左下
        float yNext;
        for (int i = 0; i < width; i++) {
            //计算角度
            radian = Math.PI / 180 * (currentPhase);
            yCurrent = (float) (amplitude * (1 + Math.sin(radian)));
            // The second curve lags the first by a fixed 103.333333 degrees; the band between them
            // gets the faint paint.
            yNext = (float) (amplitude * (1 + Math.sin((currentPhase - 103.333333f) * (Math.PI / 180))));
            currentPhase += xStep;

            canvas.drawLine(i, yCurrent, i, yNext, alphaPaint);
            canvas.drawLine(i, yNext, i, height, linePaint);
        }
        // Each frame shifts the wave by 1440 / width degrees, so the phase passes 1440 after about
        // width frames. 1440 is a multiple of 360, so resetting to 0 returns the wave to almost
        // the same shape.
        phase += phaseStep;
        if (phase > 1440) {
            phase = 0;
        }
        //80ms重绘一次
        postInvalidateDelayed(80);
    }

    public void postRedraw() {
        // Safe to call off the UI thread because postInvalidate schedules the redraw on it.
        postInvalidate();
    }

}
