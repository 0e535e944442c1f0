/*
 * Holds the client's HTTP endpoint addresses as string constants, each made by joining a base host
 * with a versioned path, plus an Action enum whose constants name request kinds. The private V2
 * and V3 prefixes end in a slash, so segments joined to them start without one. Paths joined to
 * SERVER_PATH or SERVER_PATH_AD start with a slash and spell out their version. Addresses ending
 * in a slash are prefixes for an appended id or segment. Action has no fields, so any pairing of
 * an action with an address happens outside this class.
 */
package com.mivatia.model.http;

/*
    服务器地址
 */
public class RequestPath {

    /**
     * Root host for most endpoints, with no trailing slash, so every path joined to it here begins
     * with one. It is public static final and set by a literal, which makes it a compile-time
     * constant. Java inlines such values into the classes that read them, so changing it means
     * recompiling those classes as well as this one. The same holds for every constant below,
     * since each is built only from constants.
     */
    public final static String SERVER_PATH = "https://api.service.example";
    /**
     * Private prefix that already ends in a slash. For example, SERVER_PATH_V2 + "videos/" yields
     * SERVER_PATH followed by /v2/videos/. A segment appended here must not start with a slash, or
     * the address would contain a doubled slash. A few constants instead write "/v2/..." directly
     * after SERVER_PATH, which gives the same prefix.
     */
    private static final String SERVER_PATH_V2 = SERVER_PATH + "/v2/";
    /**
     * Same pattern as the V2 prefix, for version 3 paths. SERVER_PATH_V3 + "videos/" becomes
     * SERVER_PATH followed by /v3/videos/. Constants that write "/v3/..." onto SERVER_PATH, such
     * as GET_VIDEOS_DETAIL and GET_SEARCH_USERS, end up with the identical prefix.
     */
    private static final String SERVER_PATH_V3 = SERVER_PATH + "/v3/";
    /**
     * Second, private host, used only by the activities constants (POST_UCENTOR_ACTIVITIES,
     * GET_UCENTOR_ACTIVITIES and their details and supports variants). Like SERVER_PATH, it has no
     * trailing slash, so the paths joined to it start with "/v1/".
     */
    private static final String SERVER_PATH_AD = "https://ad.service.example";
    /**
     * Public third host. No constant in this class is built from it, so only code that reads it
     * directly uses its value.
     */
    public static final String SERVER_PATH_I = "https://i.service.example";

    /*
        登出
     */
    public final static String POST_LOGOUT = SERVER_PATH +"/v1/ucentor/users/logout";

    /*
     * 获取手机验证码
     */
    public final static String POST_CODE = SERVER_PATH + "/v1/sms";

    /*
     * 注册
     */
    public final static String POST_REGISTERED = SERVER_PATH + "/v1/logins";
    /*
     * 混合登录
     */
    public final static String POST_LOGIN = SERVER_PATH + "/v1/logins/login";

    /*
     * 密码登录
     */
    public final static String POST_LOGIN_PASSWORD = SERVER_PATH + "/v1/logins/password";
    /**
     * 快速
     */
    public final static String POST_CHECK_BIND = SERVER_PATH_V3 + "logins/check-bind";
    /*
     * 绑定手机号
     */
    public final static String POST_BINDING = SERVER_PATH + "/v1/ucentor/users/bind-mobile";
    /**
     * 绑定用户并登陆
     */
    public final static String POST_BIND_USER = SERVER_PATH + "/v1/logins/bind-user";
    /*
       公开用户信息
     */
    public final static String GET_USERS = SERVER_PATH + "/v1/ucentor/users";
    /**
     * 公开用户信息(活动)
     */
    public final static String GET_USERS_INFO = SERVER_PATH + "/v1/users/get-user";
    /**
     * 获取关联账号
     */
    public final static String GET_BIND_LIST = SERVER_PATH + "/v1/ucentor/users/bind";

    /*
     * 获取用户信息(个人信息)
     */
    public final static String GET_UCENTOR_ACCOUNTS_INDEX = SERVER_PATH + "/v1/ucentor/accounts/index";

    /**
     * Complete v1 address with no trailing slash; the Action constant of the same name is
     * GET_UCENTOR_USERS_COUNT.
     */
    public final static String GET_UCENTOR_USERS_COUNT = SERVER_PATH + "/v1/ucentor/users/count";
    /**
     * 获取用户收藏列表
     */
    public final static String GET_UCENTOR_COLLECTS = SERVER_PATH_V2 + "ucentor/collects";

    /**
     * Version 2 histories list. The v1 histories addresses, GET_UCENTO_HISTORIES_USER and
     * GET_UCENTO_HISTORIES_DETAIL, sit under the same ucentor/histories path but on version 1.
     */
    public final static String GET_UCENTOR_HISTORIES = SERVER_PATH_V2 + "ucentor/histories";

    /*
     * 修改用户信息
     */
    public final static String POST_USERS_UPDATE = SERVER_PATH + "/v1/ucentor/users/update";

    /**
     * 添加收藏
     */
    public static final String POST_UCENTOR_LOVES = SERVER_PATH + "/v1/ucentor/loves";
    /**
     * Same string as DELETE_UCENTOR_COLLECTS. Add and remove go to one address, and only the POST_
     * or DELETE_ name prefix marks which HTTP method the sender is expected to use.
     */
    public final static String POST_UCENTOR_COLLECTS = SERVER_PATH + "/v1/ucentor/collects";
    /*
        删除收藏
     */
    public final static String DELETE_UCENTOR_COLLECTS = SERVER_PATH + "/v1/ucentor/collects";

    /*
      添加关注
     */
    public final static String POST_UCENTOR_FOLLOW = SERVER_PATH + "/v1/ucentor/follows";
    /**
     * Same string as POST_UCENTOR_FOLLOW, DELETE_UCENTOR_FOLLOW and DELETE_UCENTOR_FOLLOW_HOME:
     * four names for one follows address. Editing any one of these strings splits them, and the
     * others keep the old value.
     */
    public final static String POST_UCENTOR_USERS_FOLLOW = SERVER_PATH + "/v1/ucentor/follows";
    /**
     * 我关注的
     */
    public final static String GET_UCENTOR_USERS_MY_FOLLOW = SERVER_PATH + "/v1/ucentor/follows/my-follow";
    /**
     * 是否关注
     */
    public static final String POST_UCENTOR_IS_FOLLOW = SERVER_PATH + "/v1/ucentor/follows/is-follow";
    /*
         取消关注
     */
    public final static String DELETE_UCENTOR_FOLLOW = SERVER_PATH + "/v1/ucentor/follows";

    /*
        关注列表
     */
    public final static String DELETE_UCENTOR_FOLLOW_HOME = SERVER_PATH + "/v1/ucentor/follows";
    /**
     * 我的粉丝
     */
    public static final String GET_UCENTOR_FOLLOWS_MY_FANS = SERVER_PATH + "/v1/ucentor/follows/my-fans";
    /*
     广告
     */
    public final static String GET_ADS = SERVER_PATH + "/v1/ads/";
    /**
     * 广告(视频小铃铛)
     */
    public final static String GET_ADS_ADVERTISEMENT = SERVER_PATH + "/v1/ads/4";

    /*
        视频
     */
    public final static String GET_VIDEOS = SERVER_PATH_V2 + "videos/";
    /**
     * 获取支付名义
     */
    public final static String GET_VIDEOS_PAY = SERVER_PATH_V2 + "videos/pay/";
    /**
     * 用户列表数据
     */
    public final static String GET_USERS_LIST = SERVER_PATH + "/v1/users/";

    /**
     * Version 1 hot list; the next constant is the same path under version 2.
     */
    public final static String GET_USERS_HOT_LIST = SERVER_PATH + "/v1/users/hot-list";
    /**
     * Resolves to SERVER_PATH followed by /v2/users/hot-list. It has its own Action constant,
     * GET_USERS_HOT_LIST_V2, so the two versions can be handled separately.
     */
    public final static String GET_USERS_HOT_LIST_V2 = SERVER_PATH_V2 + "users/hot-list";

    /**
     * Hot videos under the users path. It differs from GET_VIDEOS_HOT_VIDEO, which uses the videos
     * path.
     */
    public final static String GET_USERS_HOT_VIDEO = SERVER_PATH + "/v1/users/hot-video";
    /*
        推荐标签
     */
    public final static String GET_TAGS = SERVER_PATH + "/v1/tags/channel/";
    /*
     * 我喜欢的
     */
    public final static String GET_UCENTOR_LOVES = SERVER_PATH + "/v1/ucentor/loves";
    /*
     * 喜欢我的
     */
    public final static String GET_UCENTOR_LOVES_LOVE_ME = SERVER_PATH + "/v1/ucentor/loves/love-me";
    /*
     * 用户主页
     */
    public final static String GET_UCENTOR_HOME_PAGE = SERVER_PATH_V2 + "users/home-page/";

    /**
     * 主页刷新
     */
    public static final String GET_UCENTOR_HOME_PAGE_R = SERVER_PATH_V2 + "users/home-page/";





    /*
     *七牛云TOKEN
     */
    public final static String POST_QI_NIU_TOKEN = SERVER_PATH_V2 +"ucentor/uploads/token/";
    /**
     * Identical to POST_QI_NIU_TOKEN, and both end in a slash, so a caller appends a segment to
     * pick the upload token it wants. Its separate Action constant lets the two token requests be
     * told apart even though they share an address.
     */
    public final static String POST_QI_NIU_TOKEN_COVER = SERVER_PATH_V2 +"ucentor/uploads/token/";

    /*
        频道列表
     */
    public final static String GET_CHANNELS = SERVER_PATH + "/v1/channels";

