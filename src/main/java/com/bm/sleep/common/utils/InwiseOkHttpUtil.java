/*
 * Builds the server's request URLs and JSON bodies as strings; it does not send any request. url()
 * joins BASE_URL, a path and key/value pairs into a query string, and authUrl() puts the stored
 * token and sign first. authJson() starts POST bodies with the same two values. Token and sign are
 * read from SharedPreferencesHelper on every call, so values saved at login apply to the next URL
 * that is built, and an empty string goes out when none has been saved.
 */
package com.bm.sleep.common.utils;

import android.content.Context;

import com.bm.sleep.common.beans.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Server API addresses. The server root comes from the system property inwise.server (the
 * production server by default). APIs that take a Context carry the token and sign saved at login.
 */
public class InwiseOkHttpUtil {

    /**
     * Read once when the class loads, so the inwise.server property must be set before this class
     * is first used.
     */
    public static final String HOST = System.getProperty("inwise.server", "https://ser.sleepservice.example");
    public static final String BASE_URL = HOST + "/api/v2/";
    public static final String IMAGE_URL = HOST + "/images/";

    /**
     * Encodes the value's String.valueOf form, so a null value becomes the text "null".
     */
    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    /** path?k1=v1&k2=v2…, with params given as key, value pairs. */
    private static String url(String path, Object... params) {
        // Only the values are URL-encoded; keys are appended as given and so must already be
        // URL-safe.
        StringBuilder sb = new StringBuilder(BASE_URL).append(path);
        // Reads the params in key, value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException at the last key. Example: url("p", "a", 1, "b", "x y")
        // gives BASE_URL + "p?a=1&b=x+y".
        for (int i = 0; i < params.length; i += 2) {
            sb.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(encode(params[i + 1]));
        }
        return sb.toString();
    }

    private static String token(Context context) {
        // The cast relies on the stored value under "token" being a String.
        return (String) SharedPreferencesHelper.get(context, "token", "");
    }

    private static String sign(Context context) {
        return (String) SharedPreferencesHelper.get(context, "sign", "");
    }

    /** API carrying token and sign. */
    private static String authUrl(Context context, String path, Object... params) {
        // Builds one array with token and sign first, so every authenticated URL starts with
        // "?token=…&sign=…" and the caller's pairs follow after them.
        Object[] all = new Object[params.length + 4];
        all[0] = "token";
        all[1] = token(context);
        all[2] = "sign";
        all[3] = sign(context);
        System.arraycopy(params, 0, all, 4, params.length);
        return url(path, all);
    }

    private static JSONObject authJson(Context context) throws JSONException {
        // Starts each JSON body with token and sign; callers then add their own fields with put.
        return new JSONObject().put("token", token(context)).put("sign", sign(context));
    }

    //================================= Users ==================================================
    public static String getLoginUrl(String phoneNo, String password) {
        // The phone number and password travel as query values, URL-encoded by url().
        return url("userService/login", "phoneNo", phoneNo, "password", password);
    }

    public static String getRegistCodeUrl(String phoneNo) {
        return url("userService/getRegistCode", "phoneNo", phoneNo);
    }

    public static String getRegistUrl(String phoneNo, String password, String msgCode) {
        // The msgCode sent here is the code obtained from the getRegistCode request.
        return url("userService/regist", "phoneNo", phoneNo, "password", password, "msgCode", msgCode);
    }

    public static String getForgotPassCodeUrl(String phoneNo) {
        return url("userService/getForgotPassCode", "phoneNo", phoneNo);
    }

    public static String getForgotPassUrl(String phoneNo, String password, String msgCode) {
        // Same three parameters as registration, sent to the password-reset path.
        return url("userService/forgotPass", "phoneNo", phoneNo, "password", password, "msgCode", msgCode);
    }

    public static String getUserInfoUrl(Context context) {
        return authUrl(context, "userService/getUserInfo");
    }

    public static String getVerifyOldPasswordUrl(Context context, String oldPassword) {
        return authUrl(context, "userService/verifyOldPassword", "password", oldPassword);
    }

    public static String getChanagePasswordUrl(Context context, String newPassword, String code) {
        // The path is updatePassword, and it carries the new password together with a code.
        return authUrl(context, "userService/updatePassword", "password", newPassword, "code", code);
    }

    public static String getDeleteUser(Context context) {
        return authUrl(context, "userService/deleteUser");
    }

