// Stand-in for the Weibo SDK's TextObject (the Weibo SDK is not served by the registry).
package com.sina.weibo.sdk.api;

/**
 * The text of a Weibo post.
 */
public class TextObject {
    public String text;
}
