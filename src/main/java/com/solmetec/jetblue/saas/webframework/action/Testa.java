/*
 * Small console program that parses the sample string in keywords entry 0 into a name, a title and
 * a sign, then prints them joined together.
 */
package com.solmetec.jetblue.saas.webframework.action;

public class Testa {
	
	// decoded at class load; entry 0 is the sample text
	private static final String[] keywords;

	static {
		String[] encoded = {"", "", "", "", ""};
		int[] key = {53, 88, 46, 111, 102};
		keywords = new String[encoded.length];
		for (int j = 0; j < encoded.length; j++) {
			char[] chars = encoded[j].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			keywords[j] = new String(chars).intern();
		}
	}

	public static void main(String[] args) {
		String test = keywords[0];
		String name = parseName(test);
		String title = parseTitle(test);
		int sign = parseSign(test);
		
		System.out.print(name + "" + title + "" + sign);
	}

	private static String parseName(String test) {
		String target = "";
		
		String tar = test.toLowerCase();
		if(tar.contains(keywords[4])){
			// Searches the lowercased text, so the name comes out lowercase; it starts four
			// characters after the keyword begins and runs to the next space or the end.
			target = tar.substring(tar.indexOf(keywords[4]) + 4);
			target = target.trim();
			int i = target.indexOf(" ");
			i = i == -1 ? target.length() : i;
			target = target.substring(0, i);
		}
		return target;
	}
	
	private static int parseSign(String test) {
		int sign = 1;
		// The sign is -1 when keywords[1] appears anywhere in the text, otherwise 1.
		if(test.contains(keywords[1]))
			sign = -1;
		return sign;
	}
	
	private static String parseTitle(String test) {
		String target = null;
		// i stays 0 when keywords[2] is absent, and null is then returned.
		int i = test.contains(keywords[2]) ? test.indexOf(keywords[2]) + 5 : 0;
		if(i != 0){
			target = test.substring(i).trim();
			int j = target.indexOf(keywords[3]);
			// Moves two characters past keywords[3], then cuts at the first space that follows.
			target = target.substring(j + 2).trim();
			j = target.indexOf(" ");
			target = target.substring(0, j == -1 ? target.length() : j );
		}
		return target;
	}
}
