/*
 * Holds a licence title with its picture URLs and implements Parcelable so it can pass between
 * Android components; writeToParcel writes the title, then the list, and the Parcel constructor
 * reads them back in that order.
 */
package com.calterel.finance.caption.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A licence shown in the qualification preview: its title and the URLs of its pictures.
 */
public class LicenseInfo implements Parcelable {
    private String title;
    private List<String> images;

    public LicenseInfo(String title, List<String> images) {
        this.title = title;
        this.images = images;
    }

    /**
     * Reads in the order writeToParcel writes; changing one without the other mixes up the fields.
     */
    protected LicenseInfo(Parcel in) {
        title = in.readString();
        images = in.createStringArrayList();
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImages() {
        return images;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // A null list is written as empty, so after a round trip images is an empty list, not
        // null.
        dest.writeStringList(images == null ? new ArrayList<String>() : images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LicenseInfo> CREATOR = new Creator<LicenseInfo>() {
        @Override
        public LicenseInfo createFromParcel(Parcel in) {
            return new LicenseInfo(in);
        }

        @Override
        public LicenseInfo[] newArray(int size) {
            return new LicenseInfo[size];
        }
    };
}
