/*
 * Fragment base giving wizard steps empty previous and next hooks to override.
 */
package com.bratetia.ppcar.ui;

import android.support.v4.app.Fragment;

public class BaseWizardFragment extends Fragment {

	public void onStepPrevious() {
		
	}

	public void onStepNext() {
		
	}
}
