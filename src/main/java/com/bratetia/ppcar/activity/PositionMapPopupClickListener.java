/*
 * Popup tap handler for the position map; its empty body ignores taps on the popup at any index.
 */
package com.bratetia.ppcar.activity;

import com.baidu.mapapi.map.PopupClickListener;

class PositionMapPopupClickListener implements PopupClickListener {
    final PositionMapActivity activity;

    PositionMapPopupClickListener(PositionMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedPopup(int index) {
    }
}
