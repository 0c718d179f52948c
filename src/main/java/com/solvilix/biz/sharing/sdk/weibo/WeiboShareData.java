/*
 * Describes one Weibo share: topics, text content, a link, and either a single bitmap or a list of
 * image uris, plus optional source title, image and link set after construction. The private
 * constructor drops empty topics and always builds a fresh uri list. getShareUri turns a local
 * image file into a uri another app can open, copying it into app storage and exposing it through
 * a FileProvider from API 24 on. Only topics, content, link and the uri list travel through a
 * Parcel.
 */
package com.solvilix.biz.sharing.sdk.weibo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WeiboShareData implements Parcelable {

  /**
   * Starts empty; the private constructor appends only non-empty topics, and the Parcel
   * constructor replaces this list outright.
   */
  private List<String> topics = new ArrayList<>();
  private String content;
  private String link;
  private Bitmap image;
  private List<Uri> imageUris;

  private String sourceTitle;
  private String sourceImage;
  private String sourceLink;

  /**
   * Copies topics one by one, skipping null or empty strings, so ["a", "", null] becomes ["a"];
   * imageUris goes into a new list, so later changes to the caller's list do not show here.
   */
  private WeiboShareData(List<String> topics,
      String content, String link, Bitmap image,
      List<Uri> imageUris) {
    this.content = content;
    if (topics != null) {
      for (int idx = 0; idx < topics.size(); idx++) {
        if (!TextUtils.isEmpty(topics.get(idx))) {
          this.topics.add(topics.get(idx));
        }
      }
    }
    this.link = link;
    this.image = image;
    this.imageUris = new ArrayList<>();
    if (imageUris != null) {
      this.imageUris.addAll(imageUris);
    }
  }

  /**
   * Transfers from position 0 for source.size() bytes and closes both channels in the finally
   * block; an IOException from opening or copying reaches the caller.
   */
  private static void copyFile(File sourceFile, File destFile) throws IOException {
    FileChannel source = null;
    FileChannel destination = null;
    try {
      source = new FileInputStream(sourceFile).getChannel();
      destination = new FileOutputStream(destFile).getChannel();
      destination.transferFrom(source, 0, source.size());
    } finally {
      if (source != null) {
        source.close();
      }
      if (destination != null) {
        destination.close();
      }
    }
  }

  /**
   * Wraps the topic in a list only when it is non-empty, so a null or empty topic yields no
   * topics; no image or uris are attached.
   */
  public static WeiboShareData ofText(String topic, String text, String link) {
    List<String> topics = new ArrayList<>();
    if (!TextUtils.isEmpty(topic)) {
      topics.add(topic);
    }
    return new WeiboShareData(topics, text, link, null, null);
  }

  public static WeiboShareData ofTextImage(String topic,
      String text, String link, Bitmap image) {
    List<String> topics = new ArrayList<>();
    if (!TextUtils.isEmpty(topic)) {
      topics.add(topic);
    }
    return new WeiboShareData(topics, text, link, image, null);
  }

  /**
   * Topics still pass through the constructor's empty-string filter, and the uri list is copied.
   */
  public static WeiboShareData ofTopicsImages(List<String> topics, String text,
      String link, List<Uri> imageUris) {
    return new WeiboShareData(topics, text, link, null, imageUris);
  }

  /**
   * Renders two uris as [u1,u2,] with a trailing comma inside the brackets, or an empty string for
   * a null or empty list.
   */
  private static String uriListToString(List<Uri> imgUriList) {
    StringBuilder builder = new StringBuilder();
    if (imgUriList != null && imgUriList.size() > 0) {
      builder.append("[");
      for (Uri uri : imgUriList) {
        builder.append(uri.toString());
        builder.append(",");
      }
      builder.append("]");
    }
    return builder.toString();
  }

  /**
   * Same format as uriListToString: topics a and b give [a,b,], and none gives an empty string.
   */
  private static String topicsToString(List<String> topics) {
    StringBuilder builder = new StringBuilder();
    if (topics != null && topics.size() > 0) {
      builder.append("[");
      for (String topic : topics) {
        builder.append(topic);
        builder.append(",");
      }
      builder.append("]");
    }
    return builder.toString();
  }

  /**
   * From API 24 on, shares a copy of the file through the FileProvider; falls back to a file uri
   * when copying fails.
   */
  public static Uri getShareUri(Context context, File imageFile) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      String cacheDir = context.getExternalFilesDir(null).getAbsolutePath();
      // A random UUID suffix gives each call its own copy, so two shares of the same image never
      // write to one cache file.
      String cacheName = "bay_share_img_cache_" + UUID.randomUUID();
      File tempImgFile = new File(cacheDir, cacheName);
      try {
        copyFile(imageFile, tempImgFile);
      } catch (IOException e) {
        // A failed copy falls back to a plain file uri of the original file even on API 24 and up.
        return Uri.fromFile(imageFile);
      }
      // The authority is the package name plus .sharing.fileprovider; it must match a provider
      // declared for this app whose paths cover the external files directory, or getUriForFile
      // throws.
      return FileProvider.getUriForFile(context,
          context.getPackageName() + ".sharing.fileprovider",
          tempImgFile);
    }
    return Uri.fromFile(imageFile);
  }

  public String getContent() {
    return content;
  }

  public Bitmap getImage() {
    return image;
  }

  public List<Uri> getImageUris() {
    return imageUris;
  }

  public String getLink() {
    return link;
  }

  public String getSourceTitle() {
    return sourceTitle;
  }

  public String getSourceImage() {
    return sourceImage;
  }

  public String getSourceLink() {
    return sourceLink;
  }

  public List<String> getTopics() {
    return topics;
  }

  /**
   * Argument order is image, link, title; these fields are set only here and are never written to
   * the Parcel, so an instance read back has them null.
   */
  public void setSource(String sourceImage, String sourceLink, String sourceTitle) {
    this.sourceImage = sourceImage;
    this.sourceLink = sourceLink;
    this.sourceTitle = sourceTitle;
  }

  @Override
  public String toString() {
    return "WeiboShareData{" +
        "topics=" + topicsToString(topics) +
        ", content='" + content + '\'' +
        ", link='" + link + '\'' +
        ", imgUriList=" + uriListToString(imageUris) +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeStringList(topics);
    parcel.writeString(content);
    parcel.writeString(link);
    parcel.writeTypedList(imageUris);
  }

  /**
   * Reads in the same order as writeToParcel, with Uri.CREATOR rebuilding each uri in the list.
   */
  protected WeiboShareData(Parcel in) {
    topics = in.createStringArrayList();
    content = in.readString();
    link = in.readString();
    imageUris = in.createTypedArrayList(Uri.CREATOR);
  }

  public static final Creator<WeiboShareData> CREATOR = new Creator<WeiboShareData>() {
    @Override
    public WeiboShareData createFromParcel(Parcel in) {
      return new WeiboShareData(in);
    }

    @Override
    public WeiboShareData[] newArray(int size) {
      return new WeiboShareData[size];
    }
  };
}
