// Stand-in for the Weibo SDK's MultiImageObject (the Weibo SDK is not served by the registry).
package com.sina.weibo.sdk.api;

import android.net.Uri;

import java.util.ArrayList;

/**
 * The pictures of a Weibo post, as content uris that Weibo may read.
 */
public class MultiImageObject {
    public ArrayList<Uri> imageList;

    public void setImageList(ArrayList<Uri> imageList) {
        this.imageList = imageList;
    }
}
