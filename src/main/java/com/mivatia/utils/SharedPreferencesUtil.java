/*
 * Stores the app's user session, profile, wallet, shop, playback and toggle settings in Android
 * SharedPreferences, mostly through paired static getters and setters, one pair per key. Each
 * accessor opens its named preferences file in MODE_PRIVATE on every call and keeps no state of
 * its own, so the files are the only state shared between callers. Most keys live in the
 * "UserInfo" file. The System, isChecked, PlaySet, Comment_isClick, Follow_isClick,
 * Zambia_isClick, FirstTimeMaster, Pay and Coupon files, plus one file opened with an empty name,
 * hold the rest, and this grouping decides what clearSharedPreferencesInfo wipes together. Every
 * setter writes with commit(), and every getter passes its own default for when the key is absent.
 */
package com.mivatia.utils;

import android.content.Context;

import cz.msebera.android.httpclient.util.TextUtils;

/**
 * All members are static and no instance state exists, so a value becomes visible to every caller
 * once its setter's commit() returns. A getter must read with the same type that the setter wrote,
 * because SharedPreferences throws ClassCastException when, for example, getInt reads a key that
 * holds a String.
 */
public class SharedPreferencesUtil {
    /*
    * 清除缓存信息
    * */
    public static void clearSharedPreferencesInfo(Context context, String name) {
        // Removes every key in the file named by name and leaves the other files alone. For
        // example, passing "UserInfo" drops the token, uid, profile fields, wallet values, shop
        // flags and MAX_CHANNEL_SECOND, so each of their getters falls back to its default. The
        // System, Coupon and Pay files and the FirstTimeMaster flag are kept. commit() blocks the
        // calling thread until the write finishes, and its boolean result is discarded here.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
    }

    //是否第一次启动App
    public static void setIsFirstRun(Context context, String value) {
        // Stored as a String, not a boolean, so callers must compare text. The same key is read
        // back by getIsFirstRun in the UserInfo file, which means clearing UserInfo also resets
        // this flag.
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("isFirstRun", value).commit();
    }

    public static String getIsFirstRun(Context context) {
        // When nothing has been stored yet, this returns the text "false", not an empty string, so
        // a fresh install reads "false" until setIsFirstRun writes something else.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("isFirstRun", "false");
    }

    //教两招按钮
    public static void setTeach_two_strokes(Context context, String value) {
        // Writes under the key "teach_two_strokes" in UserInfo. The key string is the only link
        // between this setter and getTeach_two_strokes, so the two must keep the same spelling.
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("teach_two_strokes", value).commit();
    }

    public static String getTeach_two_strokes(Context context) {
        // Returns "" when the key is absent, so a caller cannot tell a stored empty string from a
        // value that was never set.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("teach_two_strokes", "");
    }


    //关注
    public static void setFollow(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("follow", value).commit();
    }

    public static String getFollow(Context context) {
        // Like most getters in UserInfo, this falls back to "" when the key is missing, which is
        // also the state after clearSharedPreferencesInfo(context, "UserInfo").
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("follow", "");
    }

    //(我)钱包
    public static void setWallet(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("wallet", value).commit();
    }

    public static String getWallet(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("wallet", "");
    }

    //(我的)邀请学两招
    public static void setLnvitLearn_to_flyation(Context context, String value) {
        // The key "lnvitLearn_to_flyation" must match the one read in the getter below character
        // for character. Changing it in only one place would make the getter return "" for values
        // that are already stored.
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("lnvitLearn_to_flyation", value).commit();
    }

    public static String getLnvitLearn_to_flyation(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("lnvitLearn_to_flyation", "");
    }

    //登录方式
    public static void setLoginWay(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("loginWay", value).commit();
    }

    public static String getLoginWay(Context context) {
        // The login way is kept as free text, and this class applies no list of allowed values; it
        // returns "" before any login has stored it.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("loginWay", "");
    }

    //手机号码
    public static void setMobile(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("mobile", value).commit();
    }

    public static String getMobile(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("mobile", "");
    }

    //头像
    public static void setAvatar(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("avatar", value).commit();
    }

    public static String getAvatar(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("avatar", "");
    }

    //昵称
    public static void setNickname(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("nickname", value).commit();
    }

