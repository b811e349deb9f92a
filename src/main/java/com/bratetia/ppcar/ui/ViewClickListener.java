/*
 * Single-method callback that receives the View that was clicked.
 */
package com.bratetia.ppcar.ui;

import android.view.View;

public interface ViewClickListener {
    void onViewClicked(View v);
}
