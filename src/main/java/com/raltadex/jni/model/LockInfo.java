package com.raltadex.jni.model;

/**
 * 课件封包的加锁信息，由QRLC填充
 */
public class LockInfo {
	//封包锁定的MAC，为空表示未加锁
	public String mac;
}
