package com.nortevex.driver.camera.ui;

/**
 * The camera screen that other screens start for a result. The photo path has already been
 * delivered as the result when loadImageFromPath runs, so the screen closes.
 */
public class CameraActivity extends AbstractCameraActivity {

	@Override
	protected void loadImageFromPath(String localPath) {
		// Finishing returns control to the screen that started this one.
		finish();
	}
}
