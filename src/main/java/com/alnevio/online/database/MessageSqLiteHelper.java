/*
 * Stores and reads chat, friend-invite and other categorised messages in the t_message table,
 * mostly scoped to the current SDK user taken from SocialCore. Writes go through saveMessage,
 * which inserts new rows or hands an existing id to updateMessage. Reads build Message objects
 * through cursorToMessage, which also works out voice durations from the audio file and swaps in a
 * picture fallback. One-to-one chats are CHAT rows with t_group_id 0 matched on either sender or
 * receiver, group chats match t_group_id, and history is paged 15 rows at a time by t_data. Every
 * method catches and logs its exceptions and returns an empty, null or false result instead.
 */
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

    /**
     * Returns a label such as "3″" from the audio length, or a localized failure text when the
     * path is empty, the file is missing or the player can't prepare it; cursorToMessage tells
     * these apart by whether the ″ mark is present. The MediaPlayer is released on every path.
     */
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
            // duration / 1000 divides integers before the float conversion, so 2500 ms becomes 2.0
            // and rounds to "2″".
            float seconds = duration / 1000;
            String showDuration = Math.round(seconds) + "″";
            // Any clip longer than 0 and up to one second shows "1″", 60000 ms or more is capped
            // at "60″", and a zero duration keeps "0″".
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

    /**
     * Removes every row of the current user, in all categories.
     */
    public void deleteAllMessages() {
        try {
            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();
            String whereClause = "t_user_id = ?";
            String[] args = new String[]{uid+""};
            database.delete("t_message", whereClause, args);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Synchronized so two saves on this instance can't both pass the hasMessageById check for the
     * same id and insert it twice. An id of 0 or less is replaced by one from Utils.createMsgID,
     * and that id is written back into the message before the insert so the caller sees it.
     */
    public synchronized void saveMessage(Message message) {
        try {
            long userId = SocialCore.getInstance().getSdkUser().getSdkUserId();
            ContentValues values = new ContentValues();
            long msgId = message.getMsgId();
            if (msgId <= 0) {
                msgId = Utils.createMsgID(userId);
            }
            // An id already stored turns the save into updateMessage, which rewrites only status,
            // content, reserved fields, time, title and the read flags.
            if (hasMessageById(msgId)) {
                updateMessage(message);
                return;
            }
            message.setMsgId(msgId);
            values.put("t_msg_id", message.getMsgId());
            values.put("t_type", message.getMessageType()
                    .getValue());
            values.put("t_content_type", message.getContentType()
                    .getValue());
            values.put("t_content", message.getContent());
            values.put("t_from_user_id", message.getFromUserId());

            values.put("t_to_user_id", message.getToUserId());
            values.put("t_user_id", userId);

            boolean isRead = message.isRead();
            // Read flags go in from booleans, and cursorToMessage reads them back as integers
            // compared with 1.
            values.put("t_isread", Boolean.valueOf(isRead));
            values.put("t_status", message.getStatus());
            long groupId = message.getGroupId();
            values.put("t_group_id", groupId);
            values.put("t_reserved", message.getReserved());
            values.put("t_reserved_int", message.getReservedInt());
            values.put("t_title", message.getTitle());
            // isRead is reused here to carry the single-read flag.
            isRead = message.isSingleRead();
            values.put("t_is_single_read", isRead);
            values.put("t_is_reply", message.isReplay());
            long curTime = message.getTime();
            // A time of -1 means unset and is replaced by the current clock in milliseconds; any
            // other value, 0 included, is kept.
            if (curTime == -1L)
                curTime = System.currentTimeMillis();
            values.put("t_data", curTime);
            database.insert("t_message", null, values);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * True when any row has this category and sender, whatever its owner; updateMessageTime
     * matches rows the same way.
     */
    public boolean hasMessageFromSender(Message message) {
        Cursor cursor = null;
        boolean hasMessage = false;
        try {
            String selection = "t_type=? and t_from_user_id =?";

            cursor = query(
                    "t_message",
                    null,
                    selection,
                    new String[]{message.getMessageType().getValue() + "",
                            message.getFromUserId() + ""}, null, null, null);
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

    /**
     * Sets t_data on every row with the message's category and sender, returning false when none
     * matched or the update threw.
     */
    public boolean updateMessageTime(Message message) {
        try {
            String selection = "t_type=? and t_from_user_id =?";
            ContentValues cv = new ContentValues();
            cv.put("t_data", message.getTime());
            int i = database.update("t_message", cv, selection,
                    new String[]{message.getMessageType().getValue() + "",
                            message.getFromUserId() + ""});
            if (i <= 0)
                return false;
        } catch (Exception e) {
            LogUtils.logException(e);
            return false;
        }
        return true;
    }

    /**
     * Matches t_msg_id alone, whatever t_user_id holds.
     */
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

    /**
     * A one-to-one chat is the CHAT rows with t_group_id 0 where the partner is either sender or
     * receiver, so both directions are removed.
     */
    public void deleteChatWithUser(long userId) {
        try {
            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();
            String whereClause = "t_type=" + MessageCategory.CHAT.getValue() + " and " + "t_user_id" + "="
                    + uid + " and " + "t_group_id" + "=" + 0 + " and (" + "t_from_user_id" + "=" + userId + " or "
                    + "t_to_user_id" + "=" + userId + ")";
            database.delete("t_message", whereClause, null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void deleteGroupChat(long groupId) {
        try {
            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();
            String whereClause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_group_id" + "=" + groupId;
            database.delete("t_message", whereClause, null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Loads one page of up to 15 group messages, oldest first. Pass 0 or less for the newest page;
     * for earlier pages pass the t_data of the oldest message already shown, since only strictly
     * older rows are taken. Rows arrive newest first and addFirst reverses them: times 900, 800,
     * 700 end up as 700, 800, 900. Entries of lastMessageList already keyed by a loaded message id
     * are replaced by the loaded copy; no keys are added.
     */
    public LinkedList loadGroupMessages(long gid, long lastMessageTime,Map lastMessageList) {
        LinkedList messages = new LinkedList();
        Cursor cursor = null;
        try {
            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();
            String whereClause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_group_id" + "=" + gid;
            if (lastMessageTime > 0)
                whereClause = whereClause + " and t_data<" + lastMessageTime;

            cursor = queryWithLimit("t_message",
                    null, whereClause, null, null, null, "t_data desc",
                    "15");
            while (cursor.moveToNext()) {
                Message message = cursorToMessage(cursor);
                messages.addFirst(message);
                long msgId = message.getMsgId();
                if(lastMessageList.containsKey(msgId))
                    lastMessageList.put(msgId, message);
            }
        } catch (Exception e) {
            LogUtils.logDebug(e.toString());
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return messages;
    }

    /**
     * Same paging and lastMessageList refresh as loadGroupMessages, for the one-to-one chat: CHAT
     * rows with t_group_id 0 sent to or by userId.
     */
    public LinkedList loadUserMessages(long userId, long lastMessageTime,Map lastMessageList) {
        LinkedList messages = new LinkedList();
        Cursor cursor = null;
        try {
            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();


            String whereClause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_group_id" + "=" + 0 + " and ("
                    + "t_from_user_id" + "=" + userId + " or "
                    + "t_to_user_id" + "=" + userId + ")";

            if (lastMessageTime > 0)
                whereClause = whereClause + " and t_data<" + lastMessageTime;
            cursor = queryWithLimit("t_message",
                    null, whereClause, null, null, null, "t_data desc",
                    "15");
            while (cursor.moveToNext()) {
                Message message = cursorToMessage(cursor);
                messages.addFirst(message);
                long msgId = message.getMsgId();
                if(lastMessageList.containsKey(msgId))
                    lastMessageList.put(msgId, message);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return messages;
    }

    /**
     * Maps one t_message row to a Message, finding columns by name, so the cursor must come from a
     * query that selects every column (null column list).
     */
    private Message cursorToMessage(Cursor cursor) {
        Message message = new Message();
        message.setUserId(cursor.getInt(cursor.getColumnIndex("t_user_id")));
        message.setMsgId(cursor.getLong(cursor.getColumnIndex("t_msg_id")));
        message.setFromUserId(cursor.getLong(cursor.getColumnIndex("t_from_user_id")));
        message.setToUserId(cursor.getLong(cursor.getColumnIndex("t_to_user_id")));
        MessageCategory category = MessageCategory.fromValue(cursor.getInt(cursor.getColumnIndex("t_type")));
        message.setMessageType(category);
        MessageType contentType = MessageType.fromValue(cursor.getInt(cursor.getColumnIndex("t_content_type")));
        message.setContentType(contentType);
        String content = cursor.getString(cursor.getColumnIndex("t_content"));
        message.setContent(content);
        message.setTitle(cursor.getString(cursor.getColumnIndex("t_title")));
        message.setReplay(cursor.getInt(cursor.getColumnIndex("t_is_reply")) == 1);

        long time = cursor.getLong(cursor.getColumnIndex("t_data"));
        message.setTime(time);

        int read = cursor.getInt(cursor.getColumnIndex("t_isread"));
        message.setRead(read==1);
        // A message counts as the user's own when its sender equals the stored owner id.
        message.setOneSelf(message.getFromUserId()==message.getUserId());

        message.setStatus(cursor.getInt(cursor.getColumnIndex("t_status")));
        message.setGroupId(cursor.getLong(cursor.getColumnIndex("t_group_id")));
        message.setSingleRead(cursor.getInt(cursor.getColumnIndex("t_is_single_read")) == 1);
        message.setReservedInt(cursor.getInt(cursor
                .getColumnIndex("t_reserved_int")));
        int reservedIndex = cursor.getColumnIndex("t_reserved");
        String reserved = cursor.getString(reservedIndex);
        message.setReserved(reserved);
        // For voice rows t_content is the audio path, and t_reserved is replaced on each load by a
        // duration read from the file; a label without ″ means that failed, and status becomes 2.
        if (contentType == MessageType.VOICE) {
            String voiceDuration = getVoiceDuration(content);
            message.setReserved(voiceDuration);
            if (!voiceDuration.contains("″")) {
                message.setStatus(2);
            }
        }else if(contentType == MessageType.PIC){
            // For pictures only status 1 triggers the file check below.
            int status = message.getStatus();
            boolean isUpload = status ==1;
            if(isUpload){
                // local picture is gone: fall back to the reserved value
                if(!StringUtils.isEmpty(content) && !new File(content).exists()){
                    message.setContent(reserved);
                }
            }

        }
        return message;
    }

    /**
     * Maps each group id to that group's newest message: the grouped query yields each positive
     * t_group_id once, the group equal to SocialCore's product id is skipped, and
     * getLastGroupMessage then runs one more query per group. Groups whose lookup returns null are
     * left out.
     */
    public Map getLastMessagesByGroup() {
        Cursor cursor = null;
        Map lastMessageList = new HashMap<>();
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();

            String whereClause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_group_id" + ">" + 0;
            cursor = query("t_message",
                    new String[]{"t_group_id"}, whereClause, null,
                    "t_group_id", null, null);

            long productId = SocialCore.getInstance().getProductIdValue();
            while (cursor.moveToNext()) {
                long gid = cursor.getLong(cursor
                        .getColumnIndex("t_group_id"));
                if (gid == productId) {
                    continue;
                }
                Message lastMessage = getLastGroupMessage(gid);
                if (lastMessage != null) {
                    lastMessageList.put(gid, lastMessage);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return lastMessageList ;
    }

    /**
     * Newest CHAT row of the group by t_data, or null when the group has none or the query fails;
     * with a limit of 1 the loop runs at most once.
     */
    public Message getLastGroupMessage(long gid) {
        Cursor cursor = null;
        Message lastMessage = null ;
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();
            String whereClause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_group_id" + "=" + gid;

            cursor = queryWithLimit("t_message",
                    null, whereClause, null, null, null, "t_data desc",
                    "1");
            while (cursor.moveToNext()) {
                lastMessage = cursorToMessage(cursor);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return lastMessage ;
    }

    /**
     * Newest message of the one-to-one chat with userId, or null when there is none or the query
     * fails.
     */
    public Message getLastUserMessage(long userId) {
        Cursor cursor = null;
        Message lastMessage = null ;
        try {
            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();

            String whereClause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_group_id" + "=" + 0 + " and ("
                    + "t_from_user_id" + "=" + userId
                    + " or " + "t_to_user_id" + "=" + userId + ")";

            cursor = queryWithLimit("t_message",
                    null, whereClause, null, null, null, "t_data desc",
                    "1");
            while (cursor.moveToNext()) {
                lastMessage = cursorToMessage(cursor);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return lastMessage ;
    }

    /**
     * Maps each one-to-one chat partner to the newest message with them.
     */
    public Map getLastMessagesByUser() {
        Cursor cursor = null;
        Map lastMessages = new HashMap<>();
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();

            String whereClause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_group_id" + "=" + 0;

            // No grouping here, so every row triggers getLastUserMessage, and repeated partners
            // put the same result under the same key.
            cursor = query("t_message",
                    new String[]{"t_from_user_id", "t_to_user_id"}, whereClause,
                    null, null, null, null);
            while (cursor.moveToNext()) {
                long fromId = cursor.getLong(cursor
                        .getColumnIndex("t_from_user_id"));
                long toId = cursor.getLong(cursor
                        .getColumnIndex("t_to_user_id"));

                // The partner is whichever side isn't the current user: a row from 7 to the user
                // gives 7, a row from the user to 9 gives 9.
                long userId = (uid == fromId) ? toId : fromId;
                Message lastMessage = getLastUserMessage(userId);
                if (lastMessage != null) {
                    lastMessages.put(userId, lastMessage);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return lastMessages ;
    }

    /**
     * Marks every unread CHAT row with this partner as read; returns true whenever the statement
     * runs, even when no row changed.
     */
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
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return false;
    }

    /**
     * Group version of markUserMessagesRead, matched on t_group_id.
     */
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
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return false;
    }

    /**
     * Matches t_msg_id only, for any owner and category.
     */
    public boolean markMessageRead(long id) {
        try {
            String sql = "update " + "t_message" + " set " + "t_isread"
                    + "=1" + " where t_msg_id="
                    + id;
            database.execSQL(sql);
            return true;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return false;
    }

    /**
     * Sets the separate t_is_single_read flag and leaves t_isread alone.
     */
    public  boolean markMessageSingleRead(long id){
        try {
            String sql = "update " + "t_message" + " set " + "t_is_single_read"
                    + "=1" + " where t_msg_id="
                    + id;
            database.execSQL(sql);
            return true;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return false;
    }

    /**
     * Counts unread CHAT rows in the one-to-one chat with userId by fetching them and taking the
     * cursor's row count; 0 also comes back when the query throws.
     */
    public int getUnreadCount(long userId) {
        Cursor cursor = null;
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();
            String whereClause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_isread" + "=0 and " + "t_group_id" + "=" + 0
                    + " and (" + "t_from_user_id" + "=" + userId
                    + " or " + "t_to_user_id" + "=" + userId + ")";

            cursor = query("t_message", null,
                    whereClause, null, null, null, null);
            return cursor.getCount();
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return 0;
    }


    /**
     * Deletes all of the current user's rows in the given category.
     */
    public boolean deleteMessagesByType(MessageCategory category) {
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();

            String whereClause = "t_type=" + category.getValue()
                    + " and " + "t_user_id" + "=" + uid;

            database.delete("t_message", whereClause, null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return false;
    }

    /**
     * Unread count for a group chat, counted the same way as getUnreadCount.
     */
    public int getUnreadGroupCount(long gid) {
        Cursor cursor = null;
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();

            String whereClause = "t_type=" + MessageCategory.CHAT.getValue()
                    + " and " + "t_user_id" + "=" + uid + " and "
                    + "t_isread" + "=0 and " + "t_group_id" + "=" + gid;

            cursor = query("t_message", null,
                    whereClause, null, null, null, null);
            return cursor.getCount();
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Only the changeable columns are rewritten; category, content type, sender, receiver and
     * group stay as first saved. The row must belong to the current user, and false comes back
     * when no row matched.
     */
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
            String whereClause = "t_user_id = ? and t_msg_id = ?";
            int i = database.update("t_message", cv, whereClause,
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
        // Applies to rows of every user; returns false when nothing was pending.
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

    /**
     * Newest message of the given category for the current user, or null.
     */
    public Message getLastMessageByType(MessageCategory category){
        Message lastMessage = null ;
        Cursor cursor = null;
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();


            String whereClause = "t_type=" + category.getValue()
                    + " and " + "t_user_id" + "=" + uid;

            cursor = queryWithLimit("t_message",
                    null, whereClause, null, null, null, "t_data desc",
                    "1");
            while (cursor.moveToNext()) {
                lastMessage = cursorToMessage(cursor);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return lastMessage ;
    }

    /**
     * Invites are queried oldest first and addFirst reverses them, so the list starts with the
     * newest invite.
     */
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

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * True only when at least one row with this id was removed.
     */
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

    /**
     * Pages like loadUserMessages but uses add, so this list stays newest first; pass the time of
     * its last element to get the next older 15.
     */
    public LinkedList loadMessagesByType(MessageCategory category,long lastMessageTime) {
        LinkedList msgList = new LinkedList();
        Cursor cursor = null;
        try {

            long uid = SocialCore.getInstance().getSdkUser().getSdkUserId();


            String whereClause = "t_type=" + category.getValue()
                    + " and " + "t_user_id" + "=" + uid;
            if (lastMessageTime > 0)
                whereClause = whereClause + " and t_data<" + lastMessageTime;

            cursor = queryWithLimit("t_message",
                    null, whereClause, null, null, null, "t_data desc",
                    "15");

            while (cursor.moveToNext()) {
                Message message = cursorToMessage(cursor);
                msgList.add(message);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return msgList;
    }

}
