/*
 * Full game description built from a JSON object. fillFromJson sets the name, the download and
 * icon URLs (relative paths prefixed with AppStorage.rootPath), the package list and the forum
 * URL. fillBasicFromJson sets only the name and productPriId, and the getters expose what was
 * parsed.
 */
package com.alnevio.online.domain;

import com.alnevio.online.storage.AppStorage;
import com.alnevio.online.util.JsonUtils;
import com.alnevio.online.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class GameInfo extends UserGame {

    /**
     * 下载地址
     */
    private String downloadUrl;

    /**
     * 论坛地址
     */
    private String forumUrl;

    /**
     * 公告地址
     */
    private String noticeUrl;

    /**
     * 平台包名
     */
    private ArrayList packages = new ArrayList();

    /**
     * 游戏是否上线
     */
    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getForumUrl() {
        return forumUrl;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public ArrayList getPackages() {
        return packages;
    }

    @Override
    public void fillFromJson(JSONObject obj) {
        // A missing name becomes "unknow".
        gameName = JsonUtils.getString(obj, "name", "unknow");
        String download = JsonUtils.getString(obj, "downloadUrl", "");
        // An empty download path leaves downloadUrl at its previous value instead of storing
        // rootPath alone.
        if (!StringUtils.isEmpty(download)) {
            this.downloadUrl = AppStorage.rootPath + download;
        }
        String icon = JsonUtils.getString(obj, "backgroundIcon", "");
        if (!StringUtils.isEmpty(icon)) {
            this.iconUrl = AppStorage.rootPath + icon;

        }

        // packages arrives as one comma-separated string, and the old list is replaced by a fresh
        // one.
        packages = parsePackages(JsonUtils.getString(obj, "packages", ""));

        forumUrl = JsonUtils.getString(obj, "forumUrl", "");

    }

    public void fillBasicFromJson(JSONObject obj) {
        // Leaves the icon, URLs and packages at their earlier values.
        gameName = JsonUtils.getString(obj, "name", "unknow");
        this.gameId = JsonUtils.getString(obj,"productPriId", "");

    }


    /**
     * Splits on commas and drops empty pieces without trimming. For example, "a,,b," gives [a, b]
     * and " b" stays " b". An empty or missing string gives an empty list, never null.
     */
    private ArrayList parsePackages(String packages) {
        ArrayList list = new ArrayList();
        if (!StringUtils.isEmpty(packages)) {

            String[] packageArray = packages.split(",");

            for (int i = 0; i < packageArray.length; i++) {
                if (!StringUtils.isEmpty(packageArray[i])) {
                    list.add(packageArray[i]);
                }
            }
        }
        return list;

    }


}