    /**
     * 我的视频
     *
     */
    public final static String GET_MY_VIDEO = SERVER_PATH + "/v1/ucentor/videos/my-video";
    /**
     * Writes "/v3/" onto SERVER_PATH, producing the same prefix as SERVER_PATH_V3. The version 1
     * counterpart is GET_MY_VIDEO.
     */
    public final static String GET_UCENTOR_VIDEOS_MY_VIDEO = SERVER_PATH + "/v3/ucentor/videos/my-video";
    /**
     * 视频申请
     */
    public final static String GET_UCENTOR_VIDEOS = SERVER_PATH_V3 + "ucentor/videos";
    /**
     * 视频详情
     */
    public static final String GET_VIDEOS_DETAIL = SERVER_PATH + "/v3/videos/detail";
    /**
     * Resolves to SERVER_PATH followed by /v3/videos/, a prefix that expects an appended segment.
     * It is not the same as GET_VIDEOS_DETAIL, whose complete path ends in /v3/videos/detail.
     */
    public static final String GET_VIDEOS_DETAIL_R = SERVER_PATH_V3 + "videos/";
    /**
     * Same string as GET_VIDEOS_DETAIL_R. Only the Action constant separates a pay refresh from
     * the other detail request.
     */
    public static final String GET_VIDEOS_DETAIL_PAY_REFRESH = SERVER_PATH_V3 + "videos/";
    /*
         我的评论
     */
    public final static String GET_MY_COMMENT = SERVER_PATH + "/v1/ucentor/comments/received";
    /**
     * Same string as POST_UCENTOR_COMMENTS; reading and posting share the v1 ucentor/comments
     * address.
     */
    public final static String GET_I_COMMENT = SERVER_PATH + "/v1/ucentor/comments";
    /**
     * 评论
     */
    public final static String POST_UCENTOR_COMMENTS = SERVER_PATH + "/v1/ucentor/comments";
    /**
     * Resolves to exactly the same string as GET_VIDEOS_DETAIL. SERVER_PATH_V3 + "videos/detail"
     * expands to SERVER_PATH + "/v3/videos/detail".
     */
    public final static String GET_UCENTOR_COMMENTS = SERVER_PATH_V3 + "videos/detail";
    /**
     * 绑定微信
     */
    public final static String POST_UCENTOR_USERS_BIND_USER = SERVER_PATH + "/v1/ucentor/users/bind-user";
    /**
     * 获取频道标签
     */
    public static final String GET_CHANNEL_LABEL = SERVER_PATH + "/v1/tags/channel";
    /**
     * 查看钱包
     */
    public static final String POST_USERS_WALLET = SERVER_PATH + "/v1/ucentor/users/wallet";
    /***
     * 获取提现规则
     */
    public static final String GET_UCENTOR_BANKS = SERVER_PATH + "/v1/ucentor/banks";
    /**
     * Same address as GET_UCENTOR_BANKS and DELETE_UCENTOR_BANKS. The three bank operations differ
     * only by the HTTP method the sender picks.
     */
    public static final String POST_UCENTOR_BANKS = SERVER_PATH + "/v1/ucentor/banks";
    /**
     * Third name for the banks address. It has its own Action constant, DELETE_UCENTOR_BANKS,
     * declared separately from the get and post ones.
     */
    public static final String DELETE_UCENTOR_BANKS = SERVER_PATH + "/v1/ucentor/banks";
    /*
        提现
     */
    public final static String POST_UCENTOR_ACCOUNTS_WITHDRAWAL = SERVER_PATH_V2 + "ucentor/accounts/withdrawal";
    /**新提现*/
    public final static String POST_UCENTOR_NEW_ACCOUNTS_WITHDRAWAL = SERVER_PATH_V3 + "ucentor/accounts/withdrawal";

    /**
     *
     *第三方登录
     * */
    public static final String POST_LOGINS_THIRD_LOGIN = SERVER_PATH + "/v2/logins/third-login";

    /*
        热门标签
     */
    public static final String GET_SEARCH_TAGS = SERVER_PATH + "/v1/search/tags";

    /*
        搜索用户
     */
    public static final String GET_SEARCH_USERS = SERVER_PATH + "/v3/searches/users";
    /**
     * 一级搜索用户
     */
    public static final String GET_SEARCHER_USERS = SERVER_PATH + "/v3/searches/users";

    /*
        搜索视频
     */
    public static final String GET_SEARCH_VIDEOS = SERVER_PATH_V2 + "search/videos";

    /*
        搜索频道标签
     */
    public static final String GET_SEARCH_CHANNELTAG = SERVER_PATH + "/v1/search/channeltag";
    /**
     * 标签搜索
     */
    public static final String GET_TAGS_SEARCH = SERVER_PATH + "/v1/tags/search";

    /**
     * 热门搜索
     */
    public static final String GET_SEARCH_HOTTAG = SERVER_PATH_V2 + "search/hot";
    /**
     * 换佣金
     */
    public static final String POST_UCENTOR_PAYS_RECHARGE = SERVER_PATH + "/v1/ucentor/pays/recharge";
    /**
     * 意见反馈
     */
    public static final String POST_UCENTOR_SUGGESTS = SERVER_PATH + "/v1/ucentor/suggests";


    /**
     * Complete v1 address under users, paired by name with the GET_USERS_EASE_MOB action.
     */
    public static final String GET_USERS_EASE_MOB = SERVER_PATH + "/v1/users/ease-mob";

    /**
     * 设置频道
     */
    public static final String POST_UCENTOR_USERS_SET_CHANNELLD = SERVER_PATH + "/v1/ucentor/users/set-channel";

    /**
     * 推送服务
     */
    public static final String POST_UCENTOR_PUSHES = SERVER_PATH + "/v1/ucentor/pushes";
    /**
     * Same string as POST_UCENTOR_PUSHES, so fetching and registering push settings go to one
     * address.
     */
    public static final String GET_UCENTOR_PUSHES = SERVER_PATH + "/v1/ucentor/pushes";

    /**
     * 打赏用户
     */
    public static final String POST_UCENTOR_PAYS_REWARD = SERVER_PATH_V2 + "ucentor/pays/reward";

    /**
     * 视频标签
     */
    public static final String GET_VIDEOS_TAGS = SERVER_PATH + "/v1/videos/tags/";

    /**
     * 我的消息
     */
    public static final String GET_UCENTOR_MESSAGES = SERVER_PATH + "/v1/ucentor/messages";
    /**
     * Received messages, distinct from the GET_UCENTOR_MESSAGES list one level up.
     */
    public static final String GET_UCENTOR_MESSAGES_RECEIVED = SERVER_PATH + "/v1/ucentor/messages/received";
    /**
     * Ends in a slash, so the message id is appended. For example, an id of 7 gives SERVER_PATH
     * followed by /v1/ucentor/messages/detail/7.
     */
    public static final String GET_UCENTOR_MESSAGES_DETAIL = SERVER_PATH + "/v1/ucentor/messages/detail/";

    /*
        打赏支付
     */
    public final static String POST_REWARD = SERVER_PATH_V2 +"ucentor/pays";

    /*
        视频草稿箱
     */
    public static final String GET_UCENTOR_VIDEOS_DRAFT = SERVER_PATH_V2 + "ucentor/videos/draft";

    /**
     * 删除视频
     */
    public static final String DELETE_VIDEOS = SERVER_PATH + "/v1/ucentor/videos/";

    /**
     * 举报
     */
    public static final String POST_VIDEOS_REPORT = SERVER_PATH + "/v1/videos/report";

    /**
     *点击关注
     */
    public static final String GET_FOLLOWS_INDEX = SERVER_PATH + "/v1/follows/index";

    /*
        视频列表
     */
    public static final String GET_VIDEOS_HOT = SERVER_PATH_V2 + "videos/";
    /**
     * Same string as GET_VIDEOS and GET_VIDEOS_HOT: SERVER_PATH followed by /v2/videos/. The list
     * kind comes from whatever segment or parameters the caller adds.
     */
    public static final String GET_VIDEOS_RECOMMEND = SERVER_PATH_V2 + "videos/";
    /**
     * Fourth name for the v2 videos prefix.
     */
    public static final String GET_VIDEOS_MONEY = SERVER_PATH_V2 + "videos/";
    /**
     * Fifth name for the v2 videos prefix. Its distinct Action constant, GET_VIDEOS_GOOD, is the
     * only thing that separates this request from the other four.
     */
    public static final String GET_VIDEOS_GOOD = SERVER_PATH_V2 + "videos/";
    /**
     * Complete v1 address, unlike the v2 videos prefixes above it, so nothing needs to be
     * appended.
     */
    public static final String GET_VIDEOS_HOT_VIDEO = SERVER_PATH + "/v1/videos/hot-video";
    /**
     * 标签获取频道分类
     */
    public static final String GET_CHANNELS_TAG = SERVER_PATH + "/v1/channels/channel-tag";
    /**
     * 根据channels的id获取列表
     */
    public static final String GET_CHANNELS_TAG_TYPE = SERVER_PATH_V3 + "videos/channel/";
    /*
      修改版本
     */
    public static final String GET_VERSIONS = SERVER_PATH + "/v1/versions";

    /*
        分享
     */
    public static final String GET_UCENTOR_SHARES_VIP = SERVER_PATH + "/v1/ucentor/shares/vip";
    /**
     * Video share earnings; its sibling GET_UCENTOR_SHARES_VIP uses the vip segment of the same v1
     * path.
     */
    public static final String GET_UCENTOR_SHARES_VIDEO = SERVER_PATH + "/v1/ucentor/shares/video";
    /**
     * The rankings sit under ucentor, not at top level, so this request goes through the
     * user-centre path.
     */
    public static final String GET_RANKINGS_VIP = SERVER_PATH + "/v1/ucentor/rankings/vip";
    /**
     * Video ranking, the sibling of GET_RANKINGS_VIP.
     */
    public static final String GET_RANKINGS_VIDEO = SERVER_PATH + "/v1/ucentor/rankings/video";

    /*
       分享拿佣金
     */
    public static final String GET_UCENTOR_SHARES = SERVER_PATH_V2 + "ucentor/shares/";

    /**
     * 视频分享拿佣金记录
     */
    public static final String GET_UCENTOR_RECORDS = SERVER_PATH_V2 + "ucentor/records";
    /**
     * Same string as GET_UCENTOR_RECORDS, on the v2 prefix.
     */
    public static final String POST_UCENTOR_RECORDS = SERVER_PATH_V2 + "ucentor/records";

    /*
      出售成功率
     */
    public static final String GET_UCENTOR_SHARES_ORDER = SERVER_PATH + "/v1/ucentor/shares/order/";

    /*
       加入VIP
     */
    public static final String GET_UCENTOR_VIPS = SERVER_PATH + "/v1/ucentor/vips";
    /**
     * 加入VIP
     */
    public static final String GET_UCENTOR_SALE = SERVER_PATH + "/v1/ucentor/orders/sale/";
    /**
     * 获取老师基本配置
     */
    public final static String GET_UCENTOR_TEACHERS_CONFIG = SERVER_PATH + "/v1/ucentor/teachers/config";
    /**
     * 开通老师
     */
    public final static String POST_UCENTOR_TEACHERS = SERVER_PATH + "/v1/ucentor/teachers";

    /*
     * 买VIP
     */
    public final static String GET_UCENTOR_ORDERS_BUY = SERVER_PATH + "/v1/ucentor/orders/buy/";
    /*
      获取VIP支付信息
     */
    public final static String GET_UCENTOR_VIPS_BUY = SERVER_PATH + "/v1/ucentor/vips/buy";
    /*
       获取VIP价格
     */
    public final static String GET_UCENTOR_VIPS_PRICE = SERVER_PATH_V2 + "users/vip-price/";
    /*
      支付VIP id
     */
    public final static String POST_UCENTOR_PAY_VIPS = SERVER_PATH_V2 + "ucentor/pays/vip";
    /*
      余额支付
     */
    public final static String POST_UCENTOR_PAYS_BALANCE = SERVER_PATH + "/v1/ucentor/pays/balance";

