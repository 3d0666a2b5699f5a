package com.zentalia.jni.model;

/**
 * 字词典查询结果（GetCourseware.translateWord）
 */
public class TranslateResult {
}
