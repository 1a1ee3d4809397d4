/*
 * Handles tap-to-focus for a camera reached through a CameraController. focusAt checks that the
 * requested mode is supported, falling back from continuous-picture to auto focus, and shows an
 * animated indicator where the finger went down. At most once per 2.5 seconds it then sets the
 * focus mode, sets focus and metering areas and starts autoFocus. Touch coordinates are mapped
 * into the camera's -1000..1000 area space, scaled by the preview size. onAutoFocus cancels the
 * focus run once it reports back. Analytics events mark each stage.
 */
package com.nortevex.driver.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Toast;

import com.nortevex.driver.camera.support.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class CameraFocusManager implements Camera.AutoFocusCallback {

    private Context context;

    /**
     * Wall-clock time in ms of the last focus request; it starts at 0, so the first request is
     * never throttled.
     */
    private long lastFocusTime;

    /**
     * Its first child is used as the focus indicator view.
     */
    private AbsoluteLayout focusContainer;

    /**
     * Reassigned on each indicator show; the animation end listener hides whatever view it holds
     * at that moment.
     */
    private View focusView;

    private CameraController cameraController;

    public CameraFocusManager(Context applicationContext, CameraController cameraController,
            AbsoluteLayout focusContainer) {
        this.context = applicationContext;
        this.focusContainer = focusContainer;
        this.cameraController = cameraController;
    }

    /**
     * focusMode uses the numbering of setFocusMode; only codes 0 and 6 are checked for support,
     * and other codes go straight on to requestFocus.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public synchronized void focusAt(MotionEvent event, int focusMode) {
        AnalyticsTracker.trackEvent(context, "camera_auto_focus_start");

        // 0: 自动对焦, 6: 连续拍照对焦
        if (focusMode == 0) {
            if (!cameraController.isAutoFocusSupported()) {
                AnalyticsTracker.trackEvent(context, "camera_auto_focus_not_support");
                return;
            }
        } else if (focusMode == 6) {
            if (!cameraController.isContinuousFocusSupported()) {
                AnalyticsTracker.trackEvent(context, "camera_continue_focus_not_support");
                if (!cameraController.isAutoFocusSupported()) {
                    return;
                }
                // Example: mode 6 on a camera with auto focus but no continuous-picture focus
                // carries on as mode 0.
                focusMode = 0;
            }
        }

        // The indicator shows only on ACTION_DOWN, but any action passed in can trigger a focus
        // request if the throttle allows.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showFocusIndicator(event);
        }

        long now = System.currentTimeMillis();

        // Example: taps at 1000 ms and 3000 ms give a gap of 2000, so the second is skipped.
        // lastFocusTime stays 1000, so a tap at 3600 ms goes through.
        if ((now - lastFocusTime) > 2500L) {
            requestFocus(event, focusMode);
            lastFocusTime = now;
        }

        AnalyticsTracker.trackEvent(context, "camera_auto_focus_end");
    }

    /* 显示手指触摸处的屏幕效果 */
    private void showFocusIndicator(MotionEvent event) {
        if (focusContainer == null) {
            return;
        }
        // The first child's layout params must be AbsoluteLayout.LayoutParams for the cast below.
        focusView = focusContainer.getChildAt(0);
        if (focusView == null) {
            return;
        }
        AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) focusView.getLayoutParams();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // getX/getY are relative to the view that received the event, and they place the
        // indicator's top-left corner there; requestFocus uses raw screen coordinates instead.
        param.x = x;
        param.y = y;
        focusView.setLayoutParams(param);
        focusView.setVisibility(View.VISIBLE);

        Animation focusIndicatorAnimation = AnimationUtils.loadAnimation(context,
                CameraResources.AnimRes.anim_camera_focus);
        focusView.startAnimation(focusIndicatorAnimation);
        focusIndicatorAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        AnalyticsTracker.trackEvent(context, "camera_auto_focus_anim_start");
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        if (focusView != null) {
                            focusView.setVisibility(View.GONE);
                        }
                        AnalyticsTracker.trackEvent(context, "camera_auto_focus_anim_end");
                    }
                });

    }

    /**
     * 描述：设置对焦和测光区域并触发自动对焦
     */
    private void requestFocus(MotionEvent event, int focusMode) {
        if (cameraController == null) {
            return;
        }

        // 自动聚焦模式
        setFocusMode(focusMode);

        // Focus and metering areas need API 14. On older devices only the focus mode is applied
        // and autoFocus is never started.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        Camera.Parameters parameters = cameraController.getParameters();
        if (parameters == null) {
            return;
        }
        // The focus area is 300 units square; the metering area at coefficient 1.5 is 450.
        Rect rect = calculateFocusRect(event.getRawX(), event.getRawY(), 1.0f);
        // A maximum of 0 means the camera takes no focus areas, so the defaults are left in place.
        if (parameters.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> areaList = new ArrayList<Camera.Area>();
            // 1000 is the highest weight Camera.Area accepts (range 1 to 1000).
            areaList.add(new Camera.Area(rect, 1000));
            parameters.setFocusAreas(areaList);
        }
        Rect rectMetering = calculateFocusRect(event.getRawX(), event.getRawY(), 1.5f);
        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> areaList = new ArrayList<Camera.Area>();
            areaList.add(new Camera.Area(rectMetering, 1000));
            parameters.setMeteringAreas(areaList);
        }
        // Both areas are applied before autoFocus starts; a camera that rejects them gets no
        // autoFocus, only the toast.
        try {
            cameraController.getCamera().setParameters(parameters);
            AnalyticsTracker.trackEvent(context, "camera_auto_focus_ope_start");
            cameraController.getCamera().autoFocus(CameraFocusManager.this);
        } catch (Exception e) {
            AnalyticsTracker.trackEvent(context, "camera_auto_focus_except");
            Toast.makeText(context, "对焦失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 描述：把屏幕坐标转换为后台参数坐标
     */
    private Rect calculateFocusRect(float x, float y, float coefficient) {
        // Side length in camera area units; the full frame spans 2000 units each way.
        int areaSize = (int) (300.0f * coefficient);

        Size previewSize = getPreviewSize();
        // Maps the position to -1000..1000. Example: raw x 1440 on a preview 1920 wide gives
        // 1440/1920*2000-1000 = 500.
        int centerX = (int) (x / previewSize.width * 2000 - 1000);
        int centerY = (int) (y / previewSize.height * 2000 - 1000);

        // right and bottom are measured from the clamped left and top, so an area near an edge
        // shrinks. Example: centre 950 with size 300 gives left 800 and right 1000, a width of
        // 200. Centre -950 gives -1000..-700, keeping the full 300.
        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        int right = clamp(left + areaSize, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);
        int bottom = clamp(top + areaSize, -1000, 1000);

        return new Rect(left, top, right, bottom);
    }

    /**
     * 描述：获取当前的预览尺寸
     */
    public Size getPreviewSize() {
        // Returns null when there is no controller or no open camera.
        if (this.cameraController == null || this.cameraController.getCamera() == null) {
            return null;
        }
        return cameraController.getCamera().getParameters().getPreviewSize();
    }

    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * 描述：按编号设置对焦模式，机型不支持时不改变
     * 0 自动, 1 连续录像, 2 景深, 3 固定, 4 无穷远, 5 微距, 6 连续拍照.
     */
    public void setFocusMode(int focusMode) {
        if (cameraController == null || cameraController.getCamera() == null) {
            return;
        }
        Camera.Parameters parameters = cameraController.getCamera().getParameters();
        if (parameters == null) {
            return;
        }
        // A mode is applied only if the camera lists it. Otherwise, and for unknown codes, the
        // current parameters are written back unchanged.
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        switch (focusMode) {
            case 0:
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                break;
            case 4:
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
                }
                break;
            case 5:
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                }
                break;
            case 3:
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                }
                break;
            case 2:
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_EDOF)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_EDOF);
                }
                break;
            case 1:
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                break;
            case 6:
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                break;
            default:
                break;
        }
        try {
            cameraController.getCamera().setParameters(parameters);
        } catch (RuntimeException e) {
            // A rejected setParameters shows a short toast instead of throwing.
            Toast.makeText(context, context.getString(CameraResources.StringRes.camera_focus_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Cancels after every result, success or not, so the focus position is not kept locked
        // after each tap.
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }
}
