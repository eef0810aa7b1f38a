package com.alnevio.online.extendlib.correspondence;

import android.os.Handler;
import android.os.Looper;

import ZXIN.FriendInfo;
import ZXIN.GroupInfo;
import ZXIN.IdInfo;
import ZXIN.STMTYPE;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.ChatManager.Item;
import com.alnevio.correspondence.client.type.MsgInfoFlag;
import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.correspondence.interfaces.OnSelectUserInfoCallBackListener;
import com.alnevio.online.callback.ChatDataListener;
import com.alnevio.online.callback.Clickable;
import com.alnevio.online.callback.UnreadCountListener;
import com.alnevio.online.callback.ConnectStateListener;
import com.alnevio.online.callback.FriendListener;
import com.alnevio.online.callback.GroupChatListener;
import com.alnevio.online.callback.ListProvider;
import com.alnevio.online.constant.FriendInviteType;
import com.alnevio.online.constant.MessageCategory;
import com.alnevio.online.constant.MessageType;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.database.MessageSqLiteHelper;
import com.alnevio.online.domain.Message;
import com.alnevio.online.domain.SdkUser;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.listener.NoticeListener;
import com.alnevio.online.util.SettingsStore;
import com.alnevio.online.util.SoundPlayer;
import com.alnevio.online.util.StringUtils;
import com.alnevio.online.util.UserInfoCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 聊天连接: 登录, 会话与未读数, 通知, 群组与好友, 各界面的监听, 以及收到的消息的处理.
 * 监听都在主线程上被调用.
 */
public class ConnectManager {
  private static ConnectManager instance;

  final Handler handler = new Handler(Looper.getMainLooper());
  ChatManager chatManager;
  MessageSqLiteHelper database;
  long currentUserId;
  /** 每个群组/好友的最后一条消息 */
  final Map<Long, Message> lastGroupMessages = new ConcurrentHashMap<Long, Message>();
  final Map<Long, Message> lastFriendMessages = new ConcurrentHashMap<Long, Message>();
  final Map<Long, GroupInfo> groupInfoById = new ConcurrentHashMap<Long, GroupInfo>();
  final Map<Long, Integer> groupUnread = new ConcurrentHashMap<Long, Integer>();
  final Map<Long, Integer> friendUnread = new ConcurrentHashMap<Long, Integer>();
  /** 关注列表变化的监听 */
  final ArrayList<NoticeListener> noticeListeners = new ArrayList<NoticeListener>();
  private final Map<String, List<Object>> listeners = new HashMap<String, List<Object>>();
  private final Map<String, ListProvider> openChats = new ConcurrentHashMap<String, ListProvider>();
  private final ArrayList<FriendInfo> noticeList = new ArrayList<FriendInfo>();
  private final ArrayList friendList = new ArrayList();
  private final ExecutorService sender = Executors.newSingleThreadExecutor();
  private final Runnable relogin = new Runnable() {
    public void run() {
      login();
    }
  };
  private Message chatNotice, sysNotice, dynamicNotice;
  private volatile long voiceGroup;
  private volatile boolean reconnect, sessionLost;

  public static synchronized ConnectManager getInstance() {
    if (instance == null) {
      instance = new ConnectManager();
    }
    return instance;
  }

  public ChatManager getChatManager() {
    return chatManager;
  }

  /** (重新) 建立与聊天服务器的连接 */
  public void initChatManager() {
    if (database == null) {
      database = new MessageSqLiteHelper(SocialCore.getInstance().getContext());
    }
    if (chatManager != null) {
      chatManager.logout();
    }
    chatManager = new ChatManager();
    chatManager.setOnItemListener(new ChatManager.OnItemListener() {
      public void onItem(Item item) {
        receive(item);
      }
    });
  }

  private static long me() {
    SdkUser user = SocialCore.getInstance().getSdkUser();
    return user == null ? 0 : user.getSdkUserId();
  }

  private static long productId() {
    return SocialCore.getInstance().getProductIdValue();
  }

  private static SettingsStore settings() {
    return SettingsStore.getInstance(SocialCore.getInstance().getContext());
  }

