/*
 * Finds word pairs that occur together across transactions and scores how strongly one word goes
 * with another. Each input line becomes one transaction keyed by its line index, made of distinct
 * trimmed words longer than one character. run counts single words, keeps those reaching support,
 * builds every pair of them, and keeps the pairs found in at least support transactions in
 * pairSets. getConfident and getAllConfidentStr read pairSets directly. getMultiConfidentStr also
 * needs per-word totals, so cacheItemCountFromTwoItemSet must be called after run and before it.
 */
package com.solmetec.jetblue.util.algorithm.apriori.demo2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * apriori算法 - 查询共现词及共现频率-代码实现
 *<p>
 * 思路：<br>
 * 确立关键词，查询与此关键词共现最多的词的词汇集
 * 第一步，查询基本词频并过滤
 * 第二步，生成2项集并计算两项集之间的频率
 * 第三步，查询与关键词共现度高的词集
 */
public class Apriori {

	/* 分隔符 tab */
	private final String delimiter = "\t";
	/**
	 * Used by splitItems; the constructor has already split the lines, so a new separator only
	 * takes effect when run reloads the transactions.
	 */
	private String separator = "";
	private final String prefix = "";
	private final String suffix = "";

	// 所有事务
	private Map<String, List<String>> transactions = new HashMap<String, List<String>>();
	// 事务输入行集
	private List<String> lines = null;
	
	// 事务中所有项目出现次数，生成1项集时需要
	private Map<String, Integer> itemCounts = new HashMap<String, Integer>();
	// 频繁项目集（大于最小支持度的1项集），生成2项集时需要
	private List<String> frequentItems = new ArrayList<String>();
	// 2项集集合
	private List<ItemBean> pairSets = new ArrayList<ItemBean>();
	// 生成查询结果时需要此词集及其合计频率，按项目名称划分
	private Map<String, Integer> itemTotals = new HashMap<String, Integer>();
	// 最小支持度，此处是关键字-相关词汇对的最小出现次数
	private int support = 2;
	// 最小置信度
	private double minConfident = 0.2;

	// 示例数据，以异或编码保存
	private static final String[] DEMO_DATA;

	static {
		String[] encoded = new String[] {"", "", "", "", "", "", "", "", ""};
		DEMO_DATA = new String[encoded.length];
		// Each entry is decoded once at class load; main reads its lines, separator and query
		// words from fixed indexes of the result.
		for (int n = 0; n < encoded.length; n++) {
			DEMO_DATA[n] = decode(encoded[n]);
		}
	}

