/*
 * These tests run CameraActivity under Robolectric with native graphics and a camera shadow that
 * gives the JPEG callback a real picture. They cover the shutter, retake, use and back buttons,
 * where tap-to-focus places its focus and metering areas, and the release of a camera before it is
 * opened again. Every activity test first calls waitReady, because captureReady turns true only
 * after the worker thread has opened the camera and the main looper has run its report. The last
 * test checks PromptDialog.removeContentText on a dialog that was never shown.
 */
package com.nortevex.driver.camera.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nortevex.driver.camera.CameraResources;
import com.nortevex.driver.camera.ui.view.PromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraActivityTest.PhotoCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

	/** Robolectric's camera hands the JPEG callback no bytes; this one hands it a real picture. */
	@Implements(Camera.class)
	public static class PhotoCamera extends ShadowCamera {
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// The JPEG callback runs at once on the calling thread, while shutter and raw are
			// never called. A shutter click therefore finishes its capture before performClick
			// returns. Quality 90 gives non-empty bytes, so the saved photo has a length above
			// zero.
			Bitmap photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
			photo.eraseColor(Color.BLUE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			jpeg.onPictureTaken(out.toByteArray(), null);
		}
	}

	/** A device that refuses focus and metering areas: setParameters throws once any are set. */
	@Implements(Camera.class)
	public static class AreaRejectingCamera extends PhotoCamera {
		@Implementation
		protected void setParameters(Camera.Parameters params) {
			// Setting either area list makes this throw, so any tap that sets areas reaches the
			// activity's error handling. The test expects a toast from that path instead of a
			// crash.
			if (params.getFocusAreas() != null || params.getMeteringAreas() != null) {
				throw new RuntimeException("setParameters failed");
			}
			super.setParameters(params);
		}
	}

	/**
	 * The loop runs at most 200 rounds of 10 ms, about two seconds. Each round idles the main
	 * looper so the ready report can land. On timeout it returns quietly, and the test's next
	 * click or assertion then fails.
	 */
	private static void waitReady(CameraActivity activity) throws InterruptedException {
		// The camera opens on a worker thread and reports back through the main looper.
		for (int i = 0; i < 200 && !activity.captureReady; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
	}

	@Test
	public void shutterRetakeThenUseReturnsPhotoPathToCaller() throws Exception {
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup().get();
		waitReady(activity);
		activity.findViewById(CameraResources.IdRes.take_photo).performClick();
		// Hiding the switch button shows the activity is in photo review rather than preview.
		assertEquals(View.GONE, activity.switchButton.getVisibility());
		// retake: back to the preview with its buttons, the first photo is dropped
		activity.findViewById(CameraResources.IdRes.re_photo).performClick();
		waitReady(activity);
		assertEquals(View.VISIBLE, activity.switchButton.getVisibility());
		activity.findViewById(CameraResources.IdRes.take_photo).performClick();
		activity.findViewById(CameraResources.IdRes.use).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		File photo = new File(shadowOf(activity).getResultIntent().getStringExtra("img_local_path"));
		assertTrue(photo.length() > 0);
		// Only one file may remain in the folder, so the photo taken before the retake must have
		// been deleted.
		assertEquals(1, photo.getParentFile().listFiles().length);
		assertTrue(activity.isFinishing());
	}

	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, with no matching UP, so the focus tests depend on the layout
		// acting on the down event alone.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
	}

	@Test
	public void tapOnPreviewCentreFocusesOnPreviewCentre() throws Exception {
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup().get();
		waitReady(activity);
		// Tapping at half the preview width and height hits the centre, which is 0,0 in camera
		// area coordinates (-1000 to 1000 on each axis). The expected focus square has a half-side
		// of 150. The metering square has 225, 1.5 times larger.
		Camera.Size preview = activity.cameraManager.getParameters().getPreviewSize();

		tap(activity.autoFocusLayout, preview.width / 2f, preview.height / 2f);

		Camera.Parameters parameters = activity.cameraManager.getParameters();
		assertEquals(new Rect(-150, -150, 150, 150), parameters.getFocusAreas().get(0).rect);
		assertEquals(new Rect(-225, -225, 225, 225), parameters.getMeteringAreas().get(0).rect);
	}

	@Test
	@Config(shadows = AreaRejectingCamera.class)
	public void tapToFocusOnCameraRejectingAreasToastsInsteadOfCrashing() throws Exception {
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup().get();
		waitReady(activity);

		// The point does not matter here, because any tap that sets areas makes this camera throw.
		tap(activity.autoFocusLayout, 100, 100);

		assertEquals("对焦失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void retakeReleasesTheCameraBeforeOpeningAgain() throws Exception {
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup().get();
		waitReady(activity);
		// The first Camera is kept so its shadow can still be checked after the retake opens a new
		// one.
		Camera first = activity.cameraManager.getCamera();
		activity.findViewById(CameraResources.IdRes.take_photo).performClick();

		activity.findViewById(CameraResources.IdRes.re_photo).performClick();
		waitReady(activity);

		assertTrue(shadowOf(first).isReleased());
	}

	@Test
	public void backFromPhotoReleasesTheCameraBeforeOpeningAgain() throws Exception {
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup().get();
		waitReady(activity);
		Camera first = activity.cameraManager.getCamera();
		activity.findViewById(CameraResources.IdRes.take_photo).performClick();

		activity.findViewById(CameraResources.IdRes.back).performClick();
		waitReady(activity);

		assertTrue(shadowOf(first).isReleased());
	}

	@Test
	public void removeContentTextOnNewPromptDialogRemovesTheText() {
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, new Intent()).setup().get();
		PromptDialog dialog = new PromptDialog(activity);

		// The call comes before the dialog is ever shown, and the content text view must then be
		// gone from the dialog's layout.
		dialog.removeContentText();

		assertNull(dialog.findViewById(CameraResources.IdRes.tv_content));
	}
}
