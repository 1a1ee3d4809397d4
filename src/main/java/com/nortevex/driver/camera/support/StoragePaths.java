/*
 * Builds directory paths under the external storage root: an app folder plus its image and temp
 * subfolders. Each path ends with the file separator, so file names can be appended directly.
 * appDir and appRootDir are built the same way and hold the same string.
 */
package com.nortevex.driver.camera.support;

import android.os.Environment;

import java.io.File;

public interface StoragePaths {
    
    public static final String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() 
            + File.separator + "acmeapp" + File.separator;
    
    public static final String imageDir = appDir + "image" + File.separator;
    
    public static final String appRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() 
            + File.separator + "acmeapp" + File.separator;
    
    public static final String tempDir = appRootDir + "temp" + File.separator;
}
