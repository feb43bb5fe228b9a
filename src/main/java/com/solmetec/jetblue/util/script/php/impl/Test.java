/*
 * Runs getPHPMD5EncryStr once on a string built by the static block and prints the result, or
 * prints the stack trace if the call fails.
 */
package com.solmetec.jetblue.util.script.php.impl;

public class Test {
	private static final String encodedText;
	 static {
		char[] chars = "".toCharArray();
		int i = 0;
		// 每个字符与按位置轮换的掩码异或
		while (i < chars.length) {
			int mask;
			// Same rotating XOR as in PHPUtil but with its own five masks, so position 5 wraps
			// back to mask 55.
			switch (i % 5) {
			case 0:
				mask = 55;
				break;
			case 1:
				mask = 57;
				break;
			case 2:
				mask = 44;
				break;
			case 3:
				mask = 84;
				break;
			default:
				mask = 50;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		encodedText = new String(chars).intern();
	 }

	public static void main(String[] args) {
		try {
			System.out.print(PHPUtil.getPHPMD5EncryStr(encodedText));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
