/*
 * Reads a whole text file into a String. readFileToString first checks with isFileExists that the
 * path names an existing regular file, then reads it through a FileReader in 512-char chunks. It
 * closes the reader through closeQuietly in a finally block. Blank paths, missing files,
 * directories and read errors all yield null.
 */
package io;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.apache.commons.lang3.StringUtils;

public class FileUtils {

  public static void closeQuietly(Reader closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (IOException ioe) {
      // ignore
    }
  }

  public static boolean isFileExists(String filePath) {
    if (StringUtils.isBlank(filePath)) {
      return false;
    }
    File file = new File(filePath);
    // A directory path exists but is not a file, so it is rejected here.
    return file.exists() && file.isFile();
  }

  public static String readFileToString(String path) {
    if (!isFileExists(path)) {
      return null;
    }
    FileReader fileReader = null;
    String content = null;
    try {
      StringBuilder stringBuilder = new StringBuilder();
      fileReader = new FileReader(path);
      int amount = 512;
      char[] buffer = new char[amount];
      int chars = -1;
      // A read may fill the buffer only partly, so only the first chars entries are appended; -1
      // marks end of stream.
      while ((chars = fileReader.read(buffer)) != -1) {
        stringBuilder.append(buffer, 0, chars);
      }
      content = stringBuilder.toString();
    } catch (IOException e) {
      // content is assigned only after the whole loop, so a failed read returns null rather than
      // partial text.
      e.printStackTrace();
    } finally {
      closeQuietly(fileReader);
    }
    return content;
  }

}
