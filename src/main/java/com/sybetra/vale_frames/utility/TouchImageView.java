package com.sybetra.vale_frames.utility;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView for the editors' photos and text layer. While it is enabled, one finger drags the
 * image and two fingers pinch-zoom it between 1x and the max zoom, whatever its scale type: the
 * first touch switches it to MATRIX with the matrix it is drawn with, so the image does not jump.
 * While disabled it ignores touches, which is how the editors lock it.
 */
public class TouchImageView extends ImageView 
{
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private Matrix matrix = new Matrix();
	private PointF last = new PointF();
	private int mode = NONE;
	private float maxScale = 3f;
	private float saveScale = 1f;
	private float lastDistance;

	public TouchImageView(Context context) 
	{
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public void setMaxZoom(float x) 
	{
		maxScale = x;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		if (!isEnabled()) 
		{
			return super.onTouchEvent(event);
		}
		if (getScaleType() != ScaleType.MATRIX) 
		{
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
		}
		switch (event.getActionMasked()) 
		{
		case MotionEvent.ACTION_DOWN:
			matrix.set(getImageMatrix());
			last.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance(event);
			mode = lastDistance > 0 ? ZOOM : NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) 
			{
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				last.set(event.getX(), event.getY());
			} 
			else if (mode == ZOOM && event.getPointerCount() > 1) 
			{
				float distance = distance(event);
				float newScale = Math.max(1f, Math.min(maxScale, saveScale * distance / lastDistance));
				float factor = newScale / saveScale;
				saveScale = newScale;
				lastDistance = distance;
				matrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		setImageMatrix(matrix);
		return true;
	}

	private float distance(MotionEvent event) 
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