  /** 读取当前用户保存的会话, 未读数与通知; 未发出的消息记为发送失败 */
  public synchronized void loadData() {
    currentUserId = me();
    database.markPendingAsFailed();
    lastFriendMessages.clear();
    lastFriendMessages.putAll(database.getLastMessagesByUser());
    lastGroupMessages.clear();
    lastGroupMessages.putAll(database.getLastMessagesByGroup());
    groupInfoById.clear();
    friendUnread.clear();
    for (Long id : lastFriendMessages.keySet()) {
      friendUnread.put(id, database.getUnreadCount(id));
    }
    groupUnread.clear();
    for (Long id : lastGroupMessages.keySet()) {
      groupUnread.put(id, database.getUnreadGroupCount(id));
    }
    sysNotice = database.getLastMessageByType(MessageCategory.SYS);
    dynamicNotice = database.getLastMessageByType(MessageCategory.DYNAMIC);
    chatNotice = database.getLastMessageByType(MessageCategory.CHAT_NOTICE);
    notifyListChanged();
  }

  /** 以当前 SDK 用户登录, 成功后进入产品的聊天室, 取用户资料并加入群组; 失败时 5 秒后重试, 直到 stopReconnect */
  public void login() {
    loginWithListener(null);
  }

  public void loginWithListener(final OnLoginListener listener) {
    reconnect = true;
    handler.removeCallbacks(relogin);
    final long uid = currentUserId = me();
    chatManager.login(uid, new OnLoginListener() {
      public void onLoginSuccessed() {
        chatManager.joinGroup(productId(), null);
        if (sessionLost) {
          sessionLost = false;
          post("state", null);
        }
        if (listener != null) {
          listener.onLoginSuccessed();
        } else {
          chatManager.selectUserInfo(new long[] { uid }, new OnSelectUserInfoCallBackListener() {
            public void onSuccessed(ZXIN.UserInfo[] userInfos) {
              UserInfo userInfo = new UserInfo();
              userInfo.fillFromZxin(userInfos[0]);
              SocialCore.getInstance().setUserInfo(userInfo);
              joinGroups();
            }

            public void onFailed(String reason) {
            }
          });
        }
      }

      public void onLoginFailed(String reason, boolean autoLogin) {
        if (listener != null) {
          listener.onLoginFailed(reason, autoLogin);
        }
        if (reconnect) {
          handler.postDelayed(relogin, 5000);
        }
      }
    });
  }

  public void stopReconnect() {
    reconnect = false;
    handler.removeCallbacks(relogin);
  }

  /** 退出登录 (服务结束时) */
  public void logout() {
    stopReconnect();
    if (chatManager != null) {
      chatManager.logout();
    }
  }

  /** 取已加入的群组与关注列表 */
  public void joinGroups() {
    chatManager.getGroups(new GroupInfosListener(this, null));
    refreshFriendList();
  }

  // ---- 收到的消息 ----

