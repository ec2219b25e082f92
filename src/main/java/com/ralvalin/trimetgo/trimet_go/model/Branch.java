package com.ralvalin.trimetgo.trimet_go.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Branch is parcelled as an int, then a string, then an int array.
 */
public class Branch implements Parcelable {

    private int index, stopIds[];

    private String label;

    public Branch() {

    }

    /**
     * These reads must follow the same order as writeToParcel. Changing one side without the other
     * shifts every field.
     */
    private Branch(Parcel in) {
        index = in.readInt();
        label = in.readString();
        stopIds = in.createIntArray();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(label);
        dest.writeIntArray(stopIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {

        @Override
        public Branch createFromParcel(Parcel source) {
            return new Branch(source);
        }

        @Override
        public Branch[] newArray(int size) {
            return new Branch[size];
        }
    };

    public void setLabel(String label) {
        this.label = label;
    }

    public int[] getStopIds() {
        return stopIds;
    }

    public void setStopIds(int stopIds[]) {
        this.stopIds = stopIds;
    }

}