    public static String getNickname(Context context) {
        // Unlike most profile getters, the fallback here is a fixed non-empty literal, so a caller
        // never gets "" for a missing nickname and cannot use emptiness to detect that no nickname
        // is stored.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("nickname", "学两招");
    }

    //环信名称
    public static void setEMChatname(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("easemob_name", value).commit();
    }

    public static String getEMChatname(Context context) {
        // Stored under "easemob_name" while the methods are named EMChatname. The fallback is the
        // same literal that getNickname uses, so both getters return identical text until either
        // key is written.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("easemob_name", "学两招");
    }

    //真实姓名
    public static void setTrue_name(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("true_name", value).commit();
    }

    public static String getTrue_name(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("true_name", "");
    }

    //等级
    public static void setRank(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("rank", value).commit();
    }

    public static String getRank(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("rank", "");
    }

    //性别
    public static void setSex(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("sex", value).commit();
    }

    public static String getSex(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("sex", "");
    }

    // 邮箱
    public static void setEmail(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("email", value).commit();
    }

    public static String getEmail(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("email", "");
    }

    //城市
    public static void setCity(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("city", value).commit();
    }

    public static String getCity(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("city", "");
    }

    //省份
    public static void setProvince(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("province", value).commit();
    }

    public static String getProvince(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("province", "");
    }

    //个性签名
    public static void setSign(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("sign", value).commit();
    }

    public static String getSign(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("sign", "");
    }

    //行业
    public static void setIndustry(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("industry", value).commit();
    }

    public static String getIndustry(Context context) {
        // The fallback here is a fixed literal rather than "", and getCompany, getJob and
        // getAgeThe use the same literal. A caller checking for "" to detect a missing value will
        // never see it from these four getters.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("industry", "未填写");
    }

    //公司
    public static void setCompany(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("company", value).commit();
    }

    public static String getCompany(Context context) {
        // Reads the company key with the same non-empty fallback literal used for industry, job
        // and age.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("company", "未填写");
    }

    //职业
    public static void setJob(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("job", value).commit();
    }

    public static String getJob(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("job", "未填写");
    }

    //年龄
    public static void setAge(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("age", value).commit();
    }

    public static String getAge(Context context) {
        // Age is stored as a String, not an int, so any numeric check is left to the caller; when
        // absent it returns the shared non-empty fallback literal.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("age", "未填写");
    }

    //登录密钥
    public static void setToken(Context context, String value) {
        // The stored value always begins with the 7-character prefix "Bearer ", which getToken
        // strips again. String.concat throws NullPointerException on a null argument, so value
        // must be non-null. For example, setToken(ctx, "abc") stores "Bearer abc", and
        // setToken(ctx, "") stores "Bearer ".
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("token", "Bearer ".concat(value)).commit();
    }

    public static String getToken(Context context, boolean isPrefix) {
        // Reads the framed token from UserInfo, defaulting to "" when no token has been set or
        // UserInfo was cleared.
        String info = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("token", "");
        // An absent token comes back as "" in both modes, and the substring below is skipped,
        // since "".substring(7) would throw StringIndexOutOfBoundsException.
        if (TextUtils.isEmpty(info)) {
            return info;
        } else {
            // With isPrefix true, the stored text is returned as is, for example "Bearer abc",
            // ready to be used as a whole header value.
            if (isPrefix) {
                return info;
            } else {
                // Drops the first 7 characters, which is the length of "Bearer ". Every write
                // through setToken adds that prefix, so the index stays in range. For example,
                // "Bearer abc" gives "abc", and a token set from "" is stored as "Bearer ", which
                // is not empty and yields "".
                return info.substring(7);
            }
        }
    }

    //登录密码
    public static void setPassword(Context context, String value) {
        // Stored in the same UserInfo file as the token and uid, so clearing UserInfo removes the
        // password together with them.
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("password", value).commit();
    }

    public static String getPassword(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("password", "");
    }

    //用户ID
    public static void setUserId(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("uid", value).commit();
    }

    public static String getUserId(Context context) {
        // The user id is kept as a String under the key "uid" and defaults to "" when absent.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("uid", "");
    }

