/*
 * Static helpers for the app's network, account, storage, list-selection, HTML and image code.
 * Request URLs are built by GetRequestParameterUtils, and GetRequestSignUtils adds a timestamp, a
 * random code and an MD5 signature over the sorted parameters. login, updateSexInfo and logout
 * write the session into static fields on BaseApplication and into preferences through
 * SavePreference. The search-history methods share one preference string whose entries are joined
 * by StringConfig.SpCodeVal. The remaining methods convert between resource string arrays, KeyVal
 * lists, comma-separated image strings, files and WebView-ready HTML.
 */
package com.prireren.ztgyclients.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Base64;

import com.google.gson.Gson;
import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.CityInfoBean;
import com.prireren.ztgyclients.entity.ImInfoBean;
import com.prireren.ztgyclients.entity.KeyVal;
import com.prireren.ztgyclients.entity.UploadBean;
import com.prireren.ztgyclients.entity.UploadImageBean;
import com.prireren.ztgyclients.entity.UserInfoBean;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @ class    com.prireren.ztgyclients.utils.AppUtils
 * @ describe 业务方法
 */
public class AppUtils {

    /**
     * @param baseUrl    接口路径
     * @param parameters 接口参数
     * @return 拼装后的接口路径
     */
    public static String GetRequestParameterUtils(String baseUrl, Map<String, String> parameters) {
        String url;
        // A URL that already has a query string gets '&' so the new pairs extend it instead of
        // starting a second query.
        if (baseUrl.indexOf("?") == -1) {
            url = baseUrl + "?";
        } else {
            url = baseUrl + "&";
        }
        // Only values are passed through Uri.encode, so keys must already be URL-safe; for example
        // "x?a=1" with {b:"c d"} becomes "x?a=1&b=c%20d". Pair order follows the map's iteration
        // order.
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            url += entry.getKey() + "=" + Uri.encode(entry.getValue()) + "&";
        }
        // Drops the trailing separator. With an empty map, only the '?' or '&' added above is
        // removed, so the base URL comes back unchanged.
        return url.substring(0, url.length() - 1);
    }

    /**
     * 获取签名必要的参数
     *
     * @param parameters 接口参数
     * @return 签名后的Map参数
     */
    public static Map<String, String> GetRequestSignUtils(Map<String, String> parameters) {
        // The returned map holds only the time, the random code and the signature, not the
        // caller's parameters, so the caller must send both maps.
        Map<String, String> signMap = new HashMap<>();
        //请求时间
        String reqTime = String.valueOf(System.currentTimeMillis());
        signMap.put(WebConfig.ReqTimeKey, reqTime);
        //随机码
        int authCode = (int) ((Math.random() * 9 + 1) * 100000);
        // Math.random() is in [0,1), so (r*9+1)*100000 lies in [100000,1000000) and the code is
        // always six digits.
        signMap.put(WebConfig.AuthCodeKey, String.valueOf(authCode));
        //拼装参数
        StringBuffer stringBuffer = new StringBuffer();
        // The TreeMap sorts keys in natural String order so the signed string does not depend on
        // the caller's map order. Values are used raw, not URL-encoded.
        TreeMap<String, String> treeMap = new TreeMap<String, String>(parameters);
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            stringBuffer.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        // The random code and the time come last and in this order, after the sorted parameters,
        // whatever their key names are. The server must rebuild the string the same way for the
        // signature to match.
        stringBuffer.append(WebConfig.AuthCodeKey + "=" + authCode + "&");
        stringBuffer.append(WebConfig.ReqTimeKey + "=" + reqTime);
        String baseStr = stringBuffer.toString();
        LogerUtils.debug("字符:" + baseStr);
        //base64编码
        String base64Str = new String(Base64.encode(baseStr.getBytes(), android.util.Base64.NO_WRAP));
        LogerUtils.debug("Base:" + base64Str);
        //md5摘要
        String md5Str = MD5Utils.makeMD5(base64Str);
        LogerUtils.debug("Md5:" + md5Str);
        signMap.put(WebConfig.SignKey, md5Str);
        return signMap;

    }

    /**
     * 加密
     *
     * @param pwd
     * @return
     */
    public static String getPassword(String pwd) {
        String password = MD5Utils.makeMD5(pwd);
        // A null MD5 result is turned into an empty string, so callers never receive null.
        password = (password != null) ? password : "";
        return password;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        // If the package lookup throws, the stack trace is printed and the empty default is
        // returned.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        // Returns 0 if the package lookup fails.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取临时存储路径
     *
     * @return
     */
    public static String getTempPath() {
        // Resolves to external storage + StringConfig.MainPath + "/temp/", with a trailing slash,
        // so callers can append a file name directly.
        String tempPath = Environment.getExternalStorageDirectory().getPath() + StringConfig.MainPath + "/temp/";
        File file = new File(tempPath);
        // Creates the folder and any missing parents on first use. The mkdirs result is not
        // checked.
        if (!file.exists()) { //如果目录不存在，则新建文件夹
            file.mkdirs();
        }
        return tempPath;
    }

    /**
     * 安装apk
     *
     * @param apkPath
     */
    public static void installApk(File apkPath, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判断版本大于等于7.0
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkPath);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkPath), "application/vnd.android.package-archive");      //设置url和数据类型
        }
        // FLAG_ACTIVITY_NEW_TASK, set above, lets this start from a non-Activity context such as
        // the application.
        context.startActivity(intent); //需要FLAG_ACTIVITY_NEW_TASK   因为不是必须是activity否则需要添加此项
    }

    /**
     * 临时更新路径
     *
     * @return
     */
    public static String getUpdateTempPath(Context context) {
        // Same pattern as getTempPath, but under "/update/".
        String tempPath = Environment.getExternalStorageDirectory().getPath() + StringConfig.MainPath + "/update/";
        File file = new File(tempPath);
        if (!file.exists()) { //如果目录不存在，则新建文件夹
            file.mkdirs();
        }
        return tempPath;
    }

    /**
     * 返回时间
     *
     * @param timestamp
     * @return
     */
    public static String getDateToString(long timestamp) {
        Date d = new Date(timestamp);
        // Formats only the two-digit day of the month in the default time zone, for example "07";
        // year and month are dropped.
        SimpleDateFormat sf = new SimpleDateFormat("dd");
        return sf.format(d);
    }

    /**
     * 登录用户
     *
     * @param userInfoBean
     */
    public static void login(Context context, UserInfoBean.ResultBean userInfoBean) {
        // Fills the in-memory session. Only the token is written to preferences below, so the
        // other fields last only while the process is alive.
        BaseApplication.uToken = userInfoBean.getLogin_token();
        BaseApplication.uHead = userInfoBean.getPortrait();
        BaseApplication.uNickName = userInfoBean.getReal_name();
        BaseApplication.uID = userInfoBean.getId();
        SavePreference.save(context, StringConfig.UTokenKey, BaseApplication.uToken);
        updateSexInfo(context, userInfoBean.getAge(), userInfoBean.getSex());
    }

    /**
     * 设置用户性别、年龄信息
     *
     * @param age
     * @param userSex
     */
    public static void updateSexInfo(Context context, String age, String userSex) {
        // age must not be null. With an empty age, uAgeInfo holds the raw sex value. Otherwise the
        // sex is first mapped through getGenderVal and then placed with the age into the
        // title_user_introduction format string.
        if (age.isEmpty()) {
            BaseApplication.uAgeInfo = userSex;
        } else {
            String formatStr = context.getString(R.string.title_user_introduction);
            BaseApplication.uAgeInfo = String.format(formatStr, getGenderVal(context, userSex), age);
        }
    }

    /**
     * 退出
     */
    public static void logout(Context context) {
        // Clears the in-memory session fields, then wipes the search history and the stored token
        // and sets the first-login flag to true before logging out of RongIM.
        BaseApplication.uToken = "";
        BaseApplication.uHead = "";
        BaseApplication.uNickName = "";
        //清空本地搜索历史
        SavePreference.save(context, StringConfig.SearchHistoryName, "");
        SavePreference.save(context, StringConfig.UTokenKey, BaseApplication.uToken);
        SavePreference.save(context, StringConfig.IsFirstLoginKey, true);
        RongIM.getInstance().logout();
    }

    /**
     * 更新融云用户信息
     *
     * @param uid 用户id
     * @param uName 用户名
     * @param head 用户名头像
     */
    public static void UpdateRongUserInfo(String uid, String uName, String head) {
        // The RongIM user cache is refreshed only when all three values are non-null and
        // non-empty; otherwise nothing happens.
        if (uid != null && uName != null && head != null && !uid.isEmpty() && !uName.isEmpty() && !head.isEmpty()) {
            LogerUtils.debug("refreshUserInfoCache--" + uid + "--" + uName + "--" + head);
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(uid, uName, Uri.parse(head)));
        }
    }

    /**
     * 获取inputjson标题
     *
     * @param inputJson 用户自定义json
     * @return
     */
    public static String addInputJsonTitle(String inputJson, String tName) {
        // A null JSON or a null title gives "". Any exception while parsing or serializing leaves
        // inputJson as it was passed in.
        if (inputJson == null) {
            inputJson = "";
        } else {
            if (tName == null) {
                inputJson = "";
            } else {
                ImInfoBean imInfoBean = new ImInfoBean();
                imInfoBean.setTitle(tName);
                try {
                    Gson mgson = new Gson();
                    // The parsed object replaces the one created above, so the title is set again
                    // after parsing. If Gson returns null, for example on empty input, the NPE is
                    // caught and the input is returned unchanged.
                    imInfoBean = mgson.fromJson(inputJson, ImInfoBean.class);
                    imInfoBean.setTitle(tName);
                    inputJson = mgson.toJson(imInfoBean);
                } catch (Exception e) {

                }
            }
        }

        return inputJson;
    }

    /**
     * 健康记录 getInputJsonTitle转json
     *
     * @param inputJson 健康内容
     * @return
     */
    public static String addHealthJsonTitle(String inputJson, String tName) {
        if (inputJson == null) {
            inputJson = "";
        } else {
            if (tName == null) {
                inputJson = "";
            } else {
                ImInfoBean imInfoBean = new ImInfoBean();
                imInfoBean.setTitle(tName);
                try {
                    Gson mgson = new Gson();
                    // Unlike addInputJsonTitle, the input is not parsed. The whole string becomes
                    // the content field, with the title and type 1, and is serialized as new JSON.
                    imInfoBean.setContent(inputJson);
                    imInfoBean.setTitle(tName);
                    imInfoBean.setType(1);
                    inputJson = mgson.toJson(imInfoBean);
                } catch (Exception e) {

                }
            }
        }

        return inputJson;
    }

    /**
     * 根据code获取文字描述
     *
     * @param code code
     * @return
     */
    public static String getOrderStateStr(Context context, String code) {
        String result = "";
        String[] orderState = context.getResources().getStringArray(R.array.order_state_list);//订单状态
        String[] orderStateCode = context.getResources().getStringArray(R.array.order_state_code_list);//订单状态code
        // The lookup works both ways. A matching display name returns the code at the same index;
        // if none matches, a matching code returns the name. If nothing matches, "" is returned.
        // Both resource arrays must be parallel.
        for (int i = 0; i < orderState.length; i++) {
            if (orderState[i].equals(code)) {
                result = orderStateCode[i];
                return result;
            }
        }
        for (int i = 0; i < orderStateCode.length; i++) {
            if (orderStateCode[i].equals(code)) {
                result = orderState[i];
                return result;
            }
        }
        return result;
    }

    /**
     * 存储值选中
     *
     * @param keyValList keyVal列表
     * @param val        存储val值
     * @return
     */
    public static List<KeyVal> keyValListSelectState(List<KeyVal> keyValList, String val) {
        if (val == null) {
            val = "";
        }
        // The list is changed in place and returned. Items whose valName equals any
        // comma-separated part of val are marked, for example val "a,c" marks items "a" and "c".
        // Existing selections are never cleared.
        if (!val.isEmpty()) {
            String arrVal[] = val.split(",");
            for (int i = 0; i < keyValList.size(); i++) {
                for (int j = 0; j < arrVal.length; j++) {
                    if (keyValList.get(i).getValName().equals(arrVal[j])) {
                        keyValList.get(i).setSelect(true);
                    }
                }

            }

        }
        return keyValList;
    }

    /**
     * 获取搜索历史
     *
     * @param context
     * @return
     */
    public static List<String> getSearchHistory(Context context) {
        List<String> list = new ArrayList<>();
        String str = SavePreference.getStr(context, StringConfig.SearchHistoryName);
        LogerUtils.debug("--searchHistory--" + str);
        if (str != null && str.length() > 0) {
            // split takes a regex, so SpCodeVal is read as a pattern. Empty segments are skipped,
            // so an empty preference gives an empty list.
            String[] strings = str.split(StringConfig.SpCodeVal);
            for (int i = 0; i < strings.length; i++) {
                if (strings[i] != null && strings[i].length() > 0) {
                    list.add(strings[i]);
                }
            }
        }
        return list;
    }

    /**
     * 存储搜索历史
     *
     * @param context
     */
    public static void addSearchHistory(Context context, String searchContent) {
        if (searchContent == null || searchContent.isEmpty()) {
            return;
        }
        List<String> list = getSearchHistory(context);
        // The new entry goes to the end, and the loop below removes an earlier copy so it moves to
        // the most-recent position. With [a,b,c] and "b", the list becomes [a,b,c,b]; at i=1 the
        // first b is removed, the shifted c is written at the same index, and the result is a,c,b.
        // There is no cap on the history length.
        list.add(searchContent);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).length() > 0) {
                if (list.get(i).equals(searchContent) && i != (list.size() - 1)) {
                    list.remove(i);
                }
                // After a removal the list is one shorter, so this check stops an index past the
                // end.
                if (i < list.size()) {
                    stringBuffer.append(list.get(i) + StringConfig.SpCodeVal);
                }
            }
        }
        if (stringBuffer.toString().length() > 0) {
            // Removes the last character, which ends the trailing separator added after the final
            // entry.
            stringBuffer.deleteCharAt(stringBuffer.toString().length() - 1);
        }
        SavePreference.save(context, StringConfig.SearchHistoryName, stringBuffer.toString());
    }

    /**
     * 清空历史搜索
     *
     * @param context
     */
    public static void clearSearchHistory(Context context) {
        SavePreference.save(context, StringConfig.SearchHistoryName, "");
    }

    /**
     * 获取性别列表
     *
     * @param context
     * @return
     */
    public static List<KeyVal> getGenderList(Context context) {
        String[] genderList = context.getResources().getStringArray(R.array.gender_lsit);
        String[] genderCodeList = context.getResources().getStringArray(R.array.gender_code_lsit);
        List<KeyVal> keyValList = new ArrayList<>();
        // Builds one KeyVal per gender, with the display name as key and the code as value, paired
        // by index. The code array must be at least as long as the name array.
        for (int i = 0; i < genderList.length; i++) {
            KeyVal keyVal = new KeyVal();
            keyVal.setKeyName(genderList[i]);
            keyVal.setValName(genderCodeList[i]);
            keyValList.add(keyVal);
        }
        return keyValList;
    }

    /**
     * 获取性别值
     *
     * @param context
     * @param key
     * @return

     */
    public static String getGenderVal(Context context, String key) {
        String genderValue = "";
        String[] genderList = context.getResources().getStringArray(R.array.gender_lsit);
        String[] genderCodeList = context.getResources().getStringArray(R.array.gender_code_lsit);
        for (int i = 0; i < genderList.length; i++) {
            // Two-way lookup like getOrderStateStr: a name returns its code, otherwise a code
            // returns its name, and "" is returned if neither matches.
            if (genderList[i].equals(key)) {
                genderValue = genderCodeList[i];
                return genderValue;
            }
        }
        for (int i = 0; i < genderCodeList.length; i++) {
            if (genderCodeList[i].equals(key)) {
                genderValue = genderList[i];
                return genderValue;
            }
        }
        return genderValue;
    }

    /**
     * 通过key选中集合
     *
     * @param keyValList
     * @param key
     * @return
     */
    public static List<KeyVal> getListSelectStateByKey(List<KeyVal> keyValList, String key) {
        // Marks matching items without clearing others. A null key or list returns the argument
        // unchanged.
        if (key != null && keyValList != null) {
            for (int i = 0; i < keyValList.size(); i++) {
                if (keyValList.get(i).getKeyName().equals(key)) {
                    keyValList.get(i).setSelect(true);
                }
            }
        }
        return keyValList;
    }

    /**
     * 通过value选中集合
     *
     * @param keyValList
     * @param val
     * @return
     */
    public static List<KeyVal> getListSelectStateByVal(List<KeyVal> keyValList, String val) {
        // Same as getListSelectStateByKey, but compares valName.
        if (val != null && keyValList != null) {
            for (int i = 0; i < keyValList.size(); i++) {
                if (keyValList.get(i).getValName().equals(val)) {
                    keyValList.get(i).setSelect(true);
                }
            }
        }
        return keyValList;
    }

    /**
     * 获取html文字,
     *
     * @param content
     * @return
     */
    public static String HtmlFromHtmlModeLegacy(String content) {
        // Html.fromHtml returns styled text and toString() keeps only the text with tags removed.
        // The two-argument form is needed from API 24, and older versions use the single-argument
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // API 24
            return Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(content).toString();
        }
    }

    /**
     * 加载html样式
     *
     * @param ms
     * @return
     */
    public static String loadHtmlW(String ms) {
        if (ms != null && ms.length() > 0) {
            // The content first goes through Html.fromHtml, and Jsoup then parses that result as a
            // full document.
            Document docDis = Jsoup.parse(HtmlFromHtmlModeLegacy(ms));
            // The viewport meta locks the page to device width and turns off zoom, and the
            // injected style limits every element and image to the container width.
            docDis.head().prepend("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>");
            docDis.body().prepend("<style>*{max-width: 100%!important;}img{max-width:100%!important;height:auto!important;display:block!important;margin:10px 0!important;padding:0!important;}</style>");
            Elements eleImg = docDis.getElementsByTag("img");
            if (eleImg.size() == 0) {
            } else {
                // Every image has its own size and style replaced, so inline dimensions cannot
                // override the 100%-wide, auto-height layout.
                for (Element eImg : eleImg) {
                    eImg.removeAttr("width");
                    eImg.removeAttr("height");
                    eImg.removeAttr("style");
                    eImg.attr("width", "100%");
                    eImg.attr("height", "auto");
                    eImg.attr("style", "display:block;");
                }
            }
            // Returns the whole serialized document, with html, head and body. Null or empty input
            // is returned as it was.
            ms = docDis.toString();
        }
        return ms;
    }

    /**
     * 拆分集合到list<list></>
     *
     * @param source
     * @param n
     * @param <T>
     * @return
     */
    public static <T> List<List<T>> averageAssign(List<T> source, int n) {
        List<List<T>> result = null;
        // A null or empty source gives null, not an empty list. n must be positive: with n = 0 and
        // a non-empty source, the modulo throws ArithmeticException.
        if (source != null && source.size() != 0) {
            result = new ArrayList<>();
            int remainder = source.size() % n;  //(先计算出余数)
            int number = source.size() / n;  //然后是商
            int groupCount = 0;
            // One extra group holds the remainder. For 7 items and n = 3, the remainder is 1 and
            // the quotient 2, so there are 3 groups: [0,1,2], [3,4,5], [6].
            if (remainder > 0) {
                groupCount = number + 1;
            } else {
                groupCount = number;
            }
            for (int i = 0; i < groupCount; i++) {
                List<T> subList = new ArrayList<>();
                for (int j = 0; j < n; j++) {
                    int  centrIndex = i * n + j;
                    // Only the last group can be shorter than n; this check skips indexes past the
                    // end.
                    if (centrIndex < source.size()) {
                        T value = source.get(centrIndex);
                        subList.add(value);
                    }
                }
                result.add(subList);
            }
        }
        return result;
    }

    /**
     * 通过json获取城市信息
     *
     * @param json
     * @return
     */
    public static CityInfoBean.ResultBean GetCityInfoByJson(Context context, String json) {
        CityInfoBean.ResultBean resultBean = null;
        if (json != null) {
            // Returns a result only when the response code equals WebConfig.successCode and the
            // area has at least one province. Malformed JSON or a missing field causes an
            // exception that is swallowed, giving null.
            try {
                Gson mgson = new Gson();
                CityInfoBean cityInfoBean = mgson.fromJson(json, CityInfoBean.class);
                if (cityInfoBean.getCode() == WebConfig.successCode && cityInfoBean != null && cityInfoBean.getResult() != null && cityInfoBean.getResult() != null && cityInfoBean.getResult().getArea() != null && cityInfoBean.getResult().getArea().getProvince().size() > 0) {
                    resultBean = cityInfoBean.getResult();
                }

            } catch (Exception e) {

            }
        }

        return resultBean;
    }

    /**
     * 获取缓存的城市信息
     *
     * @param context
     * @return
     */
    public static CityInfoBean.ResultBean GetCityInfo(Context context) {
        // Reads the city JSON cached in preferences. If nothing is stored, the validation path
        // returns null.
        String json = SavePreference.getStr(context, StringConfig.CityJsonKey);
        return GetCityInfoByJson(context, json);
    }

    //原生集合传list
    public static List<String> getImageList(String sImages) {
        List<String> list = new ArrayList<>();
        if (sImages != null) {
            // A null input gives an empty list, and empty segments from commas at the start, the
            // end or side by side are dropped.
            String[] images = sImages.split(",");
            for (int i = 0; i < images.length; i++) {
                String imgSrc = images[i];
                if (imgSrc != null && imgSrc.length() > 0) {
                    list.add(imgSrc);
                }
            }
        }
        return list;
    }

    /**
     * 通过已选择的图片获取file类型列表
     *
     * @param strings
     * @return
     */
    public static List<File> getFileListBySelectImg(List<String> strings) {
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            String imgSrc = strings.get(i);
            // Anything starting with "http" is treated as already uploaded and skipped. Only local
            // paths that point to an existing regular file are returned. Elements must not be
            // null.
            if (imgSrc.length() > 0 && !imgSrc.startsWith("http")) {
                //本地路径
                File file = new File(imgSrc);
                if (file.exists() && file.isFile()) {
                    fileList.add(file);
                }
            }
        }
        return fileList;
    }


    /**
     * 通过已选择的图片转Url
     *
     * @param strings
     * @return
     */
    public static UploadImageBean getImgStrByUploadImg(List<String> strings) {
        // Uses only the "http" entries of strings, with no newly uploaded files.
        return getImgStrByUploadImg(strings, null);

    }

    /**
     * 通过已选择的图片转Url,兼容已上传url
     *
     * @param strings
     * @return
     */
    public static UploadImageBean getImgStrByUploadImg(List<String> strings, List<UploadBean.ResultBean.SuccessFilesBean> successFilesBeanList) {
        UploadImageBean uploadImageBean = new UploadImageBean();
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer stringBufferThumbnail = new StringBuffer();
        for (int i = 0; i < strings.size(); i++) {
            String imgSrc = strings.get(i);
            // Remote entries go into both strings, because for them the URL and the thumbnail are
            // the same; non-"http" entries are ignored here.
            if (imgSrc.length() > 0 && imgSrc.startsWith("http")) {
                //图片地址
                stringBuffer.append(imgSrc);
                stringBuffer.append(WebConfig.ImgSpCodeVal);
            }
        }
        stringBufferThumbnail.append(stringBuffer.toString());//url和缩略图一样
        // Upload results are appended after the remote entries. URL and thumbnail are checked
        // separately, so an empty one is skipped only in its own string. With remote A and an
        // upload {U, T}, url becomes A+sep+U and thumbnail A+sep+T.
        if (successFilesBeanList != null) {
            for (int i = 0; i < successFilesBeanList.size(); i++) {
                String imgSrc = successFilesBeanList.get(i).getUrl();
                if (imgSrc.length() > 0) {
                    //图片地址
                    stringBuffer.append(imgSrc);
                    stringBuffer.append(WebConfig.ImgSpCodeVal);
                }
                String imgSrcThumb = successFilesBeanList.get(i).getImgSlt();//缩略图地址
                if (imgSrcThumb.length() > 0) {
                    //缩略图地址
                    stringBufferThumbnail.append(imgSrcThumb);
                    stringBufferThumbnail.append(WebConfig.ImgSpCodeVal);
                }

            }
        }
        // Removes the last character, which ends the trailing ImgSpCodeVal; empty results stay "".
        if (stringBuffer.toString().length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.toString().length() - 1);
        }
        if (stringBufferThumbnail.toString().length() > 0) {
            stringBufferThumbnail.deleteCharAt(stringBufferThumbnail.toString().length() - 1);
        }
        uploadImageBean.setUrl(stringBuffer.toString());
        uploadImageBean.setThumbnail(stringBufferThumbnail.toString());
        return uploadImageBean;
    }

    /**
     * 检测照相机是否可用
     *
     * @return
     */
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // Camera.open() opens the first back-facing camera and returns null if the device has
            // none; a camera held by another client throws, which counts as unusable.
            mCamera = Camera.open();
            canUse = mCamera != null;
        } catch (Exception e) {
            canUse = false;
        }
        if (canUse) {
            // Releases the camera right away so the caller can open it again.
            mCamera.release();
        }
        return canUse;
    }
}
