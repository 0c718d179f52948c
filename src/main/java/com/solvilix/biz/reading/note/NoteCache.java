/*
 * Process-wide singleton that stores note drafts as per-user files located by NoteStorage. Writes
 * and deletes take the write lock, and reads take the shared read lock. Calls with a non-positive
 * user id or a blank key return without touching files, and so does putNote with blank content.
 * getNote always returns a trimmed string, which is empty when no file exists.
 */
package com.solvilix.biz.reading.note;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.lang.StringUtils;

import app.storage.FileUtils;

/**
 * 笔记缓存。
 */
public class NoteCache {
    private static NoteCache instance = new NoteCache();

    private ReadWriteLock lock = new ReentrantReadWriteLock();

    private NoteCache() {
    }

    public static NoteCache getInstance() {
        return instance;
    }

    public void removeNote(long userId, String noteKey) {
        if ((userId <= 0) || StringUtils.isBlank(noteKey)) {
            return;
        }

        lock.writeLock().lock();
        try {
            NoteStorage.deleteNote(userId, noteKey);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public String getNote(long userId, String noteKey) {

        // getNote does not check userId or the key: a missing file leaves ret null, and
        // trimToEmpty turns that into "".
        String ret = null;
        lock.readLock().lock();
        try {
            if (NoteStorage.hasNote(userId, noteKey)) {
                ret = FileUtils.readFile(NoteStorage.getNotePath(userId, noteKey));
            }
        } finally {
            lock.readLock().unlock();
        }

        return StringUtils.trimToEmpty(ret);
    }

    public void putNote(long userId, String noteKey, String content) {
        if ((userId <= 0) || StringUtils.isBlank(noteKey)
                || StringUtils.isBlank(content)) {
            return;
        }

        lock.writeLock().lock();
        try {
            // Creates the per-user directory before the write; the result is ignored, so an
            // existing directory is fine.
            new java.io.File(NoteStorage.getNoteDir(userId)).mkdirs();
            FileUtils.writeFile(NoteStorage.getNotePath(userId, noteKey),
                    StringUtils.trimToEmpty(content));
        } finally {
            lock.writeLock().unlock();
        }
    }
}
