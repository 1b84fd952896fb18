/*
 * Makes any subclass Parcelable by writing its runtime class name followed by its Gson JSON, then
 * reading both back in the same order through the one shared CREATOR.
 */
package com.meltara.speech.voicereadsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.JsonUtils;

/**
 * 通过 Gson 实现 Parcelable：写入具体类名与 JSON，子类共用同一个 CREATOR
 */
public abstract class GsonParcelable implements Parcelable {

    public static final Creator<GsonParcelable> CREATOR = new Creator<GsonParcelable>() {
        @Override
        public GsonParcelable createFromParcel(Parcel source) {
            try {
                // The class name must be read before the JSON, matching the write order in
                // writeToParcel; the class is loaded and initialized with this class's loader.
                Class<?> clazz = Class.forName(source.readString(), true, GsonParcelable.class.getClassLoader());
                return (GsonParcelable) JsonUtils.gson.fromJson(source.readString(), clazz);
            } catch (ClassNotFoundException e) {
                // createFromParcel cannot declare ClassNotFoundException, so an unknown class name
                // becomes an unchecked IllegalStateException.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public GsonParcelable[] newArray(int size) {
            return new GsonParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing getClass().getName() instead of a fixed name lets the shared CREATOR rebuild the
        // exact subclass, e.g. LandingPageDetails.
        dest.writeString(getClass().getName());
        dest.writeString(JsonUtils.gson.toJson(this));
    }
}
