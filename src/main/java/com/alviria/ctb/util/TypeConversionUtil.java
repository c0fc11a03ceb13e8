/*
 * Converts doubles to and from 8 big-endian bytes, the layout FarmlandHelper reads points in.
 */
package com.alviria.ctb.util;

import java.nio.ByteBuffer;

/**
 * double 与字节数组互转（8 个字节，高位在前）
 */
public class TypeConversionUtil {

    public static byte[] double2Bytes(double value) {
        return ByteBuffer.allocate(8).putDouble(value).array();
    }

    /**
     * Reads the 8 bytes from offset written by double2Bytes.
     */
    public static double bytes2Double(byte[] bytes, int offset) {
        // Throws IndexOutOfBoundsException when fewer than 8 bytes remain from offset.
        return ByteBuffer.wrap(bytes, offset, 8).getDouble();
    }
}