    /***************************************手机屏幕宽、播放器高*******************************************************/
    /*屏幕宽*/
    public static void setScreenWidth(Context context, int value) {
        // Screen width lives in the separate System file, so clearing UserInfo keeps it. It is
        // written with putInt and must be read with getInt.
        context.getSharedPreferences("System", Context.MODE_PRIVATE).edit().putInt("screenWidth", value).commit();
    }

    public static int getScreenWidth(Context context) {
        // Returns 0 until setScreenWidth has stored a value, so 0 means "not stored yet" rather
        // than a real width.
        return context.getSharedPreferences("System", Context.MODE_PRIVATE).getInt("screenWidth", 0);
    }

    /*播放器 高*/
    public static void setPlayerHeight(Context context, int value) {
        context.getSharedPreferences("System", Context.MODE_PRIVATE).edit().putInt("playerHeight", value).commit();
    }

    public static int getPlayerHeight(Context context) {
        // Like the screen width, this defaults to 0 and sits in the System file, apart from the
        // user data.
        return context.getSharedPreferences("System", Context.MODE_PRIVATE).getInt("playerHeight", 0);
    }

    //根据手机的分辨率从 px(像素) 的单位 转成为 dp(像素)
    public static int px2dip(Context context, float pxValue) {
        // density is the display's scale factor from its DisplayMetrics, for example 2.0 on a
        // screen with two physical pixels per dp.
        float scale = context.getResources().getDisplayMetrics().density;
        // Divides by the density and adds 0.5 before the int cast, which rounds non-negative
        // results to the nearest whole number. For example, 45 px at density 2.0 gives 22.5 + 0.5
        // = 23.0, so 23, and 100 px at 3.0 gives 33.33 + 0.5, which truncates to 33. For negative
        // input the cast truncates toward zero, so -45 px at 2.0 gives -22.5 + 0.5 = -22.
        return (int) (pxValue / scale + 0.5f);
    }

    /********************** 发布作品的设置 ****************************/
    //发布作品的设置
    public static void setUploadSet(Context context, boolean value) {
        // The file and the key are both named "isChecked", so clearing that file resets only this
        // one setting.
        context.getSharedPreferences("isChecked", Context.MODE_PRIVATE).edit().putBoolean("isChecked", value).commit();
    }

    public static boolean getUploadSet(Context context) {
        // Defaults to true, so the setting reads as enabled until false has been stored.
        return context.getSharedPreferences("isChecked", Context.MODE_PRIVATE).getBoolean("isChecked", true);
    }

    /********************** 播放视频的设置 ****************************/
    //播放视频的设置
    public static void setPlaySet(Context context, String value) {
        context.getSharedPreferences("PlaySet", Context.MODE_PRIVATE).edit().putString("PlaySet", value).commit();
    }

    public static String getPlaySet(Context context) {
        // Returns a fixed literal when unset rather than "". Callers comparing against stored
        // option names get that literal until setPlaySet runs.
        return context.getSharedPreferences("PlaySet", Context.MODE_PRIVATE).getString("PlaySet", "iv_WIFI_play");
    }

    /********************** 评论设置 、关注、赞 ****************************/
    public static void setCommentSet(Context context, boolean value) {
        // Each of the comment, follow and like toggles has its own file named after its key, so
        // each can be cleared on its own.
        context.getSharedPreferences("Comment_isClick", Context.MODE_PRIVATE).edit().putBoolean("Comment_isClick", value).commit();
    }

    public static boolean getCommentSet(Context context) {
        // Defaults to true, so the comment toggle counts as on until it is explicitly set to
        // false.
        return context.getSharedPreferences("Comment_isClick", Context.MODE_PRIVATE).getBoolean("Comment_isClick", true);
    }

    public static void setFollowSet(Context context, boolean value) {
        context.getSharedPreferences("Follow_isClick", Context.MODE_PRIVATE).edit().putBoolean("Follow_isClick", value).commit();
    }

    public static boolean getFollowSet(Context context) {
        // Same default-true rule as the comment toggle, read from the Follow_isClick file.
        return context.getSharedPreferences("Follow_isClick", Context.MODE_PRIVATE).getBoolean("Follow_isClick", true);
    }

    public static void setZambiaSet(Context context, boolean value) {
        context.getSharedPreferences("Zambia_isClick", Context.MODE_PRIVATE).edit().putBoolean("Zambia_isClick", value).commit();
    }

