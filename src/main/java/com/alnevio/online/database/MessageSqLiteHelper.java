package com.alnevio.online.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;

import com.alnevio.correspondence.utils.Utils;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.Message;
import com.alnevio.online.constant.MessageCategory;
import com.alnevio.online.constant.MessageType;
import com.alnevio.online.util.LogUtils;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class MessageSqLiteHelper extends BaseSqLiteHelper {

    public MessageSqLiteHelper(Context context) {
        super(context);
    }

    public static String getVoiceDuration(String path) {
        if (StringUtils.isEmpty(path)) {
            return StringResources.getString("failed");
        }
        File file = new File(path);
        if (!file.exists()) {
            return StringResources.getString("file_not_exists");
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration();
            float seconds = duration / 1000;
            String showDuration = Math.round(seconds) + "″";
            if (duration > 0 && duration <= 1000) {
                showDuration = "1″";
            }
            if (duration >= 1000 * 60) {
                showDuration = "60″";
            }
            return showDuration;
        } catch (Exception e) {
            LogUtils.logDebug(e.toString());
            return StringResources.getString("failed");
        } finally {
            mediaPlayer.release();
        }

    }

    public static String getVoiceDuration(File file) {

        return getVoiceDuration(file.getAbsoluteFile().toString());

    }

    public void deleteAllMessages() {
        try {
            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();
            String whereCause = "t_user_id = ?";
            String[] args = new String[]{uid+""};
            database.delete("t_message", whereCause, args);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public synchronized void saveMessage(Message message) {
        try {
            long userId = SocialCore.getInstance().getSdkUser().getSdkUserId();
            ContentValues localContentValues = new ContentValues();
            long msgId = message.getMsgId();
            if (msgId <= 0) {
                msgId = Utils.createMsgID(userId);
            }
            if (hasMessageById(msgId)) {
                updateMessage(message);
                return;
            }
            message.setMsgId(msgId);
            localContentValues.put("t_msg_id", message.getMsgId());
            localContentValues.put("t_type", message.getMessageType()
                    .getValue());
            localContentValues.put("t_content_type", message.getContentType()
                    .getValue());
            localContentValues.put("t_content", message.getContent());
            localContentValues.put("t_from_user_id", message.getFromUserId());

            localContentValues.put("t_to_user_id", message.getToUserId());
            localContentValues.put("t_user_id", userId);

            boolean isRead = message.isRead();
            localContentValues.put("t_isread", Boolean.valueOf(isRead));
            localContentValues.put("t_status", message.getStatus());
            long groupId = message.getGroupId();
            localContentValues.put("t_group_id", groupId);
            localContentValues.put("t_reserved", message.getReserved());
            localContentValues.put("t_reserved_int", message.getReservedInt());
            localContentValues.put("t_title", message.getTitle());
            isRead = message.isSingleRead();
            localContentValues.put("t_is_single_read", isRead);
            localContentValues.put("t_is_reply", message.isReplay());
            long curTime = message.getTime();
            if (curTime == -1L)
                curTime = System.currentTimeMillis();
            localContentValues.put("t_data", curTime);
            database.insert("t_message", null, localContentValues);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public boolean hasMessageFromSender(Message eMsg) {
        Cursor cursor = null;
        boolean hasMessage = false;
        try {
            String selection = "t_type=? and t_from_user_id =?";

            cursor = query(
                    "t_message",
                    null,
                    selection,
                    new String[]{eMsg.getMessageType().getValue() + "",
                            eMsg.getFromUserId() + ""}, null, null, null);
            if (cursor.getCount() > 0) {
                hasMessage = true;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if ((cursor != null)) {
                cursor.close();
            }
        }
        return hasMessage;
    }

    public boolean updateMessageTime(Message eMsg) {
        try {
            String selection = "t_type=? and t_from_user_id =?";
            ContentValues cv = new ContentValues();
            cv.put("t_data", eMsg.getTime());
            int i = database.update("t_message", cv, selection,
                    new String[]{eMsg.getMessageType().getValue() + "",
                            eMsg.getFromUserId() + ""});
            if (i <= 0)
                return false;
        } catch (Exception e) {
            LogUtils.logException(e);
            return false;
        }
        return true;
    }

    public boolean hasMessageById(long id) {
        Cursor cursor = null;
        boolean hasMessage = false;
        try {
            String selection = "t_msg_id=?";

            cursor = query("t_message",
                    null, selection, new String[]{id + ""}, null, null, null);
            if (cursor.getCount() > 0) {
                hasMessage = true;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if ((cursor != null)) {
                cursor.close();
            }
        }
        return hasMessage;
    }

    public void deleteChatWithUser(long userId) {
        try {
            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();
            String whereCause = "t_type=" + MessageCategory.CHAT.getValue() + " and " + "t_user_id" + "="
                    + uid + " and " + "t_group_id" + "=" + 0 + " and (" + "t_from_user_id" + "=" + userId + " or "
                    + "t_to_user_id" + "=" + userId + ")";
            database.delete("t_message", whereCause, null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void deleteGroupChat(long groupId) {
        try {
            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();
            String whereCause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_group_id" + "=" + groupId;
            database.delete("t_message", whereCause, null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public LinkedList loadGroupMessages(long gid, long lastMessageTime,Map lastMessageList) {
        LinkedList localLinkedList = new LinkedList();
        Cursor localCursor = null;
        try {
            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();
            String whereCause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_group_id" + "=" + gid;
            if (lastMessageTime > 0)
                whereCause = whereCause + " and t_data<" + lastMessageTime;

            localCursor = queryWithLimit("t_message",
                    null, whereCause, null, null, null, "t_data desc",
                    "15");
            while (localCursor.moveToNext()) {
                Message eMsg = cursorToMessage(localCursor);
                localLinkedList.addFirst(eMsg);
                long groupId = eMsg.getMsgId();
                if(lastMessageList.containsKey(groupId))
                    lastMessageList.put(groupId, eMsg);
            }
        } catch (Exception localException) {
            LogUtils.logDebug(localException.toString());
        } finally {
            if ((localCursor != null) && (!localCursor.isClosed())) {
                localCursor.close();
            }
        }
        return localLinkedList;
    }

    public LinkedList loadUserMessages(long userId, long lastMessageId,Map lastMessageList) {
        LinkedList localLinkedList = new LinkedList();
        Cursor localCursor = null;
        try {
            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();


            String whereCause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_group_id" + "=" + 0 + " and ("
                    + "t_from_user_id" + "=" + userId + " or "
                    + "t_to_user_id" + "=" + userId + ")";

            if (lastMessageId > 0)
                whereCause = whereCause + " and t_data<" + lastMessageId;
            localCursor = queryWithLimit("t_message",
                    null, whereCause, null, null, null, "t_data desc",
                    "15");
            while (localCursor.moveToNext()) {
                Message eMsg = cursorToMessage(localCursor);
                localLinkedList.addFirst(eMsg);
                long fromId = eMsg.getMsgId();
                if(lastMessageList.containsKey(fromId))
                    lastMessageList.put(fromId, eMsg);
            }
        } catch (Exception localException) {
            LogUtils.logException(localException);
        } finally {
            if ((localCursor != null) && (!localCursor.isClosed())) {
                localCursor.close();
            }
        }
        return localLinkedList;
    }

    private Message cursorToMessage(Cursor paramCursor) {
        Message eMsg = new Message();
        eMsg.setUserId(paramCursor.getInt(paramCursor.getColumnIndex("t_user_id")));
        eMsg.setMsgId(paramCursor.getLong(paramCursor.getColumnIndex("t_msg_id")));
        eMsg.setFromUserId(paramCursor.getLong(paramCursor.getColumnIndex("t_from_user_id")));
        eMsg.setToUserId(paramCursor.getLong(paramCursor.getColumnIndex("t_to_user_id")));
        MessageCategory localMessageCategory = MessageCategory.fromValue(paramCursor.getInt(paramCursor.getColumnIndex("t_type")));
        eMsg.setMessageType(localMessageCategory);
        MessageType localMessageType = MessageType.fromValue(paramCursor.getInt(paramCursor.getColumnIndex("t_content_type")));
        eMsg.setContentType(localMessageType);
        String content = paramCursor.getString(paramCursor.getColumnIndex("t_content"));
        eMsg.setContent(content);
        eMsg.setTitle(paramCursor.getString(paramCursor.getColumnIndex("t_title")));
        eMsg.setReplay(paramCursor.getInt(paramCursor.getColumnIndex("t_is_reply")) == 1);

        long vt = paramCursor.getLong(paramCursor.getColumnIndex("t_data"));
        eMsg.setTime(vt);

        int vi = paramCursor.getInt(paramCursor.getColumnIndex("t_isread"));
        eMsg.setRead(vi==1);
        eMsg.setOneSelf(eMsg.getFromUserId()==eMsg.getUserId());

        eMsg.setStatus(paramCursor.getInt(paramCursor.getColumnIndex("t_status")));
        eMsg.setGroupId(paramCursor.getLong(paramCursor.getColumnIndex("t_group_id")));
        eMsg.setSingleRead(paramCursor.getInt(paramCursor.getColumnIndex("t_is_single_read")) == 1);
        eMsg.setReservedInt(paramCursor.getInt(paramCursor
                .getColumnIndex("t_reserved_int")));
        int reserverIndex = paramCursor.getColumnIndex("t_reserved");
        String rsCont = paramCursor.getString(reserverIndex);
        eMsg.setReserved(rsCont);
        if (localMessageType == MessageType.VOICE) {
            String voiceDuration = getVoiceDuration(content);
            eMsg.setReserved(voiceDuration);
            if (!voiceDuration.contains("″")) {
                eMsg.setStatus(2);
            }
        }else if(localMessageType == MessageType.PIC){
            int status = eMsg.getStatus();
            boolean isUpload = status ==1;
            if(isUpload){
                // local picture is gone: fall back to the reserved value
                if(!StringUtils.isEmpty(content) && !new File(content).exists()){
                    eMsg.setContent(rsCont);
                }
            }

        }
        return eMsg;
    }

    public Map getLastMessagesByGroup() {
        Cursor localCursor = null;
        Map lastMessageList = new HashMap<>();
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();

            String whereCause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_group_id" + ">" + 0;
            localCursor = query("t_message",
                    new String[]{"t_group_id"}, whereCause, null,
                    "t_group_id", null, null);

            long productId = SocialCore.getInstance().getProductIdValue();
            while (localCursor.moveToNext()) {
                long gid = localCursor.getLong(localCursor
                        .getColumnIndex("t_group_id"));
                if (gid == productId) {
                    continue;
                }
                Message lastMessage = getLastGroupMessage(gid);
                if (lastMessage != null) {
                    lastMessageList.put(gid, lastMessage);
                }
            }
        } catch (Exception localException) {
            LogUtils.logException(localException);
        } finally {
            if ((localCursor != null) && (!localCursor.isClosed())) {
                localCursor.close();
            }
        }
        return lastMessageList ;
    }

    public Message getLastGroupMessage(long gid) {
        Cursor localCursor = null;
        Message lastMessage = null ;
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();
            String whereCause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_group_id" + "=" + gid;

            localCursor = queryWithLimit("t_message",
                    null, whereCause, null, null, null, "t_data desc",
                    "1");
            while (localCursor.moveToNext()) {
                lastMessage = cursorToMessage(localCursor);
            }
        } catch (Exception localException) {
            LogUtils.logException(localException);
        } finally {
            if ((localCursor != null) && (!localCursor.isClosed())) {
                localCursor.close();
            }
        }
        return lastMessage ;
    }

    public Message getLastUserMessage(long userId) {
        Cursor localCursor = null;
        Message lastMessage = null ;
        try {
            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();

            String whereCause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_group_id" + "=" + 0 + " and ("
                    + "t_from_user_id" + "=" + userId
                    + " or " + "t_to_user_id" + "=" + userId + ")";

            localCursor = queryWithLimit("t_message",
                    null, whereCause, null, null, null, "t_data desc",
                    "1");
            while (localCursor.moveToNext()) {
                lastMessage = cursorToMessage(localCursor);
            }
        } catch (Exception localException) {
            LogUtils.logException(localException);
        } finally {
            if ((localCursor != null) && (!localCursor.isClosed())) {
                localCursor.close();
            }
        }
        return lastMessage ;
    }

    public Map getLastMessagesByUser() {
        Cursor localCursor = null;
        Map lastMessages = new HashMap<>();
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();

            String whereCause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_group_id" + "=" + 0;

            localCursor = query("t_message",
                    new String[]{"t_from_user_id", "t_to_user_id"}, whereCause,
                    null, null, null, null);
            while (localCursor.moveToNext()) {
                long fromId = localCursor.getLong(localCursor
                        .getColumnIndex("t_from_user_id"));
                long toId = localCursor.getLong(localCursor
                        .getColumnIndex("t_to_user_id"));

                long userId = (uid == fromId) ? toId : fromId;
                Message localMessage = getLastUserMessage(userId);
                if (localMessage != null) {
                    lastMessages.put(userId, localMessage);
                }
            }
        } catch (Exception localException) {
            LogUtils.logException(localException);
        } finally {
            if ((localCursor != null) && (!localCursor.isClosed())) {
                localCursor.close();
            }
        }
        return lastMessages ;
    }

    public boolean markUserMessagesRead(long userId) {
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();

            String sql = "update " + "t_message" + " set " + "t_isread"
                    + "=1" + " where " + "t_type" + "="
                    + MessageCategory.CHAT.getValue() + " and "
                    + "t_user_id" + "=" + uid
                    + " and " + "t_isread" + " = " + 0 + " and "
                    + "t_group_id" + "=" + 0 + " and (" + "t_from_user_id" + "="
                    + userId + " or " + "t_to_user_id" + "=" + userId
                    + ")";
            database.execSQL(sql);
            return true;
        } catch (Exception localException) {
            LogUtils.logException(localException);
        }
        return false;
    }

    public boolean markGroupMessagesRead(long gid) {
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();
            String sql = "update " + "t_message" + " set " + "t_isread"
                    + "=1" + " where " + "t_type" + "="
                    + MessageCategory.CHAT.getValue() + " and "
                    + "t_user_id" + "=" + uid + " and "
                    + "t_isread" + " = " + 0 + " and "
                    + "t_group_id" + "=" + gid;
            database.execSQL(sql);
            return true;
        } catch (Exception localException) {
            LogUtils.logException(localException);
        }
        return false;
    }

    public boolean markMessageRead(long id) {
        try {
            String sql = "update " + "t_message" + " set " + "t_isread"
                    + "=1" + " where t_msg_id="
                    + id;
            database.execSQL(sql);
            return true;
        } catch (Exception localException) {
            LogUtils.logException(localException);
        }
        return false;
    }

    public  boolean markMessageSingleRead(long id){
        try {
            String sql = "update " + "t_message" + " set " + "t_is_single_read"
                    + "=1" + " where t_msg_id="
                    + id;
            database.execSQL(sql);
            return true;
        } catch (Exception localException) {
            LogUtils.logException(localException);
        }
        return false;
    }

    public int getUnreadCount(long userId) {
        Cursor localCursor = null;
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();
            String whereCause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_isread" + "=0 and " + "t_group_id" + "=" + 0
                    + " and (" + "t_from_user_id" + "=" + userId
                    + " or " + "t_to_user_id" + "=" + userId + ")";

            localCursor = query("t_message", null,
                    whereCause, null, null, null, null);
            return localCursor.getCount();
        } catch (Exception localException) {
            LogUtils.logException(localException);
        } finally {
            if ((localCursor != null) && (!localCursor.isClosed())) {
                localCursor.close();
            }
        }
        return 0;
    }


    public boolean deleteMessagesByType(MessageCategory category) {
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();

            String whereCause = "t_type=" + category.getValue()
                    + " and " + "t_user_id" + "=" + uid;

            database.delete("t_message", whereCause, null);
        } catch (Exception localException) {
            LogUtils.logException(localException);
        }
        return false;
    }

    public int getUnreadGroupCount(long gid) {
        Cursor localCursor = null;
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();

            String whereCause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_isread" + "=0 and " + "t_group_id" + "=" + gid;

            localCursor = query("t_message", null,
                    whereCause, null, null, null, null);
            return localCursor.getCount();
        } catch (Exception localException) {
            LogUtils.logException(localException);
        } finally {
            if ((localCursor != null) && (!localCursor.isClosed())) {
                localCursor.close();
            }
        }
        return 0;
    }

    public boolean updateMessage(Message message) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("t_status", message.getStatus());
            cv.put("t_content", message.getContent());
            cv.put("t_reserved", message.getReserved());
            cv.put("t_reserved_int", message.getReservedInt());
            cv.put("t_data", message.getTime());
            cv.put("t_title", message.getTitle());
            cv.put("t_isread", message.isRead());
            cv.put("t_is_single_read", message.isSingleRead());
            String whereCause = "t_user_id = ? and t_msg_id = ?";
            int i = database.update("t_message", cv, whereCause,
                    new String[]{
                            SocialCore.getInstance().getSdkUser().getSdkUserId() + "",
                            message.getMsgId() + ""});
            if (i <= 0)
                return false;
        } catch (Exception e) {
            LogUtils.logException(e);
            return false;
        }
        return true;
    }
    /**
     * 将状态为 0 的消息改为状态 2
     */
    public boolean markPendingAsFailed() {
        try {
            ContentValues cv = new ContentValues();
            cv.put("t_status", 2);

            int i = database.update("t_message", cv, "t_status = ?",
                    new String[]{"0"});
            if (i <= 0)
                return false;
        } catch (Exception e) {
            LogUtils.logException(e);
            return false;
        }
        return true;
    }

    public Message getLastMessageByType(MessageCategory category){
        Message lastMessage = null ;
        Cursor localCursor = null;
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();


            String whereCause = "t_type=" + category.getValue()
                    + " and " + "t_user_id" + "=" + uid;

            localCursor = queryWithLimit("t_message",
                    null, whereCause, null, null, null, "t_data desc",
                    "1");
            while (localCursor.moveToNext()) {
                lastMessage = cursorToMessage(localCursor);
            }
        } catch (Exception localException) {
            LogUtils.logException(localException);
        } finally {
            if ((localCursor != null) && (!localCursor.isClosed())) {
                localCursor.close();
            }
        }
        return lastMessage ;
    }

    public LinkedList getFriendInvites() {
        LinkedList list = new LinkedList();
        Cursor cursor = null;
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();
            cursor = query("t_message",
                    null,
                    "t_user_id = ? and t_type=?",
                    new String[]{String.valueOf(uid), String.valueOf(MessageCategory.FRIEND_INVITE.getValue())},
                    null, null, "t_data asc");

            while (cursor.moveToNext()) {

                Message message = cursorToMessage(cursor);
                list.addFirst(message);
            }

        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return list;
    }

    public boolean deleteMessage(long msgId) {
        boolean hasMessage = false;
        try {
            int i = database.delete("t_message",
                    "t_msg_id = ?", new String[]{msgId+""});
            if(i <= 0)
                return false ;
            hasMessage = true ;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return hasMessage;
    }

    public LinkedList loadMessagesByType(MessageCategory category,long lastMessageId) {
        LinkedList msgList = new LinkedList();
        Cursor cursor = null;
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();


            String whereCause = "t_type=" + category.getValue()
                    + " and " + "t_user_id" + "=" + uid;
            if (lastMessageId > 0)
                whereCause = whereCause + " and t_data<" + lastMessageId;

            cursor = queryWithLimit("t_message",
                    null, whereCause, null, null, null, "t_data desc",
                    "15");

            while (cursor.moveToNext()) {
                Message eMsg = cursorToMessage(cursor);
                msgList.add(eMsg);
            }
        } catch (Exception localException) {
            LogUtils.logException(localException);
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return msgList;
    }

}
