/*
 * Holds one related word and its confidence for query output; compareTo reverses Double.compare so
 * Collections.sort puts the highest confidence first, and toString prints content:confident.
 */
package com.solmetec.jetblue.util.algorithm.apriori.demo2;

/**
 * 查询结果bean
 */
public class ResultBean implements Comparable<ResultBean> {
    private String content;
    private double confident;
    public ResultBean(){}
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public double getConfident() {
        return confident;
    }
    public void setConfident(double confident) {
        this.confident = confident;
    }

    /**
     * 置信度高的在前
     */
    public int compareTo(ResultBean other) {
        return Double.compare(other.confident, confident);
    }
    @Override
    public String toString() {
        return content + ":" + confident;
    }
}
