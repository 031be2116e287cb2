/*
 * Picks items at random with probability proportional to their weights, using running weight
 * totals as the keys of a sorted map.
 */
package com.dordeno.base_library.splash_ad;

import android.util.Pair;

import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class WeightRandom<K, V extends Number> {
    private TreeMap<Double, K> weightMap = new TreeMap<>();

    /**
     * Removes zero-weight pairs from the caller's own list, then keys each item by the cumulative
     * sum; weights 2 and 3 give keys 2.0 and 5.0.
     */
    public WeightRandom(List<Pair<K, V>> list) {
        /*移除权重为0的项*/
        Iterator<Pair<K, V>> it = list.iterator();
        while (it.hasNext()) {
            Pair entry = it.next();
            Object value = entry.second;
            double weight = ((Number) value).doubleValue();
            if (weight == 0) {
                it.remove();
            }
        }

        for (Pair<K, V> pair : list) {
            /*统一转为double*/
            double lastWeight = this.weightMap.size() == 0 ? 0 : this.weightMap.lastKey().doubleValue();
            double currentWeight = pair.second.doubleValue();
            this.weightMap.put(lastWeight + currentWeight, pair.first);/*权重累加*/
        }
    }


    public K random() {
        // Needs at least one positive weight, or lastKey throws. A draw r in [0, total) maps to
        // the first key above r: with keys 2.0 and 5.0, r = 1.7 picks the first item and r = 2.0
        // the second.
        double randomWeight = this.weightMap.lastKey() * Math.random();/*产生随机数*/
        SortedMap<Double, K> tailMap = this.weightMap.tailMap(randomWeight, false);/*截取大于随机数的部分*/
        return this.weightMap.get(tailMap.firstKey());/*返回其中最小key对应的元素*/

    }
}