    /**
     * 查询直接下属
     */
    public static final String GET_CHANNELS_CHILD = SERVER_PATH + "/v1/channels/child/";
    /**
     * 获取老师价格
     */
    public static final String GET_UCENTOR_TEACHERS_PRICE = SERVER_PATH + "/v1/users/teacher-price/";
    /**
     * Identical to GET_UCENTOR_TEACHERS_PRICE, a prefix ending in a slash; the teacher id is
     * appended. Separate Action constants keep the two uses apart.
     */
    public static final String GET_UCENTOR_TEACHERS_PRICE_D = SERVER_PATH + "/v1/users/teacher-price/";

    /**
     * 更新视频数据
     */
    public static final String PUT_UCENTOR_VIDEOS = SERVER_PATH + "/v1/ucentor/videos/";
    /**
     * 审核视频
     */
    public static final String POST_CATEGORY = SERVER_PATH + "/v1/channels/video";

    /**
     * 视频分类(多级)
     */
    public final static String GET_CATEGORIES_UTS = SERVER_PATH + "/v1/categories";

    /**
     * 获取更多视频
     */
    public static final String GET_VIDEO_MORE = SERVER_PATH_V2 + "videos/more";

    /**
     * 获取TOP30访问量视频
     */
    public static final String GET_VIDEOSTOP_30 = SERVER_PATH_V2 + "videos/top30";

    /**
     * 老师说
     */
    public static final String GET_TEACHERS_SAID = SERVER_PATH + "/v1/teachers";
    /**
     * 招聘
     */
    public static final String POST_RECRUITS = SERVER_PATH_V2 + "recruits";
    /**
     * 批量删除视频
     */
    public static final String POST_UCENTOR_BATCH_DELETE = SERVER_PATH_V2 + "ucentor/";

    /**
     * 订阅
     */
    public static final String GET_SUBSCRIBES = SERVER_PATH_V2 + "subscribes";
    /**
     * Version 1 path with the singular "subscribe" under ucentor/users, unlike GET_SUBSCRIBES,
     * which is the plural v2 path.
     */
    public static final String GET_UCENTOR_USERS_SUBSCRIBES = SERVER_PATH + "/v1/ucentor/users/subscribe";

    /**
     * 问答分类
     */
    public static final String GET_ASKS_CHANNEL = SERVER_PATH + "/v1/asks/channel/";

    /**
     * 提问
     */
    public static final String POST_UCENTOR_ASKS = SERVER_PATH + "/v1/ucentor/asks";

    /**
     * Prefix ending in a slash, so an id or segment is appended.
     */
    public static final String GET_ASKS_ANSWER = SERVER_PATH + "/v1/asks/answer/";
    /**
     * 我想提问
     */
    public static final String POST_UCENTOR_WANTASKS = SERVER_PATH + "/v1/ucentor/wantasks";
    /**
     * 热门&最新(咨询)
     */
    public static final String GET_ASKS_HOT_AND_NEW = SERVER_PATH + "/v1/asks/";

    /**
     * 我的咨询
     */
    public static final String GET_UCENTOR_ASKS = SERVER_PATH + "/v1/ucentor/asks";
    /**
     * 我的问答(加载更多)
     */
    public static final String GET_UCENTOR_ASKS_ANSWER = SERVER_PATH + "/v1/ucentor/asks/answer";

    /**
     * 我的学生
     */
    public static final String GET_UCENTOR_STUDENTS = SERVER_PATH + "/v1/ucentor/students/";
    /**
     * The only students address without a trailing slash, so creating a student posts to the
     * collection itself.
     */
    public static final String POST_UCENTOR_STUDENTS = SERVER_PATH + "/v1/ucentor/students";
    /**
     * Ends in a slash, so the id of the student to remove is appended. With an id of 12 it becomes
     * SERVER_PATH followed by /v1/ucentor/students/12.
     */
    public static final String DELETE_UCENTOR_STUDENTS = SERVER_PATH + "/v1/ucentor/students/";
    /**
     * Same string as DELETE_UCENTOR_STUDENTS and GET_UCENTOR_STUDENTS. The update differs only by
     * method and by the id appended.
     */
    public static final String PUT_UCENTOR_STUDENTS = SERVER_PATH + "/v1/ucentor/students/";

    /**
     * 我的收益 佣金被冻结
     */
    public static final String POST_UCENTOR_SHARES_FROZEN = SERVER_PATH + "/v1/ucentor/shares/frozen";
    /**
     * Version 2 form of POST_UCENTOR_SHARES_FROZEN. Only this version has an Action constant,
     * POST_UCENTOR_SHARES_FROZEN_V2.
     */
    public static final String POST_UCENTOR_SHARES_FROZEN_V2 = SERVER_PATH_V2 + "ucentor/shares/frozen";

    /**
     * 获取
     */
    public static final String GET_CONTACTS = SERVER_PATH + "/v1/contacts";

    /**
     * 我的频道
     */
    public static final String GET_UCENTOR_CHANNELS = SERVER_PATH + "/v1/ucentor/channels";
    /**
     * Same string as GET_UCENTOR_CHANNELS.
     */
    public static final String POST_UCENTOR_CHANNELS = SERVER_PATH + "/v1/ucentor/channels";
    /**
     * Adds a trailing slash to the channels address so that a channel id can be appended for the
     * update.
     */
    public static final String PUT_UCENTOR_CHANNELS = SERVER_PATH + "/v1/ucentor/channels/";


    /**
     * 我说(添加、删除、编辑)
     */
    public static final String GET_UCENTOR_SAIDS = SERVER_PATH + "/v1/ucentor/saids";
    /**
     * Same string as GET_UCENTOR_SAIDS; creation posts to the collection.
     */
    public static final String POST_UCENTOR_SAIDS = SERVER_PATH + "/v1/ucentor/saids";
    /**
     * Ends in a slash, so the id of the entry is appended.
     */
    public static final String DELETE_UCENTOR_SAIDS = SERVER_PATH + "/v1/ucentor/saids/";
    /**
     * Same string as DELETE_UCENTOR_SAIDS; update and delete are told apart only by method.
     */
    public static final String PUT_UCENTOR_SAIDS = SERVER_PATH + "/v1/ucentor/saids/";

    /**
     * 搭讪老师
     */
    public static final String POST_TEACHERS_GOOD = SERVER_PATH + "/v1/teachers/good";
    /**
     * 查看会员剩余天数
     */
    public static final String GET_UCENTOR_USERS_VIP_REMAIN = SERVER_PATH + "/v1/ucentor/users/vip-remain/";

    /**
     * 我的交友
     */
    public static final String GET_UCENTOR_FRIENDS = SERVER_PATH + "/v1/ucentor/friends";


    /**
     * 创建店铺
     */
    public static final String POST_UCENTOR_SHOPS = SERVER_PATH + "/v1/ucentor/shops";
    /**
     * The shops list uses version 2, while create, edit and delete stay on version 1.
     */
    public static final String GET_UCENTOR_SHOPS = SERVER_PATH_V2 + "ucentor/shops";
    /**
     * Editing goes to a fixed /edit path instead of an id appended to the collection, so the shop
     * to edit has to travel in the request body or parameters.
     */
    public static final String PUT_UCENTOR_SHOPS = SERVER_PATH + "/v1/ucentor/shops/edit";
    /**
     * Prefix for deleting a shop, with the id appended after the slash.
     */
    public static final String DELETE_UCENTOR_SHOPS = SERVER_PATH + "/v1/ucentor/shops/";
    /**
     * Fixed action path under v1 ucentor/shops.
     */
    public static final String POST_UCENTOR_SHOPS_ADD_WEAL = SERVER_PATH + "/v1/ucentor/shops/add-weal";
    /**
     * Fixed action path under v1 ucentor/shops, beside add-weal.
     */
    public static final String PUT_UCENTOR_SHOPS_SET_LANMU = SERVER_PATH + "/v1/ucentor/shops/set-lanmu";
    /**
     * 我的报名(享购)
     */
    public static final String GET_UCENTOR_COMMENT_TEACHERS_ASS_LIST = SERVER_PATH + "/v1/ucentor/comment-teachers/ass-list";
    /**
     * 我的报名 已评价（享购）
     */
    public static final String GET_UCENTOR_COMMENT_TEACHERS_ASSESSED = SERVER_PATH + "/v1/comment-teachers/assessed/";
    /**
     * 评价老师
     */
    public static final String POST_UCENTOR_COMMENT_TEACHERS = SERVER_PATH + "/v1/ucentor/comment-teachers";
    /**
     * 评价老师（培训）
     */
    public static final String GET_UCENTOR_COMMENT_TEACHERS_ALREADY_ASS = SERVER_PATH + "/v1/ucentor/comment-teachers/already-ass/";



    /*
     *添加商品
     */
    public static final String POST_UCENTOR_SHOPS_PRODUCTS = SERVER_PATH + "/v1/ucentor/shops/products";

    /**
     * 订单
     */
    public static final String GET_UCENTOR_SHOPS_SALES = SERVER_PATH + "/v1/ucentor/shops/sales";
    /**
     * 查看所有商品
     */
    public static final String GET_SHOPS_PRODUCTS = SERVER_PATH + "/v1/shops/products/";

    /**
     * 查看店铺商品
     * */
    public static final String GET_SHOPS_THUMB = SERVER_PATH + "/v1/shops/thumb";

    /* 选择店铺 */
    public static final String GET_SHOPS_CHOOSE = SERVER_PATH + "/v1/ucentor/shops/choose";
    /**
     * 店铺排序
     */
    public static final String POST_UCENTOR_SHOPS_SORT = SERVER_PATH + "/v1/ucentor/shops/sort";
    /**
     * Same string as POST_UCENTOR_SHOPS_SORT. Setting and cancelling the order go to one address,
     * and each has its own Action constant.
     */
    public static final String POST_UCENTOR_CANCEL_SHOPS_SORT = SERVER_PATH + "/v1/ucentor/shops/sort";
    /**
     * 获取热门推荐(店铺)
     */
    public static final String GET_SHOPS_HOT = SERVER_PATH + "/v1/shops/hot";

    /**
     * 货物列表
     */
    public static final String GET_SHOPS = SERVER_PATH + "/v1/shops";

    /**
     * 获取配置信息
     */
    public static final String GET_CONFIGS = SERVER_PATH + "/v1/configs";

    /**
     * 我的分销
     */
    public static final String GET_UCENTOR_DISTRIBUTORS = SERVER_PATH + "/v1/ucentor/distributors";
    /**
     * 小确幸关联栏目
     */
    public static final String POST_UCENTOR_LANMUS_EDIT = SERVER_PATH + "/v1/ucentor/lanmus/edit";