  private void receive(Item item) {
    long me = currentUserId;
    long groupId = item.groupId;
    switch (item.kind) {
      case Item.KICKED:
        sessionLost = true;
        post("state", Boolean.TRUE);
        return;
      case Item.FRIEND_REQUEST:
      case Item.FRIEND_ANSWER:
        Message invite = message(MessageCategory.FRIEND_INVITE, item);
        invite.setTitle(String.valueOf(item.requestId));
        invite.setReservedInt((item.kind == Item.FRIEND_REQUEST ? FriendInviteType.FRIEND_INVITE
            : item.agreed ? FriendInviteType.FRIEND_INVITE_AGREE : FriendInviteType.FRIEND_INVITE_REFUSE).getValue());
        invite.setReserved(SocialCore.getInstance().getProductId());
        database.saveMessage(invite);
        notifyNoticeChanged();
        return;
      case Item.MEMBER_REMOVED:
        if (item.toId == me) {
          onGroupQuit(groupId);
          post("tap" + groupId, null);
          return;
        }
        // 其他成员被移出: 同下
      case Item.MEMBER_JOIN:
      case Item.MEMBER_LEAVE:
      case Item.GROUP_CHANGED:
      case Item.GROUP_INVITE:
        storeGroup(item.group);
        if (item.kind == Item.MEMBER_JOIN && item.fromId != me) {
          UserInfoCache.fetchUserInfo(handler, item.fromId, new RoomJoinNoticeCallback(this, me, groupId, item.id, item.fromId));
        } else if (item.kind == Item.MEMBER_LEAVE) {
          UserInfoCache.fetchUserInfo(handler, item.fromId, new RoomLeaveNoticeCallback(this, "退出", me, groupId, item.id, item.fromId));
        } else if (item.kind == Item.MEMBER_REMOVED) {
          UserInfoCache.fetchUserInfo(handler, item.toId, new RoomLeaveNoticeCallback(this, "被移出", me, groupId, item.id, item.toId));
        } else if (item.kind == Item.GROUP_INVITE) {
          database.saveMessage(message(MessageCategory.GROUP_INVITE, item));
        }
        post("grp" + groupId, null);
        notifyListChanged();
        return;
    }
    Message message = message(MessageCategory.fromValue(item.kind), item);
    message.setReserved(StringUtils.nullToEmpty(item.reserved));
    message.setReplay(item.flag == MsgInfoFlag.MSG_REPLY.getValue());
    if (item.magicFace) {
      message.setContentType(MessageType.GIF);
      message.setContent(item.title);
      message.setReserved(item.title);
    } else if (item.type == STMTYPE.STREAMPIC) {
      message.setContentType(MessageType.PIC);
      message.setReserved(item.text);
    } else if (item.type == STMTYPE.STREAMPTT) {
      message.setContentType(MessageType.VOICE);
      message.setReserved(MessageSqLiteHelper.getVoiceDuration(item.text));
    } else if (item.type != null) {
      message.setContentType(MessageType.ZIP);
    }
    String key = groupId > 0 ? "grp" + groupId : "user" + item.fromId;
    boolean open = openChats.containsKey(key);
    switch (message.getMessageType()) {
      case CHAT:
        message.setRead(open);
        if (groupId <= 0) {
          lastFriendMessages.put(item.fromId, message);
          count(friendUnread, item.fromId, open);
        } else if (groupId != productId()) {
          lastGroupMessages.put(groupId, message);
          count(groupUnread, groupId, open);
        }
        if (groupId > 0 && groupId == voiceGroup && message.getContentType() == MessageType.VOICE
            && loadPreference(groupId + "|" + me) >= 0) {
          SoundPlayer.getInstance().enqueue(message);
          SoundPlayer.getInstance().playIfIdle();
        }
        break;
      case SYS:
        sysNotice = message;
        key = "sys";
        break;
      case DYNAMIC:
        dynamicNotice = message;
        key = "dynamic";
        break;
      default:
        chatNotice = message;
    }
    database.saveMessage(message);
    post(key, message);
    notifyListChanged();
  }

  private Message message(MessageCategory category, Item item) {
    Message message = new Message();
    message.setMsgId(item.id);
    message.setUserId(currentUserId);
    message.setMessageType(category);
    message.setContentType(MessageType.TEXT);
    message.setFromUserId(item.fromId);
    message.setToUserId(item.toId);
    message.setGroupId(item.groupId);
    message.setTime(item.time);
    message.setTitle(item.title);
    message.setContent(item.text);
    return message;
  }

  /**
   * 在主线程上通知 key 下的监听: "state" 连接恢复 (message 为 null) 或需要重新登录, "tap"+群组 id 离开群组;
   * 其他 key 收到消息, 或 message 为 null 时数据变化.
   */
  private void post(final String key, final Object message) {
    handler.post(new Runnable() {
      public void run() {
        for (Object l : listeners(key)) {
          if (key.equals("state")) {
            if (message == null) {
              ((ConnectStateListener) l).onConnectRestored();
            } else {
              ((ConnectStateListener) l).onReloginRequired();
            }
          } else if (key.startsWith("tap")) {
            ((Clickable) l).onTap();
          } else if (message == null) {
            ((ChatDataListener) l).onDataChanged();
          } else {
            ((GroupChatListener) l).onMessageReceived((Message) message);
          }
        }
      }
    });
  }

  private static void count(Map<Long, Integer> map, long id, boolean read) {
    if (!read) {
      Integer old = map.get(id);
      map.put(id, (old == null ? 0 : old) + 1);
    }
  }

  private static int sum(Map<Long, Integer> map) {
    int total = 0;
    for (Integer n : map.values()) {
      total += n;
    }
    return total;
  }

  private static int unread(Message notice) {
    return notice != null && !notice.isRead() ? 1 : 0;
  }

