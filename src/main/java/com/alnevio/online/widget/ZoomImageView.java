/*
 * Shows a drawable through a matrix built from two parts. baseMatrix fits the drawable inside the
 * view, at most 3x its size, and centres it. suppMatrix holds the user's zoom and pan on top of
 * that. getDisplayMatrix multiplies the two, and every change is pushed with setImageMatrix.
 * Touches go to a GestureDetector for pans, taps and double taps. onTouch itself handles the
 * two-finger pinch, and on release it either zooms back to 1 or re-centres. A drawable given
 * before layout is held and applied in onLayout.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ZoomImageView extends ImageView implements View.OnTouchListener{
	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	/**
	 * A shared scratch buffer that getMatrixValue overwrites on every read.
	 */
	private final float[] matrixValues = new float[9];
	protected Drawable drawable;
	/**
	 * Stays -1 until the first layout; computeMaxScale divides by these sizes.
	 */
	int viewWidth = -1;
	int viewHeight = -1;
	float maxScale;
	GestureDetector gestureDetector;
	private int drawableWidth;
	private int drawableHeight;
	float lastX = 0;
	float lastY = 0;
	protected Handler handler = new Handler();
	private Runnable pendingLayoutAction = null;
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		viewWidth = right - left;
		viewHeight = bottom - top;
		// The pending action is cleared before it runs. If applyDrawable still sees no width and
		// queues itself again, that new action is kept.
		Runnable r = pendingLayoutAction;
		if (r != null) {
			pendingLayoutAction = null;
			r.run();
		}
		if (drawable != null) {
			resetBaseMatrix(drawable, baseMatrix);
			setImageMatrix(getDisplayMatrix());
			resetZoom(1);
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Tracks the back key on its first press and consumes it, so onKeyUp can decide what to do
		// with it. Repeated presses go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back only undoes zoom when the scale is above 1. Otherwise the key-up goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled() && getScale() > 1) {
			resetZoom(1);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (drawable != null) {
			drawable.setDither(true);
		}
		if (drawable != null) {
			drawableWidth = drawable.getIntrinsicWidth();
			drawableHeight = drawable.getIntrinsicHeight();
		}else {
			drawableWidth = 0;
			drawableHeight = 0;
		}
		this.drawable = drawable;
	}
	
	/**
	 * Before layout the drawable is only queued, so the centring here acts on whichever drawable
	 * was shown before.
	 */
	public void setImage(Drawable drawable, boolean resetMatrix) {
		applyDrawable(drawable, resetMatrix);
		centerImage(true, true);
	}
	
    public void applyDrawable(final Drawable drawable, final boolean resetMatrix) {
    	
    	//If it hasn't been laid out yet, wait until then
		if (getWidth() <= 0) {
			pendingLayoutAction = new PendingSetDrawable(this, drawable, resetMatrix);
			return;
		}
		
		// baseMatrix is refitted before the drawable is set. With resetMatrix false, the user's
		// zoom and pan carry over to the new image.
		if (drawable != null) {
			resetBaseMatrix(drawable, baseMatrix);
			setImageDrawable(drawable);
		}else {
			baseMatrix.reset();
			setImageDrawable(null);
		}
		if (resetMatrix) {
			suppMatrix.reset();
		}
		setImageMatrix(getDisplayMatrix());
		
		// maxScale is recomputed for each drawable and is 1 when there is none.
		maxScale = computeMaxScale();
	}
	
	/**
	 * Maps the drawable's bounds through the matrix last set on the view, giving its on-screen
	 * rectangle in view pixels. Returns null when there is no drawable.
	 */
	public RectF getDisplayRect() {
		if (drawable != null) {
			RectF r = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			getImageMatrix().mapRect(r);
			return r;
		}else {
			return null;
		}
	}
	
	/**
	 * Works out the same correction as centerImage, but applies it gradually through
	 * CenterAnimation on a new thread instead of all at once.
	 */
	private void animateToCenter(final boolean translateHorizontal, final boolean translateVertical) {
		if (drawable == null) {
			return;
		}
		
		//Attempt to scroll it back to the center
		Matrix display = getDisplayMatrix();
		RectF r = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		display.mapRect(r);
		final float height = r.height();
		final float width = r.width();
		float deltaX = 0, deltaY = 0;
		if (translateVertical) {
			int vheight = getHeight();
			if (height < vheight) {
				deltaY = (vheight - height)/2 - r.top;
			}else if (r.top > 0) {
				deltaY = -r.top;
			}else if (r.bottom < vheight) {
				deltaY = getHeight() - r.bottom;
			}
		}
		if (translateHorizontal) {
			int vwidth = getWidth();
			if (width < vwidth) {
				deltaX = (vwidth - width)/2 - r.left;
			}else if (r.left > 0) {
				deltaX = -r.left;
			}else if (r.right < vwidth) {
				deltaX = vwidth - r.right;
			}
		}
		new Thread(new CenterAnimation(this, deltaX, deltaY)).start();		
	}
		
    /**
     * On each chosen axis, an image smaller than the view is centred, and a larger one moves only
     * enough to close a gap at one edge.
     */
    protected void centerImage(boolean horizontal, boolean vertical) {
    	
        if (drawable == null) {
            return;
        }

        float deltaX = 0, deltaY = 0;

        Matrix m = getDisplayMatrix();
        RectF r = new RectF(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        m.mapRect(r);

        //Size of the image as currently displayed
        final float height = r.height();
        final float width = r.width();

        if (vertical) {
            int vheight = getHeight();
            // Example: view height 800, image height 600 and top 50 give deltaY = (800 - 600) / 2
            // - 50 = 50.
            if (height < vheight) {
                deltaY = (vheight - height)/2 - r.top;
            } else if (r.top > 0) {
                deltaY = -r.top;
            } else if (r.bottom < vheight) {
                deltaY = getHeight() - r.bottom;
            }
        }

        if (horizontal) {
            int vwidth = getWidth();
            if (width < vwidth) {
                deltaX = (vwidth - width)/2 - r.left;
            } else if (r.left > 0) {
                deltaX = -r.left;
            } else if (r.right < vwidth) {
                deltaX = vwidth - r.right;
            }
        }
        // The correction goes into suppMatrix, so it becomes part of the user's pan until the next
        // reset.
        suppMatrix.postTranslate(deltaX, deltaY);
		
        setImageMatrix(getDisplayMatrix());
    }
    
    /**
     * Snap to bounds if there is any margin outside the viewport
     */
	public void snapToBounds() {
		if (drawable == null) {
			return;
		}
		// Snapping is skipped entirely in landscape orientation.
		int orientation = getContext().getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return;
		}
		RectF r = getDisplayRect();
		if (r.left < 0 || r.right > 0 || r.top < 0 || r.bottom > 0) {
			animateToCenter(true, true);
		}
		getDisplayRect();
	}
	
	public ZoomImageView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * The MATRIX scale type makes the view draw with the matrix from setImageMatrix instead of a
	 * built-in fit. The view listens to its own touches and feeds them to the gesture detector.
	 */
	private void init() {
		setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(getContext(), new ZoomGestureListener(this));
		setOnTouchListener(this);
	}
	
	protected float getMatrixValue(Matrix matrix, int valueIndex) {
		matrix.getValues(matrixValues);
		return matrixValues[valueIndex];
	}
	
	protected float getMatrixScaleX(Matrix matrix) {
		return getMatrixValue(matrix, Matrix.MSCALE_X);
	}

	
	
	/**
	 * Reads only suppMatrix's x scale, so 1 means the size fitted by baseMatrix, however large
	 * that fit is.
	 */
	public float getScale() {
		return getMatrixScaleX(suppMatrix);
	}
	/**
	 * Fits the drawable to the view on both axes with the enlargement capped at 3x, then centres
	 * it. Example: a 200x100 drawable in a 1000x600 view gives widthScale min(5, 3) = 3 and
	 * heightScale min(6, 3) = 3. That makes a 600x300 image offset by (200, 150).
	 */
	private void resetBaseMatrix(Drawable drawable, Matrix matrix) {
		final float viewWidth = getWidth();
		final float viewHeight = getHeight();
		final float drawableWidth = drawable.getIntrinsicWidth();
		final float drawableHeight = drawable.getIntrinsicHeight();
		matrix.reset();
		float widthScale = Math.min(viewWidth/drawableWidth, 3.0f);
		float heightScale = Math.min(viewHeight/drawableHeight, 3.0f);
		float scale = Math.min(widthScale, heightScale);
		matrix.postScale(scale, scale);
		
		float xSpace = viewWidth - drawableWidth*scale;
		float ySpace = viewHeight - drawableHeight*scale;
		matrix.postTranslate(xSpace/2, ySpace/2);
	}
	
	/**
	 * Get the current Matrix which is used for accurately position the image. 
	 * See the Android Developer documentation if you're unsure what this is.
	 * @return The image's current matrix
	 */
	protected Matrix getDisplayMatrix() {
		// The same Matrix object is returned on every call. suppMatrix is applied after
		// baseMatrix.
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}
	/**
	 * Allows zooming to 4x the drawable-to-view ratio on the larger axis, and never less than the
	 * fitted size 1. For example, a 2000x1000 drawable in a 1000x1000 view gives max(2, 1) * 4 = 8.
	 */
	protected float computeMaxScale(){
		if (drawable == null) {
			return 1;
		}
		float widthScale = ((float)drawable.getIntrinsicWidth())/viewWidth;
		float heightScale = ((float)drawable.getIntrinsicHeight())/viewHeight;
		float scale = Math.max(widthScale, heightScale);
		return Math.max(scale*4.0f, 1);
	}
	
	/**
	 * Clamps the target scale to between 0.5 and maxScale. It then scales suppMatrix about the
	 * focal point by the ratio of target to current scale and re-centres. For example, a current
	 * scale of 2 and a target of 3 gives a 1.5x change.
	 */
	public void zoomTo(float zoomLevel, float focalX, float focalY) {
		if (zoomLevel > maxScale) {
			zoomLevel = maxScale;
		}
		
		if (zoomLevel < 0.5) {
			zoomLevel = 0.5f;
		}
		float zoomChange = zoomLevel/getScale();
		suppMatrix.postScale(zoomChange, zoomChange, focalX, focalY);
		setImageMatrix(getDisplayMatrix());
		centerImage(true, true);
	}
	/**
	 * Zooms about the view's centre; callers pass 1 to return to the fitted size.
	 */
	public void resetZoom(float scale) {
		zoomTo(scale, getWidth()/2f, getHeight()/2f);	
	}
	
    /**
     * Pans the tapped point to the view center first, then zooms about the center, so that point
     * stays in the middle. The pan goes straight to suppMatrix, because panBy refuses it at scale 1.
     */
    public void zoomAndCenterAt(float zoomLevel, float x, float y) {
    	float centerX = getWidth() / 2f;
    	float centerY = getHeight() / 2f;
		float deltaX = centerX - x;
		float deltaY = centerY - y;
		suppMatrix.postTranslate(deltaX, deltaY);
		zoomTo(zoomLevel, centerX, centerY);
    }
    
    /**
     * At scale 1 or below, no pan is applied: the image is re-centred and false is returned, which
     * stops a fitted image being dragged off centre.
     */
    protected boolean translateIfZoomed(float deltaX, float deltaY) {
		float scale = getScale();
		if (scale <= 1) {
			centerImage(true, true);
			return false;
		}
		suppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getDisplayMatrix());
		
		return true;
	}
    
	protected void panBy(float dx, float dy) {
		translateIfZoomed(dx, dy);
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * Every event goes to the gesture detector first. The first two-finger move only stores the
	 * distance between the pointers. Later moves scale startScale by the new distance over that
	 * stored one, so fingers moving from 100 to 150 px apart at startScale 2 ask for 3. The method
	 * always returns true.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastDistance = 0; 
			startScale = getScale();
		}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (event.getPointerCount() == 2) {
				// x and y are the offsets between the two pointers; adding pointer 1's position
				// back gives pointer 0's position, which is used as the focal point.
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				float distance = (float)Math.sqrt(x*x + y*y);
				if (lastDistance != 0) {
					float change = distance / lastDistance;
					float newScale = startScale*change;
					//将图片放大一定倍数
					zoomTo(newScale, x+event.getX(1), y+event.getY(1));
					return true;
				}
				lastDistance = distance;
			}
		}else if (event.getAction() == MotionEvent.ACTION_UP) {
			//If we're actually zoomed out
			if (getScale() < 1) {
				resetZoom(1);
			}else {
				snapToBounds();
			}
		}
		return true;
	}
	
	/**
	 * Kept so the gesture listener can fire a click on a single tap, because this view's touch
	 * listener consumes every event.
	 */
	View.OnClickListener clickListener;
	/**
	 * Pinch state: lastDistance 0 means no baseline distance yet, and startScale is the scale at
	 * the last ACTION_DOWN.
	 */
	float lastDistance;
	float startScale;
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		this.clickListener = l;
	}
	
}
