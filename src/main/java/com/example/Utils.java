package com.example;

import java.nio.ByteBuffer;

/**
 * Converts the watch's screen size to and from the 4-byte message payload.
 */
public class Utils {

    public static byte[] intToByteArray(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static int byteArrayToInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getInt();
    }
}
