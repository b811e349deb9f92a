/*
 * Confirm button of the car type picker: fills the activity's shared result intent with brand,
 * model and logo URL extras and returns it with RESULT_OK. Values come from the taxi or brand list
 * when a row is selected, otherwise from the brand saved in AppConfig.
 */
package com.bratetia.ppcar.activity;

import android.app.Activity;
import android.view.View;

import com.bratetia.ppcar.model.AppConfig;

class CarTypeConfirmClickListener implements View.OnClickListener {
    final ProfileCarTypeSelectActivity activity;

    CarTypeConfirmClickListener(ProfileCarTypeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // A selectedPosition of 0 or more indexes taxiList when the taxi panel is visible,
        // brandList otherwise; a taxi pick sends the fixed brand TAXI and no logo URL.
        if (activity.selectedPosition >= 0) {
            if (activity.taxiPanel != null && activity.taxiPanel.getVisibility() == View.VISIBLE) {
                activity.intent.putExtra("selected_brand", "TAXI");
                activity.intent.putExtra("selected_model",
                        activity.taxiList.get(activity.selectedPosition).name);
            } else {
                activity.intent.putExtra("selected_brand",
                        activity.brandList.get(activity.selectedPosition).name);
                activity.intent.putExtra("selected_model", activity.modelEditText.getText()
                        .toString());
                activity.intent.putExtra("brand_pht_url",
                        activity.brandList.get(activity.selectedPosition).logoUrl);
            }

        } else {
            // With nothing selected, the model text and stored logo URL are added only if a brand
            // panel exists and a brand is saved; the saved brand is sent even when empty.
            if (activity.brandPanel != null
                    && !AppConfig.getInstance().getCarBrand().isEmpty()) {
                activity.intent.putExtra("selected_model", activity.modelEditText.getText()
                        .toString());
                activity.intent.putExtra("brand_pht_url",
                        AppConfig.getInstance()
                        .getBrandPhotoUrl());
            }
            activity.intent.putExtra("selected_brand",
                    AppConfig.getInstance().getCarBrand());
        }

        activity.setResult(Activity.RESULT_OK, activity.intent);
        activity.finish();
    }
}
