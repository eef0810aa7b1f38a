/* Stand-in for the chat protocol's data types (package ZXIN): the keys of a user's profile values. */
package ZXIN;

public enum KeyType {
	UISNICKNAME, UISHEADIMAG, UISSEX, UISAGE, UISLOCATION, UISLVL, UISCREDITS, UISVIP, UISBAIDULBSID, UISSIGNATURE, UISLASTPLAYGAME
}
