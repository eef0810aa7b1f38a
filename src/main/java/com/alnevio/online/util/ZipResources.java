/*
 * Reads emoji resource packs stored as zip files. loadResourceIndex builds the path-to-EmojiItem
 * index from the pack's cfg.txt entries. extractResource copies one item into the image cache dir,
 * and loadDrawable decodes an entry straight from the zip. Each method opens its own ZipFile and
 * closes it in finally, returning an empty or null result on failure instead of throwing.
 */
package com.alnevio.online.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.EmojiItem;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 资源包处理
 *
 */
public class ZipResources {

	public static String iconFileName = "icon.png";// 缩略图文件名

	private static String pngSuffix = ".png";
	private static String gifSuffix = ".gif";
	private static String configFileName = "cfg.txt";

	/**
	 * 提取资源包中的文件
	 *
	 * @param zipFileName  资源包的完整路径+文件名
	 * @param emojiItem   文件
	 * @return 提取成功，返回提取后的文件路径名；失败，返回空字符
	 */
	public static String extractResource(String zipFileName,
			EmojiItem emojiItem) {
		ZipFile zip = null;
		// The entry looked up swaps .png for .gif in the item name, so smile.png is read from the
		// entry smile.gif.
		String filteredPath = emojiItem.name.replace(pngSuffix, gifSuffix);
		File file = new File(zipFileName);
		if (file != null && file.exists()){
			// 放进缓存路径
			String safeFileName = FileUtils.toSafeFileName(emojiItem.path);
			String dstPath = StorageConfig.imageCacheDir + safeFileName;
			File dstFile = new File(dstPath);
			try{
				// An extracted file from an earlier call is reused without opening the zip, so a
				// changed pack does not replace it.
				if(dstFile.exists()){// 文件已存在，则直接返回结果
					return dstFile.getAbsolutePath();
				}
				zip = new ZipFile(zipFileName);
				// 每次根据zip文件和item找到相应的item节点
				boolean saved = FileUtils.saveStream(dstPath, zip.getInputStream(zip.getEntry(filteredPath)));
				if(saved){
					dstFile = new File(dstPath);
					return dstFile.getAbsolutePath();
				}
			}catch (Exception ioe) {
				ioe.printStackTrace();
			}finally{
				try{
					if(null != zip){
						zip.close();
						zip = null;
					}
				}catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
		// Returns "" when the zip file is absent, lacks the entry or saving fails.
		return "";
	}

	/**
	 * 装载资源文件
	 *
	 * @param zipFileName 资源包的完整路径+文件名
	 * @param filteredPath  文件路径，包含文件名
	 * @return 图片资源
	 */
	public static Drawable loadDrawable(String zipFileName, String filteredPath) {
		Drawable drawable = null;
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipFileName);
			// 每次根据zip文件和item找到相应的item节点
			Bitmap bitmap = BitmapUtils
					.decodeStream(zip.getInputStream(zip.getEntry(filteredPath)));
			// Needs an activity held by SocialCore. Lookup or decode failures leave the result
			// null.
			drawable = BitmapUtils.createDrawable(SocialCore.getInstance().getActivity(), bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try{
				if (null != zip) {
					zip.close();
					zip = null;
				}
			}catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return drawable;
	}

	/**
	 * 获取资源包中的内容索引
	 *
	 * @param packFileName 资源包文件名
	 * @return 内容索引列表, Key为文件路径，Value为EmojiItem对象
	 */
	public static HashMap loadResourceIndex(String packFileName) {
		EmojiItem item = null;
		ZipFile zip = null;
		// Stays null if the zip cannot be opened, so callers then get null rather than an empty
		// map.
		HashMap resourceIndex = null;
		try {
			zip = new ZipFile(packFileName);
			List configContentList;
			Enumeration e;
			e = zip.entries();
			item = null;
			resourceIndex = new HashMap();
			while (e.hasMoreElements()) {
				// 解析配置文件
				ZipEntry zipEntry = (ZipEntry) e.nextElement();
				String entryName = zipEntry.getName();
				if (entryName.endsWith(configFileName)) {
					configContentList = FileUtils.readLines(zip
							.getInputStream(zip.getEntry(entryName)));
					for (int i = 0; i < configContentList.size(); i++) {
						// Each line needs at least three whitespace-separated fields: a file name,
						// then the two values stored in the EmojiItem. A shorter or blank line
						// throws, and the map built so far is returned without the icon entry.
						String[] values = ((String) configContentList.get(i))
								.split("\\s+");
						// The file name replaces cfg.txt in the entry path, so the line "a.png x
						// y" in "pack/cfg.txt" gives the key "pack/a.png".
						String key = entryName.replace(configFileName,
								values[0]);
						resourceIndex.put(key, new EmojiItem(key, values[1],
								values[2]));
					}
				} else if (entryName.endsWith(iconFileName)) {
					item = new EmojiItem(entryName, "", "");
				}
			}
			// Stored under the bare name icon.png. If several entries end with that name the last
			// one wins, and if none does the value is null.
			resourceIndex.put(iconFileName, item);
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			try {
				if(null != zip){
					zip.close();
					zip = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return resourceIndex;
	}
}
