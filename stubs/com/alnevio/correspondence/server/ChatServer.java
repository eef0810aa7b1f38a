/* Stand-in for the chat server, in this process and in memory, reached through ChatManager. It keeps users
 * with their profile values, follow lists and pending friend requests, and groups; it routes each message
 * with the server time to the recipient or to the group's members (queued while they are logged out) and
 * keeps a copy of each sent file, whose path the receivers get. Each item it delivers gets an id that no
 * other item has. Each request succeeds or fails with a reason.
 * addUser, createGroup(long, ...), addMember and post are for the start example and tests. */
package com.alnevio.correspondence.server;

import ZXIN.FriendInfo;
import ZXIN.GroupInfo;
import ZXIN.IDTYPE;
import ZXIN.IdInfo;
import ZXIN.KeyType;
import ZXIN.UserInfo;
import ZXIN.ValueInfo;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.ChatManager.Item;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChatServer {
	/** 新建群组的成员上限 */
	public static final int GROUP_LIMIT = 50;
	/** 每批推荐好友的人数 */
	public static final int RECOMMEND_COUNT = 6;

	private static ChatServer instance;

	static class User {
		final Map<KeyType, ValueInfo> values = new HashMap<>();
		/** 关注的用户 → 关注时间 */
		final Map<Long, Long> follows = new LinkedHashMap<>();
		final List<Item> offline = new ArrayList<>();
		ChatManager session;
		int cursor;
	}

	private final Map<Long, User> users = new TreeMap<>();
	private final Map<Long, GroupInfo> groups = new TreeMap<>();
	/** 好友请求 id → {发起者, 对方} */
	private final Map<Integer, long[]> requests = new HashMap<>();
	private int nextRequest = 1;
	/** 最后发出的一项的 id */
	private long lastId;
	private long nextGroup = 10000;
	private final File store = new File(System.getProperty("java.io.tmpdir"), "chat_server");

	public static synchronized ChatServer getInstance() {
		if (instance == null) {
			instance = new ChatServer();
		}
		return instance;
	}

	/** 建立用户, 已有则只改昵称 */
	public synchronized UserInfo addUser(long uid, String nickName) {
		User u = users.get(uid);
		if (u == null) {
			users.put(uid, u = new User());
		}
		u.values.put(KeyType.UISNICKNAME, new ValueInfo(nickName));
		return info(uid, u);
	}

	/** 建立群组 (grpId ≤ 0 时自动分配), 已有则原样返回; hostId 为 0 表示无群主 */
	public synchronized GroupInfo createGroup(long grpId, String name, long hostId, int limit) {
		if (grpId <= 0) {
			grpId = nextGroup++;
		}
		GroupInfo g = groups.get(grpId);
		if (g == null) {
			g = new GroupInfo();
			g.grpId = grpId;
			g.grpName = name;
			g.grpHostId = hostId;
			g.grpMemsLimit = limit;
			g.grpMems = new LinkedHashMap<>();
			if (hostId > 0) {
				user(hostId);
				g.grpMems.put(hostId, System.currentTimeMillis());
			}
			groups.put(grpId, g);
		}
		return copy(g);
	}

	/**
	 * 由服务器或另一用户发出一项 (Item.MSG 文本, SYS, DYNAMIC, NOTICE): groupId > 0 发给群成员, 否则发给 toId.
	 * @return 服务器时间
	 */
	public synchronized long post(int kind, long fromId, long toId, long groupId, String title, String text, String reserved) {
		Item item = new Item(kind, fromId, toId, groupId);
		item.title = title;
		item.text = text;
		item.reserved = reserved;
		return route(item);
	}

	/** 用户加入群组, 已是成员则不变 */
	public synchronized void addMember(long groupId, long uid) {
		GroupInfo g = group(groupId);
		user(uid);
		if (!g.grpMems.containsKey(uid)) {
			add(g, 1);
			g.grpMems.put(uid, System.currentTimeMillis());
			groupEvent(g, Item.MEMBER_JOIN, uid, 0, 0);
		}
	}

	/** 昵称含 part 的用户, 按 id 升序 */
	public synchronized List<UserInfo> findUsersByNickName(String part) {
		List<UserInfo> list = new ArrayList<>();
		for (Map.Entry<Long, User> e : users.entrySet()) {
			if (nick(e.getKey()).contains(part)) {
				list.add(info(e.getKey(), e.getValue()));
			}
		}
		return list;
	}

	public synchronized void login(ChatManager m, long uid) {
		if (uid <= 0) {
			throw new IllegalStateException("unknown user " + uid);
		}
		User u = users.get(uid);
		if (u == null) {
			users.put(uid, u = new User());
		}
		if (u.session != null && u.session != m) {
			u.session.deliver(new Item(Item.KICKED, 0, uid, 0));
		}
		u.session = m;
		for (Item item : u.offline) {
			m.deliver(item);
		}
		u.offline.clear();
	}

	public synchronized void logout(ChatManager m) {
		User u = users.get(m.getUserId());
		if (u != null && u.session == m) {
			u.session = null;
		}
	}

	public synchronized UserInfo[] users(ChatManager m, long[] ids) {
		me(m);
		List<UserInfo> list = new ArrayList<>();
		for (long id : ids) {
			if (users.containsKey(id)) {
				list.add(info(id, users.get(id)));
			}
		}
		if (list.isEmpty()) {
			throw new IllegalStateException("unknown user " + (ids.length > 0 ? ids[0] : ""));
		}
		return list.toArray(new UserInfo[0]);
	}

	public synchronized void updateUser(ChatManager m, long uid, byte[] head, Map<KeyType, ValueInfo> values) throws IOException {
		User u = self(m, uid);
		for (Map.Entry<KeyType, ValueInfo> e : values.entrySet()) {
			u.values.put(e.getKey(), new ValueInfo(e.getValue().value));
		}
		if (head != null) {
			u.values.put(KeyType.UISHEADIMAG, new ValueInfo(save(head, "head.jpg")));
		}
	}

	public synchronized void follow(ChatManager m, long uid, long friendId, int requestId) {
		User u = self(m, uid);
		User f = user(friendId);
		long[] r = requests.get(requestId);
		boolean answer = r != null && r[0] == friendId && r[1] == uid;
		if (friendId == uid) {
			throw new IllegalStateException("cannot follow yourself");
		}
		if (u.follows.put(friendId, System.currentTimeMillis()) == null && !answer && !f.follows.containsKey(uid)) {
			requests.put(nextRequest, new long[] { uid, friendId });
			friendEvent(Item.FRIEND_REQUEST, uid, friendId, nextRequest++, false);
		}
		if (answer) {
			requests.remove(requestId);
			friendEvent(Item.FRIEND_ANSWER, uid, friendId, requestId, true);
		}
	}

	public synchronized void refuse(ChatManager m, long uid, long friendId, int requestId) {
		self(m, uid);
		long[] r = requests.get(requestId);
		if (r == null || r[0] != friendId || r[1] != uid) {
			throw new IllegalStateException("unknown request " + requestId);
		}
		requests.remove(requestId);
		friendEvent(Item.FRIEND_ANSWER, uid, friendId, requestId, false);
	}

	public synchronized void unfollow(ChatManager m, long uid, long friendId) {
		if (self(m, uid).follows.remove(friendId) == null) {
			throw new IllegalStateException("not following " + friendId);
		}
	}

	public synchronized FriendInfo[] follows(ChatManager m) {
		List<FriendInfo> list = new ArrayList<>();
		for (Map.Entry<Long, Long> e : me(m).follows.entrySet()) {
			list.add(new FriendInfo(e.getKey(), nick(e.getKey()), e.getValue()));
		}
		return list.toArray(new FriendInfo[0]);
	}

	/** 下一批尚未关注的用户 */
	public synchronized UserInfo[] recommend(ChatManager m, long uid) {
		User u = self(m, uid);
		List<Long> all = new ArrayList<>();
		for (Long id : users.keySet()) {
			if (id != uid && !u.follows.containsKey(id)) {
				all.add(id);
			}
		}
		List<UserInfo> list = new ArrayList<>();
		for (int i = 0; i < Math.min(RECOMMEND_COUNT, all.size()); i++) {
			long id = all.get((u.cursor + i) % all.size());
			list.add(info(id, users.get(id)));
		}
		u.cursor += RECOMMEND_COUNT;
		return list.toArray(new UserInfo[0]);
	}

	public synchronized GroupInfo[] groups(ChatManager m) {
		me(m);
		List<GroupInfo> list = new ArrayList<>();
		for (GroupInfo g : groups.values()) {
			if (g.grpMems.containsKey(m.getUserId())) {
				list.add(copy(g));
			}
		}
		return list.toArray(new GroupInfo[0]);
	}

	public synchronized GroupInfo[] groupInfos(ChatManager m, long[] ids) {
		me(m);
		GroupInfo[] list = new GroupInfo[ids.length];
		for (int i = 0; i < ids.length; i++) {
			list[i] = copy(group(ids[i]));
		}
		return list;
	}

	public synchronized long createGroup(ChatManager m, String name) {
		me(m);
		return createGroup(0, name, m.getUserId(), GROUP_LIMIT).grpId;
	}

	public synchronized void join(ChatManager m, long groupId) {
		me(m);
		addMember(groupId, m.getUserId());
	}

	public synchronized void quit(ChatManager m, long groupId) {
		me(m);
		GroupInfo g = member(m, groupId);
		long uid = m.getUserId();
		g.grpMems.remove(uid);
		if (g.grpHostId == uid) {
			g.grpHostId = g.grpMems.isEmpty() ? 0 : g.grpMems.keySet().iterator().next();
		}
		groupEvent(g, Item.MEMBER_LEAVE, uid, 0, 0);
	}

	public synchronized void invite(ChatManager m, long groupId, long[] ids) {
		GroupInfo g = member(m, groupId);
		List<Long> added = new ArrayList<>();
		for (long id : ids) {
			user(id);
			if (!g.grpMems.containsKey(id) && !added.contains(id)) {
				added.add(id);
			}
		}
		add(g, added.size());
		for (Long id : added) {
			g.grpMems.put(id, System.currentTimeMillis());
			groupEvent(g, Item.MEMBER_JOIN, id, 0, id);
			push(id, groupItem(g, Item.GROUP_INVITE, m.getUserId(), id));
		}
	}

	public synchronized void removeMembers(ChatManager m, long groupId, long[] ids) {
		GroupInfo g = host(m, groupId);
		for (long id : ids) {
			if (!g.grpMems.containsKey(id)) {
				throw new IllegalStateException("not a member: " + id);
			}
		}
		for (long id : ids) {
			g.grpMems.remove(id);
			groupEvent(g, Item.MEMBER_REMOVED, m.getUserId(), id, 0);
			push(id, groupItem(g, Item.MEMBER_REMOVED, m.getUserId(), id));
		}
	}

	public synchronized void rename(ChatManager m, long groupId, String name) {
		host(m, groupId).grpName = name;
		groupEvent(group(groupId), Item.GROUP_CHANGED, m.getUserId(), 0, 0);
	}

	public synchronized void setGroupHead(ChatManager m, long groupId, byte[] image) throws IOException {
		host(m, groupId).grpHeadImageUrls = new String[] { save(image, "group.jpg") };
		groupEvent(group(groupId), Item.GROUP_CHANGED, m.getUserId(), 0, 0);
	}

	/** @return 服务器时间 */
	public synchronized long send(ChatManager m, Item item) throws IOException {
		me(m);
		if (item.type != null) {
			File src = new File(item.text);
			if (!src.isFile()) {
				throw new IllegalStateException("file not found: " + item.text);
			}
			item.text = save(Files.readAllBytes(src.toPath()), src.getName());
		}
		return route(item);
	}

	private long route(Item item) {
		item.time = System.currentTimeMillis();
		stamp(item);
		if (item.fromId != 0) {
			user(item.fromId);
		}
		if (item.groupId > 0) {
			GroupInfo g = group(item.groupId);
			if (item.fromId != 0 && !g.grpMems.containsKey(item.fromId)) {
				throw new IllegalStateException("not a member of group " + item.groupId);
			}
			for (Long id : g.grpMems.keySet()) {
				if (id != item.fromId) {
					push(id, item);
				}
			}
		} else {
			user(item.toId);
			push(item.toId, item);
		}
		return item.time;
	}

	private void push(long uid, Item item) {
		User u = users.get(uid);
		if (u.session != null) {
			u.session.deliver(item);
		} else {
			u.offline.add(item);
		}
	}

	private void friendEvent(int kind, long from, long to, int requestId, boolean agreed) {
		Item item = stamp(new Item(kind, from, to, 0));
		item.requestId = requestId;
		item.agreed = agreed;
		item.text = nick(from);
		push(to, item);
	}

	/** 通知群成员 (除 skip 外) 群的变化 */
	private void groupEvent(GroupInfo g, int kind, long from, long to, long skip) {
		Item item = groupItem(g, kind, from, to);
		for (Long id : g.grpMems.keySet()) {
			if (id != skip) {
				push(id, item);
			}
		}
	}

	private Item groupItem(GroupInfo g, int kind, long from, long to) {
		Item item = stamp(new Item(kind, from, to, g.grpId));
		item.group = copy(g);
		item.text = g.grpName;
		return item;
	}

	/** 给一项一个新的 id: 它自己的 id, 不大于上一个时取上一个之后的 */
	private Item stamp(Item item) {
		item.id = lastId = Math.max(lastId + 1, item.id);
		return item;
	}

	private User me(ChatManager m) {
		User u = users.get(m.getUserId());
		if (u == null || u.session != m) {
			throw new IllegalStateException("not logged in");
		}
		return u;
	}

	private User self(ChatManager m, long uid) {
		User u = me(m);
		if (uid != m.getUserId()) {
			throw new IllegalStateException("not logged in as " + uid);
		}
		return u;
	}

	private User user(long uid) {
		User u = users.get(uid);
		if (u == null) {
			throw new IllegalStateException("unknown user " + uid);
		}
		return u;
	}

	private GroupInfo group(long groupId) {
		GroupInfo g = groups.get(groupId);
		if (g == null) {
			throw new IllegalStateException("unknown group " + groupId);
		}
		return g;
	}

	private GroupInfo member(ChatManager m, long groupId) {
		me(m);
		GroupInfo g = group(groupId);
		if (!g.grpMems.containsKey(m.getUserId())) {
			throw new IllegalStateException("not a member of group " + groupId);
		}
		return g;
	}

	private GroupInfo host(ChatManager m, long groupId) {
		GroupInfo g = member(m, groupId);
		if (g.grpHostId != m.getUserId()) {
			throw new IllegalStateException("not the host of group " + groupId);
		}
		return g;
	}

	private void add(GroupInfo g, int count) {
		if (g.grpMems.size() + count > g.grpMemsLimit) {
			throw new IllegalStateException("group " + g.grpId + " is full");
		}
	}

	private String nick(long uid) {
		ValueInfo v = users.get(uid).values.get(KeyType.UISNICKNAME);
		return v == null || v.value == null ? "" : v.value;
	}

	private String save(byte[] data, String name) throws IOException {
		store.mkdirs();
		File f = File.createTempFile("chat", "_" + name, store);
		Files.write(f.toPath(), data);
		return f.getPath();
	}

	private static UserInfo info(long uid, User u) {
		Map<KeyType, ValueInfo> values = new HashMap<>();
		for (Map.Entry<KeyType, ValueInfo> e : u.values.entrySet()) {
			values.put(e.getKey(), new ValueInfo(e.getValue().value));
		}
		return new UserInfo(new IdInfo(uid, IDTYPE.IDNA, ""), values);
	}

	private static GroupInfo copy(GroupInfo g) {
		GroupInfo c = new GroupInfo();
		c.grpId = g.grpId;
		c.grpName = g.grpName;
		c.grpHeadImageUrls = g.grpHeadImageUrls.clone();
		c.grpHostId = g.grpHostId;
		c.grpMems = new LinkedHashMap<>(g.grpMems);
		c.grpMemsLimit = g.grpMemsLimit;
		return c;
	}
}
