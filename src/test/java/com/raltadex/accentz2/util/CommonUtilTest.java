/*
 * Decodes the Base64 request messages that CommonUtil builds and compares them with the expected
 * single-quoted JSON.
 */
package com.raltadex.accentz2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	private static String decode(String msg) {
		return new String(Base64.decode(msg), StandardCharsets.UTF_8);
	}

	@Test
	public void requestIsBase64OfPositionalJsonWithSingleQuotes() {
		// Elements from index 7 on become paras, and a null among them prints as bare null. With a
		// null at index 1 this message has no clientVersion key, and 'version' takes index 2.
		String msg = CommonUtil.createSendInfo_lls(null, new String[] { "63", null, "100", "AA:BB",
				"lls", "2fd1", "login4LLS", "lls", "tom", null });
		// A newline would mean the encoder wrapped its output into lines.
		assertFalse(msg.contains("\n"));
		assertEquals("{'code':'63','version':'100','device':'AA:BB','salt1':'lls','salt2':'2fd1',"
				+ "'action':'login4LLS','paras':['lls','tom',null]}", decode(msg));
	}

	@Test
	public void requestWithoutParasSendsEmptyArray() {
		// Seven elements end at the action, so paras is an empty array. Here index 1 is present
		// and appears as clientVersion.
		String[] info = { "42", "137", "100", "AA:BB", "23h2", "2fd1", "getBindRecord" };
		String expected = "{'code':'42','clientVersion':'137','version':'100','device':'AA:BB',"
				+ "'salt1':'23h2','salt2':'2fd1','action':'getBindRecord','paras':[]}";
		assertEquals(expected, decode(CommonUtil.createSendInfo(null, info)));
		assertEquals(expected, decode(CommonUtil.createSendInfo_app(null, info)));
	}
}
