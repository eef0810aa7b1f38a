/* Stand-in for the chat client library: one user's connection to the chat server, here the in-process
 * ChatServer. Each request is answered exactly once on this client's worker thread, as from a network;
 * items pushed by the server reach the OnItemListener on the same thread, in order. */
package com.alnevio.correspondence;

import ZXIN.FriendInfo;
import ZXIN.GroupInfo;
import ZXIN.IdInfo;
import ZXIN.KeyType;
import ZXIN.STMTYPE;
import ZXIN.ValueInfo;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.correspondence.interfaces.OnGroupCreateListener;
import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.correspondence.interfaces.OnSelectUserInfoCallBackListener;
import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;
import com.alnevio.correspondence.server.ChatServer;
import com.alnevio.correspondence.utils.Utils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class ChatManager {

	/** 服务器推送的一项 */
	public static class Item {
		public static final int MSG = 0, SYS = 1, DYNAMIC = 2, FRIEND_REQUEST = 3, GROUP_INVITE = 4, NOTICE = 5,
				FRIEND_ANSWER = 6, MEMBER_JOIN = 7, MEMBER_LEAVE = 8, MEMBER_REMOVED = 9, GROUP_CHANGED = 10, KICKED = 11;
		public final int kind;
		public long id, fromId, toId, groupId, time;
		/** 文件类型; 文本与魔法表情为 null */
		public STMTYPE type;
		public boolean magicFace, agreed;
		/** text: 文本, 或收到的文件的本地路径 */
		public String text, title, reserved;
		public int flag, requestId;
		public GroupInfo group;

		public Item(int kind, long fromId, long toId, long groupId) {
			this.kind = kind;
			this.fromId = fromId;
			this.toId = toId;
			this.groupId = groupId;
			this.id = Utils.createMsgID(toId);
			this.time = System.currentTimeMillis();
		}
	}

	public interface OnItemListener {
		void onItem(Item item);
	}

	public interface OnResultListener<T> {
		void onSuccessed(T result);

		void onFailed(String reason);
	}

	private final ChatServer server = ChatServer.getInstance();
	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "chat-client");
		t.setDaemon(true);
		return t;
	});
	private volatile long userId;
	private volatile OnItemListener itemListener;

	public void setOnItemListener(OnItemListener listener) {
		itemListener = listener;
	}

	/** 已登录的用户, 未登录为 0 */
	public long getUserId() {
		return userId;
	}

	/** 服务器推送 */
	public void deliver(final Item item) {
		worker.execute(() -> {
			if (itemListener != null) {
				itemListener.onItem(item);
			}
		});
	}

	private <T> void ask(final Callable<T> op, final Consumer<T> ok, final Consumer<String> fail) {
		worker.execute(() -> {
			T result;
			try {
				result = op.call();
			} catch (Exception e) {
				fail.accept(e.getMessage());
				return;
			}
			ok.accept(result);
		});
	}

	private interface Op {
		void run() throws Exception;
	}

	private void ask(final Op op, final CallBack cb) {
		ask(() -> {
			op.run();
			return Boolean.TRUE;
		}, r -> {
			if (cb != null) cb.onSuccessed();
		}, e -> {
			if (cb != null) cb.onFailed(e);
		});
	}

	public void login(final long uid, OnLoginListener l) {
		ask(() -> {
			server.login(this, uid);
			return userId = uid;
		}, r -> l.onLoginSuccessed(), e -> l.onLoginFailed(e, false));
	}

	public void logout() {
		ask(() -> {
			server.logout(this);
			userId = 0;
		}, null);
	}

	public void selectUserInfo(long[] userIds, OnSelectUserInfoCallBackListener l) {
		ask(() -> server.users(this, userIds), l::onSuccessed, l::onFailed);
	}

	/** @param headImage 新头像 (jpeg), 可为 null */
	public void updateUserInfo(long uid, byte[] headImage, Map<KeyType, ValueInfo> values, CallBack cb) {
		ask(() -> server.updateUser(this, uid, headImage, values), cb);
	}

	/** 关注对方; requestId 是对方发来的好友请求时即同意该请求 */
	public void addFriend(long uid, long friendId, int requestId, CallBack cb) {
		ask(() -> server.follow(this, uid, friendId, requestId), cb);
	}

	public void reFuseFriend(long uid, long friendId, int requestId, CallBack cb) {
		ask(() -> server.refuse(this, uid, friendId, requestId), cb);
	}

	public void deleteFriend(long uid, long friendId, int type, CallBack cb) {
		ask(() -> server.unfollow(this, uid, friendId), cb);
	}

	/** 关注列表 */
	public void getFriendList(OnResultListener<FriendInfo[]> l) {
		ask(() -> server.follows(this), l::onSuccessed, l::onFailed);
	}

	/** 一批推荐好友, 每次调用换一批 */
	public void getRecommendFriends(IdInfo id, OnSelectUserInfoCallBackListener l) {
		ask(() -> server.recommend(this, id.uuid), l::onSuccessed, l::onFailed);
	}

	/** 已加入的群组 */
	public void getGroups(OnResultListener<GroupInfo[]> l) {
		ask(() -> server.groups(this), l::onSuccessed, l::onFailed);
	}

	public void getGroupInfos(long[] groupIds, OnResultListener<GroupInfo[]> l) {
		ask(() -> server.groupInfos(this, groupIds), l::onSuccessed, l::onFailed);
	}

	public void createGroup(String name, OnGroupCreateListener l) {
		ask(() -> server.createGroup(this, name), l::onCreateSuccessed, l::onCreateFailed);
	}

	public void joinGroup(long groupId, CallBack cb) {
		ask(() -> server.join(this, groupId), cb);
	}

	public void quitGroup(long groupId, CallBack cb) {
		ask(() -> server.quit(this, groupId), cb);
	}

	public void groupInvite(long groupId, long[] userIds, CallBack cb) {
		ask(() -> server.invite(this, groupId, userIds), cb);
	}

	public void deleteGroupMembers(long groupId, long[] userIds, CallBack cb) {
		ask(() -> server.removeMembers(this, groupId, userIds), cb);
	}

	public void updateGroupName(long groupId, String name, CallBack cb) {
		ask(() -> server.rename(this, groupId, name), cb);
	}

	public void updateGroupHeadImage(long groupId, byte[] image, CallBack cb) {
		ask(() -> server.setGroupHead(this, groupId, image), cb);
	}

	public void sendMsg(long msgId, long toUserId, String text, OnSendMsgResultListener l) {
		send(msgId, toUserId, 0, text, null, 0, l);
	}

	public void sendFileMsg(long msgId, long toUserId, String path, STMTYPE type, OnSendMsgResultListener l) {
		send(msgId, toUserId, 0, path, type, 0, l);
	}

	public void sendMagicFace(long msgId, long toUserId, String reserved, String title, OnSendMsgResultListener l) {
		magicFace(msgId, toUserId, 0, 0, reserved, title, l);
	}

	public void sendGroupMsg(long msgId, long toUserId, long groupId, String text, int msgFlag, OnSendMsgResultListener l) {
		send(msgId, toUserId, groupId, text, null, msgFlag, l);
	}

	public void sendGroupFileMsg(long msgId, long toUserId, long groupId, String path, STMTYPE type, int msgFlag,
			OnSendMsgResultListener l) {
		send(msgId, toUserId, groupId, path, type, msgFlag, l);
	}

	public void sendGroupMagicFace(long msgId, long groupId, int msgFlag, String reserved, String title,
			OnSendMsgResultListener l) {
		magicFace(msgId, 0, groupId, msgFlag, reserved, title, l);
	}

	private void magicFace(long msgId, long to, long groupId, int flag, String reserved, String title,
			OnSendMsgResultListener l) {
		Item item = item(msgId, to, groupId, flag);
		item.magicFace = true;
		item.reserved = reserved;
		item.title = title;
		ask(() -> server.send(this, item), l::onSuccessed, l::onFailed);
	}

	private void send(long msgId, long to, long groupId, String text, STMTYPE type, int flag, OnSendMsgResultListener l) {
		Item item = item(msgId, to, groupId, flag);
		item.text = text;
		item.type = type;
		ask(() -> server.send(this, item), l::onSuccessed, l::onFailed);
	}

	private Item item(long msgId, long to, long groupId, int flag) {
		Item item = new Item(Item.MSG, userId, to, groupId);
		item.id = msgId;
		item.flag = flag;
		return item;
	}
}
