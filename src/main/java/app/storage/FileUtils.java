/*
 * Static path and file helpers. The name functions work on strings alone and accept both '/' and
 * '\' as separators on any platform. The file functions check existence first and report failure
 * through return values such as null or false. writeStream copies a stream into a ".part" file and
 * renames it onto the target only when finished.
 */
package app.storage;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;

import rx.functions.Action1;
import rx.functions.Func0;

public class FileUtils {
  private static final char systemSeparator = File.separatorChar;
  private static char separator;

  static {
    if (isWindowsOs()) {
      separator = '/';
    } else {
      separator = '\\';
    }
  }

  public FileUtils() {
    // nothing to do
  }

  /**
   * 删除目录的所有文件(包括子目录中的文件)
   *
   * @param path 目录路径
   * @return 总是返回true(指定目录不存在也返回true)
   */
  public static boolean deleteContents(String path) {
    // A blank path, or one that is not an existing directory, counts as success.
    if (!isExistingDirectory(path)) {
      return true;
    }

    File dir = new File(path);
    File[] files = dir.listFiles();
    if (files == null) {
      return true;
    }
    // Files are deleted and subdirectories emptied recursively, but the subdirectories themselves
    // remain, and failed deletes are ignored.
    for (File file : files) {
      if (file.isFile()) {
        file.delete();
      } else if (file.isDirectory()) {
        deleteContents(file.getAbsolutePath());
      }
    }
    return true;
  }

  /**
   * 删除文件
   *
   * @param path 文件路径
   */
  public static boolean deleteFile(String path) {
    // A path that is not an existing regular file, including a directory, returns true without
    // deleting anything.
    if (!isExistingFile(path)) {
      return true;
    }

    File file = new File(path);

    return file.delete();
  }

  /**
   * Returns the part between the prefix and the last separator, adding the separator itself when
   * includeSeparator is 1. For example, "/a/b/c.txt" has prefix 1 and last separator 4, so getPath
   * gives "a/b/". A bad prefix gives null, while no separator or a prefix that reaches the end
   * gives "".
   */
  private static String extractPath(String filename, int includeSeparator) {
    if (filename == null) {
      return null;
    }
    final int index = getPrefixLength(filename);
    if (index < 0) {
      return null;
    }
    final int lastSeparatorIndex = indexOfLastSeparator(filename);
    return index >= filename.length() || lastSeparatorIndex < 0 ? ""
        : filename.substring(index, lastSeparatorIndex + includeSeparator);
  }

  public static String getBaseName(String fullPath) {
    return removeExtension(getName(fullPath));
  }

  /**
   * Returns everything after the last separator: "a/b/c.txt" gives "c.txt", and a name without
   * separators comes back whole since the index is -1.
   */
  public static String getName(String filename) {
    if (filename == null) {
      return null;
    }
    final int index = indexOfLastSeparator(filename);
    return filename.substring(index + 1);
  }

  public static String getPath(String filename) {
    return extractPath(filename, 1);
  }

  /**
   * Length of the root part: "C:\x" gives 3, "C:" 2, "/x" 1, "x" 0, "//server/share" 9 and
   * "~user/x" 6. A value past the end of the string, such as len + 1 for "~user", marks a bare
   * home prefix.
   */
  public static int getPrefixLength(String filename) {
    if (filename == null) {
      return -1;
    }
    final int len = filename.length();
    if (len == 0) {
      return 0;
    }
    char ch0 = filename.charAt(0);
    if (ch0 == ':') {
      return -1;
    }
    if (len == 1) {
      if (ch0 == '~') {
        return 2; // return a faked prefix for user Profiles
      }
      return isSeparator(ch0) ? 1 : 0;
    } else {
      if (ch0 == '~') {
        int posUnix = filename.indexOf('/', 1);
        int posWin = filename.indexOf('\\', 1);
        if (posUnix == -1 && posWin == -1) {
          return len + 1; // return a faked prefix for user Profiles
        }
        posUnix = (posUnix == -1 ? posWin : posUnix);
        posWin = (posWin == -1 ? posUnix : posWin);
        return Math.min(posUnix, posWin) + 1;
      }
      char ch1 = filename.charAt(1);
      if (ch1 == ':') {
        ch0 = Character.toUpperCase(ch0);
        if (ch0 >= 'A' && ch0 <= 'Z') {
          // "C:x" is relative to the drive, so only the two-character drive counts as prefix.
          if (len == 2 || isSeparator(filename.charAt(2)) == false) {
            return 2;
          }
          return 3;
        }
        return -1;

      } else if (isSeparator(ch0) && isSeparator(ch1)) {
        int posUnix = filename.indexOf('/', 2);
        int posWin = filename.indexOf('\\', 2);
        // Three leading separators, or no separator after the server name, count as invalid:
        // "///x" and "//server" both give -1.
        if (posUnix == -1 && posWin == -1 || posUnix == 2 || posWin == 2) {
          return -1;
        }
        // When only one separator kind appears, both variables take its index so Math.min does not
        // pick -1.
        posUnix = posUnix == -1 ? posWin : posUnix;
        posWin = posWin == -1 ? posUnix : posWin;
        return Math.min(posUnix, posWin) + 1;

      } else {
        return isSeparator(ch0) ? 1 : 0;
      }
    }
  }

