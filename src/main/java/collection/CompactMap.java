package collection;

import androidx.collection.ArrayMap;

/**
 * A Map for a few entries that keeps them in two arrays instead of hash buckets.
 */
public class CompactMap<K, V> extends ArrayMap<K, V> {
}
