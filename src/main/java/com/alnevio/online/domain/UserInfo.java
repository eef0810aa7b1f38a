/*
 * Profile of one user, filled from a ZXIN.UserInfo key/value map (fillFromZxin), from a server
 * JSON object (fillFromJson), or through setters. toValueMap turns the editable fields back into a
 * ZXIN key/value map. getDisplayName builds the text shown for the user, adding an image after VIP
 * names. copyUser and clone both copy through super.clone().
 */
package com.alnevio.online.domain;

import ZXIN.KeyType;
import ZXIN.ValueInfo;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.alnevio.online.core.SocialCore;
import com.alnevio.online.storage.AppStorage;
import com.alnevio.online.util.ImageLoader;
import com.alnevio.online.util.JsonUtils;
import com.alnevio.online.util.LogUtils;
import com.alnevio.online.util.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfo extends Domain implements Cloneable{
    /**
     * 0 until filled. getDisplayName uses it as the fallback nickname.
     */
    private long sdkUserId;
    /**
     * 用户昵称
     */
    private String nickName;
    /**
     * 用户性别
     */
    private int sex = 0;

    /**
     * 用户年龄
     */
    private int age = -1;

    /**
     * 用户是否是VIP
     */
    private boolean isVip = false;
    /**
     * 头像地址
     */
    private String headUrl;

    /**
     * 地区
     */
    private String area = null;
    /**
     * 用户等级
     */
    private long level;
    /**
     * 用户积分
     */
    private long score;
    /**
     * 百度地图Id
     */
    private String baiduLbsId;
    /**
     * 用户上次玩过的游戏Id
     */
    private String[] games;
    /**
     * 是否是好友
     */
    private boolean isFriend;
    /**
     * 用户签名
     */
    private String sign;
    /**
     * 是否从ZXIN翻译过来
     */
    private boolean isSave = false;

    private static final long serialVersionUID = 1L;

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * Returns false for every UserInfo instance.
     */
    public boolean isGuest() {
        return false;

    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    /**
     * An empty nickName is overwritten in place with the decimal sdkUserId, so later calls and
     * toString see it too; for example, id 1024 gives "1024". A VIP gets a SpannableString of the
     * name plus one space, with the space drawn as gm.png on the text baseline. Everyone else gets
     * the plain String.
     */
    public CharSequence getDisplayName() {
        if (StringUtils.isEmpty(nickName)) {
            nickName = sdkUserId + "";
        }

        if (isVip) {
            Drawable d = ImageLoader.getInstance().getDrawable(SocialCore.getInstance().getContext(), "gm.png");
            String s = nickName + " ";
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            SpannableString spannableString = new SpannableString(s);
            // The span covers only the added trailing space, so the name text itself is unchanged.
            spannableString.setSpan(span, s.length() - 1, s.length(), Spanned.SPAN_INTERMEDIATE);
            return spannableString;

        }

        return nickName;


    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getSdkUserId() {
        return sdkUserId;
    }

    public void setSdkUserId(long sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    /**
     * Missing keys read as empty strings and missing numeric keys as 0. sdkUserId comes from
     * userIdinfo.uuid rather than the map. A null info throws NullPointerException.
     */
    public void fillFromZxin(ZXIN.UserInfo info) {

        Map zxinUserKeyinfos = info.userKeyInfos;
        sdkUserId = info.userIdinfo.uuid;
        nickName = getZxinUserValue(zxinUserKeyinfos, KeyType.UISNICKNAME);
        headUrl = getZxinUserValue(zxinUserKeyinfos, KeyType.UISHEADIMAG);
        sex = getZxinUserIntValue(zxinUserKeyinfos, KeyType.UISSEX);
        age = getZxinUserIntValue(zxinUserKeyinfos, KeyType.UISAGE);
        area = getZxinUserValue(zxinUserKeyinfos, KeyType.UISLOCATION);

        // level and score are parsed as int and then widened to long.
        level = getZxinUserIntValue(zxinUserKeyinfos, KeyType.UISLVL);
        score = getZxinUserIntValue(zxinUserKeyinfos, KeyType.UISCREDITS);

        // isVip is true only when the value parses to 1.
        isVip = getZxinUserIntValue(zxinUserKeyinfos, KeyType.UISVIP) == 1;
        baiduLbsId = getZxinUserValue(zxinUserKeyinfos, KeyType.UISBAIDULBSID);

        sign = getZxinUserValue(zxinUserKeyinfos, KeyType.UISSIGNATURE);

        String gamesStr = getZxinUserValue(zxinUserKeyinfos, KeyType.UISLASTPLAYGAME);

        // A single leading | is stripped before splitting, so "|g1|g2" gives [g1, g2].
        if (gamesStr.indexOf("|") == 0) {
            gamesStr = gamesStr.substring(1);
        }

        // An empty string leaves games at its previous value, possibly null.
        if (!StringUtils.isEmpty((CharSequence) gamesStr)) {
            // split takes a regex, so | must be escaped.
            games = gamesStr.split("\\|");
        }

        // isSave is set to true here and nowhere else in this class.
        isSave = true;
    }

    /**
     * Writes only nickname, sex, age, area and signature. Null strings go into ValueInfo.value as
     * null, and numbers become decimal strings, such as "-1" for an unset age.
     */
    public Map toValueMap() {
        Map map = new HashMap();
        map.put(KeyType.UISNICKNAME, createValueInfo(nickName));
        map.put(KeyType.UISSEX, createValueInfo(sex));
        map.put(KeyType.UISAGE, createValueInfo(age));
        map.put(KeyType.UISLOCATION, createValueInfo(area));
        map.put(KeyType.UISSIGNATURE, createValueInfo(sign));
        return map;
    }

    private ValueInfo createValueInfo(int value) {
        return createValueInfo(String.valueOf(value));
    }

    private ValueInfo createValueInfo(String value) {
        ValueInfo info = new ValueInfo();
        info.value = value;

        return info;
    }

    /**
     * A non-numeric or empty value maps to 0, so missing sex or age reads as 0 here, while
     * fillFromJson defaults them to -1.
     */
    private int getZxinUserIntValue(Map zxinUserKeyinfos, KeyType t) {
        String v = getZxinUserValue(zxinUserKeyinfos, t);
        if (StringUtils.isNumeric(v)) {
            return Integer.parseInt(v);

        } else {
            return 0;
        }
    }

    private String getZxinUserValue(Map zxinUserKeyinfos, KeyType t) {
        // The map is raw, so each value is cast to ValueInfo.
        ValueInfo v = (ValueInfo) zxinUserKeyinfos.get(t);
        if (v == null) {
            return "";
        }

        return v.value == null ? "" : v.value;
    }


    /**
     * Signature and nickname default to "", sdkUserId to 0, sex and age to -1, and area to null.
     * headUrl changes only for a non-empty head and is then prefixed with AppStorage.rootPath.
     * Level, score, games, baiduLbsId, isFriend and isSave are not touched.
     */
    public void fillFromJson(JSONObject obj) {
        this.sign = JsonUtils.getString(obj, "signature", "");
        this.sdkUserId = JsonUtils.getLong(obj, "sdkUserPriId", 0L);
        this.nickName = JsonUtils.getString(obj, "nickName", "");
        String head = JsonUtils.getString(obj, "head", "");
        if (!StringUtils.isEmpty(head)) {
            this.headUrl = AppStorage.rootPath + head;
        }
        this.sex = JsonUtils.getInt(obj, "gender", -1);
        this.age = JsonUtils.getInt(obj, "age", -1);
        this.area = JsonUtils.getString(obj, "area", null);
        this.isVip = JsonUtils.getInt(obj, "vip", 0) == 1;
    }


    public String[] getGames() {
        return games;
    }

    public void setGames(String[] games) {
        this.games = games;
    }

    /**
     * If super.clone() throws CloneNotSupportedException, the exception is logged and a new empty
     * UserInfo is returned, so callers never receive null.
     */
    public UserInfo copyUser() {
        try {
            return (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtils.logException(e);
        }
        return new UserInfo();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UserInfo{");
        sb.append("sdkUserId=").append(sdkUserId);
        sb.append(", nickName='").append(nickName).append('\'');
        sb.append(", sex=").append(sex);
        sb.append(", age=").append(age);
        sb.append(", sign='").append(sign).append('\'');
        sb.append(", isVip=").append(isVip);
        sb.append(", headUrl='").append(headUrl).append('\'');
        sb.append(", area='").append(area).append('\'');
        sb.append(", level=").append(level);
        sb.append(", score=").append(score);
        sb.append(", baiduLbsId='").append(baiduLbsId).append('\'');
        // Arrays.toString prints "null" when games was never set.
        sb.append(", games=").append(Arrays.toString(games));
        sb.append(", isFriend=").append(isFriend);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public Object clone() {
        // Delegates to copyUser, so clone and copyUser give the same copy and the same fallback.
        return copyUser();
    }

}
