/*
 * Converts dp to pixels and turns views and drawables into bitmaps for drawing on the map and
 * resizing images. createPopupBitmap inflates a layout and renders its address TextView offscreen.
 * scaleDrawable rasterises a drawable through drawableToBitmap and resizes it with a matrix, and
 * its URL overload loads the image with ImageLoader first.
 */
package com.bratetia.ppcar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.baidumap.PPCarBMapApiApp;

/**
 * 密度工具类
 */
public class DensityUtil {
    /**
     * Divides densityDpi by 160 to get the scale, with no rounding. For example, 35 dp on a 480
     * dpi screen is 105.0 px.
     */
    public static float dpToPx(float dp, Context context) {
    	return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
    
    /**
     * Adds 0.5 before truncating to round to the nearest pixel. For example, 3 dp at density 1.5
     * gives 4.5 + 0.5, which is 5.
     */
    public static int dpToPx(float dp) {
    	PPCarBMapApiApp application = PPCarBMapApiApp.getInstance();
    	return (int) (dp * application.getResources().getDisplayMetrics().density + 0.5f);
    }
    
	/**
	 * 把地址文字放到弹出窗口的TextView上，并返回其绘制缓存位图
	 */
	public static Bitmap createPopupBitmap(Context context, String address
			) {
			// 创建布局文件
			LayoutInflater li = LayoutInflater.from(context);
			View view = li.inflate(R.layout.popup_win,
					null);
			
			TextView tv = (TextView) view.findViewById(R.id.tv_pop_address);
			tv.setText(address);
			// Mode 0 is UNSPECIFIED, so the text takes its natural size. The layout then widens
			// the view 35 dp beyond that width.
			tv.measure(MeasureSpec.makeMeasureSpec(0, 0),MeasureSpec.makeMeasureSpec(0, 0));
			tv.layout(0, 0, tv.getMeasuredWidth()+(int)dpToPx(35,tv.getContext()),
					tv.getMeasuredHeight());
			
			
			// The drawing cache is rendered from the size set by measure and layout, so those
			// calls must come first.
			tv.setDrawingCacheEnabled(true);
			Bitmap bitmap = tv.getDrawingCache(true);
			return bitmap;
		}
	
	public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth(); // 取drawable的长宽
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = Bitmap.Config.ARGB_8888; // 取drawable的颜色格式
        // Draws at intrinsic size. A drawable without one reports -1, and createBitmap then
        // throws.
        Bitmap bitmap = Bitmap.createBitmap(width, height, config); // 建立对应bitmap
        Canvas canvas = new Canvas(bitmap); // 建立对应bitmap的画布
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas); // 把drawable内容画到画布中
        return bitmap;
    }
	
	public static Drawable scaleDrawable(Drawable drawable, int w, int h)
	{
		int oldWidth = drawable.getIntrinsicWidth(); // 取drawable的长宽  
		int oldHeight = drawable.getIntrinsicHeight();

		Bitmap bitmap = drawableToBitmap(drawable); // 建立对应bitmap
		
		Log.d("oldHeight", Integer.toString(bitmap.getHeight()));
		
		Matrix matrix = new Matrix(); // 创建操作图片用的matrix对象
		// The x and y factors are separate, so the aspect ratio is not kept. For example, 100x50
		// scaled to 40x40 uses factors 0.4 and 0.8.
		float scaleWidth = ((float) w / oldWidth); // 计算缩放比例
		float scaleHeight = ((float) h / oldHeight);
		matrix.postScale(scaleWidth, scaleHeight); // 设置缩放比例
		
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);// 建立新的bitmap，其内容是对原bitmap的缩放后的图
		
		Log.d("newheight", Integer.toString(newBitmap.getHeight()));
		drawable = new BitmapDrawable(newBitmap); // 把bitmap转换成drawable并返回
		return drawable ;
	}
	
	public static Drawable scaleDrawable(String imageUrl, int w, int h)
	{
		Drawable drawable = ImageLoader.loadDrawable(imageUrl);
		return scaleDrawable(drawable, w, h);
	}
}
