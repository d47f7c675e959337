/*
 * Scales sizes laid out for a 1920x1080 screen to the actual display. initScreen must run once
 * with a Context before the scale getters, which throw ExceptionInInitializerError until then; it
 * reads width, full height and densities into static fields shared by all callers.
 */
package com.dorremex.ui;

import java.lang.reflect.Method;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 1080P屏幕适配类
 *
 */
public class ScreenAdapter {
	
	private static float widthStep ;
	
	private static float heightStep ;
	
	private static boolean initialized ;
	private static int screenWidth ;
	private static int screenHeight ;
	private static float density = 1.0f ;
	private static float scaledDensity = 1.0f ;
	private static float fontScale ;


	public static final float getWidthScale(){
		checkInitialized();
		// A 1280-pixel-wide screen gives 1280/1920, about 0.667, so scaleWidth(600) returns about
		// 400.
		return screenWidth / 1920.0f;
	}
	
	public static final float scaleWidth(float width){
		return width * getWidthScale();
	}
	
	public static final float getHeightScale(){
		checkInitialized();
		return screenHeight / 1080.0f;
	}
	
	public static final float scaleHeight(float height){
		return height * getHeightScale();
	}
	
	private static final void checkInitialized(){
		if(!initialized){
			throw new ExceptionInInitializerError("After initialization using the methods of this class.");
		}
	}

	/**
	 * 初始化屏幕参数
	 *
	 * @param context 上下文
	 */
	public final static void initScreen(Context context){
		// Later calls return at once, so the first context's display sets the values for the whole
		// process.
		if(initialized){
			return ;
		}
		DisplayMetrics dm = new DisplayMetrics();
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		int sdkInt = Build.VERSION.SDK_INT;
		// Height comes from the real or raw display size, chosen by SDK level through reflection,
		// so system bars are counted; if the reflective call throws, the trace is printed and
		// screenHeight keeps its previous value.
		try {
			if(sdkInt == Build.VERSION_CODES.HONEYCOMB_MR2){
				Method mt = display.getClass().getMethod("getRealHeight");
				screenHeight = (Integer) mt.invoke(display);
			}else if(sdkInt > Build.VERSION_CODES.HONEYCOMB_MR2 && sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR1){
				Method mt = display.getClass().getMethod("getRawHeight");
				screenHeight = (Integer) mt.invoke(display);
			}else if(sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				Method mt = display.getClass().getMethod("getRealMetrics",DisplayMetrics.class);
				mt.invoke(display, dm);
				screenHeight = dm.heightPixels;
			}else{
				screenHeight = dm.heightPixels;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		density = dm.density;
		scaledDensity = dm.scaledDensity;
		initialized = true;
		// fontScale is the width in dp over 1280: 1920 pixels at density 1.5 gives 1.0.
		fontScale = screenWidth/dm.density/1280;
		
		heightStep = screenHeight/6;
		widthStep = screenWidth/6;
	}

	/**
	 * 缩放文字大小
	 *
	 * @param tv        要设置文字大小的TextView
	 * @param TxtSize   原始文字大小（以1280px为基础）
	 */
	public final static void setScaledTextSize(TextView tv,float TxtSize){
		// The size is applied in dip, so a base size of 25 with fontScale 1.0 becomes 25 dip;
		// before initScreen fontScale is 0.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontScale * TxtSize);
	}
}
