package com.nortevex.driver.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.nortevex.driver.camera.support.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding, cropping, rotating and saving of the camera's photos.
 */
public class BitmapUtil {

	/**
	 * Decodes JPEG data. With a positive maxWidth and maxHeight the picture is sampled down by
	 * powers of two while it stays at least that large; -1 keeps the full size. Returns null when
	 * the data is not an image.
	 */
	public static Bitmap decodeBytes(byte[] data, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (maxWidth > 0 && maxHeight > 0) {
			// This pass reads only the size and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// inSampleSize starts at 1. For a 4000x3000 photo with max 1000x750, it goes to 2,
			// then to 4, and stops since 4000/8 < 1000, giving 1000x750.
			while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
					&& options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
				options.inSampleSize *= 2;
			}
			// The second pass must decode pixels with the chosen sample size.
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * Rotates clockwise by degree; a multiple of 360 returns the bitmap itself.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		// Negative multiples count too, because -360 % 360 is 0.
		if (degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Cuts the margins off a photo that filled the screen. The margins are screen pixels from each
	 * edge, so they are scaled by the photo-to-screen ratio of each axis first.
	 */
	public static Bitmap cropBitmap(Context context, Bitmap bitmap, int left, int top, int right, int bottom) {
		// For example, a 2160-pixel-wide photo on a 1080-pixel-wide screen gives scaleX 2, so a
		// left margin of 20 becomes x = 40.
		float scaleX = bitmap.getWidth() / (float) ScreenUtil.getScreenWidth(context);
		float scaleY = bitmap.getHeight() / (float) ScreenUtil.getScreenHeight(context);
		int x = (int) (left * scaleX);
		int y = (int) (top * scaleY);
		int width = bitmap.getWidth() - x - (int) (right * scaleX);
		int height = bitmap.getHeight() - y - (int) (bottom * scaleY);
		return Bitmap.createBitmap(bitmap, x, y, width, height);
	}

	/**
	 * Writes the bitmap as a JPEG into dir (StoragePaths.imageDir when null) under fileName (a
	 * time-stamped name when null). Returns the file's path, or null when it cannot be written.
	 */
	public static String saveBitmap(Bitmap bitmap, String fileName, String dir) {
		File folder = new File(dir != null ? dir : StoragePaths.imageDir);
		// The result of mkdirs is not checked. If the folder is missing, opening the file throws
		// and the method returns null.
		folder.mkdirs();
		File file = new File(folder, fileName != null ? fileName : "IMG_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The JPEG is saved at quality 90.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			// The stream is closed on every path. A failure to close does not change the result.
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
