/*
 * Empty support-library fragment with no behaviour of its own.
 */
package com.bratetia.ppcar.ui;

import android.support.v4.app.Fragment;

public class BlackListFragment extends Fragment {
}
