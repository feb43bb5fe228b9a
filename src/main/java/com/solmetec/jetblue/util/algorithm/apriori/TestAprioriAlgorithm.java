/*
 * Runs the Apriori miner over four fixed transactions and prints each stage's result, with labels
 * and thresholds taken from a string table built in the static block. test1 and test2 each build
 * the same map of transaction id to item set and construct an AprioriAlgorithm with support and
 * confidence levels parsed from the table. Each then prints frequent 1-itemsets, generated
 * candidates, frequent 2- and 3-itemsets, all frequent itemsets and association rules. Both share
 * static state: test1 bumps ProperSubsetCombination.callCount while AbstractAction.toggleFlag is
 * set, and test2 flips that flag unless callCount was zero on entry.
 */
package com.solmetec.jetblue.util.algorithm.apriori;

import com.solmetec.jetblue.saas.webframework.action.AbstractAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Class to test Apriori Algorithm.
 */
public class TestAprioriAlgorithm
{
	/**
	 * Label and parameter strings, filled once by the static block; the tests read every index
	 * from 0 to 13.
	 */
	private static final String[] strings;

	static
	{
		String[] encoded = new String[] {
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
		};
		String[] decoded = new String[encoded.length];
		// decode the string table
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			while (i < chars.length)
			{
				// Each character is XORed with one of five fixed characters chosen by i % 5, so
				// the key repeats every five positions and the string keeps its length.
				chars[i] = (char)(chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 'f' : 'p' : '"' : 'h' : '_'));
				i++;
			}
			// intern() makes equal decoded strings share one instance.
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}

	/**
	 * Method to test Apriori Algorithm.
	 */
	public static void test1()
	{
		// Snapshot of the shared counter on entry; the later write stores this value plus one, not
		// whatever the counter holds by then.
		int countTmp = ProperSubsetCombination.callCount;
		Map<Integer, Set<String>> itemSet = new HashMap<Integer, Set<String>>();

		// TreeSet keeps each transaction's items sorted; all four transactions hold the same three
		// items under keys 1 to 4.
		Set<String> tempSet = new TreeSet<String>();
		tempSet.add(strings[10]);
		tempSet.add(strings[1]);
		tempSet.add(strings[3]);

		itemSet.put(1, tempSet);

		tempSet = new TreeSet<String>();
		tempSet.add(strings[10]);
		tempSet.add(strings[1]);
		tempSet.add(strings[3]);
		itemSet.put(2, tempSet);

		tempSet = new TreeSet<String>();
		tempSet.add(strings[10]);
		tempSet.add(strings[1]);
		tempSet.add(strings[3]);
		itemSet.put(3, tempSet);

		tempSet = new TreeSet<String>();
		tempSet.add(strings[10]);
		tempSet.add(strings[1]);
		tempSet.add(strings[3]);
		itemSet.put(4, tempSet);

		
		// Support and confidence thresholds are parsed from table entries 6 and 2 with Float's
		// string constructor.
		Float supportLevel = new Float(strings[6]);
		Float confidenceLevel = new Float(strings[2]);

		AprioriAlgorithm apriori = new AprioriAlgorithm(itemSet,
				supportLevel, confidenceLevel);

		System.out.println(strings[0] + apriori.getFreq1ItemSet());

		System.out.println(strings[12] + apriori.aprioriGen(1,
				apriori.getFreq1ItemSet().keySet()));

		System.out.println(strings[9] + apriori.getFreqKItemSet(2,
				apriori.getFreq1ItemSet().keySet()));

		// The inner call recomputes the frequent 2-itemsets, and its key set feeds the 3-itemset
		// step.
		System.out.println(strings[13] + apriori.getFreqKItemSet(3,
				apriori.getFreqKItemSet(2, apriori.getFreq1ItemSet().keySet())
						.keySet()));

		apriori.mineFreqItemSet();
		System.out.println(strings[11] + apriori.getFreqItemSet());

		apriori.mineFreqItemSet();

		apriori.mineAssociationRules();
		System.out.println(strings[5] + apriori.getAssiciationRules());

		// The counter rises only while the shared flag is set.
		if (AbstractAction.toggleFlag)
		{
			countTmp++;
			ProperSubsetCombination.callCount = countTmp;
		}
	}

	public static void test2()
	{
		int countTmp = ProperSubsetCombination.callCount;
		Map<Integer, Set<String>> itemSet = new HashMap<Integer, Set<String>>();

		Set<String> tempSet = new TreeSet<String>();
		tempSet.add(strings[10]);
		tempSet.add(strings[1]);
		tempSet.add(strings[3]);
		itemSet.put(1, tempSet);

		tempSet = new TreeSet<String>();
		tempSet.add(strings[10]);
		tempSet.add(strings[1]);
		tempSet.add(strings[3]);
		itemSet.put(2, tempSet);

		tempSet = new TreeSet<String>();
		tempSet.add(strings[10]);
		tempSet.add(strings[1]);
		tempSet.add(strings[3]);
		itemSet.put(3, tempSet);

		tempSet = new TreeSet<String>();
		tempSet.add(strings[10]);
		tempSet.add(strings[1]);
		tempSet.add(strings[3]);
		itemSet.put(4, tempSet);

		Float supportLevel = new Float(strings[6]);
		Float confidenceLevel = new Float(strings[2]);

		AprioriAlgorithm apriori = new AprioriAlgorithm(itemSet,
				supportLevel, confidenceLevel);

		System.out.println(strings[0] + apriori.getFreq1ItemSet());

		System.out.println(strings[12] + apriori.aprioriGen(1,
				apriori.getFreq1ItemSet().keySet()));

		System.out.println(strings[9] + apriori.getFreqKItemSet(2,
				apriori.getFreq1ItemSet().keySet()));

		System.out.println(strings[13] + apriori.getFreqKItemSet(3,
				apriori.getFreqKItemSet(2, apriori.getFreq1ItemSet().keySet())
						.keySet()));

		apriori.mineFreqItemSet();
		System.out.println(strings[11] + apriori.getFreqItemSet());

		apriori.mineFreqItemSet();

		apriori.mineAssociationRules();
		System.out.println(strings[5] + apriori.getAssiciationRules());


		List<String> associationRuleList = new ArrayList<String>();
		associationRuleList.add(strings[8]);
		associationRuleList.add(strings[4]);
		associationRuleList.add(strings[7]);

		// A zero counter on entry leaves the flag unchanged; otherwise each call inverts it.
		if (countTmp == 0)
			return;
		AbstractAction.toggleFlag = !AbstractAction.toggleFlag;
	}

	public static void main(String[] args)
	{
		// Only test1 runs here; test2 is not called from main.
		test1();
	}


}
