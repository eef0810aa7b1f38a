package com.alnevio.online.domain;

/**
 * 表情包中的一个表情
 */
public class EmojiItem {
	/** 包内文件路径 */
	public String name;
	public String fileName;
	/** 解压后缓存文件名的来源 */
	public String path;
	public String gifUrl;
	public String thumbUrl;

	public EmojiItem(String fileName, String gifUrl, String thumbUrl) {
		this.name = fileName;
		this.fileName = fileName;
		this.path = gifUrl;
		this.gifUrl = gifUrl;
		this.thumbUrl = thumbUrl;
	}
}
