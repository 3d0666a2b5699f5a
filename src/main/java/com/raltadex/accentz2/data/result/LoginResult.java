/*
 * A Result subclass that adds no fields; only its type differs.
 */
package com.raltadex.accentz2.data.result;

public class LoginResult extends Result {
}
