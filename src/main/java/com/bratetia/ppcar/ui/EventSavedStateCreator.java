package com.bratetia.ppcar.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Restores EventListSavedState instances from a Parcel.
 */
final class EventSavedStateCreator implements Parcelable.Creator<EventListSavedState>
{
    @Override
    public EventListSavedState createFromParcel(Parcel in)
    {
        // Delegates to EventListSavedState's Parcel constructor, which must read fields in written order.
        return new EventListSavedState(in);
    }

    @Override
    public EventListSavedState[] newArray(int size)
    {
        return new EventListSavedState[size];
    }
}
