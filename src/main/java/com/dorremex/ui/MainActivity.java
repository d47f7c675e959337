package com.dorremex.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dorremex.R;

/**
 * 启动界面，全屏播放并检查更新
 *
 */
public class MainActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Measures first: MyVideoView and the update dialog scale against the screen.
		ScreenAdapter.initScreen(this);
		setContentView(R.layout.activity_main);
		// On the main thread, which then owns the checker's Handler, Toast and dialog.
		new UpdateChecker(this).checkUpdate();
	}
}
