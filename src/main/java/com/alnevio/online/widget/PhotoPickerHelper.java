/*
 * Lets the user set a photo through a dialog offering camera and gallery, optionally cropping the
 * result to a square, and reports the chosen file path to a PhotoPickCallback. show opens the
 * dialog, and the click listener starts the gallery (request 1) or camera (request 2) activity.
 * The owner must forward onActivityResult here. With cropping on, a camera or gallery result first
 * goes to the crop activity (request 3), and only the crop result is reported. After the first
 * reported photo, a delete item is added to the list.
 */
package com.alnevio.online.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择辅助类
 */

public class PhotoPickerHelper {

	private Activity activity; // 活动
	private Fragment fragment;

	private String photoPath; // 拍照产生的临时图片路径
	private String cropPath;  // 裁剪产生的临时图片路径
	private String deleteLabel;

	private boolean cropEnabled = false; // 是否允许图片裁剪，默认不允许

	private AlertDialog dialog;
	private boolean showDelete = true; // 是否显示删除项，默认显示

	PhotoPickCallback callback; // 图片选择回调

	ArrayAdapter adapter;
	/**
	 * List positions are fixed: 0 is camera, 1 is gallery and 2 is delete.
	 * PhotoPickerClickListener acts on these indices.
	 */
	ArrayList items = new ArrayList();

	/**
	 * 构造函数
	 */
	public PhotoPickerHelper(Fragment fragment) {
		// The fragment must already be attached, because the activity is taken from it here and
		// used to build the dialog.
		this.activity = fragment.getActivity();
		this.fragment = fragment;

		setupDialog();
	}

	private void setupDialog() {
		// 构造选项
		items.add(StringResources.getString("camare"));  // 拍照
		items.add(StringResources.getString("gallery")); // 从相册选取
		deleteLabel = StringResources.getString("delete");

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);

		adapter = new ArrayAdapter(activity, android.R.layout.select_dialog_item, items);
		// A single-choice list with item 0 checked at the start; a tap runs the listener, which
		// also dismisses the dialog.
		builder.setSingleChoiceItems(adapter, 0, new PhotoPickerClickListener(this));

		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 拍照获取图片
	 */
	public void takePhoto() {
		// Taps that TimeUtils.isRepeatedTap reports as repeats are dropped, so a double tap starts
		// only one activity.
		if (TimeUtils.isRepeatedTap()) {
			return;
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to a new file named by the current millisecond, in the external cache
		// dir or in StorageConfig.sdkRootDir when that is null. The path is kept for request 2's
		// result.
		photoPath = (activity.getExternalCacheDir() == null ? StorageConfig.sdkRootDir : activity.getExternalCacheDir()) + "/cache_" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
		if (fragment == null) {
			activity.startActivityForResult(intent, 2);
		} else {
			fragment.startActivityForResult(intent, 2);
		}
	}

	/**
	 * 从相册获取图片
	 */
	public void pickFromGallery() {
		if (TimeUtils.isRepeatedTap()) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		if (fragment == null) {
			activity.startActivityForResult(intent, 1);
		} else {
			fragment.startActivityForResult(intent, 1);
		}
	}

	/**
	 * 设置是否显示删除项，默认显示
	 * @param showDelete
	 */
	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	/**
	 * 设置是否允许图片裁剪，默认不允许
	 * @param cropEnabled
	 */
	public void setCropEnabled(boolean cropEnabled) {
		this.cropEnabled = cropEnabled;
	}

	/**
	 * 设置图片选取回调
	 * @param callback
	 */
	public void setCallback(PhotoPickCallback callback) {
		this.callback = callback;
	}

	/**
	 * 图片裁剪
	 * @param uri
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// The crop output gets its own timestamped file, so request 3 reports cropPath, not the
		// input image.
		cropPath = (activity.getExternalCacheDir() == null ? StorageConfig.sdkRootDir : activity.getExternalCacheDir()) + "/cache_cut" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));

		if (fragment == null) {
			activity.startActivityForResult(intent, 3);
		} else {
			fragment.startActivityForResult(intent, 3);
		}
	}

	public void show() {
		dialog.show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request codes match the ones started above. Results other than RESULT_OK are ignored
		// and leave the list unchanged.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				if (cropEnabled) {
					cropImage(uri);
				} else {
					Cursor cursor = null;
					try {
						// The gallery returns a content URI, so the file path is read from its
						// DATA column. Any exception here ends the block without a callback, and
						// the cursor is still closed in finally.
						cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
						cursor.moveToFirst();
						String localPath= cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						callback.onPhotoPicked(localPath);
						// A size below 3 means the delete item is not there yet, so it is inserted
						// at index 2 only once, however many photos are picked. Deleting removes
						// it again.
						if (showDelete && items.size() < 3) {
							items.add(2, deleteLabel);
						}
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				}
			}
			break;

		case 2:
			if (resultCode == Activity.RESULT_OK) {
				if (cropEnabled) {
					// The crop input is the file the camera wrote to in takePhoto.
					cropImage(Uri.fromFile(new File(photoPath)));
				} else {
					callback.onPhotoPicked(photoPath);
					if (showDelete && items.size() < 3) {
						items.add(2, deleteLabel);
					}
					adapter.notifyDataSetChanged();
				}
			}
			break;

		case 3:
			if (resultCode == Activity.RESULT_OK) {
				callback.onPhotoPicked(cropPath);
				if (showDelete && items.size() < 3) {
					items.add(2, deleteLabel);
				}
				adapter.notifyDataSetChanged();
			}
			break;

		}
	}
}
