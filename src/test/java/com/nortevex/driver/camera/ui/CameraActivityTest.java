package com.nortevex.driver.camera.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import com.nortevex.driver.camera.CameraResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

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
			Bitmap photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
			photo.eraseColor(Color.BLUE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			jpeg.onPictureTaken(out.toByteArray(), null);
		}
	}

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
		assertEquals(1, photo.getParentFile().listFiles().length);
		assertTrue(activity.isFinishing());
	}
}
