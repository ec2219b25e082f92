/*
 * A branch with an id, a label and the ids of the routes it serves, which Android can pass between
 * components as a Parcel.
 */
package com.ralvalin.trimetgo.trimet_go.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Branch implements Parcelable {

    private int id, routeIds[];

    private String label;

    public Branch() {

    }

    /**
     * Reads the fields in the same order writeToParcel writes them: id, then label, then the route
     * id array. Changing one order without the other corrupts every unparceled branch.
     */
    private Branch(Parcel in) {
        id = in.readInt();
        label = in.readString();
        routeIds = in.createIntArray();
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(label);
        dest.writeIntArray(routeIds);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no special contents such as file descriptors.
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild Branch objects;
     * newArray only allocates, leaving every slot null.
     */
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

    public int[] getRouteIds() {
        return routeIds;
    }

    public void setRouteIds(int routeIds[]) {
        this.routeIds = routeIds;
    }

}