    public static boolean getZambiaSet(Context context) {
        return context.getSharedPreferences("Zambia_isClick", Context.MODE_PRIVATE).getBoolean("Zambia_isClick", true);
    }

    public static void setWalletSound(Context context, boolean value) {
        // Writes into the Zambia_isClick file under a different key, so clearing that file resets
        // both the like toggle and this wallet sound flag to their true defaults.
        context.getSharedPreferences("Zambia_isClick", Context.MODE_PRIVATE).edit().putBoolean("wallet_sound", value).commit();
    }

    public static boolean getWalletSound(Context context) {
        // Defaults to true, like the other toggles, and shares its file with the Zambia_isClick
        // key.
        return context.getSharedPreferences("Zambia_isClick", Context.MODE_PRIVATE).getBoolean("wallet_sound", true);
    }

    /************************ 我的钱包(余额,昨日收益，明细按钮)*************************/
    //余额
    public static void setMyWalletBalance(Context context, String value) {
        // The balance is kept as text exactly as the caller formats it; no numeric parsing happens
        // here.
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("balance", value).commit();
    }

    public static String getMyWalletBalance(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("balance", "");
    }

    //昨日收益
    public static void setMyWalletIncome(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("income", value).commit();
    }

    public static String getMyWalletIncome(Context context) {
        // Unlike the balance, which falls back to "", yesterday's income falls back to "0", so a
        // caller parsing it as a number gets a valid value before the first write.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("income", "0");
    }

    //明细按钮显示
    public static void setMyWalletDetailsBut(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("detailsbut", value).commit();
    }

    public static String getMyWalletDetailsBut(Context context) {
        // Defaults to "". What value shows the details button is decided by the callers, not here.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("detailsbut", "");
    }


    /************************ 余额提现白名单************************/
    //余额提现白名单，默认为1
    public static void setBalanceExpress(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("express", value).commit();
    }

    public static String getBalanceExpress(Context context) {
        // Falls back to "1" when absent, so a fresh or cleared UserInfo reads as the value "1".
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("express", "1");
    }


    /************************ 通话超时*************************/
    //通话超时时间
    public static void setMaxChannelSecond(Context context, int value) {
        // An int key placed in the mostly-String UserInfo file, so clearing UserInfo resets it to
        // its default of 10.
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putInt("MAX_CHANNEL_SECOND", value).commit();
    }

    public static int getMaxChannelSecond(Context context) {
        // Returns 10 until setMaxChannelSecond stores another value. It must be read with getInt,
        // matching the putInt above.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getInt("MAX_CHANNEL_SECOND", 10);
    }

    //聊天 - 服务器通道所需的参数 ( 视频通话)
    public static void setChannelContextId(Context context, String value) {
        // Stored in UserInfo, so this context id is cleared together with the user's session data.
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("channelContextId", value).commit();
    }

    public static String getChannelContextId(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("channelContextId", "");
    }

    /***********************我的作品json***********************/
    public static void setMyWorksJson(Context context, String value) {
        // The key is the generic name "json" in the shared UserInfo file, so any other writer
        // using "json" in UserInfo would overwrite this value.
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("json", value).commit();
    }

    public static String getMyWorksJson(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("json", "");
    }

    /***********************猜你爱听json***********************/
    public static void setGuessYouLikeJson(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("guess_you_like_json", value).commit();
    }

    public static String getGuessYouLikeJson(Context context) {
        // The cached JSON text is returned unparsed. An empty string means none is stored.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("guess_you_like_json", "");
    }

    /***********************ask_id随机码***********************/
    public static void setAskId(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("ask_id", value).commit();
    }

    public static String getAskId(Context context) {
        // Returns "" until an ask id is stored, and again after UserInfo is cleared.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("ask_id", "");
    }

    /***********************个人主页***********************/
    public static void setHomePage(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("home_page", value).commit();
    }

    public static String getHomePage(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("home_page", "");
    }

    /***********************微信号***********************/
    public static void setWeChatId(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("weixin_id", value).commit();
    }

    public static String getWeChatId(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("weixin_id", "");
    }

    /***********************微信名称***********************/
    public static void setWeChatName(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("weixin_name", value).commit();
    }

    public static String getWeChatName(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("weixin_name", "");
    }

    /***********************店铺Id***********************/
    public static void setShopId(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("shop_id", value).commit();
    }