    /**
     * 小确幸栏目
     */
    public static final String GET_LANMUS = SERVER_PATH + "/v1/lanmus/";
    /**
     * Top-level actives path on the main host. It is separate from the activities addresses, which
     * use SERVER_PATH_AD.
     */
    public static final String GET_ACTIVES_THUMB = SERVER_PATH + "/v1/actives/thumb";
    /**
     * 发起活动
     */
    public static final String POST_UCENTOR_ACTIVITIES = SERVER_PATH_AD + "/v1/ucentor/activities";
    /**
     * 活动列表
     */
    public static final String GET_UCENTOR_ACTIVITIES = SERVER_PATH_AD + "/v1/ucentor/activities";
    /**
     * UI首页视频列表（根据tagId获取
     */
    public static final String GET_VIDEOS_CHANNELS_V3 = SERVER_PATH_V3 + "videos/channel/";
    /**
     * 活动详情
     */
    public static final String GET_UCENTOR_ACTIVITIES_DETAILS = SERVER_PATH_AD + "/v1/ucentor/activities/";
    /**
     * 获取活动投票信息
     */
    public static final String GET_UCENTOR_ACTIVITIES_SUPPORTS = SERVER_PATH_AD + "/v1/ucentor/activities/supports/";
    /**
     * 获取认证视频
     */
    public static final String GET_UCENTOR_VIDEOS_AUTH = SERVER_PATH + "/v1/ucentor/videos/auth";
    /**
     * 关联用户
     */
    public static final String POST_USERS_BIND = SERVER_PATH + "/v1/ucentor/users/bind-user";

    /**
     * 群组列表
     */
    public static final String GET_USERS_GROUPS = SERVER_PATH + "/v1/users/groups/";
    /**
     * Same string as GET_GROUPS_SEACH, so listing and searching groups share an address.
     */
    public static final String GET_GROUPS = SERVER_PATH + "/v1/groups";
    /**
     * Group creation under ucentor on v1; the public list is at GET_GROUPS.
     */
    public static final String POST_UCENTOR_GROUPS = SERVER_PATH + "/v1/ucentor/groups";
    /**
     * 搜索群组
     */
    public static final String GET_GROUPS_SEACH = SERVER_PATH + "/v1/groups";
    /**
     * 入驻专区
     */
    public static final String GET_SHOP_HOT_VIDEO = SERVER_PATH + "/v1/shops/hot-video/";
    /**
     * 入驻专区VIP
     */
    public static final String GET_SHOP_HOT_VIP = SERVER_PATH + "/v1/shops/hot-vip/";

    /**
     * 邀请结果
     */
    public static final String GET_SHOP_INVTIE_RESULT = SERVER_PATH + "/v1/ucentor/users/invite-result";

    /**
     * Complete v1 address, paired with the GET_UCENTOR_USERS_INVITE action.
     */
    public static final String GET_UCENTOR_USERS_INVITE = SERVER_PATH + "/v1/ucentor/users/invite";

    /*
        店铺分类
     */
    public static final String GET_SHOP_CATEGORY = SERVER_PATH +"/v1/shops/category/";


    /**
     * 话题列表
     */
    public static final String GET_TOPICS = SERVER_PATH + "/v1/topics";
    /**
     * 查看活动
     */
    public static final String GET_USERS_ACTIVITY = SERVER_PATH + "/v1/users/activity/";
    /**
     * 发起活动
     */
    public static final String GET_UCENTOR_ACTIVES_LAUNCH = SERVER_PATH + "/v1/ucentor/actives/launch";
    /**
     * 加入活动
     */
    public static final String GET_UCENTOR_ACTIVES_JOIN = SERVER_PATH + "/v1/ucentor/actives/join";
    /**
     * 首页活动
     */
    public static final String GET_ACTIVES_JOIN = SERVER_PATH + "/v1/actives/join/";

    /**
     * 同学会(本地活动)
     */
    public static final String GET_UCENTOR_ACTIVES = SERVER_PATH + "/v1/ucentor/actives";
    /**
     * 活动购票
     */
    public static final String GET_UCENTOR_ACTIVES_PAY = SERVER_PATH + "/v1/ucentor/actives/pay";
    /**
     * 热门活动
     */
    public static final String GET_USERS_INFO_EVENTS = SERVER_PATH + "/v1/users/info/";
    /**
     * 是否申请
     */
    public static final String GET_UCENTOR_ACTIVES_IS_APPLY = SERVER_PATH + "/v1/ucentor/actives/is-apply/";
    /**
     * 我的档次
     */
    public static final String GET_UCENTOR_ASSOCIATES = SERVER_PATH + "/v1/ucentor/associates";
    /**
     * 改变被邀请关联关系
     */
    public static final String GET_UCENTOR_ASSOCIATES_CHANGE = SERVER_PATH + "/v1/ucentor/associates/change";
    /**
     * 视频热门推荐
     */
    public static final String GET_RECOMMENDS_VIP = SERVER_PATH + "/v1/recommends/vip";
    /**
     * Video recommendations on v1, beside the vip and activity recommendations.
     */
    public static final String GET_RECOMMENDS_VIDEO = SERVER_PATH + "/v1/recommends/video";
    /**
     * The only recommendation-area address on version 2. It resolves to SERVER_PATH followed by
     * /v2/videos/zone/free.
     */
    public static final String GET_VIDEO_ZONE = SERVER_PATH_V2 + "videos/zone/free";
    /**
     * Activity recommendations, the third v1 recommends address.
     */
    public static final String GET_RECOMMENDS_ACTIVITY = SERVER_PATH + "/v1/recommends/activity";
    /**
      机构详情
     */
    public static final String GET_MECHANISMS_DETAIL = SERVER_PATH + "/v1/mechanisms/detail/";
    /**
     * 机构课堂
     */
    public static final String GET_MECHANISMS_ACTIVITY = SERVER_PATH + "/v1/mechanisms/activity/";
    /**
     * 机构详情
     */
    public static final String GET_MECHANISMS_NEWS = SERVER_PATH + "/v1/mechanisms/news/";
    /**
     * 老师进驻/离开/编辑
     */
    public static final String POST_UCENTOR_MECHANISMS = SERVER_PATH + "/v1/ucentor/mechanisms";
    /**
     * 机构进驻/退出
     */
    public static final String POST_UCENTOR_MECHANISMS_CHOICE = SERVER_PATH + "/v1/ucentor/mechanisms/choice";

    /**
     * 活动详情(刷新数据)
     */
    public static final String GET_ACTIVES_DETAIL = SERVER_PATH_V2 + "actives/detail/";




    /**
     * 机构详情(刷新)
     */
    public static final String GET_MECHANISMS_DETAIL_REFRESH = SERVER_PATH + "/v1/mechanisms/detail/";
    /**
     * Complete list address, unlike the detail and news mechanisms prefixes, which need an id
     * appended.
     */
    public static final String GET_MECHANISMS_LIST = SERVER_PATH + "/v1/mechanisms/list";
    /**
     * 热门机构推荐
     */
    public static final String GET_HOT_MECHANISMS_LIST = SERVER_PATH + "/v1/mechanisms/hot";

    /**
     * 往期头条
     */
    public static final String GET_NEWS_HISTORY_NEWS = SERVER_PATH + "/v1/news/history-news";
    /**
     * 头条
     */
    public static final String GET_HEADLINES_HOT = SERVER_PATH + "/v1/news/hot";

    /**
     * 分销订单
     */
    public static final String GET_UCENTOR_MECHANISMS_BUY = SERVER_PATH + "/v1/ucentor/mechanisms/buy";

