package texas.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * A lightweight FIFO buffer queue that can hold args up to a certain number.
 *
 * @param <T> type of the args stored in the buffer.
 * @see ArrayDeque
 */
public class BoundedQueue<T> {

    private final Queue<T> items;
    private final int capacity;

    /**
     * Creates an empty buffer with the given capacity.
     *
     * @param capacity the capacity.
     */
    public BoundedQueue(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("buffer size must be large than 0");
        }
        // The capacity only presizes the deque; the actual bound is enforced in offer.
        items = new ArrayDeque<>(capacity);
        this.capacity = capacity;
    }

    @Nullable
    public synchronized T poll() {
        return items.poll();
    }

    public synchronized boolean offer(@NonNull T e) {
        // When full, the item is dropped and false is returned; nothing blocks or gets evicted.
        if (items.size() < capacity) {
            return items.offer(e);
        }
        return false;
    }
}
