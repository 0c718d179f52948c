/*
 * Growable bit set packed into int words of 32 bits each. get treats bits beyond the array as
 * false, and set doubles the word array until the index fits.
 */
package texas.util;

import java.util.Arrays;

/**
 * 一个 bit 数组
 */
public class BitArray {

    private int[] words;

    /**
     * @param capacity bits 初始容量
     */
    public BitArray(int capacity) {
        // Rounds capacity up to a multiple of 32 before dividing, since + binds tighter than &.
        // For example, capacity 40 gives 71 & ~31 = 64, which is 2 words; capacity 0 gives 0
        // words.
        words = new int[(capacity + 31 & ~31) / 32];
    }

    private void grow() {
        int[] oldWords = words;
        // The max with 1 lets an empty array from capacity 0 grow, since doubling 0 stays 0.
        int[] newWords = new int[Math.max(oldWords.length * 2, 1)];
        System.arraycopy(oldWords, 0, newWords, 0, oldWords.length);
        words = newWords;
    }

    public void clear() {
        Arrays.fill(words, 0);
    }

    public boolean get(int index) {
        if (index < 0) throw new IllegalArgumentException("invalid index");
        int wordIndex = index / 32;
        // Reads past the end return false without growing the array.
        if (wordIndex >= words.length) return false;
        int offset = index % 32;
        // << binds before &. For example, index 37 is word 1, offset 5, so the test mask is 1 <<
        // 5.
        int result = 1 << offset & words[wordIndex];
        return result != 0;
    }

    public void set(int index, boolean value) {
        if (index < 0) throw new IllegalArgumentException("invalid index");
        int i = index / 32;
        // One doubling may not be enough. For example, with 1 word, index 200 needs word 6, so the
        // array grows 1, 2, 4, 8.
        while (i >= words.length) {
            grow();
        }
        int offset = index % 32;
        if (value) {
            words[i] |= (1 << offset);
        } else {
            words[i] &= ~(1 << offset);
        }
    }
}
