/*
 * Stores values under a pair of keys as a concurrent outer map from the first key to a concurrent
 * inner map from the second key to the value. Writes create the inner map on demand through
 * putIfAbsent, so racing writers end up sharing one inner map. Reads go through the outer map and
 * then the inner one.
 */
package com.vellatec.platform.view;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** key1对应多个key2。单随机访问，提交线程安全 */
public class DoubleKeyValueMap<K1, K2, V> {
    /**
     * Each first key owns one inner map, created on its first put and dropped only by remove(k1)
     * or clear().
     */
    private ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>> k1_k2V_map = new ConcurrentHashMap<K1
            , ConcurrentHashMap<K2, V>>();

    public DoubleKeyValueMap() {
    }

    /** 在线程安全的情况下，新增或修改key-value */
    public void put(K1 k1, K2 k2, V v) {
        // ConcurrentHashMap rejects null keys and values, so such calls store nothing and return
        // instead of throwing.
        if (k1 == null || k2 == null || v == null)
            return;
        if (k1_k2V_map.containsKey(k1)) {
            ConcurrentHashMap<K2, V> k2V_map = k1_k2V_map.get(k1);
            if (k2V_map != null) {
                k2V_map.put(k2, v);
            } else {
                // The first key can vanish between containsKey and get when another thread removes
                // it, so a fresh inner map is published just as in the else branch.
                k2V_map = new ConcurrentHashMap<K2, V>();
                k2V_map.put(k2, v);
                // putIfAbsent returns null when our map was installed, or the map another thread
                // put first, in which case the entry is copied into that one.
                k2V_map = k1_k2V_map.putIfAbsent(k1, k2V_map);
                if (k2V_map != null) {
                    k2V_map.put(k2, v);
                }
            }
        } else {
            ConcurrentHashMap<K2, V> k2V_map = new ConcurrentHashMap<K2, V>();
            k2V_map.put(k2, v);
            // Another thread may have added an inner map for k1 meanwhile: the entry goes there.
            k2V_map = k1_k2V_map.putIfAbsent(k1, k2V_map);
            if (k2V_map != null) {
                k2V_map.put(k2, v);
            }
        }
    }

    /** 获取全部第1个key的set */
    public Set<K1> getFirstKeys() {
        // This is the outer map's live key view, so later puts and removes show through it.
        return k1_k2V_map.keySet();
    }

    public ConcurrentHashMap<K2, V> get(K1 k1) {
        // Hands back the stored inner map itself, so changes made through it change this
        // structure.
        return k1_k2V_map.get(k1);
    }

    public V get(K1 k1, K2 k2) {
        ConcurrentHashMap<K2, V> k2V_map = k1_k2V_map.get(k1);
        if (k2V_map == null) {
            return null;
        }
        return k2V_map.get(k2);
    }

    /** 在线程安全的情况下获取k1下面全部value */
    public Collection<V> getAllValues(K1 k1) {
        ConcurrentHashMap<K2, V> k2V_map = k1_k2V_map.get(k1);
        if (k2V_map == null) {
            // Null, not an empty collection, signals that the first key has no inner map.
            return null;
        }
        return k2V_map.values();
    }

    /** 在线程安全的情况下获取全部value */
    public Collection<V> getAllValues() {
        Collection<V> values = null;
        Set<K1> k1s = k1_k2V_map.keySet();
        if (k1s != null) {
            // keySet() of a ConcurrentHashMap is never null, so callers always get a new list,
            // empty when there are no keys.
            values = new ArrayList<V>();
            for (K1 k1 : k1s) {
                Collection<V> allValues = k1_k2V_map.get(k1).values();
                if (allValues != null) {
                    values.addAll(allValues);
                }
            }
        }
        return values;
    }

    public boolean containsKey(K1 k1, K2 k2) {
        if (k1_k2V_map.containsKey(k1)) {
            return k1_k2V_map.get(k1).containsKey(k2);
        }
        return false;
    }

    public boolean containsKey(K1 k1) {
        return k1_k2V_map.containsKey(k1);
    }

    /** 在线程安全的情况下获取key-value对子个数 */
    public int size() {
        // Counts key pairs, not first keys: two first keys holding 3 and 2 entries give 5.
        int allsize = k1_k2V_map.size();
        int size = 0;
        if (allsize == 0) {
            return size;
        }
        for (ConcurrentHashMap<K2, V> map : k1_k2V_map.values()) {
            size += map.size();
        }
        return size;
    }

    /** 在线程安全的情况下删除key1对应的所有key2 */
    public void remove(K1 key1) {
        k1_k2V_map.remove(key1);
    }

    /** 在线程安全的情况下删除k1下面的 k2 */
    public void remove(K1 k1, K2 k2) {
        // An emptied inner map stays under k1, so containsKey(k1) is still true afterwards.
        ConcurrentHashMap<K2, V> k2V_map = k1_k2V_map.get(k1);
        if (k2V_map != null) {
            k2V_map.remove(k2);
        }
    }

    /** 在线程安全的情况下删除所有key-value */
    public void clear() {
        if (k1_k2V_map.size() > 0) {
            // Inner maps are cleared first, so anyone holding one from get(k1) also sees it empty.
            for (ConcurrentHashMap<K2, V> value : k1_k2V_map.values()) {
                value.clear();
            }
            k1_k2V_map.clear();
        }
    }

}
