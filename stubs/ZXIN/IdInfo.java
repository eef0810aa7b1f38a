/* Stand-in for the chat protocol's data types (package ZXIN): a user id with its kind. */
package ZXIN;

public class IdInfo {
	public long uuid;
	public IDTYPE idType;
	public String account;

	public IdInfo(long uuid, IDTYPE idType, String account) {
		this.uuid = uuid;
		this.idType = idType;
		this.account = account;
	}
}
