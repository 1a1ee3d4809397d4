/*
 * Upload payload for one contact: mobile, name, relationship type code and a list of images, each
 * holding an image URL and name.
 */
package com.calterel.finance.caption.common.bean;

import java.util.List;

public class RelationShipUpladDataBean{

    public String mobile;   //手机号
    public List<ImageFormat> images;  //图像
    public String name;//名字
    public int relationship;//联系人类型

    public static class ImageFormat{
        public String imageUrl;
        public String imageName;
    }
}
