/*
 * Maps a user id and note key to a file path under the user's "reading_note" directory, and checks
 * for or deletes that file. For example, key "k1" resolves to the user directory plus
 * "/reading_note/k1".
 */
package com.solvilix.biz.reading.note;

import com.solvilix.biz.common.utils.StorageUtils;

import app.storage.FileUtils;

import java.io.File;

/** 笔记内容存储 */
public class NoteStorage {

    public static String getNoteDir(long userId) {
        return new File(StorageUtils.getUserDir(userId, 8), "reading_note").getAbsolutePath();
    }

    public static String getNotePath(long userId, String noteKey) {
        // The key is appended as is, so any "/" in it adds further path levels.
        return getNoteDir(userId) + "/" + noteKey;
    }

    public static void deleteNote(long userId, String noteKey) {
        FileUtils.deleteFile(getNotePath(userId, noteKey));
    }

    public static boolean hasNote(long userId, String noteKey) {
        return FileUtils.isExistingFile(getNotePath(userId, noteKey));
    }
}