    /**
     * 历程活动列表
     */
    public static final String GET_UCENTOR_ACTIVES_HISTORY = SERVER_PATH + "/v1/ucentor/actives/history";
    /**
     * 正在活动列表
     */
    public static final String GET_UCENTOR_ACTIVES_ONGOING = SERVER_PATH + "/v1/ucentor/actives/ongoing";
    /**
     * 未到场活动列表
     */
    public static final String GET_UCENTOR_ACTIVES_CARD = SERVER_PATH + "/v1/ucentor/actives/card";
    /**
     * 活动详情
     * */
    public static final String GET_UCENTOR_ACTIVES_DETAIL = SERVER_PATH + "/v1/ucentor/actives/detail/";
    /**
     * 我的活动报名(已参加)
     */
    public static final String GET_UCENTOR_ACTIVES_MY_JOIN = SERVER_PATH + "/v1/ucentor/actives/my-join";
    /**
     * 全部视频
     */
    public static final String GET_VIDEOS_VIDEO_LIST = SERVER_PATH + "/v1/videos/video-list/";
    /**
     * 老师您的一月学习课程
     */
    public static final String PUT_TEACHERS_CHOICE = SERVER_PATH + "/v1/ucentor/teachers/choice";
    /**
     * 选择新闻
     */
    public static final String PUT_UCENTOR_NEWS_CHOICE = SERVER_PATH + "/v1/ucentor/news/choice";
    /**
     * 打赏在线支付
     */
    public static final String POST_UCENTOR_SHOPS_CREATE_STORE_ORDER = SERVER_PATH + "/v1/ucentor/shops/create-store-order";
    /**
     * 添加至置顶
     */
    public static final String POST_UCENTOR_SHOPS_CHOICE = SERVER_PATH + "/v1/ucentor/shops/choice";
    /**
     * 获取活动资料
     */
    public static final String GET_SHOPS_SHOP_ACTIVITY = SERVER_PATH + "/v1/shops/shop-activity/";
    /**
     * 支付置顶证明
     */
    public static final String POST_UCENTOR_SHOPS_CHOICE_ACITIVITY = SERVER_PATH + "/v1/ucentor/shops/choice-activity";
    /**
     * 版面新闻
     */
    public static final String GET_MECHANISMS_HEADLINES_LIST = SERVER_PATH + "/v1/mechanisms/headline-list/";
    /**
     * 最新订阅号
     */
    public static final String GET_SUBSCRIBES_NEWEST = SERVER_PATH + "/v2/subscribes/newest";
    /**
     * 代理所获取
     */
    public static final String GET_UCENTOR_SHARES_AGENT = SERVER_PATH + "/v1/ucentor/shares/agent-list/type/";
    /**
     * 代理商详情
     */
    public static final String GET_UCENTOR_SHARES_AGENT_DETAIL = SERVER_PATH + "/v1/ucentor/shares/agent-detail/type/";
    /**
     * 佣金详情(邀请人详情)
     */
    public static final String GET_UCENTOR_SHARES_USER_AGENT = SERVER_PATH + "/v1/ucentor/shares/user-agent";
    /**
     * Ends in /type/, so the type value is appended as the next segment.
     */
    public static final String GET_UCENTOR_SHARES_USER_AGENT_DETAIL = SERVER_PATH + "/v1/ucentor/shares/user-agent-detail/type/";
    /**
     * 去做代理
     */
    public static final String PUT_UCENTOR_SHARES_SET_AGENT = SERVER_PATH + "/v1/ucentor/shares/set-agent";
    /**
     * 获取海报列表数据
     */
    public static final String GET_UCENTOR_POSTERS_LIST = SERVER_PATH + "/v1/ucentor/posters/list";
    /**
     * Complete v1 address with nothing to append.
     */
    public static final String GET_NEWS_THIS_WEEK = SERVER_PATH + "/v1/news/this-week";
    /**
     * 申请佣金
     */
    public static final String GET_UCENTOR_CUSTOM_SHARES = SERVER_PATH + "/v1/ucentor/custom-shares";
    /**
     * 获取验证码
     */
    public static final String POST_UCENTOR_SMS = SERVER_PATH + "/v1/ucentor/sms";
    /**
     * 机构统计
     * */
    public static final String GET_UCENTOR_SHOPS_ANALYSIS = SERVER_PATH + "/v1/ucentor/shops/analysis";
    /**
     * 获取黄金数据
     */
    public static final String GET_UCENTOR_GOLDS_ACCOUNT = SERVER_PATH + "/v1/ucentor/golds/account";
    /**
     * 视频分P
     */
    public static final String GET_VIDEOS_PART = SERVER_PATH + "/v1/videos/video-part/";
    /**
     * 机构动态添加
     */
    public static final String POST_UCENTOR_DYNAMICS = SERVER_PATH + "/v1/ucentor/dynamics";
    /**
     * Prefix ending in a slash, so the caller supplies the remaining segment.
     */
    public static final String GET_DYNAMICS_LIST = SERVER_PATH + "/v1/dynamics/list/";
    /**
     * 视频详
     */
    public static final String GET_COMMENTS_INDEX = SERVER_PATH + "/v1/comments/index/";
    /**
     * Prefix ending in a slash, the sibling of GET_COMMENTS_INDEX.
     */
    public static final String GET_COMMENTS_LIST = SERVER_PATH + "/v1/comments/list/";
    /**
     * Complete address under ucentor/dynamics.
     */
    public static final String GET_UCENTOR_DYNAMICS_VIDEO = SERVER_PATH + "/v1/ucentor/dynamics/video";
    /**
     * m码升级(店铺享购更新)
     */
    public static final String POST_UCENTOR_SHOPS_UPGRADE = SERVER_PATH + "/v1/ucentor/shops/upgrade";
    /**
     * m码续费
     */
    public static final String POST_UCENTOR_SHOPS_RENEW = SERVER_PATH + "/v1/ucentor/shops/renew";
    /**
     * m码升级支付
     */
    public static final String POST_UCENTOR_PAYS_UPGRADE = SERVER_PATH + "/v1/ucentor/pays/upgrade";
    /**
     * Root of the public dynamics path. GET_DYNAMICS_LIST and GET_MECHANISMS_DYNAMICE extend it
     * with list segments.
     */
    public static final String GET_DYNAMICS = SERVER_PATH + "/v1/dynamics";
    /**
     * 机构首页
     */
    public static final String GET_MECHANISMS_MORE = SERVER_PATH + "/v1/mechanisms/more";
    /**
     * 入驻老师
     */
    public static final String GET_MECHANISMS_TEACHER_LIST = SERVER_PATH + "/v1/mechanisms/teacher-list/";
    /**
     * The name has no UCENTOR, but the address lies under v1 ucentor/mechanisms.
     */
    public static final String GET_MECHANISMS_COMMENT = SERVER_PATH + "/v1/ucentor/mechanisms/comment";
    /**
     * 我是vip
     */
    public static final String GET_MECHANISMS_VIP = SERVER_PATH + "/v1/ucentor/mechanisms/vip";
    /**
     * 我的预约订单
     */
    public static final String GET_MECHANISMS_TEACHER_ORDER = SERVER_PATH + "/v1/ucentor/mechanisms/teacher-order";
    /**
     * 我的视频购买订单
     */
    public static final String GET_MECHANISMS_VIDEO_ORDER = SERVER_PATH + "/v1/ucentor/mechanisms/video-order";
    /**
     * 获取机构动态
     */
    public static final String GET_DYNAAMICS_MECHANISMS = SERVER_PATH + "/v1/ucentor/dynamics/mechanism";
    /**
     * Version 2 form of GET_DYNAAMICS_MECHANISMS; each version has its own Action constant.
     */
    public static final String GET_V2_DYNAAMICS_MECHANISMS = SERVER_PATH_V2 + "ucentor/dynamics/mechanism";
    /**
     * 我的曝光
     */
    public static final String GET_MECHANISMS_RECEIVED = SERVER_PATH + "/v1/ucentor/mechanisms/received";
    /**
     * 获取动态列表（机构动态）
     */
    public static final String GET_MECHANISMS_DYNAMICE = SERVER_PATH + "/v1/dynamics/list/shop/";
    /**
     * 创建编码
     */
    public static final String POST_UCENTOR_SHOPS_CODE = SERVER_PATH + "/v1/ucentor/shops/code";
    /**
     * 根据活动id返回对应的课时数
     */
    public static final String GET_UCENTOR_SHARES_AGENT_LIST_TYPE = SERVER_PATH + "/v1/ucentor/shares/agent-list/type/";
    /**
     * 获取代理人列表
     */
    public static final String GET_UCENTOR_SHARES_AGENT_DETAIL_TYPE = SERVER_PATH_V2 + "ucentor/shares/agent-detail/type/2/uid/";
    /**
     * 根据老师课程id判断是否报名并支付
     */
    public static final String GET_STUDENTS_LEARN = SERVER_PATH + "/v1/students/learn/u/";
    /**
     * 机构老师
     */
    public static final String GET_MECHANISMS_TEACHERS = SERVER_PATH + "/v1/mechanisms/teachers/";
    /**
     * 添加编码
     */
    public static final String POST_UCENTOR_MECHANISMS_PRODUCTS = SERVER_PATH + "/v1/ucentor/mechanisms/products";
    /**
     * 机构下课
     */
    public static final String  POST_UCENTOR_MECHANISMS_DOWN = SERVER_PATH + "/v1/ucentor/mechanisms/down";
    /**
     * 机构分销
     * */
    public static final String GET_UCENTOR_MECHANISMS_CHOOSE = SERVER_PATH + "/v1/ucentor/mechanisms/choose";
    /**
     * 我是代理商
     * */
    public static final String GET_UCENTOR_RECOMMENDERS_VIP_MEMBER = SERVER_PATH +  "/v1/ucentor/recommenders/vip-member";
    /**
     * Base recommenders address under ucentor, used for posting.
     */
    public static final String POST_UCENTOR_RECOMMENDERS = SERVER_PATH + "/v1/ucentor/recommenders";
    /**
     * Public recommenders prefix, outside ucentor, with a trailing slash for an appended segment.
     */
    public static final String GET_RECOMMENDERS = SERVER_PATH + "/v1/recommenders/";
    /**
     * I邀请我的好友
     * */
    public static final String GET_UCENTOR_RECOMMENDERS_WEAL = SERVER_PATH + "/v1/ucentor/recommenders/weal";
    /**
     * Fixed action path beneath ucentor/recommenders.
     */
    public static final String POST_UCENTOR_RECOMMENDERS_ADD_WEAL = SERVER_PATH + "/v1/ucentor/recommenders/add-weal";
    /**
     * 福利公开列表
     * */
    public static final String GET_MECHANISMS_WEAL = SERVER_PATH + "/v1/mechanisms/weal/";
    /**
     * 编辑福利
     * */
    public static final String PUT_UCENTOR_MECHANISMS_EDIT = SERVER_PATH + "/v1/ucentor/mechanisms/edit";
    /**
     * 添加福利
     * */
    public static final String POST_UCENTOR_MECHANISMS_WEAL = SERVER_PATH + "/v1/ucentor/mechanisms/weal";
    /**设置价格*/
    public static final String POST_UCENTOR_MECHANISMS_SET_PRICE = SERVER_PATH_V2 + "ucentor/mechanisms/set-price";

    /**
     * Version 1 mechanism SMS address.
     */
    public static final String POST_UCENTOR_SMS_MECHANISM = SERVER_PATH + "/v1/ucentor/sms/mechanism";
    /**
     * Version 2 of the previous address. Each version has its own Action constant, so they can be
     * handled separately.
     */
    public static final String POST_UCENTOR_SMS_MECHANISM_V2 = SERVER_PATH_V2 + "ucentor/sms/mechanism";

    /**
     * 机构邀请码
     * */
    public static final String GET_UCENTOR_ORDERS_INVITER = SERVER_PATH + "/v1/ucentor/orders/inviter";

    /**
     * Complete inviter list address.
     */
    public static final String GET_UCENTOR_ORDERS_INVITER_LIST = SERVER_PATH + "/v1/ucentor/orders/inviter-list";