  void storeGroup(GroupInfo group) {
    if (group.grpId != productId()) {
      groupInfoById.put(group.grpId, group);
    }
    settings().putString("grp_name" + group.grpId, group.grpName);
    if (group.grpHeadImageUrls.length > 0) {
      settings().putString("grp_icon" + group.grpId, group.grpHeadImageUrls[0]);
    }
  }

  // ---- 发送与历史 ----

  public void sendChatMessage(Message message, com.alnevio.interfaces.CallBack callBack) {
    sendReply(message, MsgInfoFlag.MSG_NORMAL.getValue(), callBack);
  }

  public void sendHotelMessage(Message message, com.alnevio.interfaces.CallBack callBack) {
    sendChatMessage(message, callBack);
  }

  public void sendReply(Message message, int msgFlag, com.alnevio.interfaces.CallBack callBack) {
    sender.execute(new MessageSendTask(this, message, callBack, msgFlag));
  }

  /** 把已发出的消息放进群组 groupId 的会话 */
  public void sendMessage(long groupId, Message message) {
    insertRoomMessage(groupId, message);
  }

  /** 发送结果: 状态 1 已发送, 2 失败; 保存后刷新列表, 在主线程上回调 */
  static void handleSendResult(ConnectManager manager, Message message, boolean success,
      final com.alnevio.interfaces.CallBack callBack) {
    message.setStatus(success ? 1 : 2);
    manager.database.updateMessage(message);
    manager.notifyListChanged();
    if (callBack != null) {
      manager.handler.post(new Runnable() {
        public void run() {
          callBack.onCall();
        }
      });
    }
  }

  public LinkedList<Message> loadUserMessages(long userId, long beforeTime) {
    return database.loadUserMessages(userId, beforeTime, lastFriendMessages);
  }

  public LinkedList<Message> loadGroupMessages(long groupId, long beforeTime) {
    return database.loadGroupMessages(groupId, beforeTime, lastGroupMessages);
  }

  /** 房间里的提示消息 (如有人加入) */
  public Message createRoomMessage(long ownerId, long roomId, long sessionId, String content) {
    Message message = new Message();
    message.setMsgId(sessionId);
    message.setUserId(ownerId);
    message.setGroupId(roomId);
    message.setMessageType(MessageCategory.CHAT);
    message.setContentType(MessageType.HINT);
    message.setContent(content);
    message.setRead(true);
    message.setTime(System.currentTimeMillis());
    return message;
  }

  public void insertRoomMessage(long roomId, Message message) {
    database.saveMessage(message);
    if (roomId != productId()) {
      lastGroupMessages.put(roomId, message);
    }
    post("grp" + roomId, message);
    notifyListChanged();
  }

  // ---- 会话, 未读数, 通知 ----

  public Map<Long, Message> getFriendMap() {
    return lastFriendMessages;
  }

  public Map<Long, Integer> getFriendUnreadMap() {
    return friendUnread;
  }

  public Map<Long, Message> getGroupMap() {
    return lastGroupMessages;
  }

  public Map<Long, Integer> getGroupUnreadMap() {
    return groupUnread;
  }

  public Map<Long, GroupInfo> getGroupInfoMap() {
    return groupInfoById;
  }

  public int getTotalGroupUnread() {
    return sum(groupUnread);
  }

  public int getTotalFriendUnread() {
    return sum(friendUnread);
  }

  public Message getChatNotice() {
    return chatNotice;
  }

  public Message getSysNotice() {
    return sysNotice;
  }

  public Message getDynamicNotice() {
    return dynamicNotice;
  }

  private void markRead(Message notice) {
    if (notice != null) {
      notice.setRead(true);
      database.updateMessage(notice);
    }
    notifyListChanged();
  }

  public void clearChatNotice() {
    markRead(chatNotice);
  }

  public void clearSysNotice() {
    markRead(sysNotice);
  }

  public void clearDynamicNotice() {
    markRead(dynamicNotice);
  }

  /** 群公告显示过后不再显示 */
  public void updateTitle() {
    clearChatNotice();
  }

  public void setFriendMessage(Message message) {
    dynamicNotice = message;
  }

  public void setGroupMessage(Message message) {
    chatNotice = message;
  }

  public void setSystemMessage(Message message) {
    sysNotice = message;
  }

  public void deleteDynamicMessage(Message message) {
    database.deleteMessagesByType(MessageCategory.DYNAMIC);
    dynamicNotice = null;
    notifyListChanged();
  }

