/*
 * Friend invitation states with codes 0 to 5; fromValue converts a code back into a state.
 */
package com.alnevio.online.constant;

/**
 *
 * 描述:邀请类型
 */
public enum FriendInviteType {
    /**
     * 好友邀请
     */
    FRIEND_INVITE(0),
    /**
     * 好友拒绝
     */
    FRIEND_INVITE_REFUSE(1),
    /**
     * 同意添加为好友
     */
    FRIEND_INVITE_AGREE(2),
    /**
     * 好友申请记录
     */
    FRIEND_INVITE_LOG(3),
    /**
     * 已拒绝
     */
    FRIEND_INVITE_REFUSED(4),
    /**
     * 已同意
     */
    FRIEND_INVITE_AGREED(5);
    private int value = 0;

    FriendInviteType(int value) {
        this.value = value;

    }

    public int getValue() {
        return value;
    }

    /**
     * 获取邀请类型
     * @param value 值
     * @return 邀请类型
     */
    public static FriendInviteType fromValue(int value) {
        // Scans every constant for a matching code; anything outside 0 to 5 becomes FRIEND_INVITE,
        // code 0, so an unknown state looks the same as a fresh invitation.
        FriendInviteType[] types = values();
        for (FriendInviteType type : types) {
            if (type.value == value) {
                return type;
            }
        }
        return FRIEND_INVITE;
    }
}
