/*
 * Runs a full-screen capture screen with two display modes: 0 shows the live preview through a
 * CameraController, and 1 shows the saved photo with use and retake buttons. A shutter tap records
 * the device orientation and asks the controller for a picture. onPhotoTaken then crops the bitmap
 * to the configured frame, rotates it, saves it and passes the path to showImage, which enters
 * mode 1. The controller calls back onCameraReady or onCameraFailed; these gate capture through
 * captureReady, reapply the flash state and pick screen-matched sizes. Subclasses supply
 * loadImageFromPath, which runs after a kept photo's path is delivered, and may override config
 * parsing and the crop margins.
 */
package com.nortevex.driver.camera.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevex.driver.camera.CameraController;
import com.nortevex.driver.camera.CameraController.CameraStateListener;
import com.nortevex.driver.camera.CameraController.PhotoBitmapListener;
import com.nortevex.driver.camera.CameraResources;
import com.nortevex.driver.camera.CameraUIConfig;
import com.nortevex.driver.camera.support.AnalyticsTracker;
import com.nortevex.driver.camera.ui.view.PromptDialog;
import com.nortevex.driver.camera.ui.view.PromptDialog.PromptDialogListener;
import com.nortevex.driver.camera.ui.view.PromptDialogHelper;
import com.nortevex.driver.camera.util.BitmapUtil;
import com.nortevex.driver.camera.util.ResultDelivery;
import com.nortevex.driver.camera.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCameraActivity extends Activity implements PhotoBitmapListener, CameraStateListener {

	protected TextView titleText;

	/**
	 * Static, so every instance of every subclass shares this path to the last saved photo. It is
	 * set by showImage and restored from the saved bundle.
	 */
	private static String localImagePath = null;

	/**
	 * 0 is live preview and 1 is a captured photo on show; the switch statements ignore any other
	 * value.
	 */
	protected int displayMode = 0;
	// 顶部标题栏高度
	protected int titleBarHeightPx;
	// 底部工具栏高度
	protected int buttonBarHeightPx;

	/**
	 * Time of the last accepted flash tap; used with lastResumeTime to debounce onFlashClick.
	 */
	private long lastFlashClickTime;
	private long lastResumeTime;

	protected float screenWidth;
	protected float screenHeight;

	protected RelativeLayout titleLayout;
	protected RelativeLayout buttonLayout;
	protected ImageView podImage;
	protected ImageView takePhotoButton;
	protected TextView useButton;
	protected TextView rephotoButton;
	protected SurfaceView surfaceView;
	protected AbsoluteLayout autoFocusLayout;

	protected ImageView cameraMask;
	protected ImageView backButton;
	protected ImageView flashButton;

	protected ImageView switchButton;

	// 按屏幕宽高比选出的预览和拍照尺寸
	private Size previewSize, pictureSize;

	/**
	 * Whether the torch is requested. It is saved across recreation and reapplied in
	 * onCameraReady.
	 */
	private boolean flashOn;

	protected TextView topTipText;
	protected TextView bottomTipText;

	/**
	 * Starts at 0, which is Camera.CameraInfo.CAMERA_FACING_BACK. onCreate sets front when the
	 * config asks for it, and each new controller is built with this value.
	 */
	private int cameraFacing;

	private OrientationEventListener orientationListener;

	protected boolean showingPhoto = false;

	/**
	 * Gates takePhoto. Only onCameraReady, or an empty save path in showImage, sets it true; it is
	 * cleared while a capture is in flight, after a camera failure and in photo mode.
	 */
	protected boolean captureReady = false;

	protected CameraController cameraManager;

	protected boolean retakeAllowed = false;

	/**
	 * Stops a second failure dialog from stacking. It is cleared when the dialog is confirmed or
	 * cancelled, or closed because the camera came up.
	 */
	boolean dialogShowing = false;
	private Dialog dialog;

	protected CameraUIConfig cameraUiConfig;
	private int pendingRotation; //点击拍照时横竖拍状态
	/**
	 * Latest orientation bucket from the listener (0, -1 or 1); starts as portrait.
	 */
	private int orientation = 1;
	private String logTag = "AbsCameraAct";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(CameraResources.LayoutRes.activity_camera);

		AnalyticsTracker.trackEvent(this, "camera_enter");
		// Bundle values are restored before the views are bound. display_mode and local_image_path
		// are present only if a photo was on show when the state was saved.
		if (null != savedInstanceState) {
			this.displayMode = savedInstanceState.getInt("display_mode", this.displayMode);
			this.localImagePath = savedInstanceState.getString("local_image_path");
			this.cameraUiConfig = (CameraUIConfig) savedInstanceState.getSerializable("camera_ui_config");
			this.flashOn = savedInstanceState.getBoolean("camera_is_flash_on");
		}
		titleLayout = (RelativeLayout) findViewById(CameraResources.IdRes.title_layout);
		buttonLayout = (RelativeLayout) findViewById(CameraResources.IdRes.buttonLayout);
		podImage = (ImageView) findViewById(CameraResources.IdRes.pod_image);
		takePhotoButton = (ImageView) findViewById(CameraResources.IdRes.take_photo);
		useButton = (TextView) findViewById(CameraResources.IdRes.use);
		rephotoButton = (TextView) findViewById(CameraResources.IdRes.re_photo);
		surfaceView = (SurfaceView) findViewById(CameraResources.IdRes.surfaceView);
		autoFocusLayout = (AbsoluteLayout) findViewById(CameraResources.IdRes.auto_focus_layout);
		cameraMask = (ImageView) findViewById(CameraResources.IdRes.camera_mask_iv);
		backButton = (ImageView) findViewById(CameraResources.IdRes.back);
		titleText = (TextView) findViewById(CameraResources.IdRes.title);
		topTipText = (TextView) findViewById(CameraResources.IdRes.top_tip);
		bottomTipText = (TextView) findViewById(CameraResources.IdRes.bottom_tip);
		flashButton = (ImageView) findViewById(CameraResources.IdRes.flash);
		switchButton = (ImageView) findViewById(CameraResources.IdRes.switchBtn);

		// 获取ui配置
		readConfigFromIntent(getIntent());

		// 初始化方向变化监听器：0 横屏，-1 反向横屏，1 竖屏
		orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

			@Override
			public void onOrientationChanged(int y) {
				// Buckets the sensor angle with a 30-degree tolerance: 100 gives 0 and 250 gives
				// -1. Angles such as 45 or 180, and the unknown value -1 (91 away from 90), all
				// fall through to portrait 1.
				if (Math.abs(y - 90) <= 30) {
					AbstractCameraActivity.this.orientation = 0;
					return;
				}
				if (Math.abs(y - 270) <= 30) {
					AbstractCameraActivity.this.orientation = -1;
					return;
				}
				AbstractCameraActivity.this.orientation = 1;
			}
		};

		// cameraUiConfig comes from readConfigFromIntent, which runs after the bundle restore. Any
		// restored config is therefore replaced by the intent's config or the default.
		titleText.setText(cameraUiConfig.getTitle());
		titleText.setVisibility(View.GONE);
		topTipText.setText(cameraUiConfig.getTopTip());
		bottomTipText.setText(cameraUiConfig.getBottomTip());

		if (cameraUiConfig.isDefaultFront()) {
			cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		}
		if (cameraUiConfig.getBottomTipGravity() == 0) {
			bottomTipText.setGravity(Gravity.CENTER_VERTICAL);
		}

		takePhotoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Latches the orientation at tap time, so processCapture rotates by how the phone
				// was held when pressed, not when the picture callback arrives.
				pendingRotation = orientation;
				takePhoto(v);
			}
		});

		useButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsTracker.trackEvent(AbstractCameraActivity.this, "camera_use_pic");
				// Hands the path back only if the saved file still exists, then lets the subclass
				// load it; otherwise a toast reports that no photo was acquired.
				File imgFile=new File(AbstractCameraActivity.this.localImagePath);
				if(imgFile.exists()){
				
					ResultDelivery.deliverResult(AbstractCameraActivity.this, AbstractCameraActivity.this.localImagePath);
					loadImageFromPath(AbstractCameraActivity.this.localImagePath);
				}
				else{
					Toast.makeText(getApplicationContext(), getString(CameraResources.StringRes.image_take_photo_not_accquire), Toast.LENGTH_SHORT).show();
				}
			}
		});

		rephotoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsTracker.trackEvent(AbstractCameraActivity.this, "camera_rephoto");

				// In photo mode this button retakes; in preview it is labelled cancel and closes
				// the screen.
				if (displayMode == 1) {
					onRetakeClick(v);
				} else {
					finish();
				}
			}
		});

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});

		flashButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onFlashClick(v);
			}
		});

		switchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraManager.switchCamera();
			}
		});

		// These pixel heights feed the default top and bottom crop margins and the centred-frame
		// maths in getCropTop and getCropBottom.
		titleBarHeightPx = ScreenUtil.dpToPx(getApplicationContext(), 48f);
		buttonBarHeightPx = ScreenUtil.dpToPx(getApplicationContext(), 84f);

		// Screen size is cached as floats for the crop calculations.
		screenHeight = ScreenUtil.getScreenHeight(getApplicationContext());
		screenWidth = ScreenUtil.getScreenWidth(getApplicationContext());
	}

	/*
	 * 解析传递过来的ui配置，子类可重写并自定义setting
	 */
	protected void readConfigFromIntent(Intent intent) {
		// Falls back to the default config when the intent carries none, so later code reads
		// cameraUiConfig without null checks.
		cameraUiConfig = (CameraUIConfig) intent.getSerializableExtra("camera_ui_config");
		if (cameraUiConfig == null) {
			cameraUiConfig = CameraUIConfig.getDefaultConfig();
		}
	}

	protected abstract void loadImageFromPath(String localPath);

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Mode and path are saved only while a photo is shown. A recreated activity therefore
		// either redisplays that photo or starts in preview.
		if (this.displayMode == 1) {
			outState.putInt("display_mode", this.displayMode);
			outState.putString("local_image_path", this.localImagePath);
		}
		outState.putSerializable("camera_ui_config", cameraUiConfig);
		outState.putBoolean("camera_is_flash_on", this.flashOn);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Enabled here and disabled in onStop.
		orientationListener.enable();

		// Marks the start of the 1000 ms window in which onFlashClick ignores taps.
		lastResumeTime = System.currentTimeMillis();

		// onPause released the camera, so preview mode builds a new controller (previewOnly
		// false), while photo mode redisplays the saved file.
		if (displayMode == 1) {
			showImage(this.localImagePath);
		} else {
			updateLayoutForMode(false);
		}

	}

	private void resizeSurface() {
		ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
		// Sizes the surface's layout params to the full screen.
		params.height = ScreenUtil.getScreenHeight(getApplicationContext());
		params.width = ScreenUtil.getScreenWidth(getApplicationContext());
	}

	/**
	 * With previewOnly true, an existing controller is reused and only rebound to the surface.
	 * Otherwise the old one's camera is released and a new one is built with the last chosen
	 * previewSize, which stays null until chooseSizes has run.
	 */
	private void updateLayoutForMode(boolean previewOnly) {
		switch (displayMode) {
		case 0:
			titleLayout.setBackgroundColor(getResources().getColor(CameraResources.ColorRes.black1));
			buttonLayout.setBackgroundColor(getResources().getColor(CameraResources.ColorRes.black1));
			showingPhoto = false;
			retakeAllowed = false;

			resizeSurface();
			// A controller is created when a full rebuild is requested or none exists yet. It gets
			// whatever previewSize chooseSizes last picked, which may be null.
			if (!previewOnly || cameraManager == null) {
				if (cameraManager != null) {
					cameraManager.releaseCamera();
				}
				cameraManager = new CameraController(this, surfaceView, this.autoFocusLayout, this, cameraFacing);
				cameraManager.setPhotoListener(this);
				cameraManager.setPreviewSize(previewSize);
			} else {
				cameraManager.setSurfaceView(surfaceView);
			}

			surfaceView.setVisibility(View.VISIBLE);
			takePhotoButton.setVisibility(View.VISIBLE);
			useButton.setVisibility(View.GONE);
			rephotoButton.setText("取消");
			rephotoButton.setVisibility(View.VISIBLE);
			podImage.setVisibility(View.GONE);

			if (TextUtils.isEmpty(cameraUiConfig.getTopTip())) {
				topTipText.setVisibility(View.GONE);
			} else {
				topTipText.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(cameraUiConfig.getBottomTip())) {
				bottomTipText.setVisibility(View.GONE);
			} else {
				bottomTipText.setVisibility(View.VISIBLE);
			}

			if (cameraUiConfig.getMaskRes() > 0) {
				topTipText.setBackgroundColor(Color.TRANSPARENT);
				bottomTipText.setBackgroundColor(Color.TRANSPARENT);
			} else {
				// With no mask image, the tip bars get a translucent black background (alpha 0x40
				// on black).
				topTipText.setBackgroundColor(0x40000000);
				bottomTipText.setBackgroundColor(0x40000000);
			}

			// Take-picture mode 0 hides the mask; mode 1 shows it and swaps in the configured
			// image only when maskRes is nonzero.
			if (cameraUiConfig.getTakePicMode() == 0) {
				cameraMask.setVisibility(View.GONE);
			} else if (cameraUiConfig.getTakePicMode() == 1) {
				cameraMask.setVisibility(View.VISIBLE);
				if (cameraUiConfig.getMaskRes() != 0) {
					cameraMask.setImageResource(cameraUiConfig.getMaskRes());
				}
			}

			switchButton.setVisibility(View.VISIBLE);
			// The flash button appears only when the device reports a flash, and its icon mirrors
			// flashOn.
			if (!CameraController.hasFlash(this)) {
				flashButton.setVisibility(View.GONE);
			} else {
				flashButton.setVisibility(View.VISIBLE);
			}

			if (flashOn) {
				flashButton.setImageDrawable(getResources().getDrawable(CameraResources.DrawableRes.ico_qsd_kq));
			} else {
				flashButton.setImageDrawable(getResources().getDrawable(CameraResources.DrawableRes.ico_qsd_gb));

			}

			break;
		case 1:
			titleLayout.setBackgroundColor(Color.BLACK);
			buttonLayout.setBackgroundColor(Color.BLACK);
			showingPhoto = true;
			// With captureReady false, any stray shutter call does nothing while the photo is
			// displayed.
			captureReady = false;
			retakeAllowed = true;
			useButton.setVisibility(View.VISIBLE);
			rephotoButton.setText(CameraResources.StringRes.re_photo);
			rephotoButton.setVisibility(View.VISIBLE);
			podImage.setVisibility(View.VISIBLE);
			takePhotoButton.setVisibility(View.GONE);
			cameraMask.setVisibility(View.GONE);
			flashButton.setVisibility(View.GONE);
			switchButton.setVisibility(View.GONE);
			topTipText.setVisibility(View.GONE);
			bottomTipText.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (cameraManager != null) {
			// This release is why onResume builds the preview afresh.
			cameraManager.releaseCamera();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void showImage(String imagePath) {
		// An empty path, as from a failed save, re-arms capture and restarts preview on the
		// existing controller, so cameraManager must already be set.
		if (TextUtils.isEmpty(imagePath)) {
			captureReady = true;
			clearState();
			cameraManager.startPreview();
		} else {
			// A non-empty path is shown and kept in localImagePath for use, delete and saved
			// state, and the layout switches to photo mode.
			podImage.setImageURI(Uri.fromFile(new File(imagePath)));
			localImagePath = imagePath;
			surfaceView.setVisibility(View.GONE);
			displayMode = 1;
			retakeAllowed = true;
			showingPhoto = true;
			clearState();
			updateLayoutForMode(false);
		}
	}

	private void takePhoto(View v) {
		// Ignores taps until the camera is ready, and drops repeats while a picture is pending.
		if (!captureReady)
			return;
		onRotationChanged(CameraResources.StringRes.operate_photo);
		// Cleared before takePicture, so a second tap cannot start another capture before this one
		// returns.
		captureReady = false;
		cameraManager.takePicture();
	}

	@Override
	public void onPhotoTaken(Bitmap bmp) {
		// Cropping and rotating first means the saved file already holds the framed, turned image.
		bmp = processCapture(bmp);
		// If saving yields an empty path, showImage returns to preview instead of photo mode.
		String imagePath = BitmapUtil.saveBitmap(bmp, null, cameraUiConfig.getImgSavePath());
		showImage(imagePath);
	}

	@Override
	public void onCameraReady(Camera camera) {
		captureReady = true;

		// A remembered torch is reapplied after a 1000 ms delay posted on a view's handler;
		// otherwise the flash is set to auto.
		if (flashOn) {
			backButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				}
			}, 1000);
		} else {
			cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
		}

		// Closes a failure dialog still open from an earlier attempt, now that the camera has
		// opened.
		if (dialogShowing && dialog != null) {
			dialogShowing = false;
			dialog.dismiss();
		}
		// Sizes picked here take effect only when updateLayoutForMode next builds a controller.
		chooseSizes(camera);
	}

	private void onRotationChanged(int id) {

	}

	private void clearState() {

	}

	@Override
	public void onCameraFailed() {
		captureReady = false;
		// Shows one failure dialog at a time. Both buttons clear the flag, so a later failure can
		// show it again.
		if (!dialogShowing) {
			dialogShowing = true;
			dialog = PromptDialogHelper.show(this, getResources().getString(CameraResources.StringRes.camera_open_exception),
					new PromptDialogListener() {
						@Override
						public void onConfirm(PromptDialog dialog) {
							dialogShowing = false;
							dialog.dismiss();
						}

						@Override
						public void onCancel(PromptDialog dialog) {
							dialog.dismiss();
							dialogShowing = false;
						}
					});
		}
	}

	private void onRetakeClick(View v) {
		// Returns to preview reusing the current controller, then removes the rejected photo file.
		if (retakeAllowed) {
			this.displayMode = 0;
			updateLayoutForMode(true);
			deleteImageFile();
		}
	}

	private void onFlashClick(final View v) {

		// Does nothing until a controller holds an open camera.
		if (cameraManager == null || cameraManager.getCamera() == null) {
			return;
		}

		long now = System.currentTimeMillis();

		// Ignores taps within 500 ms of the last accepted one or within 1000 ms of onResume.
		// Example: resume at 500 ms and tap at 1200 ms gives 700, so the tap is dropped.
		if (now - lastFlashClickTime < 500 || now - lastResumeTime < 1000) {
			return;
		}

		lastFlashClickTime = now;

		if (flashOn) {
			AnalyticsTracker.trackEvent(this, "camera_flash_auto");
			flashButton.setImageDrawable(getResources().getDrawable(CameraResources.DrawableRes.ico_qsd_gb));
			// Switching off sets OFF at once and AUTO 500 ms later; the icon changes immediately.
			cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
				}
			}, 500);
		} else {
			AnalyticsTracker.trackEvent(this, "camera_flash_tourch");
			flashButton.setImageDrawable(getResources().getDrawable(CameraResources.DrawableRes.ico_qsd_kq));
			cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		}
		// Toggled last, after the camera mode change. onSaveInstanceState stores the new value and
		// onCameraReady reapplies it.
		flashOn = !flashOn;
	}

	private void deleteImageFile() {
		// Deletes only an existing regular file at the stored path. A failed delete is only
		// logged, and localImagePath is left unchanged.
		if (!TextUtils.isEmpty(localImagePath)) {
			File file = new File(localImagePath);
			if (file.exists() && file.isFile()) {
				boolean result = file.delete();
				if (!result) {
					Log.i("", "delete file fail!");
				}
			}
		}
	}

	private void onBackClick(View v) {
		// Back in preview leaves the screen; back from a photo rebuilds the preview with a new
		// controller and deletes the photo. The view argument is unused, so onKeyDown passes null.
		switch (displayMode) {
		case 0:
			AnalyticsTracker.trackEvent(this, "camera_exit");
			finish();
			break;
		case 1:
			AnalyticsTracker.trackEvent(this, "camera_back_photo");
			displayMode = 0;
			updateLayoutForMode(false);
			deleteImageFile();
			break;
		default:
			break;
		}
	}

	private void chooseSizes(Camera camera) {
		Parameters param = camera.getParameters();
		// Screen width over height is compared below with each size's height over width. A
		// portrait 1080x1920 screen (0.5625) matches 1920x1080 or 1280x720, but not 1600x1200
		// (0.75).
		float ratio = (ScreenUtil.getScreenWidth(getApplicationContext()) + 0.0f) / ScreenUtil.getScreenHeight(getApplicationContext());
		List<Size> suitSize;
		List<Size> choiceSize = new ArrayList<Size>();
		suitSize = param.getSupportedPictureSizes();
		for (Size size : suitSize) {
			float tempRatio = (size.height + 0.0f) / size.width;
			// Accepts ratios within 0.01 of the screen's.
			if (Math.abs(tempRatio - ratio) <= 0.01f) {
				choiceSize.add(size);
			}
		}
		if (choiceSize.size() > 0) {
			// Takes the middle match in list order, which is index 1 for 2 or 3 matches. With no
			// match, the previous pictureSize (possibly null) is kept.
			pictureSize = choiceSize.get(choiceSize.size() / 2);
		}
		// The list is reused for preview sizes, so it is emptied first.
		choiceSize.clear();

		suitSize = param.getSupportedPreviewSizes();
		for (Size size : suitSize) {
			float tempRatio = (size.height + 0.0f) / size.width;
			if (Math.abs(tempRatio - ratio) <= 0.01f) {
				choiceSize.add(size);
			}
		}
		if (choiceSize.size() > 0) {
			// Same middle pick for preview; previewSize is unchanged when nothing matches.
			previewSize = choiceSize.get(choiceSize.size() / 2);
		}

	}

	/**
	 * 拍照后处理传入的bitmap：裁剪并按拍照时的方向旋转
	 */
	private Bitmap processCapture(Bitmap bmp) {
		// Crops by the four margins, then rotates by the orientation latched at tap time: 0 turns
		// 90 degrees, -1 turns 270, and portrait 1 is left as is.
		bmp = BitmapUtil.cropBitmap(getApplicationContext(), bmp, getCropLeft(), getCropTop(), getCropRight(), getCropBottom());
		if (pendingRotation == 0) {//对于点击时横屏状态的照片，进行横屏
			bmp = BitmapUtil.rotateBitmap(bmp, 90);
		} else if (pendingRotation == -1) {//逆向横拍的图要转回来
			bmp = BitmapUtil.rotateBitmap(bmp, 270);
		}

		// Force-turn adds a further 270-degree rotation after any orientation rotation.
		if(cameraUiConfig.isForceTurnPic()){
			bmp = BitmapUtil.rotateBitmap(bmp,270 );
		}
		return bmp;
	}

	protected int getCropLeft() {

		int left = 0;
		// Take-picture modes other than 1, or a non-positive rate, give no side crop.
		if (this.cameraUiConfig.getTakePicMode() == 1) {
			float wiRate = this.cameraUiConfig.getWidthCutRate();
			// Centres a frame of rate times screen width. Width 1080 and rate 0.8 give (1080 -
			// 864) / 2 = 108 px on each side.
			left = wiRate > 0 ? (int) ((screenWidth - wiRate * screenWidth) / 2f) : 0;
		}
		return left;
	}

	protected int getCropRight() {
		int right = 0;
		if (this.cameraUiConfig.getTakePicMode() == 1) {
			float wiRate = this.cameraUiConfig.getWidthCutRate();
			// Same value as getCropLeft, so the frame stays horizontally centred.
			right = wiRate > 0 ? (int) ((screenWidth - wiRate * screenWidth) / 2f) : 0;
		}
		return right;
	}

	protected int getCropTop() {

		// The default top margin removes the title bar.
		int top = titleBarHeightPx;
		if (this.cameraUiConfig.getTakePicMode() == 1) {
			float hiRate = this.cameraUiConfig.getHeightCutRate();
			// Centres a frame of rate times screen height between the bars. Height 1920, title
			// 144, buttons 252 and rate 0.5 give (1920 - 252 - 144 - 960) / 2 = 282, so top is
			// 426.
			top = hiRate > 0 ? (int) (
					(screenHeight - buttonBarHeightPx - titleBarHeightPx - hiRate * screenHeight) / 2f + titleBarHeightPx)
					: titleBarHeightPx;
		}
		return top;
	}

	protected int getCropBottom() {

		// The default bottom margin removes the button bar.
		int bottom = buttonBarHeightPx;
		if (this.cameraUiConfig.getTakePicMode() == 1) {
			float hiRate = this.cameraUiConfig.getHeightCutRate();
			// The same gap plus the button bar. With the numbers in getCropTop, bottom is 534, and
			// 426 + 960 + 534 = 1920.
			bottom = hiRate > 0 ? (int) (
					(screenHeight - buttonBarHeightPx - titleBarHeightPx - hiRate * screenHeight) / 2f + buttonBarHeightPx)
					: buttonBarHeightPx;
		}

		return bottom;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event acts as the back button; repeats from a held key go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackClick(null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with enable in onResume.
		orientationListener.disable();
	}

	@Override
	public void onFacingChanged(boolean frontFacing) {
		// Hides the flash button while the front camera is active.
		flashButton.setVisibility(frontFacing ? View.GONE : View.VISIBLE);
	}

}
