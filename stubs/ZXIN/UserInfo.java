/* Stand-in for the chat protocol's data types (package ZXIN): a user's id and profile values. */
package ZXIN;

import java.util.Map;

public class UserInfo {
	public IdInfo userIdinfo;
	public Map<KeyType, ValueInfo> userKeyInfos;

	public UserInfo(IdInfo userIdinfo, Map<KeyType, ValueInfo> userKeyInfos) {
		this.userIdinfo = userIdinfo;
		this.userKeyInfos = userKeyInfos;
	}
}
