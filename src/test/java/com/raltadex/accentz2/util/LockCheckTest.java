/*
 * Checks CommonUtil.isLockThrough using QRLC instances whose lock lookup reports a chosen MAC and
 * result code for any package path. The device MAC passed in is always aa:bb:cc:dd:ee:ff.
 */
package com.raltadex.accentz2.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltadex.jni.QRLC;
import com.raltadex.jni.model.LockInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockCheckTest {

	/** Reports the given lock for any package, with the given result code. */
	private static QRLC lockedTo(final String mac, final int code) {
		return new QRLC() {
			@Override
			public int getCoursewareLockInfo(String packagePath, LockInfo lockInfo) {
				lockInfo.mac = mac;
				return code;
			}
		};
	}

	private static boolean check(QRLC qrlc) {
		return CommonUtil.isLockThrough(qrlc, new LockInfo(), "/sd/all059002", "aa:bb:cc:dd:ee:ff");
	}

	@Test
	public void passesOnlyAPackageLockedToThisMac() {
		// The locked MAC is upper case while the device MAC is lower case, and they still match,
		// so the comparison ignores case.
		assertTrue(check(lockedTo("AA:BB:CC:DD:EE:FF", 0)));
		assertFalse(check(lockedTo("11:22:33:44:55:66", 0)));
	}

	@Test
	public void failsClosedWhenTheLockIsMissingOrUnreadable() {
		// A null or empty locked MAC gives false. So does a nonzero result code such as -1, even
		// when the MAC is right.
		assertFalse(check(lockedTo(null, 0)));
		assertFalse(check(lockedTo("", 0)));
		assertFalse(check(lockedTo("AA:BB:CC:DD:EE:FF", -1)));
	}
}
