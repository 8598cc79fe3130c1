/*
 * Tests a file name's suffix; the match is case-sensitive, so "a.MP4" gives false.
 */
package com.zenmetec.motorhome.common.util;

public class FileTypeUtil {

    public static boolean isMp4(String file) {
        return file.endsWith(".mp4");
    }
}
