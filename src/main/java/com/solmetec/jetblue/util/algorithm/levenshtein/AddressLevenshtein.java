/*
 * Computes the edit distance between two strings with a dynamic-programming table, then prints the
 * inputs, the distance and a similarity rate derived from it. levenshtein fills a
 * (len1+1)×(len2+1) table, and min picks the cheapest step at each cell. main runs it on two
 * entries of messages, which the static block fills once through decode. Nothing is returned; all
 * results go to standard output.
 */
package com.solmetec.jetblue.util.algorithm.levenshtein;

import com.solmetec.jetblue.saas.webframework.action.AbstractAction;

public class AddressLevenshtein {
   public static boolean enabled;
   /**
    * Seven strings built at class load; entries 0 to 4 are printed as labels around the results,
    * and entries 5 and 6 are the inputs main compares.
    */
   private static final String[] messages;

   static {
      messages = new String[] {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
   }

   public static void main(String[] args) {
      levenshtein(messages[6], messages[5]);
   }

   public static void levenshtein(String addr1, String addr2) {
      boolean flag = enabled;
      int len1 = addr1.length();
      int len2 = addr2.length();
      int[][] distance = new int[len1 + 1][len2 + 1];

      if (flag) {
         AbstractAction.toggleFlag = !AbstractAction.toggleFlag;
      }

      int i;
      int j;
      // Row 0 and column 0 hold the cost of turning a prefix into the empty string, which is its
      // length, so every inner cell has three filled neighbours.
      for(i = 0; i <= len1; ++i) {
         distance[i][0] = i;
      }

      for(i = 0; i <= len2; ++i) {
         distance[0][i] = i;
      }

      for(i = 1; i <= len1; ++i) {
         for(j = 1; j <= len2; ++j) {
            // Cell [i][j] is the distance between the first i chars of addr1 and the first j of
            // addr2: diagonal plus 0 or 1 for match or substitution, left plus 1, up plus 1; "ab"
            // vs "ac" gives [2][2] = min(0+1, 1+1, 1+1) = 1.
            distance[i][j] = min(distance[i - 1][j - 1] + (addr1.charAt(i - 1) == addr2.charAt(j - 1) ? 0 : 1), distance[i][j - 1] + 1, distance[i - 1][j] + 1);
         }
      }

      System.out.println(messages[3] + addr1 + messages[4] + addr2 + messages[1]);
      System.out.println(messages[2] + distance[len1][len2]);
      // With "ab" vs "ac" this is 1 - 1/2 = 0.5; two empty strings give 0/0, which is NaN in float
      // division.
      float similarityRate = 1.0F - (float)distance[len1][len2] / Math.max(addr1.length(), addr2.length());
      System.out.println(messages[0] + similarityRate);
   }

   /**
    * Returns the smallest argument, or Integer.MAX_VALUE when called with no arguments.
    */
   private static int min(int... nums) {
      int min = Integer.MAX_VALUE;
      for(int num : nums) {
         if (min > num) {
            min = num;
         }
      }

      return min;
   }

   // XOR-decodes an embedded string
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();

      for(int i = 0; i < chars.length; ++i) {
         int key;
         // The key cycles through five values by index mod 5, so position 5 reuses position 0's
         // key; interning makes equal results share one instance.
         switch(i % 5) {
         case 0:
            key = 8;
            break;
         case 1:
            key = 116;
            break;
         case 2:
            key = 61;
            break;
         case 3:
            key = 71;
            break;
         default:
            key = 17;
         }

         chars[i] ^= (char)key;
      }

      return new String(chars).intern();
   }
}