	// 按位置循环异或解码
	private static String decode(String s) {
		// The key cycles with the character position modulo 5, and XOR with the same key reverses
		// itself, so decode turns its own output back into its input.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 22;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 50;
					break;
				default:
					key = 26;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * <p>
	 * 构造方法
	 *
	 * @param lines					事务输入行集
	 */
	public Apriori(List<String> lines) {
		this.lines = lines;
		loadTransactions();
	}
	
	public Apriori(List<String> lines ,int support) {
		this.lines = lines;
		this.support = support;
		loadTransactions();
	}
	
	// 根据输入行集加载事务map，以行号为键，相同的行各算一次事务
	private void loadTransactions() {
		// Keys are line indexes, so identical lines stay separate transactions, and a second call
		// overwrites the same keys instead of adding more.
		for (int i = 0; i < lines.size(); i++) {
			List<String> items = splitItems(lines.get(i));
			transactions.put(String.valueOf(i), items);
		}
	}
	
	/**
	 * 执行1项集，2项集的搜索
	 *
	 */
	public void run() {
        // Reloading lets a separator set after construction apply before any counting.
        loadTransactions();
        this.getOneItemSet(support);
        this.getTwoItemSet(support);
	}
	
	/**
	 * 频繁1项集的生成
	 *
	 */
	public void getOneItemSet(int minSupport) {
        // 从所有事务map中查找计算词频
        for (String tran : transactions.keySet()) {
            List<String> value = transactions.get(tran);
            for (String val : value) {
                // A word is counted at most once per transaction because splitItems drops
                // duplicates; lines "a b", "a c", "a" give a=3, b=1, c=1.
                if(itemCounts.containsKey(val)) {
                    // 先前已存有该值的计数，在原值基础上加1
                    int v = itemCounts.get(val) + 1;
                    itemCounts.put(val, v);
                }else{
                    // 初次出现该值，值置为1
                    itemCounts.put(val, 1);
                }
            }
        }
        // 遍历并过滤出满足最小支持度的频繁1项集
        for (String item : itemCounts.keySet()) {
            Integer count = itemCounts.get(item);
            // The threshold is inclusive; with support 2, only a from the example above becomes
            // frequent.
            if(count >= minSupport) {
                frequentItems.add(item);
            }
        }
	}
	
	/**
	 * 频繁2项集的生成
	 *
	 */
	public void getTwoItemSet(int minSupport) {
        // 由频繁1项集生成候选2项集
        List<ItemBean> pairs = generatePairs();
        // Every candidate is checked against every transaction, so the cost grows with
        // transactions times pairs.
        for (String tran : transactions.keySet()) {
            List<String> value = transactions.get(tran);
            for (ItemBean pairItem : pairs) {
                if(containsAllItems(value, pairItem)){
                    pairItem.addCount();
                }
            }
        }
        for (ItemBean itemBean : pairs) {
            if(itemBean.getCount() >= minSupport){
                pairSets.add(itemBean);
            }
        }
	}

	/**
	 * 生成2项集合计map
	 *
	 */
	public void cacheItemCountFromTwoItemSet(){
        // Sums each word's count over all frequent pairs it belongs to; pairs (a,b)=3 and (a,c)=2
        // give a=5, b=3, c=2, which getMultiConfidentStr divides by.
        for (ItemBean itemBean : pairSets) {
            List<String> itemList = itemBean.getItemList();
            for (String item : itemList) {
                int itemC = 0;
                if(itemTotals.containsKey(item)){
                    itemC = itemTotals.get(item) + itemBean.getCount();
                } else {
                    itemC = itemBean.getCount();
                }
                itemTotals.put(item, itemC);
            }
        }
	}
	
	/**
	 * 匹配项目集中的所有词
	 *
	 * @param value					事务的项目列表
	 * @param itemBean				项目集
	 * @return 事务是否包含项目集中的所有词
	 */
	private boolean containsAllItems(List<String> value, ItemBean itemBean){
	    for (String item : itemBean.getItemList()) {
            // List.contains compares with equals, so this is an exact word match, unlike the
            // substring match in isContainsTerm.
            if(!value.contains(item)){
                return false;
            }
        }
	    return true;
	}
	
	/**
	 * 通过1项集生成2项集
	 *
	 * @return 2项集列表
	 */
	private List<ItemBean> generatePairs(){
        List<ItemBean> pairItems = new ArrayList<ItemBean>();
        // Taking j after i yields each unordered pair once; n frequent words give n(n-1)/2
        // candidates, and fewer than two give none.
        for (int i = 0; i < frequentItems.size() - 1; i++) {
            for (int j = i + 1; j < frequentItems.size(); j++) {
                ItemBean pairItem = new ItemBean();
                pairItem.setSize(2);
                pairItem.add(frequentItems.get(i));
                pairItem.add(frequentItems.get(j));
                pairItems.add(pairItem);
            }
        }
        return pairItems;
	}
	
	/**
	 * 拆分事务的每个项目
	 *
	 * @return 去重且长度大于1的项目
	 */
	private List<String> splitItems(String line){
	    // A limit of -1 keeps trailing empty pieces, which the empty check below then drops.
	    String[] items = line.split(separator, -1);
	    List<String> values = new ArrayList<String>();
	    for (int i=0; i<items.length; i++) {
            items[i] = items[i].trim();
            if(!"".equals(items[i])) {
                // Single-character words are skipped and repeats are kept once, in first-seen
                // order.
                if(!values.contains(items[i]) && items[i].length() > 1){
                    values.add(items[i]);
                }
            }
        }
	    return values;
	}

	/**
	 * 返回共现词的置信度
	 */
	public double getConfident(String key, String term){
	    // 包含key的频率
        int sup = 0;
        // key和term共现的频率
	    int kt = 0;
        // With pairs (a,b)=3 and (a,c)=2, getConfident("a","b") sums 5 for a and 3 for both,
        // returning 0.6; a key found in no pair returns 0.
        for (ItemBean item : pairSets) {
            if(item.isContainsTerm(key)){
                sup += item.getCount();
                if(item.isContainsTerm(term)){
                    kt += item.getCount();
                }
            }
        }
        return sup == 0 ? 0d : kt * 1.0 / sup;
	}
	
	/**
	 * 返回双向置信度都不小于 minConfident 的共现词
	 */
	public String getMultiConfidentStr(){
	    StringBuilder sb = new StringBuilder();
        KEY:
        for (ItemBean item : pairSets) {
            List<String> itemList = item.getItemList();
            String k1 = itemList.get(0);
            String k2 = itemList.get(1);
            int count = item.getCount();
            // Needs itemTotals filled for both words; with the totals above, pair (a,b)=3 gives
            // r1=3/5=0.6 and r2=3/3=1.0, and both must reach minConfident.
            double r1 = count * 1.0 /itemTotals.get(k1);
            double r2 = count * 1.0 /itemTotals.get(k2);
            if(!(r1 >= minConfident && r2 >= minConfident)){
                continue KEY;
            }
            // Each pair that passes writes two entries, one for each direction with its own ratio.
            if(Rule.valiate(k1,k2)) {
            	sb.append(this.delimiter).append(k1).append("").append(k2).append("").append(r1)
            		.append(this.delimiter).append(k2).append("").append(k1).append("").append(r2);
            }
        }
        return sb.toString();
	}
	
	/**
	 * 返回查询词的所有共现词
	 */
	public String getAllConfidentStr(String key){
	    Map<String, Integer> related = new HashMap<String, Integer>();
	    StringBuilder sb = new StringBuilder();
	    sb.append(key);
	    int sup = 0;
	    KEY_OUT:
	    for (ItemBean item : pairSets) {
	        // isContainsTerm matches by substring, so the key also selects pairs whose words
	        // merely contain it.
	        boolean flag = item.isContainsTerm(key);
            if(flag){
                sup += item.getCount();
            }else{
                continue KEY_OUT;
            }
	        // The other word of each matching pair collects that pair's count; pairs (a,b)=3 and
	        // (a,c)=2 with key a give b=3, c=2 and sup=5, so 0.6 and 0.4.
	        for (String pair : item.getItemList()) {
	            if(!key.equals(pair)){
	                if(related.containsKey(pair)){
                        int rel = related.get(pair) + item.getCount();
	                    related.put(pair, rel);
	                }else{
	                    related.put(pair, item.getCount());
	                }
	            }
	        }
        }
	    // Guards the division; a zero sup means no pair matched, so related is empty and the
	    // method returns null.
	    if(sup == 0){
	        sup = 1;
	    }
        Iterator<String> iterator = related.keySet().iterator();
        List<ResultBean> sorts = new ArrayList<ResultBean>();
        while(iterator.hasNext()){
            ResultBean rb = new ResultBean();
            String rk = iterator.next();
            rb.setContent(rk);
            rb.setConfident(related.get(rk) * 1.0 / sup);
            sorts.add(rb);
        }
        // ResultBean orders by descending confidence, so the strongest related word is written
        // first.
        Collections.sort(sorts);
        boolean k=false;
        for(int i = 0; i< sorts.size(); i++){
            ResultBean rb = sorts.get(i);
            sb.append(this.delimiter).append(rb.toString());
            k = true;
        }
        // The result is null when no related word exists; otherwise it is the key followed by
        // tab-separated word:confidence entries.
        if(k){
            return sb.toString();
        }
        return null;
	}
	
	/**
	 * <p>
	 * 设置最小支持度
	 * 
	 * @param support					最小支持度
	 */
	public void setSupport(int support){
		this.support = support;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

    public double getConfident() {
        return minConfident;
    }

    public void setConfident(double minConfident) {
        this.minConfident = minConfident;
    }

    public static void main(String[] args) {
        List<String> lines = new ArrayList<String>();
        lines.add(DEMO_DATA[0]);
        lines.add(DEMO_DATA[6]);
        lines.add(DEMO_DATA[4]);
        Apriori apriori = new Apriori(lines);
        // The separator is set before run so that run's reload splits the three lines with it.
        apriori.setSeparator(DEMO_DATA[5]);
        apriori.run();
        String key = DEMO_DATA[8];
        String term1 = DEMO_DATA[7];
        System.out.println(apriori.getConfident(key, term1));
        String term2 = DEMO_DATA[1];
        System.out.println(apriori.getConfident(key, term2));
        String term3 = DEMO_DATA[3];
        System.out.println(apriori.getConfident(key, term3));
        String term4 = DEMO_DATA[2];
        System.out.println(apriori.getConfident(key, term4));
        System.out.println(apriori.getAllConfidentStr(key));
    }
}
