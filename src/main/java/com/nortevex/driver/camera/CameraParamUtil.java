/*
 * Picks a camera picture or preview size whose height/width ratio matches a target. It is a lazily
 * created singleton holding one width comparator. findOptimalSize sorts the caller's list by
 * width, largest first. It returns the first 1080-high size within 0.01 of the ratio, or else the
 * middle of the sizes that match the ratio. With no match at all, it binary-searches for a width
 * of 1920.
 */
package com.nortevex.driver.camera;

import android.hardware.Camera.Size;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraParamUtil {
    /**
     * Created on the first getInstance call, with no locking.
     */
    private static CameraParamUtil instance = null;
    private CameraSizeComparator sizeComparator = new CameraSizeComparator();
    private CameraParamUtil() {

    }

    public static CameraParamUtil getInstance() {
        if (instance == null) {
            instance = new CameraParamUtil();
            return instance;
        } else {
            return instance;
        }
    }

    public Size getOptimalPictureSize(List<Size> pictureSizes, float targetRatio) {
        return findOptimalSize(pictureSizes, targetRatio);
    }

    public Size getOptimalPreviewSize(List<Size> previewSizes, float targetRatio) {
        return findOptimalSize(previewSizes, targetRatio);
    }

    public Size findOptimalSize(List<Size> sizes, float targetRatio) {
        // Sorts the caller's list in place, largest width first.
        Collections.sort(sizes, sizeComparator);

        int bestIncludeIndex = -1;

        double tolerance = 0.01d;

        List<Size> eligibleSizeList = new ArrayList<>();
        for (Size size : sizes) {
            // 最舒服的分辨率
            if ((size.height == 1080) && ((Math.abs(size.height / (0.0f + size.width) - targetRatio) <= tolerance))) {
                return size;
            }
            else if (Math.abs((double) size.height / size.width - targetRatio) <= tolerance) {
                eligibleSizeList.add(size);
            }
        }

        Size selectedSize;
        if (eligibleSizeList.size() > 0) {
            // Takes the middle match. Example: with 5 matching sizes it takes index 2, the median
            // width since the list runs from widest down.
            selectedSize = eligibleSizeList.get(eligibleSizeList.size() / 2);
        } else {
            // With an empty list the search returns 0 and get(0) throws IndexOutOfBoundsException.
            bestIncludeIndex = this.binarySearchSize(sizes, 1920, 0 , sizes.size() - 1);
            selectedSize = sizes.get(bestIncludeIndex);
        }

        return selectedSize;
    }

    /**
     * 二分搜索Size
     */
    private int binarySearchSize(List<Size> sizes, int target, int start, int end) {
        int middle = 0;
        if (end - start > 0) {
            middle = (start + end) / 2;
            Size mSize = sizes.get(middle);
            // In descending order, a width above the target means the target lies to the right.
            // Example: widths [2000, 1280, 640] and target 1920: the middle, 1280, is below, so
            // 0..0 remains and index 0 (2000) is returned.
            int cmp = mSize.width - target;

            if(Math.abs(cmp) == 0) {
                return middle;
            } else if(cmp > 0) {
                return binarySearchSize(sizes, target, middle + 1, end);
            } else {
                return binarySearchSize(sizes, target, start, middle - 1);
            }
        }
        return  start;
    }

    //降序排序
    private static class CameraSizeComparator implements Serializable, Comparator<Size> {
        @Override
        public int compare(Size a, Size b) {
            // Negating the difference orders widths from largest to smallest.
            return -(a.width - b.width);
        }
    }
}
