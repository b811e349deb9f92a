/*
 * Callback that receives scroll changes as first, visiable, total and y integers.
 */
package com.bratetia.ppcar.ui;

public interface ScrollChangeListener {
    public void onScrollChanged(int first, int visiable, int total, int y);
}
