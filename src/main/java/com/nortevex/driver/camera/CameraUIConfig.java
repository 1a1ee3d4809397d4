/*
 * Holds the settings for the photo-taking screen as a Serializable bean: which camera opens first,
 * forced rotation, title and tip texts, where images are saved, the tip gravity, capture mode,
 * crop mask and crop rates. getDefaultConfig sets only the title and the save path. Every other
 * field keeps its Java or declared default.
 */
package com.nortevex.driver.camera;

import android.view.Gravity;

import com.nortevex.driver.camera.support.StoragePaths;

import java.io.Serializable;

/**
 * 拍照界面的配置.
 * 
 */
public final class CameraUIConfig implements Serializable {

    /**
     * A fixed serialVersionUID lets stored configs keep deserializing while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -8648819463005879214L;

    /** 设置是否一开始显示前置摄像头. */
    private boolean defaultFront;
    
    /** 是否强制转向生成的照片. */
    private boolean isForceTurnPic;

    /** 标题. **/
    private String title;

    /** 上方提示. **/
    private String topTip;

    /** 下方提示. **/
    private String bottomTip;

    /** 图片存储路径. **/
    private String imgSavePath;

    /** 底部提示栏的位置. 默认居中. **/
    protected int bottomTipGravity = Gravity.CENTER_HORIZONTAL;

    /** 照片获取类型 . **/
    private int takePicMode = 0;
    
    /** 主动裁剪的蒙版资源. **/
    private int maskRes;
    
    /** 高裁剪比例. **/
    private float heightCutRate;
     
    /** 宽裁剪比例. **/
    private float widthCutRate;

    
    public boolean isDefaultFront() {
        return defaultFront;
    }

    public void setDefaultFront(boolean defaultFront) {
        this.defaultFront = defaultFront;
    }

    /**
     * Fields not set here keep their defaults: booleans false, takePicMode, maskRes and cut rates
     * 0, tips null and tip gravity centre-horizontal.
     */
    public static CameraUIConfig getDefaultConfig() {
        CameraUIConfig config = new CameraUIConfig();
        config.title = "拍照";
        // Reads StoragePaths.imageDir when the config is built, so a later change to that field
        // does not reach this config.
        config.imgSavePath = StoragePaths.imageDir;
        return config;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopTip() {
        return topTip;
    }

    public void setTopTip(String topTip) {
        this.topTip = topTip;
    }

    public String getBottomTip() {
        return bottomTip;
    }

    public void setBottomTip(String bottomTip) {
        this.bottomTip = bottomTip;
    }

    public int getTakePicMode() {
        return takePicMode;
    }

    public void setTakePicMode(int takePicMode) {
        this.takePicMode = takePicMode;
    }

    public String getImgSavePath() {
        return imgSavePath;
    }

    public void setImgSavePath(String imgSavePath) {
        this.imgSavePath = imgSavePath;
    }

    public boolean isForceTurnPic() {
        return isForceTurnPic;
    }

    public void setForceTurnPic(boolean isForceTurnPic) {
        this.isForceTurnPic = isForceTurnPic;
    }

    public int getBottomTipGravity() {
        return bottomTipGravity;
    }

    /**
     * 0 when never set, as getDefaultConfig leaves it.
     */
    public int getMaskRes() {
        return maskRes;
    }

    public void setMaskRes(int maskRes) {
        this.maskRes = maskRes;
    }

    public float getHeightCutRate() {
        return heightCutRate;
    }

    public void setHeightCutRate(float heightCutRate) {
        this.heightCutRate = heightCutRate;
    }

    public float getWidthCutRate() {
        return widthCutRate;
    }

    public void setWidthCutRate(float widthCutRate) {
        this.widthCutRate = widthCutRate;
    }

    public void setBottomTipGravity(int bottomTipGravity) {
        this.bottomTipGravity = bottomTipGravity;
    }

}
