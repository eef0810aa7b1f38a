package com.alnevio.online.widget;

/**
 * 图片选取回调
 */
public interface PhotoPickCallback {
	/**
	 * 图片选取完成回调
	 * @param imagePath
	 */
	void onPhotoPicked(String imagePath);
	
	/**
	 * 图片被删除回调
	 */
	void onPhotoDeleted();
}
