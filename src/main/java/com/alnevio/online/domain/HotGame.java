/*
 * Game entry parsed from JSON the same way as FriendGame: icon under AppStorage.rootPath, name,
 * summary and productPriId.
 */
package com.alnevio.online.domain;

import com.alnevio.online.storage.AppStorage;
import com.alnevio.online.util.JsonUtils;

import org.json.JSONObject;

public class HotGame extends UserGame {
    private String summary;
    @Override
    public void fillFromJson(JSONObject obj) {
        // A missing icon still yields rootPath alone as the URL.
        iconUrl = AppStorage.rootPath + JsonUtils.getString(obj, "icon", "");
        gameName = JsonUtils.getString(obj, "name", "");
        summary = JsonUtils.getString(obj, "summary", "");
        gameId = JsonUtils.getString(obj,"productPriId", "");

    }

}
