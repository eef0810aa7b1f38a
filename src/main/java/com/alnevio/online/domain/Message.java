/*
 * Chat message record holding the message, group, sender, recipient and owner ids, the category
 * and content type, title and content, read and reply flags, and a timestamp. setTime also
 * computes showTime, the display string formatted against the current clock. copyFrom transfers
 * payload fields from another message while keeping this object's ids and flags. The fields line
 * up with the t_message columns.
 */
package com.alnevio.online.domain;

import com.alnevio.online.constant.MessageCategory;
import com.alnevio.online.constant.MessageType;
import com.alnevio.online.util.StringUtils;
import com.alnevio.online.util.TimeUtils;

public class Message {
    private long msgId;
    private MessageCategory messageType;
    private MessageType contentType;
    private String title;
    /**
     * Stays non-null: it starts empty, setContent maps null to "", and copyFrom takes another
     * Message's content, which obeys the same rule.
     */
    private String content = "";
    private boolean read = false;
    private boolean singleRead = false;
    private long groupId = 0;
    private long fromUserId = 0;
    private long toUserId = 0;
    private long userId = 0;
    private boolean oneSelf;
    private boolean playing = false;
    private String showTime;
    /**
     * Stays -1 until setTime is called, and showTime stays null until then.
     */
    private long time = -1;
    private String reserved = "";
    private int reservedInt = 0;
    /**
     * A new message has status 1 unless set otherwise.
     */
    private int status = 1;
    private boolean replay = false;

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public MessageCategory getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageCategory messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String msgContent) {
        this.content = StringUtils.nullToEmpty(msgContent);
    }

    public void setReplay(boolean replay) {
        this.replay = replay;
    }

    public boolean isReplay() {
        return replay;
    }

    /**
     * 拷贝属性
     *
     * @param msg
     */
    public void copyFrom(Message msg) {
        // Copies group, category, content, sender, status, reserved and title here, and content
        // type below. msgId, toUserId, userId, time, showTime, reservedInt and the read,
        // singleRead, oneSelf, playing and replay flags keep this message's values. A null msg
        // throws NullPointerException.
        this.groupId = msg.getGroupId();
        this.messageType = msg.getMessageType();
        this.content = msg.getContent();
        this.fromUserId = msg.getFromUserId();
        this.status = msg.getStatus();
        this.reserved = msg.getReserved();
        this.title = msg.getTitle();
        this.contentType = msg.getContentType();
    }

    public MessageType getContentType() {
        return contentType;
    }

    public void setContentType(MessageType contentType) {
        this.contentType = contentType;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean isRead) {
        this.read = isRead;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReservedInt() {
        return reservedInt;
    }

    public void setReservedInt(int reservedInt) {
        this.reservedInt = reservedInt;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOneSelf(boolean oneSelf) {
        this.oneSelf = oneSelf;
    }

    public boolean isOneSelf() {
        return oneSelf;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getReserved() {
        return reserved;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Called with an int, this overload is chosen over setUserId(long); both store into the same
     * long field without loss.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }


    public void setTime(long time) {
        // showTime is computed once from the clock at this call and the argument, so it is not
        // refreshed as time passes. time is assigned afterwards.
        this.showTime = TimeUtils.formatChatTime(System.currentTimeMillis(), time);
        this.time = time;
    }

    public void setSingleRead(boolean singleRead) {
        this.singleRead = singleRead;
    }

    public boolean isSingleRead() {
        return singleRead;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Labels some fields with an "is" prefix or different names (msgContentType), so log text
        // does not match the field names exactly.
        final StringBuilder sb = new StringBuilder("Message{");
        sb.append("msgId=").append(msgId);
        sb.append(", messageType=").append(messageType);
        sb.append(", msgContentType=").append(contentType);
        sb.append(", title='").append(title).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", isRead=").append(read);
        sb.append(", isSingleRead=").append(singleRead);
        sb.append(", groupId=").append(groupId);
        sb.append(", fromUserId=").append(fromUserId);
        sb.append(", toUserId=").append(toUserId);
        sb.append(", userId=").append(userId);
        sb.append(", isOneSelf=").append(oneSelf);
        sb.append(", isPlaying=").append(playing);
        sb.append(", showTime='").append(showTime).append('\'');
        sb.append(", time=").append(time);
        sb.append(", reserved='").append(reserved).append('\'');
        sb.append(", reservedInt=").append(reservedInt);
        sb.append(", status=").append(status);
        sb.append(", isReplay=").append(replay);
        sb.append('}');
        return sb.toString();
    }
}
