/*
 * Rebuilds a MyParcelable from a parcel through its Parcel constructor. newArray returns an array
 * of nulls of the given size.
 */
package com.fenbelix.reader.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The CREATOR of MyParcelable.
 */
class ViewParcelCreator implements Parcelable.Creator<MyParcelable> {

	public MyParcelable createFromParcel(Parcel in) {
		return new MyParcelable(in);
	}

	public MyParcelable[] newArray(int size) {
		return new MyParcelable[size];
	}
}
