/*
 * Keeps the child views of one chat row so MessageAdapter can rebind a recycled row without
 * looking them up again; left fields serve other users' messages and right fields the user's own.
 * message is replaced on every bind and read by the voice and unread listeners to check playback,
 * and adapter is fixed in the constructor.
 */
package com.alnevio.online.widget.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevio.online.domain.Message;
import com.alnevio.online.widget.AvatarImageView;

/**
 * 聊天面板消息条目
 */
class ViewHolder {

    Message message; // 消息

    TextView leftName; // 左侧聊天消息昵称

    AvatarImageView leftHead; // 左侧聊天信息头像

    TextView leftContent; // 左侧聊天文字内容

    AvatarImageView leftPic; // 左侧聊天图片

    ImageView leftSendState; // 左侧未读消息状态

    TextView leftTime; // 左侧发送时间

    TextView rightName; // 右侧聊天消息昵称

    AvatarImageView rightHead; // 右侧聊天信息头像

    TextView rightContent; // 右侧聊天文字内容

    AvatarImageView rightPic; // 右侧聊天图片

    ProgressBar rightLoading; // 发送消息时的Loading状态进度条

    TextView rightTime; // 发送时间

    ImageView rightSendFail; // 发送失败标记

    LinearLayout leftVoiceLayout; // 左侧聊天信息布局

    LinearLayout rightVoiceLayout; // 右侧聊天信息布局

    LinearLayout rightBubble; // 右侧气泡

    LinearLayout leftBubble; // 左侧气泡

    TextView hintText; //隐语提示
    final MessageAdapter adapter;
    ViewHolder(MessageAdapter adapter){
        this.adapter = adapter;
    }

}
