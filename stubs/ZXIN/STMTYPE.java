/* Stand-in for the chat protocol's data types (package ZXIN): kinds of file sent in a message. */
package ZXIN;

public enum STMTYPE {
	/** 其他文件 */
	STREAMZIPH,
	/** 图片 */
	STREAMPIC,
	/** 语音 */
	STREAMPTT
}
