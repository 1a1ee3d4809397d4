package com.nortevex.driver.camera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Hands a picked or taken photo back to the screen that asked for it.
 */
public class ResultDelivery {

	/**
	 * The caller reads the photo's local file path from the extra "img_local_path".
	 */
	public static void deliverResult(Activity activity, String localPath) {
		// The result is only set here; the caller receives it once this activity finishes.
		Intent data = new Intent();
		data.putExtra("img_local_path", localPath);
		activity.setResult(Activity.RESULT_OK, data);
	}

	/**
	 * Opens the system album; the picked image comes back to the activity's onActivityResult as
	 * the result intent's data Uri. context must be an Activity.
	 */
	public static void openAlbum(Context context, int requestCode) {
		// setDataAndType sets both at once, because calling setData or setType alone clears the
		// other.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
