/*
 * A size-capped LRU map built on LinkedHashMap's access order and eviction hook.
 */
package com.prirorix.app.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按访问顺序排列、超过 maxSize 时丢掉最久未用的一项的 LinkedHashMap。
 */
public class LRULinkedHashMap<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;

    private final int maxSize;

    public LRULinkedHashMap(int maxSize) {
        // true selects access order.
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Runs after each put: with maxSize 3, a fourth new key evicts the least recently accessed
        // entry.
        return size() > maxSize;
    }
}
