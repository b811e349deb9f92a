package com.bratetia.ppcar.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * wheel view的adapter 抽象类
 * 
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

    /**
     * 返回view会在没有更多数据的时候显示在wheel中第一个和最后一个item上
     * The default implementation returns null
     *
     * @param convertView the old wheel
     * @param parent the wheel parent
     * @return the wheel
     */
    @Override
    public View getEmptyItemView(View convertView, ViewGroup parent) {
        // Null means WheelView adds no row for indices outside the data.
        return null;
    }

    /**
     * wheel observers.
     */
    private List observers;



    @Override
    public void registerObserver(DataSetObserver observer) {
        // The list is created on the first registration. Unregistering before any registration
        // does nothing.
        if (observers == null) {
            observers = new LinkedList();
        }
        observers.add(observer);
    }
    @Override
    public void unregisterObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

}
