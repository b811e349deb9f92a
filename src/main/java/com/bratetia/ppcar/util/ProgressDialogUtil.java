/*
 * Builds, but does not show, a dialog with the trans_prg_dialog layout in the TransparentDialog
 * style, so the caller shows and dismisses it.
 */
package com.bratetia.ppcar.util;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.bratetia.ppcar.R;

public class ProgressDialogUtil {
	public static Dialog createProgressDialog(Context context) {
		Dialog dlg = new Dialog(context, R.style.TransparentDialog);
		dlg.setContentView(R.layout.trans_prg_dialog);
		dlg.getWindow().getAttributes();
		WindowManager m = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		return dlg;
	}
}
