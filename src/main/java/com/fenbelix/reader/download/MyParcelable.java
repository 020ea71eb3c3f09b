package com.fenbelix.reader.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * A Parcelable that wraps a View.
 */
public class MyParcelable implements Parcelable {

  /**
   * Creator required for Parcelable objects.
   */
  public static final Parcelable.Creator CREATOR = new ViewParcelCreator();

  /**
   * The wrapped View.
   */
  private View view;

  public MyParcelable(Parcel in) {
    // Reads back the single value that writeToParcel stores with writeValue, using the View class
    // loader to resolve it.
    this.view = (View) in.readValue(View.class.getClassLoader());
  }

  public MyParcelable(View view) {
    this.view = view;
  }

  /**
   * Get the wrapped view associated with this object.
   * 
   * @return The wrapped view
   */
  public View getView() {
    return view;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(this.view);
  }

}
