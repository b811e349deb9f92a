/*
 * Empty support-library fragment that adds nothing to Fragment.
 */
package com.bratetia.ppcar.ui;

import android.support.v4.app.Fragment;

public class BasePubEvtFragment extends Fragment {
}
