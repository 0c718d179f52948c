// Stand-in for the Weibo SDK's WeiboMultiMessage (the Weibo SDK is not served by the registry).
package com.sina.weibo.sdk.api;

/**
 * One Weibo post: its text and its pictures.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public MultiImageObject multiImageObject;
}
