/*
 * Draws the pull-to-refresh header as a path that is traced out on screen. While the user drags in
 * the prepare state, the drawn share of the path follows the pull distance relative to the refresh
 * offset. Once refreshing begins, a timed path animation plays and restarts from its own end
 * callback for as long as the state field still holds the loading status. The state byte is
 * written by the refresh callbacks and by each position change. The start time of the latest run
 * feeds getFinishAnimationTime, so a caller can wait until the current run has finished.
 */
package com.finance.common.ui.pullrefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.eftimoff.androipathview.PathView;
import com.finance.common.AppResources;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrYNHeader extends FrameLayout implements PtrUIHandler {

    String tag = "PtrYNHeader";
    PathView pathView;

    /**
     * One run draws for 1500 ms. With the 100 ms start delay, a run spans 1600 ms from startTime,
     * which is the longest remaining time getFinishAnimationTime accepts.
     */
    public final int animationDuration = 1500;
    public final int startDelay = 100;

    /**
     * Holds the last PtrFrameLayout status seen by this header; only the animation end callback
     * reads it.
     */
    byte state;
    long startTime;

    public PtrYNHeader(@NonNull Context context) {
        this(context, null);
    }

    public PtrYNHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pathView = (PathView) LayoutInflater.from(context).inflate(AppResources.LayoutRes.ptr_yn_header, this).findViewById(AppResources.IdRes.pathview);
        // While state is PTR_STATUS_LOADING the end callback restarts the animation and resets startTime, so the
        // loop lasts as long as refreshing and getFinishAnimationTime measures from the latest
        // run.
        pathView.getPathAnimator().delay(startDelay).duration(animationDuration).listenerEnd(new PathView.AnimatorBuilder.ListenerEnd() {
            @Override
            public void onAnimationEnd() {
                // 仍在刷新中则重新开始动画
                if (state == PtrFrameLayout.PTR_STATUS_LOADING) {
                    startTime = System.currentTimeMillis();
                    pathView.getPathAnimator().start();
                }
            }
        }).interpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // PTR_STATUS_LOADING is the value the end callback checks; onUIPositionChange also overwrites state with
        // every status it receives.
        state = PtrFrameLayout.PTR_STATUS_LOADING;
        startTime = System.currentTimeMillis();
        pathView.getPathAnimator().start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        state = PtrFrameLayout.PTR_STATUS_COMPLETE;

    }

    /**
     * 获取距离动画结束的剩余时间
     */
    public long getFinishAnimationTime() {
        // The delay is included because the run only begins drawing after it. Example: a run
        // started 1000 ms ago gives 1600 - 1000 = 600 ms. A run started 2000 ms ago gives -400,
        // and a startTime still at 0 gives a large negative value.
        long time = startTime + startDelay + animationDuration - System.currentTimeMillis();
        // Anything outside 0..1600 ms, negative values included, is reported as 0, meaning no wait
        // is needed.
        return time >= 0 && time <= animationDuration + startDelay ? time : 0;
    }

    /**
     * Returns the pull progress, capped at 1. Example: update 60 and total 120 give 0.5. When
     * update equals or passes total, including total 0 with update 0, the result is 1.0.
     */
    private float computePercentage(int update, int total) {
        if (update < total) {
            return 1.0f * update / total;
        } else {
            return 1.0f;
        }
    }


    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        int offsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        // State takes every status reported, so the end callback always sees the most recent
        // status rather than only the ones set by the refresh callbacks.
        state = status;
        // The path follows the pull only while the finger is down and status is PTR_STATUS_PREPARE.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            float percentage = computePercentage(currentPos, offsetToRefresh);
            pathView.setPercentage(percentage);
        }
    }
}
