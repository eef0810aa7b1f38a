/*
 * Builds a leave or similar room notice from a user-info lookup, with the wording supplied by the
 * caller as action. Either outcome passes the text to ConnectManager, which wraps it and inserts
 * it into roomId.
 */
package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.domain.Message;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.UserInfoCallback;

/**
 * Same as RoomJoinNoticeCallback, except the caller's action goes between the quoted name and
 * the room word.
 */
class RoomLeaveNoticeCallback implements UserInfoCallback {
  final long sessionId;
  final ConnectManager manager;
  final long ownerId;
  final long roomId;
  final long userId;
  final String action;

  /**
   * action comes second here, before the ids; the ids follow the same order as in
   * RoomJoinNoticeCallback.
   */
  RoomLeaveNoticeCallback(ConnectManager manager, String action, long ownerId, long roomId, long sessionId, long userId) {
    this.manager = manager;
    this.action = action;
    this.ownerId = ownerId;
    this.roomId = roomId;
    this.sessionId = sessionId;
    this.userId = userId;
  }

  @Override
  public void onLoading() {

  }

  @Override
  public void onLoaded(UserInfo userInfo) {
    // The text is the quoted display name, then action, then the room word, with no space
    // added between them.
    String content = "\"" + userInfo.getDisplayName() + "\"" + action + "房间";
    // For example, a display name of abc and an action of xyz give "abc"xyz followed by the room
    // word.
    Message message = manager.createRoomMessage(ownerId, roomId, sessionId, content);
    manager.insertRoomMessage(roomId, message);
  }

  @Override
  public void onFailed() {
    // Failed lookups fall back to the numeric userId and use the same action.
    String content = "\"" + userId + "\"" + action + "房间";
    // The message is built and inserted exactly as in onLoaded, so both outcomes add one notice.
    Message message = manager.createRoomMessage(ownerId, roomId, sessionId, content);
    manager.insertRoomMessage(roomId, message);
  }

}
