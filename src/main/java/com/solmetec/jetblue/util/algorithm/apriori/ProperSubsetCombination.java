package com.solmetec.jetblue.util.algorithm.apriori;

import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Class that returns all the proper subsets(of any given cardinality k) of a
 * set of strings s.
 */
public class ProperSubsetCombination {
	private static String[] items;
	private static BitSet mask;
	private static BitSet endMask;
	private static Set<Set<String>> subsets;
	public static int callCount = 0;

	/**
	 * Returns all the proper subsets(of any given cardinality k) of a set.
	 * 
	 * @param k
	 *            number of element in the subsets
	 * @param feature
	 *            set of elements from which the subsets are to be drawn from
	 */
	public static Set<Set<String>> getProperSubset(int k, Set<String> feature) {
		items = new String[feature.size()];
		items = feature.toArray(items);
		subsets = new HashSet<Set<String>>();
		mask = new BitSet();
		endMask = new BitSet();
		int c;

		// initialize mask with the lowest k bits set and endMask with the
		// highest k bits set
		for (c = 0; c < k; c++)
			mask.set(c, true);

		for (c = feature.size() - 1; c >= feature.size() - k; c--)
			endMask.set(c, true);

		addSubset(mask);

		do {
			if (mask.equals(endMask))
				return subsets;
			int zeroCount = 0; // no of 0's encountered below c
			for (c = 0; c < feature.size(); c++)// item corresponding to
									// rightmost bit
			{											// is investigated
													// first
				if (!mask.get(c))
					zeroCount++;
				// move the lowest 1 that has a 0 above it one place up
				if (mask.get(c) && !mask.get(c + 1))
				{
					int match1, locFirst0;

					match1 = c - zeroCount; // no of 1's below c
					locFirst0 = Math.min(zeroCount, match1); // no of 1's to
																// move down to
																// the lowest bits
					mask.set(c, false);
					mask.set(c + 1, true);
					int locLast1 = c;
					if (locLast1 > 1 && locFirst0 > 0) {
						locLast1--;
						int clearIndex = locLast1;
						for (int i = 0; i < locFirst0; i++) {
							mask.set(i, true);
							mask.set(clearIndex, false);

							locLast1--;
							if (locLast1 > 0)
								clearIndex = locLast1;
						}
					}
					break;
				}
			}
			addSubset(mask);
		} while (true);
	}

	private static void addSubset(BitSet mask) {
		Set<String> subset = new HashSet<String>();
		for (int index = 0; index < items.length; index++)
			if (mask.get(index))
				subset.add(items[index]);
		subsets.add(subset);
	}
}
