/*
 * An image view that draws one of two bitmaps stretched to its full size: the pressed bitmap while
 * a touch is down and the normal one otherwise. onTouchEvent sets or clears the pressed flag on
 * down, up and cancel, invalidates so onDraw repaints, and then passes the event on to ImageView.
 * Both bitmaps must be set through their setters before the view draws, because onDraw draws
 * whichever one the flag selects.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

public class PressableImageView extends ImageView {
	private final int size = 300;
	private static boolean enabled = false;
	private static boolean visible = false;
	private int clipLeft = 0;
	private Bitmap pressedBitmap;
	private Bitmap normalBitmap;
	private boolean pressable = true;
	private static boolean drawEnabled = true;
	private static int clipRight;
	private static int clipBottom;
	private View anchorView;
	private ArrayList<View> views = new ArrayList<View>();
	private ArrayList<View> extraViews = new ArrayList<View>();
	private boolean pressed = false;
	private Paint paint = new Paint();
	private Rect clipRect = new Rect();
	private Rect drawRect = new Rect();
	private ListView listView;

	public PressableImageView(Context context) {
		super(context);
		// Every instance gets id 321, so a lookup by id in a layout holding several of them
		// returns the first match.
		setId(321);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			invalidate();
			break;

		case  MotionEvent.ACTION_UP:
			pressed = false;
			invalidate();
			break;

		case  MotionEvent.ACTION_CANCEL:
			pressed = false;
			invalidate();
			break;
		}
		// Returning ImageView's result leaves click handling to the base class.
		return super.onTouchEvent(event);
	}

	public void setNormalBitmap(Bitmap normalBitmap) {
		this.normalBitmap = normalBitmap;
	}

	public void setPressedBitmap(Bitmap pressedBitmap) {
		this.pressedBitmap = pressedBitmap;
	}

	public void setAnchorView(View view) {
		this.anchorView = view;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void addViews(View ... views) {
		for (int i=0; i<views.length; i++) {
			this.views.add(views[i]);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip edges and drawRect follow this view's size, so the bitmap fills the view.
		clipRight = getWidth();
		clipBottom = getHeight();
		drawRect.set(0, 0, clipRight, clipBottom);
		// clipLeft stays 0, so the clip covers the whole view; for example, a 120 by 80 view clips
		// to (0, 0) to (120, 80).
		clipRect.set(clipLeft, 0, clipRight, clipBottom);
		canvas.clipRect(clipRect);
		if (pressed) {
			canvas.drawBitmap(pressedBitmap, null, drawRect, paint);
		} else {
			canvas.drawBitmap(normalBitmap, null, drawRect, paint);
		}
	}
}