  public void deleteSysMessage(Message message) {
    database.deleteMessagesByType(MessageCategory.SYS);
    sysNotice = null;
    notifyListChanged();
  }

  public void deleteChatNoticeMessage(Message message) {
    database.deleteMessagesByType(MessageCategory.CHAT_NOTICE);
    chatNotice = null;
    notifyListChanged();
  }

  public void removeFriendUnread(long userId) {
    friendUnread.remove(userId);
    database.markUserMessagesRead(userId);
    notifyListChanged();
  }

  public void clearFriendUnread(long userId) {
    removeFriendUnread(userId);
  }

  public void removeGroupUnread(long groupId) {
    groupUnread.remove(groupId);
    database.markGroupMessagesRead(groupId);
    notifyListChanged();
  }

  public void clearGroupUnread(long groupId) {
    removeGroupUnread(groupId);
  }

  public void removeFriendSession(long userId) {
    lastFriendMessages.remove(userId);
    notifyListChanged();
  }

  /** 会话列表与未读角标刷新 (主线程) */
  public void notifyListChanged() {
    post("chatData", null);
    post("data", null);
    handler.post(new Runnable() {
      public void run() {
        int count = getTotalGroupUnread() + getTotalFriendUnread() + unread(sysNotice) + unread(dynamicNotice)
            + unread(chatNotice);
        for (Object l : listeners("connect")) {
          ((UnreadCountListener) l).setUnreadCount(count);
        }
      }
    });
  }

  // ---- 监听 ----

  private void add(String key, Object listener) {
    synchronized (listeners) {
      List<Object> list = listeners.get(key);
      if (list == null) {
        listeners.put(key, list = new ArrayList<Object>());
      }
      if (!list.contains(listener)) {
        list.add(listener);
      }
    }
  }

  private void remove(String key, Object listener) {
    synchronized (listeners) {
      List<Object> list = listeners.get(key);
      if (list != null) {
        list.remove(listener);
      }
    }
  }

  private List<Object> listeners(String key) {
    synchronized (listeners) {
      List<Object> list = listeners.get(key);
      return list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
    }
  }

  public void addFriendListener(FriendListener listener) {
    add("friend", listener);
  }

  public void removeFriendListener(FriendListener listener) {
    remove("friend", listener);
  }

  public void addConnectStateListener(ConnectStateListener listener) {
    add("state", listener);
  }

  public void removeConnectStateListener(ConnectStateListener listener) {
    remove("state", listener);
  }

  public void addUnreadCountListener(UnreadCountListener listener) {
    add("connect", listener);
  }

  public void removeUnreadCountListener(UnreadCountListener listener) {
    remove("connect", listener);
  }

  /** 会话列表 */
  public void addChatDataListener(ChatDataListener listener) {
    add("chatData", listener);
  }

  public void removeChatDataListener(ChatDataListener listener) {
    remove("chatData", listener);
  }

  /** 群组列表 */
  public void addDataListener(ChatDataListener listener) {
    add("data", listener);
  }

  public void removeDataListener(ChatDataListener listener) {
    remove("data", listener);
  }

  /** 动态 */
  public void addDynamicListener(GroupChatListener listener) {
    add("dynamic", listener);
  }

  public void removeDynamicListener(GroupChatListener listener) {
    remove("dynamic", listener);
  }

  /** 系统消息 */
  public void addSysListener(GroupChatListener listener) {
    add("sys", listener);
  }

  public void removeSysListener(GroupChatListener listener) {
    remove("sys", listener);
  }

  /** 打开的聊天, chatKey 为 "user"+用户 id 或 "grp"+群组 id; 打开的聊天里收到的消息不计未读 */
  public void addChatListener(String chatKey, ListProvider provider) {
    openChats.put(chatKey, provider);
  }

  public void removeChatListener(String chatKey) {
    openChats.remove(chatKey);
  }

  public void addFriendListener(long userId, GroupChatListener listener) {
    add("user" + userId, listener);
  }

  public void removeFriendListener(long userId, GroupChatListener listener) {
    remove("user" + userId, listener);
  }

  public void addGroupChatListener(long groupId, GroupChatListener listener) {
    add("grp" + groupId, listener);
  }

