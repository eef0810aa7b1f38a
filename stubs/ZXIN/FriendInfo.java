/* Stand-in for the chat protocol's data types (package ZXIN): one entry of a user's follow list. */
package ZXIN;

public class FriendInfo {
	public long friendId;
	public String friendName;
	public long addTime;

	public FriendInfo(long friendId, String friendName, long addTime) {
		this.friendId = friendId;
		this.friendName = friendName;
		this.addTime = addTime;
	}
}
