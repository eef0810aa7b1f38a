/*
 * UserInfo extended with a position and a distance. fillFromLbsJson reads these from a location
 * JSON record, and fillFromUserInfo copies the profile fields from a full UserInfo, so one object
 * carries both.
 */
package com.alnevio.online.domain;

import com.alnevio.online.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LBSUserInfo extends UserInfo {

    /**
     * 经度
     */
    private double longitude;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 距离
     */
    private double distance;


    /**
     * location is read as [longitude, latitude]: index 0 goes to longitude, index 1 to latitude. A
     * missing distance or location throws JSONException, while a missing sdkUserId becomes 0.
     */
    public void fillFromLbsJson(JSONObject jo) throws JSONException {
        distance = jo.getDouble("distance");
        JSONArray location = jo.getJSONArray("location");
        latitude = location.getDouble(1);
        longitude = location.getDouble(0);
        setSdkUserId(JsonUtils.getInt(jo, "sdkUserId", 0));

    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * A null source leaves this object unchanged. The nickname comes from getDisplayName(), which
     * stores the numeric id as the source's nickname when it is empty. For a VIP source, toString
     * drops the image span but keeps the trailing space.
     */
    public void fillFromUserInfo(UserInfo fillSource) {

        if (fillSource == null) {
            return;
        }

        this.setAge(fillSource.getAge());
        this.setArea(fillSource.getArea());
        this.setNickName(fillSource.getDisplayName().toString());
        this.setGames(fillSource.getGames());
        this.setHeadUrl(fillSource.getHeadUrl());
        this.setLevel(fillSource.getLevel());
        this.setSdkUserId(fillSource.getSdkUserId());
        this.setScore(fillSource.getScore());
        this.setLevel(fillSource.getLevel());
        this.setSex(fillSource.getSex());
    }


}
