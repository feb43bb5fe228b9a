/*
 * Mines item sets level by level. The 1-item candidates are every item seen; each later level is
 * joined from the one below, pruned by its subsets, and filtered by frequent against supportLevel.
 * mineFreqItemSet collects every level into freqItemSet, and mineAssociationRules reads that map,
 * so it must run first. Sets compare by content, so the TreeSets used as keys match the same items
 * held in any other Set type.
 */
package com.solmetec.jetblue.util.algorithm.apriori;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Apriori: the item sets whose support (the share of the transactions that hold them)
 * reaches the support level, and the association rules among them whose confidence
 * reaches the confidence level.
 */
public class AprioriAlgorithm {
	private final Map<Integer, Set<String>> transactions;
	private final Float supportLevel;
	private final Float confidenceLevel;
	private Map<Set<String>, Float> freqItemSet = new HashMap<Set<String>, Float>();
	// antecedent -> (consequent -> confidence)
	private Map<Set<String>, Map<Set<String>, Float>> assiciationRules = new HashMap<Set<String>, Map<Set<String>, Float>>();

	public AprioriAlgorithm(Map<Integer, Set<String>> transactions, Float supportLevel, Float confidenceLevel) {
		this.transactions = transactions;
		this.supportLevel = supportLevel;
		this.confidenceLevel = confidenceLevel;
	}

	/**
	 * The frequent 1-item sets with their support.
	 */
	public Map<Set<String>, Float> getFreq1ItemSet() {
		Set<Set<String>> candidates = new HashSet<Set<String>>();
		for (Set<String> transaction : transactions.values()) {
			for (String item : transaction) {
				Set<String> itemSet = new TreeSet<String>();
				itemSet.add(item);
				candidates.add(itemSet);
			}
		}
		return frequent(candidates);
	}

	/**
	 * The candidate (k+1)-item sets: unions of two frequent k-item sets all of whose
	 * k-item subsets are frequent.
	 */
	public Set<Set<String>> aprioriGen(int k, Set<Set<String>> freqKItemSet) {
		Set<Set<String>> candidates = new HashSet<Set<String>>();
		for (Set<String> first : freqKItemSet) {
			// Every ordered pair is tried, including a set paired with itself. The union has k+1
			// items only when the two sets differ by one item: {a,b} with {b,c} gives {a,b,c}. The
			// HashSet drops the copy made from the reversed pair.
			for (Set<String> second : freqKItemSet) {
				Set<String> union = new TreeSet<String>(first);
				union.addAll(second);
				if (union.size() == k + 1 && subsetsFrequent(union, freqKItemSet)) {
					candidates.add(union);
				}
			}
		}
		return candidates;
	}

	private static boolean subsetsFrequent(Set<String> itemSet, Set<Set<String>> freqKItemSet) {
		for (String item : itemSet) {
			// Removing each item in turn yields every k-item subset. {a,b,c} is kept only if
			// {b,c}, {a,c} and {a,b} are all frequent, because a set with an infrequent subset
			// cannot be frequent.
			Set<String> subset = new TreeSet<String>(itemSet);
			subset.remove(item);
			if (!freqKItemSet.contains(subset)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The frequent k-item sets, found from the frequent (k-1)-item sets.
	 */
	public Map<Set<String>, Float> getFreqKItemSet(int k, Set<Set<String>> freqItemSetBelow) {
		// aprioriGen takes the size of the sets it joins, so passing k-1 yields k-item candidates.
		return frequent(aprioriGen(k - 1, freqItemSetBelow));
	}

	// the candidates whose support reaches the support level, with their support
	private Map<Set<String>, Float> frequent(Set<Set<String>> candidates) {
		Map<Set<String>, Float> result = new HashMap<Set<String>, Float>();
		for (Set<String> candidate : candidates) {
			int count = 0;
			for (Set<String> transaction : transactions.values()) {
				if (transaction.containsAll(candidate)) {
					count++;
				}
			}
			// With 10 transactions of which 4 hold the candidate, support is 0.4, and the
			// candidate is kept when supportLevel is 0.4 or less.
			float support = (float) count / transactions.size();
			if (support >= supportLevel) {
				result.put(candidate, support);
			}
		}
		return result;
	}

	/**
	 * Finds the frequent item sets of every size.
	 */
	public void mineFreqItemSet() {
		freqItemSet = new HashMap<Set<String>, Float>();
		Map<Set<String>, Float> level = getFreq1ItemSet();
		// The loop stops at the first empty level, since a frequent k-item set needs frequent
		// (k-1)-item subsets. Each level is stored before the next level is built from it.
		for (int k = 2; !level.isEmpty(); k++) {
			freqItemSet.putAll(level);
			level = getFreqKItemSet(k, level.keySet());
		}
	}

	public Map<Set<String>, Float> getFreqItemSet() {
		return freqItemSet;
	}

	/**
	 * For each frequent item set, the rules "proper subset -> the rest" whose confidence,
	 * support(set) / support(subset), reaches the confidence level.
	 */
	public void mineAssociationRules() {
		assiciationRules = new HashMap<Set<String>, Map<Set<String>, Float>>();
		for (Set<String> itemSet : freqItemSet.keySet()) {
			for (int k = 1; k < itemSet.size(); k++) {
				for (Set<String> antecedent : ProperSubsetCombination.getProperSubset(k, itemSet)) {
					// The antecedent is a subset of a frequent set, so it is frequent itself and
					// present in freqItemSet. With support 0.4 for {a,b} and 0.5 for {a}, the rule
					// {a} -> {b} has confidence 0.8.
					float confidence = freqItemSet.get(itemSet) / freqItemSet.get(antecedent);
					if (confidence >= confidenceLevel) {
						Set<String> consequent = new TreeSet<String>(itemSet);
						consequent.removeAll(antecedent);
						// Rules that share an antecedent go into one inner map, keyed by
						// consequent.
						if (!assiciationRules.containsKey(antecedent)) {
							assiciationRules.put(antecedent, new HashMap<Set<String>, Float>());
						}
						assiciationRules.get(antecedent).put(consequent, confidence);
					}
				}
			}
		}
	}

	public Map<Set<String>, Map<Set<String>, Float>> getAssiciationRules() {
		return assiciationRules;
	}
}