    /**
     * Prefix ending in a slash, so the inviter record id is appended.
     */
    public static final String GET_UCENTOR_ORDERS_INVITER_DETAIL = SERVER_PATH + "/v1/ucentor/orders/inviter-detail/";
    /**
     * 机构通讯录
     */
    public static final String GET_SHOPS_NEWS = SERVER_PATH + "/v1/shops/news";
    /**
     * 删除浏览历史
     */
    public static final String GET_UCENTO_HISTORIES_USER = SERVER_PATH + "/v1/ucentor/histories/user";
    /**
     * Prefix ending in a slash, so a detail id is appended.
     */
    public static final String GET_UCENTO_HISTORIES_DETAIL = SERVER_PATH + "/v1/ucentor/histories/detail/";
    /**视频库*/
    public static final String GET_REPOSITORIES_LIST = SERVER_PATH + "/v1/repositories/list/";
    /**
     * Prefix for a repository id, the sibling of GET_REPOSITORIES_LIST.
     */
    public static final String GET_REPOSITORIES_DETAIL = SERVER_PATH + "/v1/repositories/detail/";
    /**
     * Complete address for repository orders.
     */
    public static final String GET_UCENTOR_REPOSITORIES_ORDER = SERVER_PATH + "/v1/ucentor/repositories/order";
    /**
     * The path is pays/repository, singular, even though the name says REPOSITORIES.
     */
    public static final String GET_UCENTOR_PAYS_REPOSITORIES = SERVER_PATH + "/v1/ucentor/pays/repository";
    /**代理商等级*/
    public static final String GET_UCENTOR_AGENTS_LEVEL = SERVER_PATH + "/v1/ucentor/agents/level";
    /**
     * Fixed agents path on v1.
     */
    public static final String GET_UCENTOR_AGENTS_SHARE_LINE = SERVER_PATH + "/v1/ucentor/agents/share-line";
    /**
     * Fixed agents path on v1.
     */
    public static final String GET_UCENTOR_AGENTS_ACTIVITY = SERVER_PATH + "/v1/ucentor/agents/activity";
    /**
     * The name ends in ORDER, but the path segment is agent-order.
     */
    public static final String GET_UCENTOR_AGENTS_ORDER = SERVER_PATH + "/v1/ucentor/agents/agent-order";
    /**
     * Version 2 prefix ending in a slash, so an id is appended.
     */
    public static final String GET_MECHANISMS_SHARE_PERCENT = SERVER_PATH_V2 + "mechanisms/share-percent/";
    /**
     * Prefix ending in a slash, so the caller appends a segment.
     */
    public static final String GET_UCENTOR_AGENTS_EQUITY = SERVER_PATH + "/v1/ucentor/agents/equity/";
    /**
     * Prefix ending in a slash, so the caller appends a segment.
     */
    public static final String GET_MECHANISMS_EXTENSION = SERVER_PATH + "/v1/mechanisms/extension/";
    /**
     * Fixes the value 1 in the path, so no segment is appended.
     */
    public static final String GET_UCENTOR_ACTIVES_MANAGE1 = SERVER_PATH + "/v1/ucentor/actives/manage/1";
    /**
     * Same pattern with 2 fixed in the path; GET_UCENTOR_AM2 holds the same string.
     */
    public static final String GET_UCENTOR_ACTIVES_MANAGE2 = SERVER_PATH + "/v1/ucentor/actives/manage/2";
    /**
     * Same pattern with 3 fixed in the path; GET_UCENTOR_AM3 holds the same string.
     */
    public static final String GET_UCENTOR_ACTIVES_MANAGE3 = SERVER_PATH + "/v1/ucentor/actives/manage/3";
    /**
     * Same value as GET_UCENTOR_ACTIVES_MANAGE2.
     */
    public static final String GET_UCENTOR_AM2 = SERVER_PATH + "/v1/ucentor/actives/manage/2";
    /**
     * Same value as GET_UCENTOR_ACTIVES_MANAGE3.
     */
    public static final String GET_UCENTOR_AM3 = SERVER_PATH + "/v1/ucentor/actives/manage/3";
    /**
     * Prefix ending in a slash, so the caller appends a segment.
     */
    public static final String GET_UCENTOR_ACTIVES_ACTIVITY_STUDENT = SERVER_PATH + "/v1/ucentor/actives/activity-student/";
    /**
     * Same value as GET_UCENTOR_COUPONS_MINE2.
     */
    public static final String GET_UCENTOR_CM2 = SERVER_PATH + "/v1/ucentor/coupons/mine/2";
    /**
     * Same value as GET_UCENTOR_COUPONS_MINE3.
     */
    public static final String GET_UCENTOR_CM3 = SERVER_PATH + "/v1/ucentor/coupons/mine/3";
    /**
     * Fixes 1 in the path; the mine/2 and mine/3 addresses each have two names.
     */
    public static final String GET_UCENTOR_COUPONS_MINE1 = SERVER_PATH + "/v1/ucentor/coupons/mine/1";
    /**
     * Identical to GET_UCENTOR_CM2.
     */
    public static final String GET_UCENTOR_COUPONS_MINE2 = SERVER_PATH + "/v1/ucentor/coupons/mine/2";
    /**
     * Identical to GET_UCENTOR_CM3.
     */
    public static final String GET_UCENTOR_COUPONS_MINE3 = SERVER_PATH + "/v1/ucentor/coupons/mine/3";
    /**
     * Public coupons address, outside ucentor.
     */
    public static final String GET_COUPONS_CENTER = SERVER_PATH + "/v1/coupons/center";
    /**
     * Fixed action path under ucentor/coupons.
     */
    public static final String POST_UCENTOR_COUPONS_RECEIVE = SERVER_PATH + "/v1/ucentor/coupons/receive";
    /**
     * The path segment is "usable", and it ends in a slash for an appended segment.
     */
    public static final String GET_UCENTOR_COUPONS_USALE = SERVER_PATH + "/v1/ucentor/coupons/usable/";
    /**
     * Fixed action path under ucentor/coupons.
     */
    public static final String POST_UCENTOR_COUPONS_EXCHANGE = SERVER_PATH + "/v1/ucentor/coupons/exchange";
    /**
     * Version 2 prefix ending in a slash, so the caller appends a segment.
     */
    public static final String GET_UCENTOR_AGENTS_CONFIG = SERVER_PATH_V2 + "ucentor/agents/config/";
    /**
     * Version 2 complete address, distinct from GET_UCENTOR_SHARES_AGENT, which is v1 and ends in
     * /type/.
     */
    public static final String GET_UCENTOR_SHARES_AGENT_LIST = SERVER_PATH_V2 + "ucentor/shares/agent-list";
    /**
     * Fixes type 3 in the path and ends in /uid/, so only the user id is appended. A uid of 42
     * gives SERVER_PATH followed by /v2/ucentor/shares/agent-detail/type/3/uid/42.
     * GET_UCENTOR_SHARES_AGENT_DETAIL_TYPE builds the same shape with type 2.
     */
    public static final String GET_UCENTOR_SHARES_AGENT_DETAIL_TYPE2 = SERVER_PATH_V2 + "ucentor/shares/agent-detail/type/3/uid/";
    /**
     * Version 2 form of GET_UCENTOR_AGENTS_LEVEL.
     */
    public static final String GET_UCENTOR_AGENTS_LEVEL_V2 = SERVER_PATH_V2 + "ucentor/agents/level";
    /**
     * Prefix ending in a slash, so an id is appended.
     */
    public static final String GET_MECHANISMS_PRICE = SERVER_PATH + "/v1/mechanisms/price/";
    /**
     * The name says MECHANISMS, but the path lies under actives.
     */
    public static final String GET_MECHANISMS_ACTIVITY_CLASS_NAME = SERVER_PATH + "/v1/actives/class-name/";
    /**
     * Complete address with no trailing slash.
     */
    public static final String GET_STUDENTS_MECHANISMS_LEARN = SERVER_PATH + "/v1/students/mechanism-learn";
    /**上级*/
    public static final String GET_UCENTOR_AGENTS_SUPERIOR = SERVER_PATH + "/v1/ucentor/agents/superior";
    /**邀请*/
    public static final String GET_UCENTOR_AGENTS_INVITE = SERVER_PATH + "/v1/ucentor/agents/invite";
    /**消息*/
    public static final String GET_MESSAGES_HOME = SERVER_PATH + "/v1/messages/home/";
    /**
     * Prefix ending in a slash, so the caller appends a segment.
     */
    public static final String GET_MESSAGES_LIST = SERVER_PATH + "/v1/messages/list/";
    /**
     * Ends right after /v1/messages/, so the message id alone completes the address.
     */
    public static final String GET_MESSAGES_DETAILS = SERVER_PATH + "/v1/messages/";

    /**
     * The path is actives/check; the name spells the segment as SCTIVES.
     */
    public static final String POST_UCENTOR_SCTIVES_CHECK = SERVER_PATH + "/v1/ucentor/actives/check";

    /**
     * Prefix ending in a slash, so an activity id is appended.
     */
    public static final String GET_ACTIVES_JOINED = SERVER_PATH + "/v1/actives/joined/";
    /**
     * Prefix ending in a slash, so an id is appended.
     */
    public static final String GET_ACTIVES_GET_POSTER = SERVER_PATH + "/v1/actives/get-poster/";

    /**
     * Prefix ending in a slash, so an id is appended.
     */
    public static final String GET_MECHANISMS_EXPLAIN = SERVER_PATH + "/v1/mechanisms/explain/";
    /**
     * The path is agents/invite-info; the name spells the segment as SGENTS.
     */
    public static final String GET_UCENTOR_SGENTS_INVITE_INFO = SERVER_PATH + "/v1/ucentor/agents/invite-info";

    /**
     * Prefix ending in a slash, so an id is appended.
     */
    public static final String GET_POSTERS_ACTIVITY = SERVER_PATH + "/v1/posters/activity/";
    /**
     * The path segment is lan-mu with a hyphen, and it ends in a slash for an appended id.
     */
    public static final String GET_POSTERS_LANMU = SERVER_PATH + "/v1/posters/lan-mu/";
    /**
     * Prefix ending in a slash, so an id is appended.
     */
    public static final String GET_POSTERS_PARTNER = SERVER_PATH + "/v1/posters/partner/";

    /**
     * Complete address for the request log list.
     */
    public static final String GET_UCENTOR_REQUEST_LOGS = SERVER_PATH + "/v1/ucentor/request-logs";
    /**
     * The view variant of the request logs address, with nothing appended.
     */
    public static final String GET_UCENTOR_REQUEST_LOGS_VIEW = SERVER_PATH + "/v1/ucentor/request-logs/view";

    /**
     * 请求类型
     */
    public enum Action{
        /**
         * First constant, so ordinal() returns 0 for it. Each constant's ordinal is its position
         * in this list, which means inserting or moving an entry shifts every later ordinal.
         * Appending at the end leaves earlier ordinals unchanged.
         */
        POST_REWARD,//打赏

        POST_UCENTOR_COMMENTS,//评论

        /**
         * A distinct action, although its address is identical to GET_VIDEOS_DETAIL's.
         */
        GET_UCENTOR_COMMENTS,//获取评论

        GET_UCENTOR_BANKS,//获取银行卡
        POST_UCENTOR_BANKS,//添加银行卡

        POST_UCENTOR_ACCOUNTS_WITHDRAWAL,//提款

        POST_REGISTERED,//注册
        POST_CODE,//获取验证码
        POST_BINDING,//绑定手机号
        GET_USERS,//公开用户信息
        POST_LOGIN,//混合登录
        /**
         * The action names mirror the address constant names, but the enum holds no reference to
         * those strings.
         */
        POST_LOGIN_PASSWORD,//验证码登录
        GET_BIND_LIST,//获取关联账号
        GET_UCENTOR_COLLECTS,//获取收藏列表
        GET_UCENTOR_USERS_MY_FOLLOW,//我关注的
        POST_UCENTOR_USERS_FOLLOW,//添加关注
        /**
         * One of five actions whose same-named addresses are the v2 videos prefix. Separate values
         * let handling code tell the responses apart.
         */
        GET_VIDEOS,//视频
        GET_USERS_LIST,//用户列表数据
        GET_UCENTOR_HISTORIES,//浏览记录列表
        POST_USERS_UPDATE,//修改用户信息
        POST_UCENTOR_LOVES,//添加喜欢
        POST_UCENTOR_COLLECTS,//添加收藏
        DELETE_UCENTOR_COLLECTS,//删除收藏
        POST_UCENTOR_FOLLOW,//添加关注
        DELETE_UCENTOR_FOLLOW,//取关
        /**
         * A second unfollow action on the same follows address as DELETE_UCENTOR_FOLLOW.
         */
        DELETE_UCENTOR_FOLLOW_HOME,//取关
        GET_UCENTOR_FOLLOWS_MY_FANS,//我的粉丝
        GET_ADS,//广告
        GET_TAGS,//推荐标签
        GET_UCENTOR_LOVES_LOVE_ME,//喜欢我的
        GET_UCENTOR_LOVES,//我喜欢的
        GET_UCENTOR_HOME_PAGE,//用户主页

        /**
         * Paired by name with the upload token address.
         */
        POST_QI_NIU_TOKEN,//七牛云TOKEN
        /**
         * Same address as POST_QI_NIU_TOKEN, kept as a separate action.
         */
        POST_QI_NIU_TOKEN_COVER,

