/*
 * Covers small utilities one at a time: a matrix join, subset enumeration, two apriori
 * implementations, Levenshtein distance, deep copying, client IP lookup and a length-limited byte
 * stream. Item sets are built by set, so they compare by content and iterate in sorted order.
 */
package com.solmetec.jetblue.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.util.algorithm.apriori.AprioriAlgorithm;
import com.solmetec.jetblue.util.algorithm.apriori.ProperSubsetCombination;
import com.solmetec.jetblue.util.algorithm.apriori.demo2.Apriori;
import com.solmetec.jetblue.util.algorithm.levenshtein.AddressLevenshtein;
import com.solmetec.jetblue.util.deepcopy.DeepCopy;
import com.solmetec.jetblue.util.deepcopy.FastByteArrayInputStream;
import com.solmetec.jetblue.util.deepcopy.ObjectCloner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class UtilitiesTest {

	private static Set<String> set(String... items) {
		return new TreeSet<String>(Arrays.asList(items));
	}

	@Test
	public void matrixMultiJoinsEachRowWithEachRow() {
		// Every entry of the first array is paired with every entry of the second, joined by a
		// space, with the first array varying slowest.
		assertArrayEquals(new String[] { "a 1", "a 2", "b 1", "b 2" },
				MatrixMulti.MatixMulti(new String[] { "a", "b" }, new String[] { "1", "2" }));
	}

	@Test
	public void properSubsetsOfEachSize() {
		Set<String> items = set("a", "b", "c", "d");
		Set<Set<String>> pairs = ProperSubsetCombination.getProperSubset(2, items);
		// Worked counts: 4 items give C(4,2) = 6 pairs and C(4,3) = 4 triples, and 5 items give 5
		// singletons.
		assertEquals(6, pairs.size());
		assertTrue(pairs.contains(set("a", "d")) && pairs.contains(set("b", "c")));
		assertEquals(4, ProperSubsetCombination.getProperSubset(3, items).size());
		assertEquals(5, ProperSubsetCombination.getProperSubset(1, set("a", "b", "c", "d", "e")).size());
	}

	@Test
	public void aprioriFindsFrequentSetsAndConfidentRules() {
		Map<Integer, Set<String>> transactions = new HashMap<Integer, Set<String>>();
		transactions.put(1, set("milk", "bread", "eggs"));
		transactions.put(2, set("milk", "bread"));
		transactions.put(3, set("bread", "eggs"));
		transactions.put(4, set("jam"));
		// With four transactions, a support of 0.5 needs two occurrences: milk 2, bread 3 and eggs
		// 2 pass and jam 1 fails, giving three single sets whose three pairs aprioriGen proposes.
		AprioriAlgorithm apriori = new AprioriAlgorithm(transactions, 0.5f, 0.7f);
		assertEquals(3, apriori.getFreq1ItemSet().size());
		assertTrue(apriori.getFreq1ItemSet().containsKey(set("eggs")));
		assertEquals(3, apriori.aprioriGen(1, apriori.getFreq1ItemSet().keySet()).size());
		// milk+bread and bread+eggs reach 2/4 = 0.5, milk+eggs only 1/4, and the triple 1/4, so 3
		// singles plus 2 pairs make the five frequent sets.
		Map<Set<String>, Float> pairs = apriori.getFreqKItemSet(2, apriori.getFreq1ItemSet().keySet());
		assertEquals(2, pairs.size());
		assertEquals(0.5f, pairs.get(set("milk", "bread")), 0);
		assertTrue(apriori.getFreqKItemSet(3, pairs.keySet()).isEmpty());
		apriori.mineFreqItemSet();
		assertEquals(5, apriori.getFreqItemSet().size());
		apriori.mineAssociationRules();
		// milk -> bread (1.0) and eggs -> bread (1.0); bread -> milk is only 2/3
		assertEquals(1.0f, apriori.getAssiciationRules().get(set("milk")).get(set("bread")), 0);
		assertEquals(2, apriori.getAssiciationRules().size());
	}

	@Test
	public void demoAprioriGivesConfidenceOfCoOccurringTerms() {
		// jam and bread share only one transaction, below the pair support of 2 that the twice
		// case below reaches, so their confidence reads 0.
		Apriori apriori = new Apriori(Arrays.asList("milk,bread,eggs", "milk,bread", "bread,eggs", "milk,bread,jam"));
		apriori.setSeparator(",");
		apriori.run();
		assertEquals(1.0, apriori.getConfident("milk", "bread"), 0);
		assertEquals(0.6, apriori.getConfident("bread", "milk"), 0.0001);
		assertEquals(0.0, apriori.getConfident("jam", "bread"), 0);
		// The item comes first, then each partner with its confidence, separated by tabs, highest
		// confidence first.
		assertEquals("bread\tmilk:0.6\teggs:0.4", apriori.getAllConfidentStr("bread"));
		apriori.cacheItemCountFromTwoItemSet();
		apriori.setConfident(0.5);
		// bread -> eggs is 2/5: only the milk/bread pair holds both ways
		String multi = apriori.getMultiConfidentStr();
		// The line holds the pair and its two confidences in three tab-separated fields.
		assertEquals(3, multi.split("\t").length);
		assertTrue(multi.contains("0.6") && !multi.contains("0.4"));
		// identical lines are two transactions: the pair reaches the support of 2
		Apriori twice = new Apriori(Arrays.asList("milk,bread", "milk,bread"));
		twice.setSeparator(",");
		twice.run();
		assertEquals(1.0, twice.getConfident("milk", "bread"), 0);
	}

	@Test
	public void levenshteinPrintsTheDistance() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// levenshtein prints its result instead of returning it, so standard output is captured,
		// then restored in finally so a failed call cannot leave it redirected.
		System.setOut(new PrintStream(printed));
		try {
			AddressLevenshtein.levenshtein("kitten", "sitting");
		} finally {
			System.setOut(out);
		}
		// kitten to sitting needs three edits (k to s, e to i, an added g), printed on the second
		// line.
		assertEquals("3", printed.toString().split("\\R")[1]);
	}

	@Test
	public void deepCopiesAreEqualButSeparate() {
		TableObject original = new TableObject();
		char[] big = new char[6000];
		Arrays.fill(big, 'x');
		original.setAttribute("name", new String(big));
		// Both copiers go through the same checks; changing the copy and then finding the original
		// still 6000 characters long shows the attribute is not shared.
		for (Object copied : new Object[] { DeepCopy.copy(original), ObjectCloner.deepCopy(original) }) {
			TableObject copy = (TableObject) copied;
			assertNotSame(original, copy);
			assertEquals(original.getAttribute("name"), copy.getAttribute("name"));
			copy.setAttribute("name", "changed");
			assertEquals(6000, original.getAttribute("name").length());
		}
	}

	/**
	 * getHeader returns the same value whatever header is asked for.
	 */
	private static HttpServletRequest request(final String header, final String remote) {
		return (HttpServletRequest) Proxy.newProxyInstance(UtilitiesTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> method.getName().equals(
						"getHeader") ? header : method.getName().equals("getRemoteAddr") ? remote : null);
	}

	@Test
	public void ipComesFromTheHeaderElseTheRemoteAddress() {
		// A header value wins when present; a null header falls back to the remote address.
		assertEquals("192.0.2.7", IPHelper.getIpAddr(request("192.0.2.7", "192.0.2.1")));
		assertEquals("192.0.2.1", IPHelper.getIpAddr(request(null, "192.0.2.1")));
	}

	@Test
	public void fastByteArrayInputStreamStopsAtTheEnd() {
		// The stream is limited to the first 4 of 6 bytes, so skip(10) stops at 4.
		assertEquals(4, new FastByteArrayInputStream("abcdef".getBytes(), 4).skip(10));
		FastByteArrayInputStream in = new FastByteArrayInputStream("abcdef".getBytes(), 4);
		// After skipping 2, only "cd" remains, so read returns 2 with 'd' at b[1]; then read and
		// skip report the end as -1 and 0.
		assertEquals(2, in.skip(2));
		byte[] b = new byte[10];
		assertEquals(2, in.read(b, 0, 10));
		assertEquals('d', b[1]);
		assertEquals(-1, in.read(b, 0, 10));
		assertEquals(-1, in.read());
		assertEquals(0, in.skip(5));
	}
}
