/*
 * Holds the list's expansion state in a Parcel. After the superclass state, writeToParcel stores
 * selectedPosition and then expandedItems through EventListAdapter.writeBitSet. The Parcel
 * constructor reads them back in the same order through readBitSet.
 */
package com.bratetia.ppcar.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.BitSet;

class EventListSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator <com.bratetia.ppcar.ui.EventListSavedState > CREATOR = new EventSavedStateCreator();
    public BitSet expandedItems = null;
    public int selectedPosition = -1;

    EventListSavedState(Parcel in) {
        super(in);
        this.selectedPosition = in.readInt();
        this.expandedItems = EventListAdapter.readBitSet(in);
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.selectedPosition);
        EventListAdapter.writeBitSet(dest, this.expandedItems);
    }
}
