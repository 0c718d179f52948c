/*
 * Holds 32 flags in one int, with bit 0 the lowest. Equality and hash use only that int, so masks
 * with the same bits are interchangeable as map keys. Single-bit access and range reads check
 * their indexes, while setBits and the int constructor accept any raw value.
 */
package texas.util;

/**
 * A set of bits.
 */
public class BitMask {

    private int bits;

    public BitMask() {
        this(0);
    }

    public BitMask(int bits) {
        this.bits = bits;
    }

    public void clear() {
        setBits(0);
    }

    public boolean isBitSet(int index) {
        // Limited to 0..31 because a Java int shift uses only the low 5 bits, so 1 << 32 equals 1
        // and would silently test bit 0.
        if (index < 0 || index >= 32) throw new IllegalArgumentException("invalid index");
        return (bits & (1 << index)) != 0;
    }

    /**
     * 获取比特位
     *
     * @param from 从。包含。bits 的第 {@code from} 位为最低位 0. {@code 0<= from < to <= 32}
     * @param to   到。不包含。
     * @return {@code [from, to)} 范围的 bits
     */
    public int getBitRange(int from, int to) {
        int len = to - from;
        if (from < 0 || from >= to || to > 32 || len > 32) {
            throw new IllegalArgumentException("invalid range");
        }
        // A full-width range is handled apart because (1 << 32) - 1 is 0, which would mask
        // everything away. For example, from 4 to 8 on 0xABCD gives 0xABC & 0xF = 0xC.
        if (len == 32) {
            return bits;
        } else {
            int mask = (1 << len) - 1;
            // The logical shift keeps a set bit 31 from being sign-extended into the result.
            return (bits >>> from) & mask; // 逻辑右移
        }
    }

    public int getBits() {
        return bits;
    }

    public void setBits(int bits) {
        this.bits = bits;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BitMask mask = (BitMask) o;
        return bits == mask.bits;
    }

    public void setBit(int index) {
        setBitValue(index, true);
    }

    public void setBitValue(int index, boolean value) {
        if (index < 0 || index >= 32) throw new IllegalArgumentException("invalid index");
        if (value) {
            bits |= (1 << index);
        } else {
            bits &= ~(1 << index);
        }
    }

    @Override
    public int hashCode() {
        return bits;
    }
}
