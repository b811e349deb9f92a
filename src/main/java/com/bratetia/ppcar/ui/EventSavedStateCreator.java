package com.bratetia.ppcar.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Restores EventListAdapter$SavedState instances from a Parcel.
 */
final class EventSavedStateCreator implements Parcelable.Creator<EventListAdapter$SavedState>
{
    @Override
    public EventListAdapter$SavedState createFromParcel(Parcel in)
    {
        // Delegates to SavedState's Parcel constructor, which must read fields in written order.
        return new EventListAdapter$SavedState(in);
    }

    @Override
    public EventListAdapter$SavedState[] newArray(int size)
    {
        return new EventListAdapter$SavedState[size];
    }
}
