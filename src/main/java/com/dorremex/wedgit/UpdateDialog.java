/*
 * Shows release notes with update and cancel buttons, sized from 1920x1080 design values through
 * ScreenAdapter. onCreate inflates the layout, then finds and sizes the views, attaches listeners
 * and fills the text; the listeners and the text use view fields set while sizing. Pressing update
 * sends what 2 to the handler passed in and closes the dialog; cancel only closes it.
 */
package com.dorremex.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorremex.R;
import com.dorremex.ui.ScreenAdapter;

/**
 * App升级对话框
 *
 */
public class UpdateDialog extends Dialog{
	
	private Context context ;
	private String details ;
	private String[] detailLines ;
	private Handler handler ;
	
	private ImageView updateButton ;
	private ImageView cancelButton ;
	private TextView titleView ;
	private TextView detailView ;
	private LinearLayout buttonLayout ;

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
		this.context = context ;
	}
	
	/**
	 * The theme comes from R.style.dialog; details must be non-null because fillDetails splits it
	 * when the dialog is created.
	 */
	public UpdateDialog(Context context,Handler handler,String details){
		this(context, R.style.dialog);
		this.handler = handler ;
		this.details = details ;
	}
	
	private void layoutViews(){
		titleView = (TextView)findViewById(R.id.update_title);
		// Each view's LinearLayout params are rewritten in place; on a 1280x720 screen the 550x80
		// title becomes 366x53 pixels.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
		params.width = (int)ScreenAdapter.scaleWidth(550);
		params.height = (int)ScreenAdapter.scaleHeight(80);
		titleView.setLayoutParams(params);
		// Size 25 is multiplied by ScreenAdapter's fontScale and applied as dip.
		ScreenAdapter.setScaledTextSize(titleView, 25);
		
		detailView = (TextView)findViewById(R.id.update_detail);
		params = (LinearLayout.LayoutParams) detailView.getLayoutParams();
		params.width = (int)ScreenAdapter.scaleWidth(500);
		params.height = (int)ScreenAdapter.scaleHeight(330);
		detailView.setLayoutParams(params);
		ScreenAdapter.setScaledTextSize(detailView, 21);
		
		buttonLayout = (LinearLayout)findViewById(R.id.buttom_layout);
		params = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
		params.width = (int)ScreenAdapter.scaleWidth(460);
		params.height = (int)ScreenAdapter.scaleHeight(90);
		buttonLayout.setLayoutParams(params);
		
		updateButton = (ImageView)findViewById(R.id.update_button);
		params = (LinearLayout.LayoutParams) updateButton.getLayoutParams();
		params.width = (int)ScreenAdapter.scaleWidth(200);
		params.height = (int)ScreenAdapter.scaleHeight(64);
		params.rightMargin = (int)ScreenAdapter.scaleWidth(10);
		params.bottomMargin = (int)ScreenAdapter.scaleHeight(30);
		updateButton.setLayoutParams(params);
		
		cancelButton = (ImageView)findViewById(R.id.cancel_button);
		params = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
		params.width = (int)ScreenAdapter.scaleWidth(200);
		params.height = (int)ScreenAdapter.scaleHeight(64);
		params.leftMargin = (int)ScreenAdapter.scaleWidth(10);
		params.bottomMargin = (int)ScreenAdapter.scaleHeight(30);
		cancelButton.setLayoutParams(params);
		
	}

	private void fillDetails(){
		// Semicolons mark line breaks, so "a;b;c" shows as three lines with no break after the
		// last; the field is overwritten with the joined text.
		detailLines = details.split(";");
		details = "";
		for(int i = 0 ; i < detailLines.length ; i++){
			details += detailLines[i];
			if(i != detailLines.length - 1){
				details += "\n" ;
			}
		}
		detailView.setText(details);
	}
	
	private void bindListeners(){
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// What 2 is the code UpdateChecker's handler treats as MSG_INSTALL.
				handler.sendEmptyMessage(2);
				dismiss();
			}
		});
		updateButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					updateButton.setImageResource(R.drawable.update_focus);
					Animation focusAnim = AnimationUtils.loadAnimation(context, R.anim.tool_focus_anim);
					updateButton.setAnimation(focusAnim);
					focusAnim.start();
				}else{
					updateButton.setImageResource(R.drawable.update_normal);
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		cancelButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					cancelButton.setImageResource(R.drawable.cancel_focus);
					Animation focusAnim = AnimationUtils.loadAnimation(context,R.anim.tool_focus_anim);
					cancelButton.setAnimation(focusAnim);
					focusAnim.start();
				}else{
					cancelButton.setImageResource(R.drawable.cancel_normal);
				}
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);
		layoutViews();
		// bindListeners needs updateButton and cancelButton, and fillDetails needs detailView, all
		// found by layoutViews, so layoutViews must come first.
		bindListeners();
		fillDetails();
	}
}
