package breaks;

/**
 * Candidate break positions (stream indexes) found while one line is filled; the last one wins.
 */
public class BreakCollector {
    private int[] breaks = new int[16];
    private int count;

    public void addBreak(int position) {
        if (count == breaks.length) {
            int[] grown = new int[count * 2];
            System.arraycopy(breaks, 0, grown, 0, count);
            breaks = grown;
        }
        breaks[count++] = position;
    }

    public void clear() {
        count = 0;
    }

    public boolean hasBreak() {
        return count > 0;
    }

    /**
     * -1 when no break was collected.
     */
    public int lastBreak() {
        return count == 0 ? -1 : breaks[count - 1];
    }
}