    public static String getShopId(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("shop_id", "");
    }

    /***********************店铺是否支持支付***********************/
    public static void setShopPay(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("shop_pay", value).commit();
    }

    public static String getShopPay(Context context) {
        // Falls back to "0" rather than "", so a missing value reads the same as a stored "0".
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("shop_pay", "0");
    }

    /***********************订阅地址***********************/
    public static String getSubscribesUrl(Context context) {
        // The getter comes before its setter here, but both use the key "subscribes_url" in
        // UserInfo, so the order of the methods has no effect.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("subscribes_url", "");
    }

    public static void setSubscribesUrl(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("subscribes_url", value).commit();
    }

    /*****************************机构id*****************************/
    public static String getMechanismId(Context context) {
        // Reads "mechanism_id" from UserInfo and returns "0" when the key is absent. No other
        // method in this class writes that key.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("mechanism_id", "0");
    }

    /*****************************个人模板*****************************/
    public static void setPersonalTemplate(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("template", value).commit();
    }

    public static String getPersonalTemplate(Context context) {
        // Defaults to "1", so a user without a stored template reads as template "1".
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("template", "1");
    }

    /*****************************视频标题*****************************/
    public static void setVideoTitle(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("videoTitle", value).commit();
    }

    public static String getVideoTitle(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("videoTitle", "");
    }

    /*****************************视频时长*****************************/
    public static void setVideoDuration(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("videoDuration", value).commit();
    }

    public static String getVideoDuration(Context context) {
        // The duration is stored as text, so its format is whatever the caller wrote; "" means
        // unset.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("videoDuration", "");
    }

    /*****************************老师头像*****************************/
    public static void setTeacherAvatar(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("teacherAvatar", value).commit();
    }

    public static String getTeacherAvatar(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("teacherAvatar", "");
    }

    /*****************************视频id*****************************/
    public static void setVideoId(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("videoId", value).commit();
    }

    public static String getVideoId(Context context) {
        // The video id lives in UserInfo under "videoId", separate from the "videoAId" key below.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("videoId", "");
    }

    /*****************************视频a_id*****************************/
    public static void setVideoAId(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("videoAId", value).commit();
    }

    public static String getVideoAId(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("videoAId", "");
    }

    /*****************************经纪人类型*****************************/
    public static void setAgentType(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("agentType", value).commit();
    }

    public static String getAgentType(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("agentType", "");
    }

    /*****************************是否是老师*****************************/
    public static void setISTeacher(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("is_teacher", value).commit();
    }

    public static String getISTeacher(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("is_teacher", "");
    }

    /*****************************是否是代理*****************************/
    public static void setISAgent(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("is_agent", value).commit();
    }

    public static String getISAgent(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("is_agent", "");
    }

    /*****************************店铺星级*****************************/
    public static void setShopStar(Context context, int value) {
        // One of four int shop flags (shop_star, new_teacher, special, news) stored with putInt in
        // UserInfo.
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putInt("shop_star", value).commit();
    }

    public static int getShopStar(Context context) {
        // Defaults to 1, the same as the other three int shop flags, so a cleared UserInfo reads 1
        // for each of them.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getInt("shop_star", 1);
    }

    /*****************************店铺新老师*****************************/
    public static void setShopNewTeacher(Context context, int value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putInt("new_teacher", value).commit();
    }

    public static int getShopNewTeacher(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getInt("new_teacher", 1);
    }

    /*****************************店铺优惠服务*****************************/
    public static void setShopSpecial(Context context, int value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putInt("special", value).commit();
    }

    public static int getShopSpecial(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getInt("special", 1);
    }

    /*****************************店铺消息*****************************/
    public static void setShopNews(Context context, int value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putInt("news", value).commit();
    }

    public static int getShopNews(Context context) {
        // Returns 1 when "news" is absent. The key is generic, so it shares its name space with
        // every other key in UserInfo.
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getInt("news", 1);
    }

    /*****************************店铺等级*****************************/
    public static void setShopLevel(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("shop_level", value).commit();
    }

    public static String getShopLevel(Context context) {
        // Unlike the int star flag, the shop level is a String and defaults to "".
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("shop_level", "");
    }