        POST_LOGOUT,//登出

        GET_CHANNELS,//获取频道列表
        GET_MY_VIDEO,//获取我的视频
        GET_VIDEOS_DETAIL,//视频详情
        GET_MY_COMMENT,//获取我的评论
        GET_I_COMMENT,//获取评论
        POST_UCENTOR_USERS_BIND_USER,//绑定微信
        /**
         * Paired by name with the v3 check-bind address.
         */
        POST_CHECK_BIND,//绑定微信
        GET_CHANNEL_LABEL,//获取频道标签
        POST_USERS_WALLET,//查看钱包
        GET_UCENTOR_ACCOUNTS_INDEX,//积分

        POST_LOGINS_THIRD_LOGIN,//第三方登录

        GET_SEARCH_TAGS,//热门标签
        /**
         * Search users action; its address uses v3.
         */
        GET_SEARCH_USERS,
        GET_SEARCH_VIDEOS,

        GET_SEARCH_CHANNELTAG,//搜索频道标签
        GET_TAGS_SEARCH,//标签搜索
        GET_SEARCH_HOTTAG,//热门搜索

        DELETE_UCENTOR_BANKS,//删除银行卡

        /**
         * No address constant in this class has this name.
         */
        GET_APIMG,//获取头像

        POST_UCENTOR_PAYS_RECHARGE,//换佣金

        POST_UCENTOR_SUGGESTS,//意见反馈

        GET_USERS_EASE_MOB,//获取用户环信信息

        GET_USERS_INFO,//公开用户信息(活动)

        POST_UCENTOR_USERS_SET_CHANNELLD,//设置频道

        POST_UCENTOR_PUSHES,//推送服务
        GET_UCENTOR_PUSHES,

        POST_UCENTOR_PAYS_REWARD,//打赏用户

        /**
         * Paired by name with the users count address.
         */
        GET_UCENTOR_USERS_COUNT,

        GET_VIDEOS_TAGS,//视频标签

        GET_UCENTOR_MESSAGES,//我的消息

        GET_UCENTOR_VIDEOS_DRAFT,//视频草稿箱

        POST_VIDEOS_REPORT,//举报

        GET_USERS_HOT_LIST,//热点

        GET_VIDEOS_HOT_VIDEO,//热点视频
        GET_FOLLOWS_INDEX,//点击关注
        GET_USERS_HOT_VIDEO,
        /**
         * Each of these four actions maps by name to the same v2 videos prefix.
         */
        GET_VIDEOS_HOT,
        GET_VIDEOS_RECOMMEND,
        GET_VIDEOS_MONEY,
        GET_VIDEOS_GOOD,

        GET_CHANNELS_TAG,//标签获取频道分类
        GET_CHANNELS_TAG_TYPE,//根据id获取视频列表

        /**
         * Paired by name with the versions address.
         */
        GET_VERSIONS, //升级
        GET_UCENTOR_VIDEOS_MY_VIDEO,//获取我的视频标签3.0

        GET_UCENTOR_VIPS,//获取VIP支付方式，确认信息
        GET_UCENTOR_SALE,//出售成功率、

        GET_UCENTOR_TEACHERS_CONFIG,//获取老师基本配置
        POST_UCENTOR_TEACHERS,//开通老师


        GET_UCENTOR_ORDERS_BUY,//买VIP
        GET_UCENTOR_VIPS_BUY,//获取VIP支付信息
        GET_UCENTOR_VIPS_PRICE,//获取VIP价格
        POST_UCENTOR_PAY_VIPS,//支付VIP id
        POST_UCENTOR_PAYS_BALANCE,//余额支付
        GET_CHANNELS_CHILD,//查询直接下属
        PUT_UCENTOR_VIDEOS,//更新视频数据
        POST_CATEGORY,//审核视频

        GET_VIDEO_MORE,//获取更多视频

        GET_VIDEOSTOP_30,

        POST_BIND_USER,//绑定用户并登陆

        GET_VIDEOS_PAY,//获取支付名义

        /**
         * Action for the version 2 hot list, separate from GET_USERS_HOT_LIST.
         */
        GET_USERS_HOT_LIST_V2,


        GET_ADS_ADVERTISEMENT, //首页广告

        GET_UCENTOR_USERS_INVITE,//分销分成

        GET_UCENTOR_VIDEOS,//视频申请（判断是否可以申请半年）

        /**
         * No address constant in this class has this exact name. The nearest is
         * GET_CATEGORIES_UTS.
         */
        GET_CATEGORIES,//视频多级分类

        GET_UCENTOR_RECORDS,//视频分享拿佣金记录
        POST_UCENTOR_RECORDS,

        GET_SUBSCRIBES,
        GET_UCENTOR_USERS_SUBSCRIBES,
        GET_UCENTOR_CHANNELS,
        POST_UCENTOR_CHANNELS,
        /**
         * The same-named address ends in a slash, so it needs a channel id appended.
         */
        PUT_UCENTOR_CHANNELS,

        GET_CONTACTS,//获取

        DELETE_VIDEOS,

        POST_RECRUITS,//提交简历--招聘

        POST_UCENTOR_BATCH_DELETE,//批量删除视频

        GET_ASKS_CHANNEL,//问答分类
        POST_UCENTOR_ASKS,//提问
        GET_ASKS_ANSWER,
        POST_UCENTOR_WANTASKS,//我想提问
        GET_ASKS_HOT_AND_NEW,//热门&最新(咨询)
        GET_UCENTOR_ASKS,//我的咨询
        GET_UCENTOR_ASKS_ANSWER,//我的问答

        GET_UCENTOR_STUDENTS,//我的学生（分销）
        POST_UCENTOR_STUDENTS,
        DELETE_UCENTOR_STUDENTS,
        /**
         * The last of four students actions. The update and delete addresses expect an appended
         * id.
         */
        PUT_UCENTOR_STUDENTS,

        POST_UCENTOR_IS_FOLLOW,//是否关注

        GET_UCENTOR_SHARES_VIP,//VIP推广获得的佣金
        GET_UCENTOR_SHARES_VIDEO,//视频推广获佣金
        GET_RANKINGS_VIP,//VIP佣金排行榜
        GET_RANKINGS_VIDEO,//视频排行榜
        GET_UCENTOR_SHARES,//分享拿佣金

        GET_UCENTOR_SAIDS,//我说
        POST_UCENTOR_SAIDS,
        GET_TEACHERS_SAID,//老师说
        POST_TEACHERS_GOOD,//搭讪老师
        DELETE_UCENTOR_SAIDS,
        PUT_UCENTOR_SAIDS,


        GET_UCENTOR_USERS_VIP_REMAIN,//查看会员剩余天数
        /**
         * Paired by name with the teacher price prefix.
         */
        GET_UCENTOR_TEACHERS_PRICE,//查看用户价格（打赏）

        POST_UCENTOR_SHOPS,
        GET_UCENTOR_SHOPS,
        PUT_UCENTOR_SHOPS,
        POST_UCENTOR_SHOPS_PRODUCTS,//添加商品
        GET_UCENTOR_SHOPS_SALES,//商城订单（我要卖）
        GET_SHOPS_PRODUCTS,//查看所有商品
        GET_SHOPS_THUMB, //搜藏店铺
        GET_SHOPS_CHOOSE, //选择店铺

        POST_UCENTOR_SHOPS_SORT,//店铺排序
        /**
         * Its same-named address is identical to the sort address.
         */
        POST_UCENTOR_CANCEL_SHOPS_SORT,//取消置顶
        GET_SHOPS_HOT,//热门推荐
        GET_SHOPS,//商店首页
        GET_CONFIGS,//获取配置信息

        /**
         * The multi-level categories action, separate from GET_CATEGORIES.
         */
        GET_CATEGORIES_UTS,//视频分类(多级)
        GET_UCENTOR_DISTRIBUTORS,//我的分销首页
        POST_UCENTOR_LANMUS_EDIT,//小确幸关联栏目
        GET_LANMUS,//小确幸

        GET_ACTIVES_THUMB,//活动列表
        POST_UCENTOR_ACTIVITIES,//发起活动
        GET_UCENTOR_ACTIVITIES,//我的活动列表
        GET_VIDEOS_CHANNELS_V3,//UI首页视频列表（根据tagId获取）
        GET_UCENTOR_ACTIVITIES_DETAILS,//活动详情
        GET_UCENTOR_ACTIVITIES_SUPPORTS,//获取活动投票信息
        GET_UCENTOR_VIDEOS_AUTH,//获取认证视频
        POST_USERS_BIND,//关联用户
        GET_UCENTOR_FRIENDS,//我的交友

        GET_USERS_GROUPS,//群组列表

        GET_GROUPS,//群组列表
        /**
         * Search groups action, paired with the same address as GET_GROUPS.
         */
        GET_GROUPS_SEACH,//搜索群组

        GET_SHOP_HOT_VIDEO,//入驻专区
        GET_SHOP_HOT_VIP,//入驻专区VIP
        GET_SHOP_INVTIE_RESULT,//邀请结果
        GET_SHOP_CATEGORY,//店铺分类

        /**
         * Paired with the v3 videos prefix, like GET_VIDEOS_DETAIL_PAY_REFRESH.
         */
        GET_VIDEOS_DETAIL_R,//搜索
        GET_VIDEOS_DETAIL_PAY_REFRESH,
        GET_UCENTOR_HOME_PAGE_R,

        GET_TOPICS,//话题列表

        /**
         * Uses the same prefix address as GET_UCENTOR_TEACHERS_PRICE.
         */
        GET_UCENTOR_TEACHERS_PRICE_D,//查询老师课程费用
        GET_USERS_ACTIVITY,//查看活动

        GET_UCENTOR_ACTIVES_LAUNCH,//发起活动
        GET_UCENTOR_ACTIVES_JOIN,//报名活动
        GET_ACTIVES_JOIN,//首页活动
        GET_UCENTOR_ACTIVES,//我的活动
        GET_UCENTOR_ACTIVES_PAY,//活动购票

        GET_USERS_INFO_EVENTS,//热门活动
        GET_UCENTOR_ACTIVES_IS_APPLY,//是否申请


        GET_UCENTOR_ASSOCIATES,//我的档次
        GET_UCENTOR_ASSOCIATES_CHANGE,//改变被邀请关联关系

        GET_RECOMMENDS_VIP,//热点vip
        GET_RECOMMENDS_VIDEO,//热门视频
        /**
         * Paired with the v2 free zone address.
         */
        GET_VIDEO_ZONE,
        GET_RECOMMENDS_ACTIVITY,//热门新活动

        GET_MECHANISMS_DETAIL,//机构详情


