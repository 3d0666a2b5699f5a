package com.raltadex.accentz2.login.common;

/**
 * The login code's name for util.Base64 (encode/decode of the stored password).
 */
public class Base64 extends com.raltadex.accentz2.util.Base64 {
}
