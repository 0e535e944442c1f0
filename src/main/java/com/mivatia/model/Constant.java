/*
 * Collects shared string keys in one place: list item identifiers for new friends, groups, chat
 * rooms and robots, an account-removed flag, credential strings, a share descriptor, and message
 * attribute names for voice calls, video calls and robot message types.
 */
package com.mivatia.model;

/**
 * 常量
 *
 */
public class Constant {
	
    /**
     * 账号在别处登录
     */
    public static final String ACCOUNT_REMOVED = "account_removed";
    
    /**
     * 好友邀请
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /**
     * 群聊
     */
    public static final String GROUP_USERNAME = "item_groups";
    /**
     * 聊天室
     */
    public static final String CHAT_ROOM = "item_chatroom";
    
    /**
     * 机器人
     */
    public static final String CHAT_ROBOT = "item_robots";

    /**
     * 微信
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Kept beside APP_ID under the same heading, so the three credential values are edited
     * together.
     */
    public static final String MCH_ID = "YOUR_MCH_ID";
    public static final String API_KEY = "YOUR_API_KEY";

    public static final String DESCRIPTOR = "com.umeng.share";

    //is voice call
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    //is video call
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    //msgtype
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
