/* Stand-in for the chat protocol's data types (package ZXIN): kinds of user id. */
package ZXIN;

public enum IDTYPE {
	IDNA
}
