/*
 * Client for the social service and the location search service. Each method builds a parameter
 * map, sends it through HttpUtil and turns the JSON reply into a Result or a plain value. The
 * social service calls share createBaseParams for user and product fields and fetchResponse for
 * the reply envelope, whose code 0 means failure with a message and any other code means success
 * with data. Results handed to callers use code 1 with typed data on success and code 0 with a
 * localized error text otherwise. The location methods call AppStorage.lbsPath directly and read
 * that service's status field, where 0 means success.
 */
package com.alnevio.online.util;

import android.util.Log;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.domain.Result;
import com.alnevio.online.domain.SdkUser;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.storage.AppStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceApi {
    /**
     * User fields are added only when SocialCore has a signed-in SdkUser, and the password is sent
     * as Md5Util.md5Base64 of it. Callers put their own keys into the returned map and may
     * overwrite these, as getUserListByNickName does with sdkUserPriId.
     */
    public static HashMap createBaseParams() {
        HashMap params = new HashMap();
        SocialCore core = SocialCore.getInstance();
        SdkUser user = core.getSdkUser();
        if (user != null) {
            params.put("sdkUserPriId", user.getSdkUserId() + "");
            params.put("loginName", user.getLoginName() + "");
            params.put("password", Md5Util.md5Base64(user.getPassword()));
        }
        params.put("productId", core.getProductId());
        params.put("projectId", core.getProjectId());
        params.put("pageSize", 20);
        return params;
    }

    /**
     * A network exception or an empty body yields code 0 with the get_data_err text. For a nonzero
     * code the data field is passed on when it is a JSON object; otherwise the whole envelope is
     * passed. That is why callers read arrays, numbers and strings from the "data" key with
     * getJSONArray, getInt or getString. A missing code, message or data key throws inside the try
     * and also ends as get_data_err.
     */
    private static Result fetchResponse(String url, Map params) {
        Result result;
        String responseText = null;
        try {
            responseText = HttpUtil.post(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty((CharSequence) responseText)) {
            result = Result.of(0, null, StringResources.getString("get_data_err"));
        } else {
            try {
                JSONObject serverDataJson = new JSONObject(responseText);
                int retCode = serverDataJson.getInt("code");
                String message = null;
                JSONObject dataJson = null;
                if (retCode == 0) {
                    message = serverDataJson.getString("message");
                    Result.of(0, null, message);
                } else {
                    Object data = serverDataJson.get("data");
                    if (data instanceof JSONObject) {
                        dataJson = (JSONObject) data;
                    } else {
                        dataJson = serverDataJson;
                    }
                }
                result = Result.of(retCode, dataJson, message);
            } catch (Exception e) {
                result = Result.of(0, null, StringResources.getString("get_data_err"));
            }
        }
        return result;
    }

    /**
     * Returns code 1 with a GameInfo filled from the product detail object. A failed call returns
     * the server's failure message, and an object that cannot be parsed returns get_gameinfo_err.
     * GameInfoTask caches the data of a code-1 result.
     */
    public static Result getProductDetail(String productId) {
        Result result;
        HashMap params = createBaseParams();
        params.put("productPriId", productId);
        Result response = fetchResponse(AppStorage.rootPath + "/socialservice/getProductDetail.do", params);
        if (response.getCode() == 0) {
            result = Result.of(0, null, response.getMessage());
        } else {
            try {
                JSONObject productDetailJson = (JSONObject) response.getData();
                GameInfo gameInfo = new GameInfo();
                gameInfo.fillFromJson(productDetailJson);
                result = Result.of(1, gameInfo, null);
            } catch (Exception e) {
                result = Result.of(0, null, StringResources.getString("get_gameinfo_err"));
                Log.d("SocialSdk-Online", e.toString());
            }
        }
        return result;
    }

    /**
     * Returns the server's code directly, or 0 when the reply is empty or not JSON. Callers
     * therefore compare against the service's codes rather than a Result.
     */
    public static int submitSuggestion(String subject, String content) {
        HashMap map = createBaseParams();
        map.put("subject", subject);
        map.put("content", content);
        map.put("productPriId", SocialCore.getInstance().getProductId());
        String responseText = HttpUtil.postMultipart(AppStorage.rootPath + "/socialservice/submitSuggestion.do", map, null);
        if (StringUtils.isEmpty((CharSequence) responseText)) {
            return 0;
        }
        try {
            JSONObject responseJson = new JSONObject(responseText);
            return responseJson.getInt("code");
        } catch (JSONException e) {
            Log.d("SocialSdk-Online", e.toString());
            return 0;
        }
    }

    /**
     * sdkUserPriId from the base params is replaced by the given id as a Long, and direction is
     * sent as text. The user list is a JSON array, so it arrives on the envelope under "data".
     * Each element becomes a UserInfo, in server order.
     */
    public static Result getUserListByNickName(String nickName, long sdkUserId, int direction) {
        Result result;
        HashMap params = createBaseParams();
        params.put("sdkUserPriId", Long.valueOf(sdkUserId));
        params.put("nickName", nickName);
        params.put("direction", direction + "");
        Result response = fetchResponse(AppStorage.rootPath + "/socialservice/getUserListByNickName.do", params);
        if (response.getCode() == 0) {
            result = Result.of(0, null, response.getMessage());
        } else {
            try {
                JSONObject userInfoListJson = (JSONObject) response.getData();
                JSONArray userInfoList = userInfoListJson.getJSONArray("data");
                int len = userInfoList.length();
                ArrayList users = new ArrayList();
                for (int i = 0; i < len; i++) {
                    JSONObject userInfoJson = userInfoList.getJSONObject(i);
                    UserInfo userInfo = new UserInfo();
                    userInfo.fillFromJson(userInfoJson);
                    users.add(userInfo);
                }
                result = Result.of(1, users, null);
            } catch (Exception e) {
                result = Result.of(0, null, StringResources.getString("get_data_err"));
                Log.d("SocialSdk-Online", e.toString());
            }
        }
        return result;
    }

    /**
     * Keeps one location entry per user. It searches with the user id as the query, then updates
     * the first hit or creates a new entry when there are none, and finally deletes the remaining
     * hits. synchronized stops one call's search, write and deletes from interleaving with another
     * call's, which could otherwise create two entries for the same user. Returns true only when
     * the create or update reports status 0.
     */
    public static synchronized boolean updateLbsLocation(double longitude, double latitude, String city, UserInfo sdkUser) {
        HashMap map = new HashMap();
        map.put("ak", "YOUR_BAIDU_AK");
        map.put("geotable_id", 41543);
        map.put("q", sdkUser.getSdkUserId());
        // The search takes a single "longitude,latitude" string. It uses the maximum int radius,
        // so distance does not limit the hits, and returns at most 50 results.
        map.put("location", longitude + "," + latitude);
        map.put("radius", Integer.MAX_VALUE);
        map.put("sortby", "distance:1");
        map.put("page_size", 50);
        ArrayList ids = new ArrayList();
        try {
            String response = HttpUtil.get(AppStorage.lbsPath + "/geosearch/v2/nearby", map);
            if (StringUtils.isEmpty((CharSequence) response)) {
                return false;
            }
            JSONObject responseJson = new JSONObject(response);
            int status = responseJson.getInt("status");
            // A failed or unreadable search returns false before anything is written, so existing
            // entries are left alone.
            if (status != 0) {
                return false;
            }
            JSONArray contentArray = responseJson.getJSONArray("contents");
            int len = contentArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject contentJson = contentArray.getJSONObject(i);
                ids.add(Long.valueOf(contentJson.getLong("uid")));
            }
        } catch (Exception e) {
            return false;
        }
        HashMap poiParams = new HashMap();
        poiParams.put("latitude", Double.valueOf(latitude));
        poiParams.put("longitude", Double.valueOf(longitude));
        poiParams.put("coord_type", 3);
        poiParams.put("geotable_id", 41543);
        poiParams.put("city", city);
        SocialCore core = SocialCore.getInstance();
        String url = AppStorage.lbsPath + "/geodata/v2/poi/create";
        // For search ids [7, 9, 12], entry 7 is updated and 9 and 12 are deleted afterwards. An
        // empty list creates a new entry.
        if (!ids.isEmpty()) {
            poiParams.put("id", ids.get(0));
            url = AppStorage.lbsPath + "/geodata/v2/poi/update";
        }
        poiParams.put("title", sdkUser.getSdkUserId());
        poiParams.put("sdkUserId", sdkUser.getSdkUserId());
        poiParams.put("sex", sdkUser.getSex());
        poiParams.put("productId", core.getProductId());
        // Stored as 1 or 0. searchNearbyUsers filters on visible 1, so a hidden user's entry is
        // still written but left out of those search results.
        poiParams.put("visible", Integer.valueOf(core.isLbsVisible() ? 1 : 0));
        poiParams.put("ak", "YOUR_BAIDU_AK");
        String postResponse = null;
        try {
            postResponse = HttpUtil.post(url, poiParams);
        } catch (Exception e) {
            LogUtils.logDebug(e.toString());
        }
        if (StringUtils.isEmpty((CharSequence) postResponse)) {
            return false;
        }
        int newStatus;
        try {
            newStatus = new JSONObject(postResponse).getInt("status");
            if (newStatus == 0) {
                // remove surplus entries stored for the same user
                int idCount = ids.size();
                try {
                    // Index 0 is the entry just updated, so deletes start at 1. The try wraps the
                    // whole loop, so one failed delete is logged and skips the rest, while the
                    // method still returns true.
                    for (int i = 1; i < idCount; i++) {
                        HashMap deleteParams = new HashMap();
                        deleteParams.put("ak", "YOUR_BAIDU_AK");
                        deleteParams.put("geotable_id", 41543);
                        deleteParams.put("id", ids.get(i));
                        HttpUtil.post(AppStorage.lbsPath + "/geodata/v3/poi/delete", deleteParams);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug(e.toString());
            return false;
        }
        // Delete outcomes do not affect the result; only the create or update status does.
        return newStatus == 0;
    }

    /**
     * Searches around a point and returns code 1 with LBSUserInfo items sorted by distance, 20 per
     * page, with page sent as page_index. An empty reply, a nonzero status or a parse error gives
     * code 0 with get_data_err.
     */
    public static Result searchNearbyUsers(int searchType, String productId, int sex, double longitude, double latitude, int page) {
        String url;
        if (searchType == 1) {
            url = AppStorage.lbsPath + "/geosearch/v2/nearby";
        } else {
            url = AppStorage.lbsPath + "/geosearch/v2/nearby";
        }
        HashMap map = new HashMap();
        map.put("ak", "YOUR_BAIDU_AK");
        map.put("geotable_id", 41543);
        map.put("location", longitude + "," + latitude);
        map.put("page_size", 20);
        map.put("radius", Integer.MAX_VALUE);
        map.put("sortby", "distance:1");
        map.put("page_index", Integer.valueOf(page));
        // The filter is a set of "field:min,max" ranges joined by '|', with equal bounds for exact
        // matches. Sex 1 and productId "88" give "visible:1,1|sex:1,1|productId:88,88". A sex of
        // -1 or an empty productId leaves that field unfiltered.
        StringBuilder builder = new StringBuilder();
        builder.append("visible:1,1");
        if (sex != -1) {
            builder.append("|sex:").append(sex).append(",").append(sex);
        }
        if (!StringUtils.isEmpty(productId)) {
            builder.append("|productId:").append(productId).append(",").append(productId);
        }
        map.put("filter", builder);
        try {
            String response = HttpUtil.get(url, map);
            if (StringUtils.isEmpty((CharSequence) response)) {
                return Result.of(0, null, StringResources.getString("get_data_err"));
            }
            JSONObject responseJson = new JSONObject(response);
            int status = responseJson.getInt("status");
            if (status != 0) {
                return Result.of(0, null, StringResources.getString("get_data_err"));
            }
            JSONArray contentArray = responseJson.getJSONArray("contents");
            ArrayList lbsUserInfos = new ArrayList();
            int len = contentArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject contentJson = contentArray.getJSONObject(i);
                LBSUserInfo userInfo = new LBSUserInfo();
                userInfo.fillFromLbsJson(contentJson);
                lbsUserInfos.add(userInfo);
            }
            return Result.of(1, lbsUserInfos, null);
        } catch (Exception e) {
            return Result.of(0, null, StringResources.getString("get_data_err"));
        }
    }

    /**
     * Sends only productPriId, without the base params. Returns true only when the reply's data
     * value is 0. A failed call, a missing value or any exception is treated as not shielded.
     */
    public static boolean isProductShielded() {
        try {
            HashMap map = new HashMap();
            map.put("productPriId", SocialCore.getInstance().getProductId());
            Result result = fetchResponse(AppStorage.rootPath + "/socialservice/getProductShield.do", map);
            if (result.getCode() == 0) {
                return false;
            }
            JSONObject responseData = (JSONObject) result.getData();
            int shieldStatus = responseData.getInt("data");
            return shieldStatus == 0;
        } catch (Exception e) {
            LogUtils.logException(e);
            return false;
        }
    }

    /**
     * Returns code 1 with the document text for the given version, read from the envelope's "data"
     * string. Parse failures report get_gameinfo_err.
     */
    public static Result getHelpDoc(String version) {
        Result result;
        HashMap params = createBaseParams();
        params.put("version", version);
        Result response = fetchResponse(AppStorage.rootPath + "/socialservice/getHelpDocContentByVersion.do", params);
        if (response.getCode() == 0) {
            result = Result.of(0, null, response.getMessage());
        } else {
            try {
                JSONObject helpDocJson = (JSONObject) response.getData();
                String helpDoc = helpDocJson.getString("data");
                result = Result.of(1, helpDoc, null);
            } catch (Exception e) {
                result = Result.of(0, null, StringResources.getString("get_gameinfo_err"));
                LogUtils.logException(e);
            }
        }
        return result;
    }

    /**
     * Follows the same flow as getHelpDoc against the exp content endpoint, returning the string
     * under "data".
     */
    public static Result getExpContent(String version) {
        Result result;
        HashMap params = createBaseParams();
        params.put("version", version);
        Result response = fetchResponse(AppStorage.rootPath + "/socialservice/getExpContentByVersion.do", params);
        if (response.getCode() == 0) {
            result = Result.of(0, null, response.getMessage());
        } else {
            try {
                JSONObject helpDocJson = (JSONObject) response.getData();
                String helpDoc = helpDocJson.getString("data");
                result = Result.of(1, helpDoc, null);
            } catch (Exception e) {
                result = Result.of(0, null, StringResources.getString("get_gameinfo_err"));
                LogUtils.logException(e);
            }
        }
        return result;
    }

    /**
     * Returns code 1 with GameInfo entries that hold only the basic fields, read from the array
     * under "data".
     */
    public static Result getProductNameList() {
        Result result;
        HashMap params = createBaseParams();
        Result response = fetchResponse(AppStorage.rootPath + "/socialservice/getProductNameList.do", params);
        if (response.getCode() == 0) {
            result = Result.of(0, null, response.getMessage());
        } else {
            try {
                JSONObject productListJson = (JSONObject) response.getData();
                JSONArray gameInfoArray = productListJson.getJSONArray("data");
                int len = gameInfoArray.length();
                ArrayList list = new ArrayList();
                for (int i = 0; i < len; i++) {
                    JSONObject gameInfoJson = gameInfoArray.getJSONObject(i);
                    GameInfo gameInfo = new GameInfo();
                    gameInfo.fillBasicFromJson(gameInfoJson);
                    // the current product goes first
                    if (gameInfo.getGameId().equals(SocialCore.getInstance().getProductId())) {
                        // Inserting at index 0 puts the matching entry ahead of all others, while
                        // the remaining entries keep the server's relative order.
                        list.add(0, gameInfo);
                    } else {
                        list.add(gameInfo);
                    }
                }
                result = Result.of(1, list, null);
            } catch (Exception e) {
                result = Result.of(0, null, StringResources.getString("get_gameinfo_err"));
                LogUtils.logException(e);
            }
        }
        return result;
    }
}