  public static int indexOfExtension(String filename) {
    if (filename == null) {
      return -1;
    }
    // A dot before the last separator belongs to a directory name, so "dir.v2/file" gives -1.
    final int extensionPos = filename.lastIndexOf('.');
    final int lastSeparator = indexOfLastSeparator(filename);
    return lastSeparator > extensionPos ? -1 : extensionPos;
  }

  public static int indexOfLastSeparator(String filename) {
    if (filename == null) {
      return -1;
    }
    final int lastUnixPos = filename.lastIndexOf('/');
    final int lastWindowsPos = filename.lastIndexOf('\\');
    // Either separator kind counts, so a mixed path like "a\b/c" gives 3.
    return Math.max(lastUnixPos, lastWindowsPos);
  }

  private static boolean isExistingDirectory(String dir) {
    if (StringUtils.isBlank(dir)) {
      return false;
    }
    File file = new File(dir);

    return file.exists() && file.isDirectory();
  }

  public static boolean isExistingFile(String path) {
    if (StringUtils.isBlank(path)) {
      return false;
    }
    File file = new File(path);

    return file.exists() && file.isFile();
  }

  private static boolean isSeparator(char ch) {
    return ch == '/' || ch == '\\';
  }

  static boolean isWindowsOs() {
    if (systemSeparator == '\\') {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 读取文件内容
   *
   * @param path 文件路径
   * @return 文件内容; 文件不存在或读取失败返回null
   */
  public static String readFile(String path) {
    if (!isExistingFile(path)) {
      return null;
    }

    FileReader reader = null;
    // Stays null both for a missing file and for a read failure; FileReader decodes with the
    // platform default charset.
    String content = null;

    try {
      reader = new FileReader(path);
      char[] buff = new char[512];
      StringBuilder stringBuilder = new StringBuilder("");

      int ch_num = 0;
      while ((ch_num = reader.read(buff)) != -1) {
        stringBuilder.append(buff, 0, ch_num);
      }

      content = stringBuilder.toString();

    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      IoUtils.closeQuietly(reader);
    }

    return content;
  }

  /**
   * Removes the extension from a filename.
   * <p>
   * The extension removed is from last dot (inclusive) to end.
   *
   * @param filename the filename to query, null returns null
   */
  public static String removeExtension(String filename) {
    if (filename == null) {
      return null;
    }
    // Only the last extension goes: "a.tar.gz" gives "a.tar".
    int index = indexOfExtension(filename);
    if (index == -1) {
      return filename;
    } else {
      return filename.substring(0, index);
    }
  }

  /**
   * 向文件中写内容
   *
   * @param path - 要写入的文件
   * @param content - 要写入的内容
   */
  public static boolean writeFile(String path, String content) {
    boolean isSuccess = false;

    // Blank content counts as failure, so an empty or whitespace-only string cannot be written
    // through this method.
    if (StringUtils.isBlank(content) || StringUtils.isBlank(path)) {
      return isSuccess;
    }

    FileWriter writer = null;
    try {
      writer = new FileWriter(path);
      writer.write(content);
      writer.flush();

      isSuccess = true;
    } catch (Exception e) {
      e.printStackTrace();

      if (e instanceof IOException) {
        try {
          // 写入失败时删除可能已部分写入的文件
          deleteFile(path);
        } catch (Exception e2) {
          // nothing to do
        }
      }
    } finally {
      IoUtils.closeQuietly(writer);
    }

    return isSuccess;
  }

  /**
   * Copies the stream to dir/fileName through a temporary file, reporting the bytes written after
   * each block and asking isCancelled before each one. Returns the complete file, or null when the
   * copy failed or was cancelled (the partial file is then deleted). The stream is closed.
   */
  public static File writeStream(String dir, String fileName, InputStream in, Action1<Long> progress,
      Func0<Boolean> isCancelled) {
    File folder = new File(dir);
    // The mkdirs result is not checked; a missing folder surfaces as the IOException from opening
    // the part file.
    folder.mkdirs();
    File target = new File(folder, fileName);
    File part = new File(folder, fileName + ".part");
    FileOutputStream out = null;
    boolean complete = false;
    try {
      out = new FileOutputStream(part);
      byte[] buffer = new byte[8192];
      long written = 0;
      int n;
      // Cancellation is checked before each read. progress gets the running total, for example
      // 8192 and then 16384 for two full blocks.
      while (!isCancelled.call() && (n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
        written += n;
        progress.call(written);
      }
      // The stream is closed here so the data is flushed before the rename, and nulled so the
      // finally block does not close it again.
      out.close();
      out = null;
      // Cancellation is checked again because the loop also stops on it. An existing target is
      // deleted first because File.renameTo onto an existing file depends on the platform.
      complete = !isCancelled.call() && (!target.exists() || target.delete()) && part.renameTo(target);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      IoUtils.closeQuietly(out);
      IoUtils.closeQuietly(in);
      // Runs on every failed path, including a cancelled copy and exceptions other than
      // IOException that pass through.
      if (!complete) {
        part.delete();
      }
    }
    return complete ? target : null;
  }
}
