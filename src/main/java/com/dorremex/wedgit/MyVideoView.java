/*
 * Sizes the video view to the whole 1920x1080 design area scaled to the screen, ignoring the
 * parent's specs; a 1280x720 display gives 1280x720. initScreen must have run first.
 */
package com.dorremex.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.dorremex.ui.ScreenAdapter;

/**
 * 扩展视频控件，统一分辨率为1920 * 1080
 *
 */
public class MyVideoView extends VideoView{

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthScaled = (int)ScreenAdapter.scaleWidth(1920) ;
		int heightScaled = (int)ScreenAdapter.scaleHeight(1080);
		setMeasuredDimension(widthScaled, heightScaled);
	}
}
