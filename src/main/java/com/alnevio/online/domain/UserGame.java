/*
 * Base game entry with id, icon URL and name, extended by FriendGame, HotGame and GameInfo, which
 * override fillFromJson with their own keys.
 */
package com.alnevio.online.domain;

import com.alnevio.online.storage.AppStorage;
import com.alnevio.online.util.JsonUtils;
import com.alnevio.online.util.StringUtils;

import org.json.JSONObject;

public class UserGame extends Domain {


    protected String iconUrl;
    protected String gameName;
    protected String gameId;


    public String getGameId() {
        return gameId;
    }


    public String getIconUrl() {
        return iconUrl;
    }


    public String getGameName() {
        return gameName;
    }


    /**
     * Reads the id from "id" and sets iconUrl only when a non-empty icon is present, prefixing
     * AppStorage.rootPath. gameName is not read here and keeps its value.
     */
    public void fillFromJson(JSONObject obj) {
        this.gameId = JsonUtils.getString(obj, "id", "");
        String icon = JsonUtils.getString(obj, "icon", null);
        if (!StringUtils.isEmpty(icon)) {
            this.iconUrl = AppStorage.rootPath + icon;
        }

    }


}
