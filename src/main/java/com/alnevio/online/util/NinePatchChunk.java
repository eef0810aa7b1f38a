/*
 * Parses the serialized nine-patch chunk from Bitmap.getNinePatchChunk in native byte order,
 * chiefly to read the padding rectangle that NinePatchDrawable takes.
 */
package com.alnevio.online.util;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class NinePatchChunk {
    public Rect padding = new Rect();
    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;
    private static void readInts(int[] dst, ByteBuffer fromData) {
        for (int i = 0, n = dst.length; i < n; i++){
            dst[i] = fromData.getInt();
        }
    }
    /**
     * A count of 2 or 4 passes; a count of 0 or 3 throws.
     */
    private static void checkDivCount(int length) {
        if (length == 0 || (length & 0x01) != 0) {
            throw new RuntimeException("invalid nine-patch: " + length);
        }
    }
    public static NinePatchChunk parse(byte[] data){
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        // A zero first byte returns null. The next three bytes are the xDivs, yDivs and colors
        // counts, and both div counts must be nonzero and even. Two ints are skipped before the
        // left, right, top and bottom padding, and one more after it. The three arrays then follow
        // in that order.
        if (buffer.get() == 0) return null;
        NinePatchChunk chunk = new NinePatchChunk();
        chunk.xDivs = new int[buffer.get()];
        chunk.yDivs = new int[buffer.get()];
        chunk.colors = new int[buffer.get()];
        checkDivCount(chunk.xDivs.length);
        checkDivCount(chunk.yDivs.length);
        buffer.getInt();
        buffer.getInt();
        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();
        buffer.getInt();
        readInts(chunk.xDivs, buffer);
        readInts(chunk.yDivs, buffer);
        readInts(chunk.colors, buffer);
        return chunk;
    }
}
