/*
 * Carries the fields for sharing a WeChat mini program: thumbnail bytes, the program's userName,
 * page path and type, a web page url, a title and a description. Instances are built only through
 * the static of factory and are read-only afterwards through getters. The class is Parcelable and
 * writes all seven fields, reading them back in the same order.
 */
package com.solvilix.biz.sharing.sdk.wechat;

import android.os.Parcel;
import android.os.Parcelable;

public class WechatShareMiniProgram implements Parcelable {

  // 网页链接
  private String webPageUrl;
  // 标题
  private String title;
  // 描述
  private String description;
  // 小程序 userName
  private String userName;
  // 小程序页面路径
  private String path;
  // 小程序类型
  private int miniProgramType;
  // 缩略图数据
  private byte[] thumbData;

  /**
   * Private so that of(...) is the only outside way to build one; every argument is stored as
   * passed, the byte array by reference.
   */
  private WechatShareMiniProgram(byte[] thumbData, String userName, int miniProgramType,
      String path, String webPageUrl, String title, String description) {
    this.thumbData = thumbData;
    this.userName = userName;
    this.miniProgramType = miniProgramType;
    this.path = path;
    this.webPageUrl = webPageUrl;
    this.title = title;
    this.description = description;
  }

  /**
   * Takes arguments in the same order as the private constructor and forwards them unchanged, with
   * no validation.
   */
  public static WechatShareMiniProgram of(byte[] thumbData, String userName, int miniProgramType,
      String path, String webPageUrl, String title, String description) {
    return new WechatShareMiniProgram(thumbData, userName, miniProgramType, path, webPageUrl, title,
        description);
  }

  public String getDescription() {
    return description;
  }

  public String getPath() {
    return path;
  }

  public byte[] getThumbData() {
    return thumbData;
  }

  public int getMiniProgramType() {
    return miniProgramType;
  }

  public String getUserName() {
    return userName;
  }

  public String getWebPageUrl() {
    return webPageUrl;
  }

  public String getTitle() {
    return title;
  }

  @Override
  public String toString() {
    return "WechatShareMiniProgram{" +
        "mpUserName='" + userName + '\'' +
        ", mpType=" + miniProgramType +
        ", mpPath='" + path + '\'' +
        ", mpWebPageUrl='" + webPageUrl + '\'' +
        ", title='" + title + '\'' +
        ", description='" + description + '\'' +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByteArray(this.thumbData);
    dest.writeString(this.userName);
    dest.writeInt(this.miniProgramType);
    dest.writeString(this.path);
    dest.writeString(this.webPageUrl);
    dest.writeString(this.title);
    dest.writeString(this.description);
  }

  protected WechatShareMiniProgram(Parcel in) {
    // createByteArray gives back null when null was written, so a missing thumbnail survives the
    // round trip.
    this.thumbData = in.createByteArray();
    this.userName = in.readString();
    this.miniProgramType = in.readInt();
    this.path = in.readString();
    this.webPageUrl = in.readString();
    this.title = in.readString();
    this.description = in.readString();
  }

  public static final Creator<WechatShareMiniProgram> CREATOR = new Creator<WechatShareMiniProgram>() {
    @Override
    public WechatShareMiniProgram createFromParcel(Parcel source) {
      return new WechatShareMiniProgram(source);
    }

    @Override
    public WechatShareMiniProgram[] newArray(int size) {
      return new WechatShareMiniProgram[size];
    }
  };
}