    /*****************************是否已购买*****************************/
    public static void setIsBuy(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("is_buy", value).commit();
    }

    public static String getIsBuy(Context context) {
        // Falls back to "0" when absent, so an unset purchase state reads the same as a stored
        // "0".
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("is_buy", "0");
    }

    /*****************************是否第一次进入老师主页*****************************/
    public static void setFirstTimeMaster(Context context, String value) {
        // Kept in its own FirstTimeMaster file, so clearing UserInfo on logout does not reset this
        // flag.
        context.getSharedPreferences("FirstTimeMaster", Context.MODE_PRIVATE).edit().putString("first_time", value).commit();
    }

    public static String getFirstTimeMaster(Context context) {
        // Returns "0" until setFirstTimeMaster stores a value.
        return context.getSharedPreferences("FirstTimeMaster", Context.MODE_PRIVATE).getString("first_time", "0");
    }

    /*****************************机构名字*****************************/
    public static void setMechanismsName(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("mechanisms_name", value).commit();
    }

    public static String getMechanismsName(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("mechanisms_name", "");
    }

    /*****************************机构简介*****************************/
    public static void setMechanismsIntroduction(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("mechanisms_introduction", value).commit();
    }

    public static String getMechanismsIntroduction(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("mechanisms_introduction", "");
    }

    /*****************************店铺机构名字*****************************/
    public static void setShopMechanismsName(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("shop_mechanisms_name", value).commit();
    }

    public static String getShopMechanismsName(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("shop_mechanisms_name", "");
    }

    /*****************************群组信息*****************************/
    public static void setInformationGroupContext(Context context, String value) {
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("information_group_context", value).commit();
    }

    public static String getInformationGroupContext(Context context) {
        return context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("information_group_context", "");
    }

    /***********************************************机构支付id***************************************/
    public static void setMechanismPayId(Context context, String value) {
        // The pay id is in the Pay file, apart from UserInfo, so it survives clearing UserInfo.
        context.getSharedPreferences("Pay", Context.MODE_PRIVATE).edit().putString("mechanism_pay_id", value).commit();
    }

    public static String getMechanismPayId(Context context) {
        return context.getSharedPreferences("Pay", Context.MODE_PRIVATE).getString("mechanism_pay_id", "");
    }

    /************************************优惠券id*****************************************/
    public static void setCouponId(Context context, String value) {
        // The coupon id and coupon price share the Coupon file, so clearing that file removes both
        // at once.
        context.getSharedPreferences("Coupon", Context.MODE_PRIVATE).edit().putString("coupon_id", value).commit();
    }

    public static String getCouponId(Context context) {
        return context.getSharedPreferences("Coupon", Context.MODE_PRIVATE).getString("coupon_id", "");
    }
    /************************************优惠价格*****************************************/
    public static void setCouponPrice(Context context, String value) {
        // The price is stored as text exactly as given, and the getter falls back to "".
        context.getSharedPreferences("Coupon", Context.MODE_PRIVATE).edit().putString("coupon_price", value).commit();
    }

    public static String getCouponPrice(Context context) {
        return context.getSharedPreferences("Coupon", Context.MODE_PRIVATE).getString("coupon_price", "");
    }

    /**********************************未结余额*********************************************/
    public static void setUnsettledAmount(Context context, String value) {
        // Uses the same preferences name as the agreement flag below, so the two values live in
        // one file, apart from UserInfo.
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("unsettled_amount", value).commit();
    }

    public static String getUnsettledAmount(Context context) {
        // Falls back to the text "0.00" rather than "" or "0", so an unset amount already has two
        // decimal places.
        return context.getSharedPreferences("", Context.MODE_PRIVATE).getString("unsettled_amount", "0.00");
    }

    /**********************************是否签了协议*********************************************/
    public static void setAgreementPolicy(Context context, int value) {
        // Stored as an int with putInt, so it must be read with getInt, as the getter below does.
        context.getSharedPreferences("", Context.MODE_PRIVATE).edit().putInt("is_agreement_policy", value).commit();
    }

    public static int getAgreementPolicy(Context context) {
        // Returns 0 until setAgreementPolicy stores a value; any other number is whatever a caller
        // stored.
        return context.getSharedPreferences("", Context.MODE_PRIVATE).getInt("is_agreement_policy", 0);
    }

}
