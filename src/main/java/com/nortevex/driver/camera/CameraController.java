/*
 * Drives a legacy android.hardware.Camera preview shown on a SurfaceView, with touch focus,
 * front/back switching and photo capture. Construction registers the controller as the surface
 * holder callback, stores the screen aspect ratio and opens the camera on a worker thread. That
 * thread posts a message to CameraHandler, which calls onCameraOpened on the handler's thread; it
 * either starts the preview or releases the camera and reports failure. Every public operation
 * works on the shared camera field, which is null whenever no camera is held, so each path checks
 * it or relies on the exception handling around it.
 */
package com.nortevex.driver.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.nortevex.driver.camera.support.AnalyticsTracker;
import com.nortevex.driver.camera.util.BitmapUtil;
import com.nortevex.driver.camera.util.ScreenUtil;
import com.nortevex.driver.camera.util.WeakHandler;

import java.io.IOException;
import java.util.List;

public class CameraController implements SurfaceHolder.Callback {

	private Context context;
	private CameraStateListener stateListener;
	private PhotoBitmapListener photoListener;
	private PhotoPathListener pathListener;

	// Cached resources and data
	private SurfaceHolder surfaceHolder;
	/**
	 * Replaced by setSurfaceView, which then re-runs init against the new holder.
	 */
	private SurfaceView surfaceView;
	private Handler mainHandler;
	/**
	 * Rebuilt on every startPreview while a layout is set, so it always refers to the current
	 * camera session.
	 */
	private CameraFocusManager touchController;
	/**
	 * Filled on every open and read by configureParameters to pick the preview size.
	 */
	private List<Camera.Size> previewSizes;

	// Torch mode
	private boolean flashOn;

	// Preview layout
	private AbsoluteLayout layout;

	// Auxiliary parameters
	private float aspectRatio;
	/**
	 * Overwritten by setFocusMode each time parameters are configured.
	 */
	private String focusMode = Camera.Parameters.FOCUS_MODE_FIXED;

	/**
	 * Passed to Camera.open, and also selects the picture rotation and the second argument of
	 * touch focus, with 0 treated as the back camera.
	 */
	private int cameraId = 0;
	private int pendingCameraId = -1;
	/**
	 * Written by updateCameraRotation before a switch to the front camera.
	 */
	private int previewRotation;
	private int cameraOrientation;

	// Camera parameters
	private Camera camera;
	/**
	 * 1 makes switchCamera look for a front camera and 0 for a back camera; reopenCamera flips it
	 * after each switch.
	 */
	private int nextFacing = 1;
	/**
	 * Tracks whether startPreview has started a preview, so a repeated call stops it first and
	 * touches are consumed only while it runs.
	 */
	private boolean previewing;



	public CameraController(Context context, SurfaceView surfaceView, CameraStateListener stateListener) {
		this.context = context;
		this.surfaceView = surfaceView;
		this.stateListener = stateListener;
		init();
	}

	/**
	 * The layout is assigned after init has already begun the asynchronous open; startPreview,
	 * reached later through the handler message, is where it is read.
	 */
	public CameraController(Context context, SurfaceView surfaceView, AbsoluteLayout layout, CameraStateListener stateListener) {
		this(context, surfaceView, stateListener);
		this.layout = layout;
	}

	public CameraController(Context context, SurfaceView surfaceView, AbsoluteLayout layout, CameraStateListener stateListener, int cameraId) {
		this(context, surfaceView, layout, stateListener);
		setCameraId(cameraId);
	}

	/**
	 * Static so callers can check for flash hardware before any camera is opened.
	 */
	public static boolean hasFlash(Context context) {
		PackageManager packageManager = context.getPackageManager();
		return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}

	/**
	 * The aspect ratio is width over height, e.g. 1080 / 1920 = 0.5625, and is later matched
	 * against supported preview and picture sizes. The handler is created before openCameraAsync
	 * so the worker thread has somewhere to post its result.
	 */
	private void init() {
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		float screenWidth = ScreenUtil.getScreenWidth(context);
		float screenHeight = ScreenUtil.getScreenHeight(context);
		aspectRatio = screenWidth / screenHeight;

		mainHandler = new CameraHandler(this);

		openCameraAsync();
	}

