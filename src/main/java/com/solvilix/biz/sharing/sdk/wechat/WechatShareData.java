/*
 * Holds the content of one WeChat share request: text fields, a link, an image in one of several
 * forms, a friend flag and an int type code. Static factories fill only the fields their share
 * kind needs and leave the rest null, and callers read them back through getters. Instances cross
 * process or component boundaries as Parcelable, so writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.solvilix.biz.sharing.sdk.wechat;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class WechatShareData implements Parcelable {

  private String title;
  private String description;
  private String shareUrl;
  private Bitmap shareImage;
  private String shareImgLocalPath;
  private byte[] imageBytes;
  private Bitmap thumbBitmap;
  private boolean friend;
  /**
   * Set by the factories: ofImage uses 0, ofImagePath 1, ofWebPage 3 and ofText 4; no factory here
   * uses 2.
   */
  private int type;                 // 分享类型：图片/链接/文字等

  /**
   * Stores every argument by reference, with no null checks; the factories below are the usual way
   * to build one.
   */
  public WechatShareData(String title, String description, String shareUrl, Bitmap shareImage,
      String shareImgLocalPath, byte[] imageBytes, Bitmap thumbBitmap, boolean friend, int type) {
    this.title = title;
    this.description = description;
    this.shareUrl = shareUrl;
    this.shareImage = shareImage;
    this.shareImgLocalPath = shareImgLocalPath;
    this.imageBytes = imageBytes;
    this.thumbBitmap = thumbBitmap;
    this.friend = friend;
    this.type = type;
  }

  /**
   * Only shareImage and friend are set, with type 0; all text fields stay null.
   */
  public static WechatShareData ofImage(Bitmap bitmap, boolean friend) {
    return new WechatShareData(null, null, null, bitmap,
        null, null, null, friend, 0);
  }

  public static WechatShareData ofImagePath(String imagePath, boolean friend) {
    return new WechatShareData(null, null, null, null,
        imagePath, null, null, friend, 1);
  }

  /**
   * Keeps title, description, url and imageBytes with type 3, while both bitmaps and the local
   * path stay null.
   */
  public static WechatShareData ofWebPage(String title, String description, String shareUrl,
      byte[] imageBytes, boolean friend) {
    return new WechatShareData(title, description, shareUrl, null,
        null, imageBytes, null, friend, 3);
  }

  public static WechatShareData ofText(String description, boolean friend) {
    return new WechatShareData(null, description, null, null,
        null, null, null, friend, 4);
  }

  public String getDescription() {
    return description;
  }

  public Bitmap getShareImage() {
    return shareImage;
  }

  public byte[] getImageBytes() {
    return imageBytes;
  }

  public String getShareImgLocalPath() {
    return shareImgLocalPath;
  }

  public String getShareUrl() {
    return shareUrl;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public boolean isFriend() {
    return friend;
  }

  @Override
  public String toString() {
    return "WechatShareData{" +
        "title='" + title + '\'' +
        ", description='" + description + '\'' +
        ", shareUrl='" + shareUrl + '\'' +
        ", shareImgLocalPath='" + shareImgLocalPath + '\'' +
        ", isFrd=" + friend +
        ", type=" + type +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.title);
    dest.writeString(this.description);
    dest.writeString(this.shareUrl);
    dest.writeString(this.shareImgLocalPath);
    dest.writeByte(this.friend ? (byte) 1 : (byte) 0);
    dest.writeInt(this.type);
  }

  /**
   * Reads fields in exactly the order writeToParcel wrote them; changing the order on one side
   * alone scrambles every field after the change.
   */
  protected WechatShareData(Parcel in) {
    this.title = in.readString();
    this.description = in.readString();
    this.shareUrl = in.readString();
    this.shareImgLocalPath = in.readString();
    this.friend = in.readByte() != 0;
    this.type = in.readInt();
  }

  /**
   * Required by the Parcelable contract to rebuild instances through the protected Parcel
   * constructor.
   */
  public static final Creator<WechatShareData> CREATOR = new Creator<WechatShareData>() {
    @Override
    public WechatShareData createFromParcel(Parcel source) {
      return new WechatShareData(source);
    }

    @Override
    public WechatShareData[] newArray(int size) {
      return new WechatShareData[size];
    }
  };
}
