/*
 * Accepts every word pair, since valiate returns true for any input.
 */
package com.solmetec.jetblue.util.algorithm.apriori.demo2;

/**
 * 共现词对的校验规则，当前全部通过
 */
public class Rule {

    public static int hits = 0;

    public static boolean valiate(String key, String term) {
        return true;
    }
}
