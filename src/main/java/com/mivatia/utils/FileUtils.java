/*
 * Measures a folder's total size recursively, formats a byte count for display, and deletes a
 * folder tree depth-first. getDirectorySize and deleteFile both recurse through listFiles;
 * deleteDirectory first checks that the path exists.
 */
package com.mivatia.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件夹大小与删除
 */
public class FileUtils {

    /**
     * 文件夹（含子文件夹）内所有文件的字节数
     */
    public static long getDirectorySize(File directory) {
        long size = 0;
        File[] files = directory.listFiles();
        // listFiles returns null for a plain file or an unreadable folder, so a file yields its
        // own length and anything else yields 0.
        if (files == null) {
            return directory.isFile() ? directory.length() : 0;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                size += getDirectorySize(file);
            } else {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * 字节数转为 B/KB/MB/GB 显示
     */
    public static String countDirectorySize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Zero and negative sizes both display as 0KB, not 0B.
        if (size <= 0) {
            return "0KB";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // For example, 1536 bytes gives 1.50KB and 1048576 bytes reaches the next branch as
            // 1.00MB.
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        } else {
            return df.format((double) size / (1024 * 1024 * 1024)) + "GB";
        }
    }

    /**
     * 删除文件夹及其内容，全部删除成功时返回 true
     */
    public static boolean deleteDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            return false;
        }
        return deleteFile(directory);
    }

    private static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Stops at the first child that cannot be deleted, leaving the remaining
                    // children in place and returning false.
                    if (!deleteFile(child)) {
                        return false;
                    }
                }
            }
        }
        // Children are removed first because File.delete fails on a folder that is not empty.
        return file.delete();
    }
}
