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
			char[] str3 = encoded[n].toCharArray();
			int i9 = 0;
			while (i9 < str3.length)
			{
				str3[i9] = (char)(str3[i9] ^ (i9 % 5 != 0 ? i9 % 5 != 1 ? i9 % 5 != 2 ? i9 % 5 != 3 ? 'f' : 'p' : '"' : 'h' : '_'));
				i9++;
			}
			decoded[n] = (new String(str3)).intern();
		}
		strings = decoded;
	}

	/**
	 * Method to test Apriori Algorithm.
	 */
	public static void test1()
	{
		int countTmp = ProperSubsetCombination.callCount;
		Map<Integer, Set<String>> itemSet = new HashMap<Integer, Set<String>>();

		Set<String> tempSet = new TreeSet<String>();
		tempSet.add(strings[10]);
		tempSet.add(strings[1]);
		tempSet.add(strings[3]);

		itemSet.put(Integer.valueOf(1), tempSet);

		tempSet = new TreeSet<String>();
		tempSet.add(strings[10]);
		tempSet.add(strings[1]);
		tempSet.add(strings[3]);
		itemSet.put(Integer.valueOf(2), tempSet);

		tempSet = new TreeSet<String>();
		tempSet.add(strings[10]);
		tempSet.add(strings[1]);
		tempSet.add(strings[3]);
		itemSet.put(Integer.valueOf(3), tempSet);

		tempSet = new TreeSet<String>();
		tempSet.add(strings[10]);
		tempSet.add(strings[1]);
		tempSet.add(strings[3]);
		itemSet.put(Integer.valueOf(4), tempSet);

		
		Float supportLevel = new Float(strings[6]);
		Float confidenceLevel = new Float(strings[2]);

		AprioriAlgorithm apriori = new AprioriAlgorithm(itemSet,
				supportLevel, confidenceLevel);

		System.out.println(new StringBuilder(strings[0]).append(apriori.getFreq1ItemSet()).toString());

		System.out.println(new StringBuilder(strings[12]).append(apriori.aprioriGen(1,
				apriori.getFreq1ItemSet().keySet())).toString());

		System.out.println(new StringBuilder(strings[9]).append(apriori.getFreqKItemSet(2,
				apriori.getFreq1ItemSet().keySet())).toString());

		System.out.println(new StringBuilder(strings[13]).append(apriori.getFreqKItemSet(3,
				apriori.getFreqKItemSet(2, apriori.getFreq1ItemSet().keySet())
						.keySet())).toString());

		apriori.mineFreqItemSet();
		System.out.println(new StringBuilder(strings[11]).append(apriori.getFreqItemSet()).toString());

		apriori.mineFreqItemSet();

		apriori.mineAssociationRules();
		System.out.println(new StringBuilder(strings[5]).append(apriori.getAssiciationRules()).toString());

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
		itemSet.put(Integer.valueOf(1), tempSet);

		tempSet = new TreeSet<String>();
		tempSet.add(strings[10]);
		tempSet.add(strings[1]);
		tempSet.add(strings[3]);
		itemSet.put(Integer.valueOf(2), tempSet);

		tempSet = new TreeSet<String>();
		tempSet.add(strings[10]);
		tempSet.add(strings[1]);
		tempSet.add(strings[3]);
		itemSet.put(Integer.valueOf(3), tempSet);

		tempSet = new TreeSet<String>();
		tempSet.add(strings[10]);
		tempSet.add(strings[1]);
		tempSet.add(strings[3]);
		itemSet.put(Integer.valueOf(4), tempSet);

		Float supportLevel = new Float(strings[6]);
		Float confidenceLevel = new Float(strings[2]);

		AprioriAlgorithm apriori = new AprioriAlgorithm(itemSet,
				supportLevel, confidenceLevel);

		System.out.println(new StringBuilder(strings[0]).append(apriori.getFreq1ItemSet()).toString());

		System.out.println(new StringBuilder(strings[12]).append(apriori.aprioriGen(1,
				apriori.getFreq1ItemSet().keySet())).toString());

		System.out.println(new StringBuilder(strings[9]).append(apriori.getFreqKItemSet(2,
				apriori.getFreq1ItemSet().keySet())).toString());

		System.out.println(new StringBuilder(strings[13]).append(apriori.getFreqKItemSet(3,
				apriori.getFreqKItemSet(2, apriori.getFreq1ItemSet().keySet())
						.keySet())).toString());

		apriori.mineFreqItemSet();
		System.out.println(new StringBuilder(strings[11]).append(apriori.getFreqItemSet()).toString());

		apriori.mineFreqItemSet();

		apriori.mineAssociationRules();
		System.out.println(new StringBuilder(strings[5]).append(apriori.getAssiciationRules()).toString());


		List<String> associationRuleList = new ArrayList<String>();
		associationRuleList.add(strings[8]);
		associationRuleList.add(strings[4]);
		associationRuleList.add(strings[7]);

		if (countTmp == 0)
			return;
		AbstractAction.toggleFlag = !AbstractAction.toggleFlag;
	}

	public static void main(String[] args)
	{
		test1();
	}


}
