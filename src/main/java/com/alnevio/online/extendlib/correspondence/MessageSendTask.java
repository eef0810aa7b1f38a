/*
 * Sends one chat message. It assigns a message id if none is set, saves the message, and records
 * it as the latest message for its friend or group. It then notifies list listeners and hands the
 * message to the chat manager's matching send call. Pictures over 300 KB that are not GIFs are
 * compressed into a cache file named from a hash of the file name and ids, and only the group send
 * calls use that cached path. Each send call gets a SendMsgResultListener wrapping this task, so
 * the outcome returns to ConnectManager.handleSendResult with this message and callback.
 */
package com.alnevio.online.extendlib.correspondence;

import ZXIN.STMTYPE;

import com.alnevio.correspondence.utils.Utils;
import com.alnevio.interfaces.CallBack;
import com.alnevio.online.storage.StorageConfig;
import com.alnevio.online.constant.MessageType;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.domain.Message;
import com.alnevio.online.util.BitmapUtils;
import com.alnevio.online.util.FileUtils;
import com.alnevio.online.util.LogUtils;
import com.alnevio.online.util.Md5Util;

import java.io.File;

class MessageSendTask implements Runnable{
  final ConnectManager manager;
  final Message message;
  final CallBack callBack;
  final int msgFlag;

  MessageSendTask(ConnectManager manager, Message message, CallBack callBack, int msgFlag) {
    this.manager = manager;
    this.message = message;
    this.callBack = callBack;
    this.msgFlag = msgFlag;
  }

  @Override
  public void run() {
    long friendId = message.getToUserId();
    long msgId = message.getMsgId();
    // A non-positive id means none is assigned. The generated id is bumped by one until the
    // database has no message with it: if 1000 and 1001 exist, 1002 is used.
    if (msgId <= 0) {
      msgId = Utils.createMsgID(friendId);
      while (manager.database.hasMessageById(msgId)) {
        msgId++;
      }
      message.setMsgId(msgId);
    }

    // The message is saved and the latest-message maps are updated before any send call is made.
    manager.database.saveMessage(message);
    String content = message.getContent();
    long groupId = message.getGroupId();
    // A group id of zero or less marks a one-to-one message addressed by toUserId.
    boolean isGroup = groupId > 0;
    if (isGroup) {
      // A group whose id equals the product id value is never recorded in lastGroupMessages.
      if (SocialCore.getInstance().getProductIdValue() != groupId) {
        manager.lastGroupMessages.put(groupId, message);
      }
    } else {
      manager.lastFriendMessages.put(friendId, message);
    }
    manager.notifyListChanged();
    
    // Group messages send large non-GIF pictures from a cached copy
    String filePath = content;
    if(message.getContentType() == MessageType.PIC){
    	File file = new File(filePath);
    	// The threshold is 307200 bytes, which is 300 KB, and the gif extension check ignores
    	// case. File.length() returns 0 for a missing file, so a missing path skips this block.
    	if(file.length() > 307200L && !FileUtils.getExtension(filePath).toLowerCase().equals("gif")){
    			try {
    				StringBuilder sb = new StringBuilder();
    				sb.append("_").append(FileUtils.getFileNameWithoutExtension(filePath));
    				sb.append("_").append(manager.currentUserId);
    				sb.append("_").append(groupId);
    				sb.append("_").append(msgId);
    				// Only the last 127 characters are kept before hashing; for example, a
    				// 150-character key loses its first 23 characters.
    				String name = (sb.length() >= 127) ? sb.substring(sb.length() - 127, sb.length()) : sb.toString();
    				name = Md5Util.md5Base64(name);
    				// Each non-word character of the Base64 hash, such as '+', '/' or '=', becomes
    				// an underscore, so the result works as a file name.
    				name = name.replaceAll("[\\W]", "_");
    				file = new File(StorageConfig.imageCacheDir + name);
    				// An existing cache file with the same name is reused without compressing
    				// again.
    				if (!file.exists()) {
    					BitmapUtils.compressAndSave(content, StorageConfig.imageCacheDir + name);
    				}
    				filePath = StorageConfig.imageCacheDir + name;
    			} catch (Exception e) {
    				LogUtils.logDebug(e.toString());
    			}
    	}
    }

    SendMsgResultListener resultListener = new SendMsgResultListener(this);
    // GIF messages are sent as magic faces built from the reserved and title fields, and the early
    // return skips the switch.
    if (message.getContentType() == MessageType.GIF) {
      if (isGroup) {
        manager.chatManager.sendGroupMagicFace(msgId, groupId, msgFlag,message.getReserved(),message.getTitle(), resultListener);
      } else {
        manager.chatManager.sendMagicFace(msgId, friendId, message.getReserved(),message.getTitle(), resultListener);
      }
      return;
    }

    switch (message.getContentType()) {
      case TEXT:
        if (isGroup) {
          manager.chatManager.sendGroupMsg(msgId, message.getToUserId(),groupId, filePath, msgFlag, resultListener);
        } else {
          // One-to-one sends pass the original content, not the possibly compressed filePath.
          manager.chatManager.sendMsg(msgId, friendId, content, resultListener);
        }
        break;
      default:
        // Content types other than PIC and VOICE fall back to STREAMZIPH.
        STMTYPE type = STMTYPE.STREAMZIPH;
        switch (message.getContentType()) {
          case PIC:
            type = STMTYPE.STREAMPIC;
            break;
          case VOICE:
            type = STMTYPE.STREAMPTT;
            break;
        }

        if (isGroup) {
          manager.chatManager.sendGroupFileMsg(msgId, message.getToUserId(),groupId, filePath, type, msgFlag, resultListener);
        } else {
          manager.chatManager.sendFileMsg(msgId, friendId, content, type, resultListener);
        }
        break;
    }
  }
}
