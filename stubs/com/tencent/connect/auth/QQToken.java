/*
 * Stand-in for the QQ connect SDK token holder (the type of Tencent.getQQToken(); not served on
 * Maven Central). QQ sign-in is not available here, so it holds nothing.
 */
package com.tencent.connect.auth;

public class QQToken {
}
