/* Stand-in for the chat protocol's data types (package ZXIN): a group as the chat server describes it. */
package ZXIN;

import java.util.Map;

public class GroupInfo {
	public long grpId;
	public String grpName;
	/** 群头像地址, 不为 null */
	public String[] grpHeadImageUrls = new String[0];
	public long grpHostId;
	/** 成员 id → 加入时间 */
	public Map<Long, Long> grpMems;
	public int grpMemsLimit;
}
