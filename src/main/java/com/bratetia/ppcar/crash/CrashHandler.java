/*
 * Records an uncaught exception and then closes the app: uncaughtException writes the stack trace
 * to a timestamped log file, starts CrashToastThread to show a notice, pauses, and then calls
 * ActivityStack's exitApp.
 */
package com.bratetia.ppcar.crash;

import android.content.Context;

import com.bratetia.ppcar.util.ActivityStack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	Context context;

	public CrashHandler(Context context) {
		this.context = context;
	}

	protected void saveCrashLog(Context _context, Throwable ex) {
		// 从异常中取得异常信息
		StringWriter stackWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stackWriter);
		ex.printStackTrace(printWriter);
		String exception = stackWriter.toString();
		// 保存到文件中
		printWriter.close();
		// Logs go under <external files dir>/Log; if that folder is missing and cannot be created,
		// nothing is saved and the method returns quietly.
		String foldername = _context.getExternalFilesDir(null) + "/Log";
		File f = new File(foldername);
		if (!f.exists() && !f.mkdirs())
			return;
		try {
			String filename = foldername + "/CrashLog_";
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
			Date date = new Date(System.currentTimeMillis());
			filename += (formatter.format(date) + ".log");
			// The name has one-second resolution, so a second crash in the same second overwrites
			// the earlier file; any write error is caught and ignored.
			FileOutputStream trace = new FileOutputStream(filename);
			trace.write(exception.getBytes());
			trace.flush();
			trace.close();
		} catch (Exception exception_) {
		}
	}

	/**
	 * 此处处理出错的事物
	 * 
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashLog(context, ex);
		new CrashToastThread(this).start();
		// 让该线程等待一定的时间
		try {
			// The pause gives the toast thread about two seconds to show its message before
			// exitApp runs.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
		// 退出程序
		ActivityStack.getInstance().exitApp();
	}
}
