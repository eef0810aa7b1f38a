/*
 * Handles taps in the picker dialog by list position. Position 0 starts the camera and 1 the
 * gallery. Position 2 reports a deletion, removes the delete item and refreshes the list. Every
 * tap closes the dialog.
 */
package com.alnevio.online.widget;

import android.content.DialogInterface;

/**
 * 图片选取点击监听
 */
class PhotoPickerClickListener implements DialogInterface.OnClickListener {
	
	final PhotoPickerHelper helper;
	
	PhotoPickerClickListener(PhotoPickerHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case 0:
			helper.takePhoto();  // 拍照获取图片
			break;
			
		case 1:
			helper.pickFromGallery();  // 从相册获取图片
			break;
			
		case 2:
			if (helper.callback != null) {
				helper.callback.onPhotoDeleted();
			}
			helper.items.remove(2);
			helper.adapter.notifyDataSetChanged();
			break;
		}
		dialog.dismiss();
	}
}
