/*
 * Keeps a process-wide trie of sensitive words and answers whether text contains any of them.
 * loadWords asks the service for the current word-list URL and compares it with the URL stored by
 * SocialCore. It then fills the trie from a saved file, a direct download, or the bundled assets
 * file. In the trie, each node is a HashMap: Character keys lead to child nodes, and keys "isEnd"
 * plus a placeholder hold "1" where a word ends and "0" otherwise.
 */
package com.alnevio.online.util;

import android.util.Log;

import com.alnevio.online.constant.PlaceholderText;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.storage.AppStorage;
import com.alnevio.online.storage.StorageConfig;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 敏感词过滤工具类，提供敏感词加载以及内容是否含有敏感词的判断。
 */
public class WordFilter {

	private static WordFilter instance;
	private HashMap wordTree;
	private int version;
	/**
	 * loaded makes loadWords run its work only once per instance.
	 */
	private boolean loaded;

	private WordFilter() {
		wordTree = new HashMap();
		version = 1;
		loaded = false;
	}

	/**
	 * 获取过滤类的唯一实例。
	 * 
	 * @return 返回唯一的过滤类实例。
	 */
	public static WordFilter getInstance() {
		if (instance == null) {
			instance = new WordFilter();
		}
		return instance;
	}

	/**
	 * 加载敏感词。本地文件不存在或敏感词下载地址发生变更时从远端下载并保存到本地后加载，否则直接从远端读取；都失败时从assets中加载。
	 */
	public void loadWords() {
		if (loaded) {
			return;
		}

		wordTree.clear();

		SocialCore core = SocialCore.getInstance();
		String sensitiveVersion = core.getSensitive();

		String sensitiveURL = null;
		// The returned JSON's senwordDownUrl acts as the list's version marker. If the response
		// cannot be parsed, sensitiveURL stays null.
		String result = HttpUtil.post(AppStorage.rootPath + "/socialservice/getSenseWordDownloadURL.do", ServiceApi.createBaseParams());
		try {
			JSONObject jo = new JSONObject(result);
			sensitiveURL = JsonUtils.getString(jo, "senwordDownUrl", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Matching URLs mean the stored list is current. If the local file is missing, it is
		// downloaded, saved and read. If the file already exists, or saving returned false or
		// threw, the words are streamed straight from the URL.
		if (sensitiveVersion.equals(sensitiveURL)) {// 如果本地存储的最新版本和最新的一致
			File file = new File(StorageConfig.sensitiveFile);
			if (!file.exists()) {
				try {
					if (FileUtils.saveStream(StorageConfig.sensitiveFile,
							HttpUtil.fetchStream(sensitiveURL, 3000))) {
						addWords(FileUtils
								.readLines(new FileInputStream(
										StorageConfig.sensitiveFile)));
						loaded = true;
					}
				} catch (Exception ex) {
					LogUtils.logException(ex);
				}
			}
			if (!loaded) {
				try {
					addWords(FileUtils.readLines(HttpUtil.fetchStream(
							sensitiveURL, 3000)));
					loaded = true;
				} catch (Exception ex) {
					LogUtils.logException(ex);
				}
			}
		} else {
			// A different URL means a new list. It is downloaded into the local file and read
			// back, and reading the URL stream directly is tried only if that step threw.
			try {
				if (FileUtils.saveStream(
						StorageConfig.sensitiveFile,
						HttpUtil.fetchStream(sensitiveURL, 3000))) {
					addWords(FileUtils.readLines(new FileInputStream(
							StorageConfig.sensitiveFile)));
					loaded = true;
				}
			} catch (Exception ex) {
				try {
					addWords(FileUtils.readLines(HttpUtil.fetchStream(
							sensitiveURL, 3000)));
					loaded = true;
				} catch (Exception e) {
					Log.d("SocialSdk-Online", e.toString());
				}
			}

			// The new URL is stored only after a load succeeded, so a failed download makes the
			// next call take this branch again.
			if (loaded == true) {
				// 保存本地敏感词库最新版本信息。
				core.setSensitive(sensitiveURL);
			}
		}
		// Last resort when every network path failed: the bundled assets copy. The stored URL is
		// not changed here.
		if (!loaded) {
			try {
				addWords(FileUtils.readLines(SocialCore.getInstance()
						.getContext().getAssets()
						.open(StorageConfig.resSensitiveFile)));
				loaded = true;
			} catch (Exception e) {
				LogUtils.logException(e);
			}
		}
	}

	/**
	 * 添加一组敏感词列表。
	 * 
	 * @param words
	 *            要添加的敏感词。
	 */
	public void addWords(List words) {
		// 把传递进来的字符串转换为Map对象，转换的过程中，如果某一个字已经存在Map中，则直接获取Map中的内容，否则创建Map对象
		for (Iterator iterator = words.iterator(); iterator.hasNext();) {
			// 从LIST对象中获取字符串，并将字符串转换为小写，并去掉两侧的空白字符
			String word = ((String) iterator.next()).toLowerCase().trim();
			// A word that starts with a placeholder text other than DEFAULE_TEXT has that prefix
			// removed. Its end markers are then keyed "isEnd" plus the placeholder, so it matches
			// only when containsWord is given that placeholder. Only the first such placeholder in
			// enum order is stripped.
			String placeholder = "";
			// 判断字符串中是否存在占位符
			for (PlaceholderText text : PlaceholderText.values()) {
				String temp = text.getText();
				if (text == PlaceholderText.DEFAULE_TEXT) {
					continue;
				}
				int index = word.indexOf(temp);
				if (index != 0) {
					continue;
				}
				word = word.substring(temp.length(), word.length());
				placeholder = temp;
				break;
			}
			// 获取字符串中的每个字符
			char chars[] = word.toCharArray();
			// Example: adding "ab" then "abc" gives a→b→c. Node b keeps isEnd "1" from the first
			// word, because existing nodes are reused and only new nodes start at "0". A word that
			// is empty after trimming adds nothing.
			HashMap currentMap = wordTree;
			// 对每一个字符做判断，如果没有添加到HashMap中，否则获取HashMap通过当前字符所关联的HashMap对象
			for (int j = 0; j < chars.length; j++) {
				char c = chars[j];
				HashMap nextMap;
				if ((nextMap = (HashMap) currentMap.get(Character.valueOf(c))) != null) {
					currentMap = nextMap;
				} else {
					nextMap = new HashMap();
					nextMap.put("isEnd" + placeholder, "0");
					currentMap.put(Character.valueOf(c), nextMap);
					currentMap = nextMap;
				}
				if (j == chars.length - 1) {
					currentMap.put("isEnd" + placeholder, "1");
				}
			}
		}
	}

	/**
	 * 清空敏感词库列表，并清空该工具类实例。
	 */
	public void clear() {
		wordTree.clear();
		// After this, getInstance builds a fresh filter with loaded false, so loadWords will fetch
		// the words again.
		instance = null;
	}

	/**
	 * 判断指定的字符串是否匹配敏感词列表。
	 * 
	 * @param text
	 *            要匹配的内容。
	 * @param beginIndex
	 * @param matchType
	 *            如果是1则是最小匹配规则，不是则是最大匹配规则。
	 * @return 返回输入内容中匹配敏感词的长度。
	 */
	private int matchLength(CharSequence text, int beginIndex, int matchType,
			PlaceholderText placeholder) {
		// Follows the trie from beginIndex one character at a time until a character has no child.
		// With matchType 1 it returns the first, shortest word ending on the path; otherwise it
		// returns the longest. Example with words "ab" and "abc" and text "xabcd": from index 1,
		// minimal gives 2 and maximal gives 3; from index 0, 'x' has no child, so the result is 0.
		int matchLength = 0;
		int matchedCount = 0;
		// Lowercasing matches what addWords does, so matching ignores case.
		char chars[] = text.toString().toLowerCase().toCharArray();
		HashMap currentMap = wordTree;
		for (int i = beginIndex; i < chars.length; i++) {
			char c = chars[i];
			currentMap = (HashMap) currentMap.get(Character.valueOf(c));
			if (currentMap != null) {
				matchedCount++;
				Object obj = currentMap.get("isEnd");
				// Plain word endings are checked first. Placeholder-specific endings count only
				// when a placeholder other than DEFAULE_TEXT is given.
				if (!"1".equals(obj) && placeholder != PlaceholderText.DEFAULE_TEXT) {
					obj = currentMap.get("isEnd" + placeholder.getText());
				}
				if (obj != null && obj.equals("1")) {
					if (matchType == 1) {
						return matchedCount;
					}
					matchLength = matchedCount;
				}
			} else {
				break;
			}
		}

		return matchLength;
	}

	/**
	 * 判断指定的字符串是否包含敏感词列表。
	 * 
	 * @param text
	 *            要匹配的内容。
	 * @return 如果包含返回true，不包含返回false。
	 */
	public boolean containsWord(CharSequence text) {
		// Only plain words match through this overload; placeholder-prefixed entries never do.
		return containsWord(text, PlaceholderText.DEFAULE_TEXT);
	}

	/**
	 * 判断指定的字符串是否包含敏感词列表。
	 * 
	 * @param text
	 *            要匹配的内容。
	 * @return 如果包含返回true，不包含返回false。
	 */
	public boolean containsWord(CharSequence text, PlaceholderText placeholder) {
		// Every start position is tried with minimal matching, and the first hit returns true.
		// Empty text, or a trie that loadWords has not filled, returns false.
		for (int i = 0; i < text.length(); i++) {
			int len = matchLength(text, i, 1, placeholder);
			if (len > 0) {
				return true;
			}
		}
		return false;
	}
}