	/**
	 * Camera.open blocks, so it runs off the calling thread. The message is sent on success and on
	 * failure alike; onCameraOpened tells them apart by whether camera is null.
	 */
	private void openCameraAsync() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					AnalyticsTracker.trackEvent(context, "camera_open_start");
					camera = Camera.open(cameraId);
					previewSizes = getParameters().getSupportedPreviewSizes();
					AnalyticsTracker.trackEvent(context, "camera_open_success");
				} catch (Exception exception) {
					AnalyticsTracker.trackEvent(context, "camera_open_fail");
					camera = null;
				}
				mainHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void onCameraOpened() {
		if (camera != null) {
			if (stateListener != null) {
				stateListener.onCameraReady(camera);
			}
			startPreview();
		} else {

			releaseCamera();

			if (stateListener != null) {
				stateListener.onCameraFailed();
			}
		}
	}

	/**
	 * Camera.getParameters returns a new Parameters object, so changes only take effect once
	 * passed back to setParameters, as each caller here does.
	 */
	public Camera.Parameters getParameters() {
		return (camera == null) ? null : camera.getParameters();
	}

	/**
	 * Returns false when no camera is open, when parameters are null or when reading them throws.
	 */
	public boolean isAutoFocusSupported() {
		if (camera != null) {
			Camera.Parameters parameters;
			try {
				parameters = getParameters();
				if (parameters == null) {
					return false;
				}
			} catch (Exception exception) {
				return false;
			}
			return parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		return false;
	}

	public boolean isContinuousFocusSupported() {
		if (camera != null) {
			Camera.Parameters parameters;
			try {
				parameters = getParameters();
				if (parameters == null) {
					return false;
				}
			} catch (Exception exception) {
				return false;
			}
			return parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		return false;
	}

	/**
	 * Has no effect while no camera is open.
	 */
	public void setFlashMode(String flashMode) {
		if (camera != null) {

			Camera.Parameters parameters = getParameters();
			parameters.setFlashMode(flashMode);
			camera.setParameters(parameters);
		}
	}

	/**
	 * Any failure in the try block, including a null camera, releases the camera, so the autofocus
	 * step below runs only for a live camera.
	 */
	public void startPreview() {
		try {
			AnalyticsTracker.trackEvent(context, "camera_preview_start");
			// Stopping first lets configureParameters change the preview size, which the camera
			// accepts only while no preview is running.
			if (previewing) {
				camera.stopPreview();
				previewing = false;
			}

			configureParameters();

			if (layout != null) {
				touchController = new CameraFocusManager(context, this, layout);
				// Touches are consumed only while previewing; otherwise they fall through to other
				// listeners.
				layout.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						boolean handled = false;
						if (previewing) {
							if (touchController != null) {
								if (cameraId == 0) {
									touchController.focusAt(event, 6);
								} else {
									touchController.focusAt(event, 3);
								}
							}
							handled = true;
						}
						return handled;
					}
				});

			}

			// The display surface must be attached before startPreview.
			camera.setPreviewDisplay(surfaceHolder);
			previewing = true;
			camera.startPreview();
			AnalyticsTracker.trackEvent(context, "camera_preview_success");

		} catch (Exception exception) {
			releaseCamera();
			AnalyticsTracker.trackEvent(context, "camera_preview_fail");
		}

		// The camera is released when the preview fails
		if (camera == null) {
			return;
		}

		// One autofocus pass runs right after the preview starts; its callback cancels autofocus
		// through the controller's current camera field, not the callback argument.
		camera.autoFocus(new Camera.AutoFocusCallback() {

			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				AnalyticsTracker.trackEvent(context, "camera_auto_focus_open");
				CameraController.this.camera.cancelAutoFocus();
			}
		});
	}

	/**
	 * Does nothing when no camera is held, so it can be called repeatedly, e.g. from both a
	 * preview failure and surfaceDestroyed.
	 */
	public void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();

			previewing = false;

			camera.release();
			camera = null;
		}
	}

	/**
	 * Camera id 0 gets a picture rotation of 90, id 1 gets 270, and any other id keeps the current
	 * rotation. The success event is logged once takePicture returns, before the picture callback
	 * runs.
	 */
	public void takePicture() {
		AnalyticsTracker.trackEvent(context, "camera_take_photo_start");
		if (camera == null) {
			AnalyticsTracker.trackEvent(context, "camera_take_photo_fail_camera_null");
			return;
		}

		Camera.Parameters parameters = getParameters();

		if (flashOn) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		}

		if (cameraId == 0) {
			parameters.setRotation(90);
		} else if (cameraId == 1) {
			parameters.setRotation(270);
		}

		camera.setParameters(parameters);

		try {
			camera.takePicture(null, null, new Camera.PictureCallback() {

				@Override
				public void onPictureTaken(byte[] data, Camera camera) {

					if (data == null) {
						AnalyticsTracker.trackEvent(context, "camera_take_photo_fail_data_null");
						return;
					}

					// Bytes are decoded as the JPEG format set in configureParameters.
					Bitmap bitmap = BitmapUtil.decodeBytes(data, -1, -1);
					if (bitmap == null) {
						AnalyticsTracker.trackEvent(context, "camera_take_photo_fail_bitmap_error");
						return;
					}

					if (bitmap.getWidth() > bitmap.getHeight()) {
						// 横屏时采集的图片横向旋转
						int degree = 0;
						// Ids other than 0 and 1 leave degree at 0, so the bitmap is passed
						// through unrotated.
						if (cameraId == 0) {
							degree = 90;
						} else if (cameraId == 1) {
							degree = 270;
						}
						bitmap = BitmapUtil.rotateBitmap(bitmap, degree);
					}
					// The path listener takes precedence; when it is set, the bitmap listener is
					// not called.
					if (pathListener != null) {
						String path = BitmapUtil.saveBitmap(bitmap, null, null);
						pathListener.onPhotoPathReady(path);
					} else if (photoListener != null) {
						photoListener.onPhotoTaken(bitmap);
					}
				}
			});
			AnalyticsTracker.trackEvent(context, "camera_take_photo_success");
		} catch (Exception exception) {
			AnalyticsTracker.trackEvent(context, "camera_take_photo_fail_error");
			releaseCamera();
		}
	}

	public void setSurfaceView(SurfaceView view) {
		surfaceView = view;
		// The open camera and the old holder's callback are let go before init registers the
		// callback again and starts another asynchronous open.
		releaseCamera();
		surfaceHolder.removeCallback(this);
		init();
	}

	/**
	 * Rebinds the preview to the field holder when the surface appears while a camera is already
	 * open; before the open completes, startPreview attaches it instead.
	 */
	public void surfaceCreated(SurfaceHolder holder) {

		try {
			if (camera != null) {
				camera.setPreviewDisplay(surfaceHolder);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/**
	 * Releases the camera with the surface, so a later preview needs a new open, e.g. through
	 * setSurfaceView.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	/**
	 * Orientation, JPEG format, focus mode, preview size and picture size are all set on one
	 * Parameters object and applied in a single setParameters call. The preview size comes from
	 * the cached previewSizes list, the picture size from the supported picture sizes, both chosen
	 * against the screen aspect ratio.
	 */
	private void configureParameters() {
		Camera.Parameters parameters = getParameters();
		applyOrientation(parameters);
		parameters.setPictureFormat(ImageFormat.JPEG);
		setFocusMode(parameters);

		Camera.Size previewSize = CameraParamUtil.getInstance().getOptimalPreviewSize(previewSizes, aspectRatio);
		parameters.setPreviewSize(previewSize.width, previewSize.height);

		Camera.Size pictureSize = CameraParamUtil.getInstance().getOptimalPictureSize(
		        parameters.getSupportedPictureSizes(), aspectRatio);
		parameters.setPictureSize(pictureSize.width, pictureSize.height);

		camera.setParameters(parameters);
	}

	/**
	 * Any configuration other than landscape, including undefined, is treated as portrait and
	 * rotated by 90 degrees.
	 */
	private void applyOrientation(Camera.Parameters parameters) {

		Configuration conf = context.getResources().getConfiguration();
		if (conf.orientation != Configuration.ORIENTATION_LANDSCAPE) {
			parameters.set("orientation", "portrait");
			parameters.set("rotation", 90);
			camera.setDisplayOrientation(90);
		} else {
			parameters.set("orientation", "landscape");
			camera.setDisplayOrientation(0);
		}
	}

	/**
	 * Ignores a null size or a closed camera.
	 */
	public void setPreviewSize(Camera.Size size) {
		if (size == null || camera == null) {
			return;
		}
		Camera.Parameters params = getParameters();
		params.setPreviewSize(size.width, size.height);
		camera.setParameters(params);
	}

	/**
	 * FOCUS_MODE_AUTO wins whenever supported. Otherwise the list is walked in order: a camera
	 * offering only continuous-picture and fixed gets continuous-picture. If nothing matches,
	 * focusMode ends as fixed without setFocusMode being called.
	 */
	private void setFocusMode(Camera.Parameters parameters) {
		List<String> supportedFocusModes = parameters.getSupportedFocusModes();
		final String[] priorities = { Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
		        Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_FIXED };

		if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
			parameters.setFocusMode(focusMode);
		} else {
			for (String mode : priorities) {
				focusMode = mode;
				if (supportedFocusModes.contains(focusMode)) {
					parameters.setFocusMode(focusMode);
					break;
				}
			}
		}
	}

	public Camera getCamera() {
		return camera;
	}

	public void setCameraId(int cameraId) {
		this.cameraId = cameraId;
		// Id 0 sets nextFacing to 1, so the next switchCamera targets a front camera.
		nextFacing = cameraId == 0 ? 1 : 0;
	}

	public void setPhotoListener(PhotoBitmapListener listener) {
		this.photoListener = listener;
	}

	/**
	 * Cameras are scanned by index and the first one with the wanted facing is reopened; if none
	 * matches, nothing changes. A front switch first computes previewRotation; a back switch
	 * passes 90.
	 */
	public void switchCamera() {

		int numCameras = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < numCameras; i++) {

			try {
				Camera.getCameraInfo(i, info);
				if (nextFacing == 1) {
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						updateCameraRotation();
						reopenCamera(i, 0, previewRotation);
						if (stateListener != null) {
							stateListener.onFacingChanged(true);
						}
						break;
					}
				} else {
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						reopenCamera(i, 1, 90);
						if (stateListener != null) {
							stateListener.onFacingChanged(false);
						}
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A failed reopen has already released the old camera, so the listener is told.
				if (camera == null && stateListener != null) {
					stateListener.onCameraFailed();
				}
				break;
			}

		}
	}

	/**
	 * Maps the display's Surface rotation constant to degrees; any other value yields 0.
	 */
	private int getDisplayRotation(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int rotation = wm.getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		return degrees;
	}

	/**
	 * Front-facing example: sensor orientation 270 at display rotation 0 gives (270 + 0) % 360 =
	 * 270, then (360 - 270) % 360 = 90, mirroring the rotation. Back-facing example: orientation
	 * 90 at display rotation 90 gives (90 - 90 + 360) % 360 = 0.
	 */
	private void updateCameraRotation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(CameraInfo.CAMERA_FACING_FRONT, info);
		int degrees = getDisplayRotation(context);
		int adjustedRotation;
		if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
			adjustedRotation = (info.orientation + degrees) % 360;
			adjustedRotation = (360 - adjustedRotation) % 360;
		} else {
			adjustedRotation = (info.orientation - degrees + 360) % 360;
		}

		cameraOrientation = info.orientation;
		previewRotation = adjustedRotation;
	}

	/**
	 * Unlike init, this opens synchronously on the caller's thread. If Camera.open throws, camera
	 * stays null after the release and cameraId and nextFacing keep their old values, which
	 * switchCamera's catch block relies on.
	 */
	private void reopenCamera(final int cameraId, final int nextFacing, final int rotation) {
		releaseCamera();

		camera = Camera.open(cameraId);
		previewSizes = getParameters().getSupportedPreviewSizes();
		startPreview();

		this.cameraId = cameraId;
		this.nextFacing = nextFacing;
	}

	// 相机状态事件处理接口
	public interface CameraStateListener {

		/**
		 * 当相机准备完成后回调
		 */
		void onCameraReady(Camera camera);

		/**
		 * 当相机打开失败后回调
		 */
		void onCameraFailed();

		/**
		 * 当切换前后置摄像头后回调
		 */
		void onFacingChanged(boolean front);
	}

	public interface PhotoBitmapListener {

		/**
		 * 当照片生成时回调
		 */
		void onPhotoTaken(Bitmap bitmap);
	}

	public interface PhotoPathListener {

		/**
		 * 当照片生成时回调
		 */
		void onPhotoPathReady(String path);
	}

	/**
	 * 相机打开完成后通知 {@link CameraController} 的 {@link Handler}
	 */
	private static class CameraHandler extends WeakHandler<CameraController> {

		public CameraHandler(CameraController cameraController) {
			super(cameraController);
		}

		@Override
		protected void onTargetMessage(CameraController cameraController, Message msg) {
			// Does nothing when no controller or message is passed.
			if (cameraController == null) {
				return;
			}

			if (msg == null) {
				return;
			}

			// Message content is not inspected; any delivered message triggers onCameraOpened.
			cameraController.onCameraOpened();
		}
	}
}
