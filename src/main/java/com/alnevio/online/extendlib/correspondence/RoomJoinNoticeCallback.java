/*
 * Turns a user-info lookup into a join notice for one room. Both outcomes build the text, have
 * ConnectManager wrap it in a room message with the owner, room and session ids, and insert it
 * into roomId.
 */
package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.domain.Message;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.UserInfoCallback;

/**
 * Adds a join notice to a room once the joining user's info is looked up.
 */
class RoomJoinNoticeCallback implements UserInfoCallback {
  final long sessionId;
  final ConnectManager manager;
  final long ownerId;
  final long roomId;
  final long userId;

  /**
   * The arguments come in a different order from the fields: ownerId, roomId, sessionId, then
   * userId. userId is used only in the fallback text.
   */
  RoomJoinNoticeCallback(ConnectManager manager, long ownerId, long roomId, long sessionId, long userId) {
    this.manager = manager;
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
    // The notice uses the user's display name in quotes.
    String content = "\"" + userInfo.getDisplayName() + "\" 加入房间";
    Message message = manager.createRoomMessage(ownerId, roomId, sessionId, content);
    manager.insertRoomMessage(roomId, message);
  }

  /**
   * If the lookup fails, the numeric userId is quoted instead, so a notice is always inserted.
   */
  @Override
  public void onFailed() {
    // For example, userId 42 gives "42" in quotes, then a space, then the room words.
    String content = "\"" + userId + "\" 加入房间";
    Message message = manager.createRoomMessage(ownerId, roomId, sessionId, content);
    manager.insertRoomMessage(roomId, message);
  }
}