  public void removeGroupChatListener(long groupId, GroupChatListener listener) {
    remove("grp" + groupId, listener);
  }

  /** 退出或被移出群组时 onTap */
  public void addClickListener(long groupId, Clickable listener) {
    add("tap" + groupId, listener);
  }

  public void removeClickListener(long groupId, Clickable listener) {
    remove("tap" + groupId, listener);
  }

  public void addGroupCallback(long groupId, Clickable listener) {
    addClickListener(groupId, listener);
  }

  public void removeGroupCallback(long groupId, Clickable listener) {
    removeClickListener(groupId, listener);
  }

  /** 取到群组信息后在主线程上回调一次 */
  public void addGroupCallback(long groupId, CallBack callBack) {
    fetchGroupInfo(groupId, callBack);
  }

  public void addNoticeListener(NoticeListener listener) {
    noticeListeners.add(listener);
  }

  public void removeNoticeListener(NoticeListener listener) {
    noticeListeners.remove(listener);
  }

  public void notifyNoticeChanged() {
    handler.post(new ListenerNotifyTask(this));
  }

  // ---- 群组, 好友, 设置, 语音 ----

  public void fetchGroupInfo(long groupId, CallBack callBack) {
    chatManager.getGroupInfos(new long[] { groupId }, new GroupInfosListener(this, callBack));
  }

  public void joinGroup(long groupId, CallBack callBack) {
    chatManager.joinGroup(groupId, new CallBackPoster(this, callBack));
  }

  /** 退出群组 */
  public void quitGroup(long groupId, CallBack callBack) {
    chatManager.quitGroup(groupId, new CallBackPoster(this, callBack));
  }

  public void onGroupQuit(long groupId) {
    groupInfoById.remove(groupId);
    lastGroupMessages.remove(groupId);
    groupUnread.remove(groupId);
    notifyListChanged();
  }

  public void deleteUsersFromGroup(long groupId, long[] userIds, CallBack callBack) {
    chatManager.deleteGroupMembers(groupId, userIds, new SecondCallBackPoster(this, callBack));
  }

  public void uploadGroupAvatar(long groupId, byte[] image, CallBack callBack) {
    chatManager.updateGroupHeadImage(groupId, image, new SecondCallBackPoster(this, callBack));
  }

  public void updateGroupName(long groupId, String name, CallBack callBack) {
    chatManager.updateGroupName(groupId, name, new GroupNameCallBack(this, groupId, name, callBack));
  }

  /** 换一批推荐好友 (UserInfo) 放入 getFriendList(), 在主线程上回调 */
  public void loadRecommendFriends(IdInfo idInfo, int count, CallBack callBack) {
    final CallBack poster = new CallBackPoster(this, callBack);
    chatManager.getRecommendFriends(idInfo, new OnSelectUserInfoCallBackListener() {
      public void onSuccessed(ZXIN.UserInfo[] userInfos) {
        friendList.clear();
        for (ZXIN.UserInfo info : userInfos) {
          UserInfo userInfo = new UserInfo();
          userInfo.fillFromZxin(info);
          SocialCore.getInstance().getCache().put(userInfo.getSdkUserId(), userInfo);
          friendList.add(userInfo);
        }
        poster.onSuccessed();
      }

      public void onFailed(String reason) {
        poster.onFailed(reason);
      }
    });
  }

  public ArrayList getFriendList() {
    return friendList;
  }

  /** 关注列表 */
  public ArrayList<FriendInfo> getNoticeList() {
    return noticeList;
  }

  /** 从服务器重新取关注列表 */
  public void refreshFriendList() {
    chatManager.getFriendList(new ChatManager.OnResultListener<FriendInfo[]>() {
      public void onSuccessed(final FriendInfo[] friends) {
        handler.post(new Runnable() {
          public void run() {
            noticeList.clear();
            noticeList.addAll(Arrays.asList(friends));
          }
        });
        notifyNoticeChanged();
      }

      public void onFailed(String reason) {
      }
    });
  }

  public void savePreference(String key, Long value) {
    settings().edit().putLong(key, value).commit();
  }

  public long loadPreference(String key) {
    return settings().getLong(key, 0);
  }

  public void setVoiceGroup(long groupId) {
    voiceGroup = groupId;
  }

  public long getVoiceChatId() {
    return voiceGroup;
  }
}
