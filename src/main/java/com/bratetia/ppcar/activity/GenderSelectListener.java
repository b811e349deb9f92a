/*
 * Maps the gender filter position to the activity's selectedGender: 0 gives "ALL", 1 gives "M" and
 * 2 gives "F". Any other position leaves the previous value in place.
 */
package com.bratetia.ppcar.activity;

import com.bratetia.ppcar.ui.FilterListener;

class GenderSelectListener implements FilterListener {
    final NearUsersActivity activity;

    GenderSelectListener(NearUsersActivity activity) {
        this.activity = activity;
    }

    public void onFilterSelected(int pos) {
        switch(pos) {
            case 0:
                this.activity.selectedGender = "ALL";
                break;
            case 1:
                this.activity.selectedGender = "M";
                break;
            case 2:
                this.activity.selectedGender = "F";
        }

    }
}
