package com.mivatia.utils;

/**
 * 缓存频道分类的 JSON（/v1/channels 返回的 data）
 */
public class ClassificationJsonUtils {

    public static String channerJson;
}
