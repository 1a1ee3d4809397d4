/*
 * Animates two white wave layers across the bottom of the view. The back layer is translucent and
 * the front layer is opaque, and each is rebuilt from a shared phase on every draw. Layout derives
 * the wavelength and amplitude from the view size. Each onDraw advances the phase and schedules
 * the next frame, so the animation keeps running as long as the view is drawn.
 */
package com.finance.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class BezierWaveView extends View {

    private Paint wavePaint;
    private Paint translucentPaint;

    private float phase = 0;

    private int width;
    private int height;

    private int waveLength;
    private int waveHeight;

    private int frameDelay = 40;
    private Path frontPath;
    private float phaseStep = 0.01f;
    private float amplitudeRatio = 0.5f;
    private Path backPath;

    public BezierWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
        frontPath = new Path();
        backPath = new Path();
    }

    private void initPaints() {
        translucentPaint = new Paint();
        translucentPaint.setAntiAlias(true);
        translucentPaint.setColor(Color.WHITE);
        translucentPaint.setAlpha(50);
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(Color.WHITE);
    }

    /**
     * Builds four quadratic segments, each 2 * waveLength wide, then closes the shape down to the
     * bottom edge. Reverse flips the sign of the control points, so the two layers bulge in
     * opposite directions. Example: width 300 gives waveLength 100 and marginStart 400; at phase
     * 0.25, startX = -400 + 100 = -300.
     */
    private Path buildWavePath(Path path, boolean reverse) {
        path.reset();
        int marginStart = width + width / 3;
        int startX =(int)(-marginStart + marginStart * phase);
        // 波形最左坐标点
        path.moveTo(startX, height / 2);
        if(reverse) {
            path.rQuadTo(waveLength, -waveHeight, waveLength * 2, 0);
            path.rQuadTo(waveLength, waveHeight, waveLength * 2, 0);
            path.rQuadTo(waveLength, -waveHeight, waveLength * 2, 0);
            path.rQuadTo(waveLength, waveHeight, waveLength * 2, 0);
        } else {
            path.rQuadTo(waveLength, waveHeight, waveLength * 2, 0);
            path.rQuadTo(waveLength, -waveHeight, waveLength * 2, 0);
            path.rQuadTo(waveLength, waveHeight, waveLength * 2, 0);
            path.rQuadTo(waveLength, -waveHeight, waveLength * 2, 0);
        }
        path.lineTo(startX + width + marginStart, height);
        path.lineTo(startX, height);
        path.close();
        return path;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        // A full wave, made of two segments, is 2/3 of the width. The vertical control offset is
        // amplitudeRatio times the height.
        waveLength = width / 3;
        waveHeight = (int)(height * amplitudeRatio);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The translucent layer (alpha 50) is drawn first so the opaque front wave covers it where
        // they overlap.
        canvas.drawPath(buildWavePath(backPath, false), translucentPaint);
        canvas.drawPath(buildWavePath(frontPath, true), wavePaint);

        // With a step of 0.01 and a 40 ms delay, one sweep of startX from -4/3 width to 0 takes
        // about 100 frames, roughly 4 s plus drawing time. The phase then wraps back to 0.
        phase += phaseStep;
        if(phase > 1f) {
            phase = 0f;
        }
        postInvalidateDelayed(frameDelay);
    }

}