    /** Updates user details, POST form field json; empty fields are left unchanged. */
    public static String getUpdateUserInfoParams(Context context, UserInfo info) {
        try {
            // put always writes userId and gender, even when they are still 0.
            JSONObject json = authJson(context)
                    .put("userId", info.getUserId())
                    .put("gender", info.getGender());
            // putOpt leaves the key out when the value is null, so only fields that were set are
            // sent; an empty string is still sent.
            json.putOpt("nickname", info.getNickname());
            json.putOpt("birthday", info.getBirthday());
            json.putOpt("height", info.getHeight());
            json.putOpt("weight", info.getWeight());
            json.putOpt("avatar", info.getAvatar());
            return json.toString();
        } catch (JSONException e) {
            // Turns the checked JSONException into an unchecked one so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /** Uploads the avatar, POST form field json. */
    public static String getUpImageParams(Context context, String base64) {
        try {
            // The caller supplies the image already Base64-encoded, e.g. from
            // InwiseUtils.fileToBase64String.
            return authJson(context).put("image", base64).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    //================================= Friends ================================================
    public static String getFindFriendUrl(Context context, String phoneNo) {
        // The searched phone number goes out under the key loginName.
        return authUrl(context, "userService/findFriend", "loginName", phoneNo);
    }

    /** Adds a friend, POST form field json. */
    public static String getAddFriendUrl(Context context, int friendId, String remarks) {
        // Produces exactly the same body as getSetNickNameUrl; the two differ only in which
        // endpoint the caller posts it to.
        return friendMemoJson(context, friendId, remarks);
    }

    /** Changes a friend's note, POST form field json. */
    public static String getSetNickNameUrl(Context context, int friendId, String name) {
        return friendMemoJson(context, friendId, name);
    }

    private static String friendMemoJson(Context context, int friendId, String memoName) {
        try {
            // friendId is always sent; a null memoName is stored by put as JSONObject.NULL, and
            // then the key is left out of the output.
            return authJson(context).put("friendId", friendId).put("friendMemoName", memoName).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getFriendListByPageUrl(Context context, int currentPage, int pageSize) {
        // Paging values are passed through unchecked; whether pages count from 0 or 1 is decided
        // by the server.
        return authUrl(context, "userService/listFriendsByPage", "currentPage", currentPage, "pageSize", pageSize);
    }

    public static String getFriendRequestListByPageUrl(Context context, int currentPage, int pageSize) {
        return authUrl(context, "userService/listFriendRequestsByPage", "currentPage", currentPage, "pageSize", pageSize);
    }

    public static String getDoFrienRequestdUrl(Context context, int friendId, int friendCheckStatus) {
        // friendCheckStatus is passed through as is; its allowed values are set by the server.
        return authUrl(context, "userService/checkFriendRequest", "friendId", friendId, "friendCheckStatus", friendCheckStatus);
    }

    public static String getDeleteFrienUrl(Context context, int friendId) {
        return authUrl(context, "userService/deleteFriend", "friendId", friendId);
    }

    //================================= Sleep data ==============================================
    public static String getDayScoreUrl(Context context, String timestampOfDay, String sensorChannel) {
        // timestampOfDay and sensorChannel are strings passed through as given, so the caller
        // chooses their format.
        return authUrl(context, "dataService/getDayScore", "timestampOfDay", timestampOfDay, "sensorChannel", sensorChannel);
    }

    public static String getDayCurveUrl(Context context, String timestampOfDay, String sensorChannel) {
        return authUrl(context, "dataService/getDayCurve", "timestampOfDay", timestampOfDay, "sensorChannel", sensorChannel);
    }

    public static String getMonthCurveUrl(Context context, String beginTime, String endTime, String sensorChannel) {
        // The range limits go out exactly as given; nothing here checks that beginTime comes
        // before endTime.
        return authUrl(context, "dataService/getMonthCurve", "beginTime", beginTime, "endTime", endTime, "sensorChannel", sensorChannel);
    }

    public static String get_f_DayScoreUrl(Context context, String timestampOfDay, String sensorChannel, int friendId) {
        // The friend variants call the same paths as the user's own requests, adding friendId
        // after the other parameters.
        return authUrl(context, "dataService/getDayScore", "timestampOfDay", timestampOfDay, "sensorChannel", sensorChannel, "friendId", friendId);
    }

    public static String get_f_DayCurveUrl(Context context, String timestampOfDay, String sensorChannel, int friendId) {
        return authUrl(context, "dataService/getDayCurve", "timestampOfDay", timestampOfDay, "sensorChannel", sensorChannel, "friendId", friendId);
    }

    public static String get_f_MonthCurveUrl(Context context, String beginTime, String endTime, String sensorChannel, int friendId) {
        return authUrl(context, "dataService/getMonthCurve", "beginTime", beginTime, "endTime", endTime, "sensorChannel", sensorChannel, "friendId", friendId);
    }

    //================================= Articles, products ======================================
    public static String getFindTextListByPageUrl(Context context, int currentPage, int pageSize) {
        return authUrl(context, "articleService/listArticlesByPage", "currentPage", currentPage, "pageSize", pageSize);
    }

    public static String getFindTextHeadByPageUrl(Context context) {
        return authUrl(context, "articleService/listBanners");
    }

    public static String getDolikeUrl(Context context, int articleId) {
        return authUrl(context, "articleService/doLike", "articleId", articleId);
    }

    public static String getOpenUrl(Context context, int articleId) {
        return authUrl(context, "articleService/openUrl", "articleId", articleId);
    }

    public static String GET_LISTGOODBYPAGE(Context context, int currentPage, int pageSize) {
        return authUrl(context, "goodsService/listGoodsByPage", "currentPage", currentPage, "pageSize", pageSize);
    }

    //================================= Music ==================================================
    public static String GET_FAVOURITE(Context context, int currentPage, int pageSize) {
        return authUrl(context, "musicService/listFavouriteByPage", "currentPage", currentPage, "pageSize", pageSize);
    }

    public static String collectionCheck(Context context, int musicId) {
        return authUrl(context, "musicService/collectionCheck", "musicId", musicId);
    }

    public static String collectionMusic(Context context, int musicId) {
        return authUrl(context, "musicService/collectionMusic", "musicId", musicId);
    }

    public static String deleteCollectedMusic(Context context, int collectionId) {
        // This takes the favourite's own id, sent under key "id", and not the musicId used by the
        // other two favourite calls.
        return authUrl(context, "musicService/deleteCollectedMusic", "id", collectionId);
    }

    public static String GET_listMusicTypeName(Context context, int currentPage, int pageSize) {
        return authUrl(context, "musicService/listMusicTypeName", "currentPage", currentPage, "pageSize", pageSize);
    }

    public static String GET_listMusicByTypeAndPage(Context context, int musicTypeId, int currentPage, int pageSize) {
        return authUrl(context, "musicService/listMusicByTypeAndPage", "musicTypeId", musicTypeId, "currentPage", currentPage, "pageSize", pageSize);
    }

    public static String GET_MusicByPage(Context context, int currentPage, int pageSize) {
        return authUrl(context, "musicService/listMusicByPage", "currentPage", currentPage, "pageSize", pageSize);
    }

    //================================= Devices ================================================
    /** Binds a device; number and upload address come from the saved devices_number, up_address. */
    public static String getBindDevicesUrl(Context context, String deviceName, String deviceMac) {
        // devices_number and up_address come from the stored preferences with "" as the default,
        // and are encoded through String.valueOf.
        return authUrl(context, "deviceService/bindDevices", "deviceName", deviceName, "deviceMac", deviceMac,
                "deviceNo", SharedPreferencesHelper.get(context, "devices_number", ""),
                "upAddress", SharedPreferencesHelper.get(context, "up_address", ""));
    }

    public static String getDevsInfoUrl(Context context) {
        return authUrl(context, "deviceService/getDevsInfo");
    }

    public static String getUnBindDevicesUrl(Context context, String upAddress) {
        // The upAddress argument is sent under the key deviceMac.
        return authUrl(context, "deviceService/unBindDevices", "deviceMac", upAddress);
    }

    public static String getDevicedeliveryinfoByBuyer(Context context, String token, String upAddress) {
        // These three take the token as an argument and use url(), not authUrl(), so no stored
        // token or sign is added.
        return url("deviceService/getDeliveryInfo", "token", token, "deviceMac", upAddress);
    }

    public static String getTicketInfo(Context context, String token, String ticketCode) {
        return url("deviceService/getTicketInfo", "token", token, "ticketId", ticketCode);
    }

    public static String addDeviceVipDate(Context context, String token, String ticketCode, String itemId, String upAddress) {
        // ticketCode goes out as ticketId and upAddress as deviceMac, the same mapping used by
        // getTicketInfo and getDevicedeliveryinfoByBuyer.
        return url("deviceService/addDeviceVipDate", "token", token, "ticketId", ticketCode, "itemId", itemId, "deviceMac", upAddress);
    }

    public static String getDevFwVersion(Context context, String type, String version) {
        // type and version are passed through as strings; InwiseUtils.compareVersion can compare
        // the returned version with the local one.
        return authUrl(context, "deviceService/getDevFwVersion", "type", type, "version", version);
    }
}
