/*
 * A drawing board view. Each touch gesture builds one Path: a smoothed free line, a rectangle or
 * an oval, depending on shapeType. While the finger moves, onDraw shows the path live. On finger
 * lift the path is painted onto an offscreen cache bitmap and pushed onto a history stack. onDraw
 * layers an optional centered background photo, then the cache bitmap, then the stroke in
 * progress. Undo rebuilds the cache by replaying the remaining history, and clearCanvas recreates
 * the cache and drops the history and background on every size change and on detach.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.util.BitmapUtils;
import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.FileUtils;
import com.alnevio.online.util.LogUtils;

import java.io.FileOutputStream;
import java.util.Stack;

/**
 * 涂鸦控件
 */
public class GraffitiView extends View implements OnStrokeWidthListener,
		ColorChangeListener, PhotoPickCallback {

	private Context context;

	private Paint strokePaint; // 笔的属性
	/**
	 * Holds every finished stroke. It is sized to viewWidth by viewHeight and is replaced by
	 * clearCanvas and undo.
	 */
	private Bitmap cacheBitmap; // 缓存的位图
	private Canvas cacheCanvas; // 缓存的画布
	private Path currentPath; // 触摸的path
	/**
	 * The picked photo, already scaled to fit, drawn centered beneath the strokes; null when there
	 * is none.
	 */
	private Bitmap backgroundBitmap;
	/**
	 * The last measured size; it stays zero until the first onMeasure.
	 */
	private float viewWidth; // 视图的宽
	private float viewHeight; // 视图的高

	private float strokeWidth; // 笔的粗细
	private int strokeColor; // 笔的颜色

	/**
	 * 保存每个笔迹的信息
	 */
	private Stack pathHistory = new Stack();

	private float lastX; // 上次的触点X坐标
	private float lastY; // 上次的触点Y坐标

	private boolean isDotStroke = true; // 是否是点状笔迹 移动超过3像素之后为false，一次点击事件中一经置反就不复原
	private PopupWindow toolPopup;
	private PenSettingBar toolPanel;
	private Paint bitmapPaint;
	private PhotoPickerHelper imagePicker;
	private Fragment fragment;
	/**
	 * Chooses how ACTION_MOVE shapes the path; it starts as free-hand LINE.
	 */
	private ShapeType shapeType = ShapeType.LINE;

	/**
	 * strokePaint must exist before initToolPanel runs, because that method writes the bar's
	 * selected width and color into it.
	 */
	public GraffitiView(Context context, Fragment fragment) {
		super(context);
		this.context = context;
		this.fragment = fragment;

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.SQUARE);

		bitmapPaint = new Paint(Paint.DITHER_FLAG);

		currentPath = new Path();

		setBackgroundColor(StorageConfig.themeColor);

		initToolPanel();

		initImagePicker();

	}

	private void initToolPanel() {
		toolPanel = new PenSettingBar(context);

		toolPanel.setSizeListener(this);
		toolPanel.setColorListener(this);

		strokeWidth = toolPanel.getSelectedSize();
		strokeColor = toolPanel.getSelectedColor();

		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(strokeColor);

		// The popup spans the full width and is one bar item tall.
		toolPopup = new PopupWindow(toolPanel, ViewGroup.LayoutParams.MATCH_PARENT, toolPanel.itemSize);
	}

	/**
	 * Passes the host's activity results to the picker, whose callback is this view's
	 * onPhotoPicked.
	 */
	public void onActivityResult(int requestCode, int resultCode,
								 Intent data) {
		if (imagePicker != null) {
			imagePicker.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void showImagePicker() {
		if (imagePicker != null) {
			imagePicker.show();
		}
	}

	private void initImagePicker() {
		imagePicker = new PhotoPickerHelper(fragment);
		imagePicker.setCropEnabled(false);
		imagePicker.setCallback(this);
	}

	/**
	 * Toggles the pen bar: if it is hidden it drops down below v, otherwise it is dismissed.
	 */
	public void showToolPanel(View v) {
		if (toolPopup != null && !toolPopup.isShowing()) {
			toolPopup.showAsDropDown(v);
		} else {
			toolPopup.dismiss();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// The fields start at zero, so the first real measure creates cacheBitmap and cacheCanvas,
		// which touch handling and onDraw need. Any later size change wipes the strokes and the
		// background.
		if (height != viewHeight || width != viewWidth) {
			viewHeight = height;
			viewWidth = width;
			clearCanvas();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: // 按下时新建一个独立的笔迹
				currentPath = new Path();
				currentPath.moveTo(x, y);
				lastX = x;
				lastY = y;
				isDotStroke = true;
				break;

			case MotionEvent.ACTION_MOVE: // 移动状态时，判断距离
				float absX = Math.abs(x - lastX);
				float absY = Math.abs(lastY - y);
				// Moves under 3 px on both axes are ignored and lastX and lastY stay put, so small
				// drift adds up. For example, after a press at (10,10), a move to (12,11) is
				// skipped but a move to (13,11) counts.
				if (absX >= 3 || absY >= 3) {
					isDotStroke = false;
					switch (shapeType) {
						case LINE:
							// The previous point is the control point and the midpoint is the end
							// point, which smooths the line. Only LINE advances lastX and lastY,
							// so RECT and CYCLE keep the press point as an anchor and rebuild the
							// shape from it on every move.
							currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
							lastX = x;
							lastY = y;
							break;
						case RECT:
							// The reset leaves only the current rectangle instead of every
							// intermediate one.
							currentPath.reset();
							float left = 0;
							float right = 0;
							float top = 0;
							float bottom = 0;
							// The corners are put in order whatever the drag direction. For
							// example, anchor (100,80) and finger (40,120) give left 40, top 80,
							// right 100, bottom 120.
							if (lastX > x) {
								left = x;
								right = lastX;
							} else {
								left = lastX;
								right = x;
							}
							if (lastY > y) {
								top = y;
								bottom = lastY;

							} else {
								top = lastY;
								bottom = y;
							}
							currentPath.addRect(left, top, right, bottom, Path.Direction.CW);
							break;
						case CYCLE:
							// The oval fills the box from the anchor to the finger and is rebuilt
							// from scratch on each move.
							RectF rectf = new RectF(lastX, lastY, x, y);
							currentPath.reset();
							currentPath.addOval(rectf, Path.Direction.CW);
							break;
					}

					invalidate();
				}
				break;

			case MotionEvent.ACTION_UP:
				// A gesture that never passed the threshold becomes a dot as wide as the pen,
				// centered on the press point.
				if (isDotStroke) {
					currentPath.addCircle(lastX, lastY, strokeWidth / 2, Direction.CW);
				} else if (shapeType == ShapeType.LINE) {
					// Closes the line to the last accepted point, because the final quadTo stopped
					// at a midpoint.
					currentPath.lineTo(lastX, lastY);
				}
				// Committing to the cache makes the stroke persist. currentPath is then nulled so
				// onDraw stops drawing it live.
				cacheCanvas.drawPath(currentPath, strokePaint); // 绘制路径
				DrawPath drawPath = new DrawPath(this, currentPath, strokePaint);
				pathHistory.push(drawPath);
				currentPath = null;
				invalidate();
				break;

		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (backgroundBitmap != null) {
			// Centers the photo. For example, a 900 px wide bitmap in a 1080 px view gives left
			// 90.
			int left = (int) ((viewWidth - backgroundBitmap.getWidth()) / 2);
			int top = (int) ((viewHeight - backgroundBitmap.getHeight()) / 2);
			canvas.drawBitmap(backgroundBitmap, left, top, bitmapPaint);
		}
		canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
		if (currentPath != null) {
			canvas.drawPath(currentPath, strokePaint); // 实时的显示
		}
	}

	/**
	 * 撤销
	 */
	public void undo() {
		// 清除掉所有的绘图和bitmap,之后根据历史记录重新绘制
		if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}

		// A blank cache at the current size; the existing canvas is retargeted to it.
		cacheBitmap = Bitmap.createBitmap((int) viewWidth, (int) viewHeight,
				Config.ARGB_8888);
		cacheCanvas.setBitmap(cacheBitmap);
		// With no history the cache is simply left blank and the method returns without
		// invalidating.
		if (pathHistory == null || pathHistory.isEmpty()) {
			return;
		}
		// Drops the newest stroke, then replays the rest oldest first, since Stack iterates in
		// push order.
		pathHistory.pop();

		for (DrawPath drawPath : (Stack<DrawPath>) pathHistory) {
			cacheCanvas.drawPath(drawPath.path, drawPath.paint);
		}

		invalidate();

	}

	/** 清空画布 **/
	public void clearCanvas() {
		// Besides the strokes, this also discards the background photo.
		if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}

		cacheBitmap = Bitmap.createBitmap(
				(int) viewWidth, (int) viewHeight, Config.ARGB_8888);
		cacheCanvas = new Canvas(cacheBitmap);
		pathHistory.clear();
		invalidate();
	}

	/** 保存 **/
	public String saveImage() {
		// The drawing cache captures the whole view: background color, photo and strokes.
		setDrawingCacheEnabled(true);
		Bitmap bitmap = getDrawingCache();
		if (bitmap == null) {
			return null;
		}

		String fileName = StorageConfig.imageCacheDir
				+ FileUtils.toSafeFileName("graffiti_" + System.currentTimeMillis()
				+ ".png_");
		FileOutputStream fos = null;
		try {
			FileUtils.createFile(fileName);
			fos = new FileOutputStream(fileName);
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception ex) {
			LogUtils.logMessage(ex.toString());
			return null;
		} finally {
			// This runs on both success and failure, so the method returns either the file path or
			// null.
			setDrawingCacheEnabled(false);
			bitmap.recycle();
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
		return fileName;
	}

	@Override
	public void onStrokeWidthChanged(float width) {
		strokeWidth = width;
		strokePaint.setStrokeWidth(strokeWidth);
	}

	@Override
	public void onColorChanged(int color) {
		strokeColor = color;
		strokePaint.setColor(color);
	}

	@Override
	protected void onDetachedFromWindow() {
		clearCanvas();
		super.onDetachedFromWindow();
	}

	@Override
	public void onPhotoPicked(String filePath) {
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		backgroundBitmap = BitmapFactory.decodeFile(filePath);
		// A file that does not decode leaves the board without a background.
		if (backgroundBitmap == null) {
			invalidate();
			return;
		}
		int width = backgroundBitmap.getWidth();
		int height = backgroundBitmap.getHeight();
		// The fit area is the view minus 50 dp of width and 30 dp of height.
		int targetWidth = getWidth() - DensityUtils.dipToPx(context, 50);
		int targetHeight = getHeight() - DensityUtils.dipToPx(context, 30);
		// When a side exactly equals its target no branch matches, and the original size is kept.
		if (width < targetWidth && height < targetHeight) {
			// nothing...
		} else if (width > targetWidth && height < targetHeight) {
			// Only the width is too large, so it is fitted to the target and the height is scaled
			// by the same ratio. For example, 2000x600 into 1000x1500 gives scale 2 and 1000x300.
			float widthScale = width / (float) targetWidth;
			height = (int) (height / widthScale);
			width = targetWidth;
		} else if (width < targetWidth && height > targetHeight) {
			float heightScale = height / (float) targetHeight;
			width = (int) (width / heightScale);
			height = targetHeight;
		} else if (width > targetWidth && height > targetHeight) {
			// First it tries fitting the width; if the height still overflows, it fits the height
			// instead. For example, 2000x3000 into 1000x1500 fits by width to 1000x1500.
			float widthScale = width / (float) targetWidth;
			int fittedHeight = (int) (height / widthScale);
			if (fittedHeight > targetHeight) {
				float heightScale = height / (float) targetHeight;
				width = (int) (width / heightScale);
				height = targetHeight;
			} else {
				width = targetWidth;
				height = fittedHeight;
			}
		}
		backgroundBitmap = BitmapUtils.scaleBitmap(backgroundBitmap, width, height);
		invalidate();
	}

	@Override
	public void onPhotoDeleted() {

	}
}
