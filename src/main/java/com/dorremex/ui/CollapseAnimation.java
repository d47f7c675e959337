/*
 * Flattens a view about its centre over 500 ms and keeps the final state: the view first widens
 * while its height drops to a line, then shrinks to nothing horizontally.
 */
package com.dorremex.ui;

import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 收起动画
 *
 */
public class CollapseAnimation extends Animation{
	
	private int pivotX ;
	private int pivotY ;
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final Matrix matrix = t.getMatrix();
		// At t=0.8 both branches give x scale 1.5 (1+0.8*0.625 and 7.5*0.2) and y scale 0.01, so
		// the motion has no jump between phases.
		if(interpolatedTime < 0.8){
			matrix.preScale(1.0f + interpolatedTime * 0.625f, 1.0f - (interpolatedTime / 0.8f) + 0.01f, pivotX, pivotY);	
		}else{
			matrix.preScale(7.5f * (1.0f - interpolatedTime), 0.01f, pivotX, pivotY);
		}
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		setDuration(500);
		setFillAfter(true);
		pivotX = width/2 ;
		pivotY = height/2 ;
		setInterpolator(new AccelerateDecelerateInterpolator());
	}
	
}