        GET_MECHANISMS_ACTIVITY,//机构课堂
        GET_MECHANISMS_NEWS,//机构详情
        POST_UCENTOR_MECHANISMS,//老师进驻/离开
        POST_UCENTOR_MECHANISMS_CHOICE,//机构进驻/退出
        GET_ACTIVES_DETAIL,
        /**
         * Its same-named address is the same prefix as GET_MECHANISMS_DETAIL.
         */
        GET_MECHANISMS_DETAIL_REFRESH,
        GET_MECHANISMS_LIST,//机构列表
        GET_HOT_MECHANISMS_LIST,//热门机构推荐
        GET_NEWS_HISTORY_NEWS,//往期头条
        GET_HEADLINES_HOT,//头条
        GET_UCENTOR_MECHANISMS_BUY,//分销订单
        GET_UCENTOR_ACTIVES_HISTORY,//历程活动
        GET_UCENTOR_ACTIVES_ONGOING,//正在活动
        GET_UCENTOR_ACTIVES_CARD,//未到场活动
        GET_UCENTOR_ACTIVES_DETAIL,//活动详情
        GET_UCENTOR_ACTIVES_MY_JOIN,//我的活动报名
        GET_VIDEOS_VIDEO_LIST,//全部视频
        PUT_TEACHERS_CHOICE,//老师您的一月学习课程
        PUT_UCENTOR_NEWS_CHOICE,//选择新闻
        POST_UCENTOR_SHOPS_CREATE_STORE_ORDER,//打赏在线支付
        POST_UCENTOR_SHOPS_CHOICE,//添加置顶
        GET_SHOPS_SHOP_ACTIVITY,//获取活动资料
        POST_UCENTOR_SHOPS_CHOICE_ACITIVITY,//支付置顶证明
        GET_MECHANISMS_HEADLINES_LIST,//版面新闻
        GET_SUBSCRIBES_NEWEST,//最新订阅号
        GET_UCENTOR_SHARES_AGENT,//代理商所获取
        GET_UCENTOR_SHARES_AGENT_DETAIL,//代理人详情
        GET_UCENTOR_SHARES_USER_AGENT,//佣金详情
        GET_UCENTOR_SHARES_USER_AGENT_DETAIL,
        PUT_UCENTOR_SHARES_SET_AGENT,//去做代理
        GET_UCENTOR_MESSAGES_DETAIL,
        /**
         * The other user search action, whose address is identical to GET_SEARCH_USERS's.
         */
        GET_SEARCHER_USERS ,//二级用户搜索
        GET_UCENTOR_POSTERS_LIST,//获取海报列表数据
        GET_NEWS_THIS_WEEK,//本周新闻
        GET_UCENTOR_CUSTOM_SHARES,//申请佣金
        POST_UCENTOR_SMS,//获取验证码
        /**
         * Version 3 withdrawal action, next to the v2 POST_UCENTOR_ACCOUNTS_WITHDRAWAL.
         */
        POST_UCENTOR_NEW_ACCOUNTS_WITHDRAWAL,//提款
        GET_UCENTOR_SHOPS_ANALYSIS,//机构统计
        GET_UCENTOR_COMMENT_TEACHERS_ASS_LIST,//我的报名
        GET_UCENTOR_COMMENT_TEACHERS_ASSESSED,//我的报名 已评价（享购）
        POST_UCENTOR_COMMENT_TEACHERS,//评价老师
        GET_UCENTOR_COMMENT_TEACHERS_ALREADY_ASS,//评价老师（培训）
        GET_UCENTOR_GOLDS_ACCOUNT,//获取黄金信息
        GET_VIDEOS_PART, //视频分页列表
        POST_UCENTOR_DYNAMICS ,//机构动态添加
        GET_DYNAMICS_LIST,//动态列表（享购）
        GET_COMMENTS_INDEX, //视频详情
        GET_COMMENTS_LIST,
        GET_UCENTOR_DYNAMICS_VIDEO,//评价老师（课程）
        GET_UCENTOR_MESSAGES_RECEIVED,//我的消息（享购）
        POST_UCENTOR_SHOPS_UPGRADE,//m码升级(店铺享购更新)
        POST_UCENTOR_SHOPS_RENEW, //m码续费
        POST_UCENTOR_PAYS_UPGRADE,//m码升级支付
        GET_DYNAMICS,//获取机构列表
        GET_MECHANISMS_MORE,   //机构首页
        GET_MECHANISMS_TEACHER_LIST,      //入驻老师
        GET_MECHANISMS_COMMENT,            //机构点评（享购）
        GET_MECHANISMS_VIP,                //我是vip（享购）
        GET_MECHANISMS_TEACHER_ORDER ,//我的预约订单(享购)
        GET_MECHANISMS_VIDEO_ORDER, //我的视频购买订单(享购)
        GET_DYNAAMICS_MECHANISMS ,//获取机构动态
        GET_MECHANISMS_RECEIVED,//我的曝光(享购)
        GET_MECHANISMS_DYNAMICE,//获取动态列表（机构动态）(享购)
        POST_UCENTOR_SHOPS_CODE,//创建编码
        /**
         * Paired with an address that ends in /type/.
         */
        GET_UCENTOR_SHARES_AGENT_LIST_TYPE,//根据活动id返回对应的课时数
        /**
         * Paired with the v2 address that fixes type 2 and ends in /uid/.
         */
        GET_UCENTOR_SHARES_AGENT_DETAIL_TYPE,//获取代理人列表
        GET_STUDENTS_LEARN,////根据老师课程id判断是否报名并支付
        /**
         * Paired with the shares order prefix, whose address ends in a slash.
         */
        GET_UCENTOR_SHARES_ORDER,
        GET_MECHANISMS_TEACHERS,//机构老师(享购)
        POST_UCENTOR_MECHANISMS_PRODUCTS,//添加编码(享购)
        POST_UCENTOR_MECHANISMS_DOWN,//机构下课
        GET_UCENTOR_MECHANISMS_CHOOSE,//机构分销
        GET_UCENTOR_RECOMMENDERS_VIP_MEMBER,//我是代理商
        POST_UCENTOR_RECOMMENDERS,//我邀请我的好友
        GET_RECOMMENDERS,       //福利展示
        GET_UCENTOR_RECOMMENDERS_WEAL,//我邀请我的好友
        POST_UCENTOR_RECOMMENDERS_ADD_WEAL,//添加福利
        GET_MECHANISMS_WEAL,//福利公开列表
        PUT_UCENTOR_MECHANISMS_EDIT,//编辑福利
        POST_UCENTOR_MECHANISMS_WEAL,//添加福利
        POST_UCENTOR_MECHANISMS_SET_PRICE,//设置价格
        POST_UCENTOR_SMS_MECHANISM,//机构邀请码
        /**
         * The inviter actions follow, matching the three inviter addresses.
         */
        GET_UCENTOR_ORDERS_INVITER,

        GET_UCENTOR_ORDERS_INVITER_LIST,
        GET_UCENTOR_ORDERS_INVITER_DETAIL ,
        GET_SHOPS_NEWS ,
        GET_UCENTO_HISTORIES_USER,//删除浏览历史
        GET_UCENTO_HISTORIES_DETAIL,
        GET_REPOSITORIES_LIST,
        GET_REPOSITORIES_DETAIL,//详细请求
        GET_UCENTOR_REPOSITORIES_ORDER,//课程购买
        /**
         * Note the naming: the address is pays/repository.
         */
        GET_UCENTOR_PAYS_REPOSITORIES,

        GET_UCENTOR_AGENTS_LEVEL,//代理商等级
        GET_UCENTOR_AGENTS_SHARE_LINE,
        GET_UCENTOR_AGENTS_ACTIVITY,
        GET_UCENTOR_AGENTS_ORDER,
        GET_MECHANISMS_SHARE_PERCENT,
        GET_UCENTOR_AGENTS_EQUITY,
        GET_MECHANISMS_EXTENSION,
        /**
         * Declared as 3, 2, 1, the reverse of the address constants. MANAGE3 therefore has a lower
         * ordinal than MANAGE1, and the number in the name does not match the position.
         */
        GET_UCENTOR_ACTIVES_MANAGE3,
        /**
         * Paired with the manage/2 address.
         */
        GET_UCENTOR_ACTIVES_MANAGE2,
        /**
         * Paired with the manage/1 address.
         */
        GET_UCENTOR_ACTIVES_MANAGE1,
        /**
         * A separate action from GET_UCENTOR_ACTIVES_MANAGE2, even though the two addresses match.
         */
        GET_UCENTOR_AM2,
        GET_UCENTOR_AM3,
        GET_UCENTOR_ACTIVES_ACTIVITY_STUDENT,
        /**
         * A separate action from GET_UCENTOR_COUPONS_MINE2, even though the two addresses match.
         */
        GET_UCENTOR_CM2,
        GET_UCENTOR_CM3,
        GET_UCENTOR_COUPONS_MINE1,
        GET_UCENTOR_COUPONS_MINE2,
        GET_UCENTOR_COUPONS_MINE3,
        GET_COUPONS_CENTER,
        POST_UCENTOR_COUPONS_RECEIVE,
        GET_UCENTOR_COUPONS_USALE,
        POST_UCENTOR_COUPONS_EXCHANGE,
        /**
         * Version 2 action for mechanism dynamics.
         */
        GET_V2_DYNAAMICS_MECHANISMS,
        GET_UCENTOR_AGENTS_CONFIG,
        GET_UCENTOR_SHARES_AGENT_LIST,
        GET_UCENTOR_SHARES_AGENT_DETAIL_TYPE2,
        /**
         * Paired only with the v2 frozen address.
         */
        POST_UCENTOR_SHARES_FROZEN_V2,
        GET_UCENTOR_AGENTS_LEVEL_V2,
        GET_MECHANISMS_PRICE,
        GET_MECHANISMS_ACTIVITY_CLASS_NAME,
        /**
         * Paired with the v2 mechanism SMS address.
         */
        POST_UCENTOR_SMS_MECHANISM_V2,

        GET_STUDENTS_MECHANISMS_LEARN, //上来获取老师买的
        GET_UCENTOR_AGENTS_SUPERIOR,
        GET_UCENTOR_AGENTS_INVITE,
        GET_MESSAGES_HOME ,
        GET_MESSAGES_LIST ,
        GET_MESSAGES_DETAILS,
        /**
         * Paired with the actives check address.
         */
        POST_UCENTOR_SCTIVES_CHECK,

        GET_ACTIVES_JOINED , //查看报名人员
        GET_ACTIVES_GET_POSTER,//分享获取用户图像

        GET_MECHANISMS_EXPLAIN,//机构价格说明
        GET_UCENTOR_SGENTS_INVITE_INFO,//我邀请

        GET_POSTERS_ACTIVITY,//合伙人社区活动海报
        GET_POSTERS_LANMU,//栏目老师个人海报

        /**
         * The request log actions, paired with the list and view addresses.
         */
        GET_UCENTOR_REQUEST_LOGS,
        GET_UCENTOR_REQUEST_LOGS_VIEW,

        /**
         * Last constant, with the highest ordinal. Its trailing comma is legal in Java, so a new
         * constant can be added after it without editing this line.
         */
        GET_POSTERS_PARTNER,//合伙人
    }
}
