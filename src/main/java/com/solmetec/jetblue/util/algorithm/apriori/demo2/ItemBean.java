/*
 * Holds a set of words with a count of the transactions that contain it; Apriori builds two-word
 * sets, increments count once per matching transaction, then reads it back.
 */
package com.solmetec.jetblue.util.algorithm.apriori.demo2;

import java.util.ArrayList;
import java.util.List;

/**
 * 频繁项目集
 */
public class ItemBean {

	private int size = 0;

	private int count = 0;
	
	private List<String> itemList = new ArrayList<String>();

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void addCount(){
		this.count++;
	}

	public int getCount() {
		return this.count;
	}

	public List<String> getItemList() {
		return itemList;
	}

	public void setItemList(List<String> itemList) {
		this.itemList = itemList;
	}
	
	public void add(String item) {
		this.itemList.add(item);
	}

	/**
	 * Matches by substring, not equality: term "ab" matches item "abc".
	 */
	public boolean isContainsTerm(String term){
		boolean is = false;
		for(String it:this.itemList){
			if(it.contains(term)){
				return true;
			}
		}
		return is;
	}
}
