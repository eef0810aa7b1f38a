/* Stand-in for the chat protocol's data types (package ZXIN): one profile value, always text. */
package ZXIN;

public class ValueInfo {
	public String value;

	public ValueInfo() {
	}

	public ValueInfo(String value) {
		this.value = value;
	}
}
