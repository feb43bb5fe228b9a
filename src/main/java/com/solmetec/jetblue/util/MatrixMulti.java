/*
 * Forms every pairing of strings from two arrays and chains that step over several arrays.
 * MatixMulti puts each element of the first array before each element of the second, joined by a
 * space. main folds five fixed arrays through it from left to right and prints each resulting row
 * on its own line. Two shared static flags, FlexDate.branchFlag and AbstractAction.branchFlag,
 * steer the loop, and main can set FlexDate.branchFlag, which changes how IPHelper and MD5 behave
 * on later calls.
 */
package com.solmetec.jetblue.util;

import com.solmetec.jetblue.saas.webframework.action.AbstractAction;

public class MatrixMulti
{
  private static final String[] strings;

  static
  {
    strings = new String[13];
    strings[0] = decode("");
    strings[1] = decode("");
    strings[2] = decode("");
    strings[3] = decode(":%");
    strings[4] = decode("");
    strings[5] = decode("");
    strings[6] = decode("");
    strings[7] = decode("");
    strings[8] = decode("");
    strings[9] = decode("8%");
    strings[10] = decode("");
    strings[11] = decode("9%");
    strings[12] = decode("");
  }

  // Constant strings are stored XOR-masked and unmasked when the class loads.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 91;
        break;
      case 1:
        key = 20;
        break;
      case 2:
        key = 56;
        break;
      case 3:
        key = 95;
        break;
      default:
        key = 30;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public static String[] MatixMulti(String[] matrix1, String[] matrix2)
  {
    int length1 = matrix1.length;
    int length2 = matrix2.length;
    // The result size is the product of the two lengths, so 3 by 3 gives 9 rows, and either array
    // being empty gives an empty result.
    String[] matrixResult = new String[length1 * length2];
    int k = 0;
    for (int i = 0; i < matrix1.length; i++) {
      for (int j = 0; j < matrix2.length; j++)
        matrixResult[k++] = matrix1[i] + " " + matrix2[j];
    }
    return matrixResult;
  }

  public static void main(String[] args) {
    boolean flag = FlexDate.branchFlag;
    String[] mk1 = { strings[3], strings[6], strings[12] };
    String[] mk2 = { strings[11], strings[5], strings[1] };
    String[] mk3 = { strings[9], strings[4], strings[2] };
    String[] mk4 = { strings[8], strings[7] };
    String[] mk5 = { strings[10], strings[0] };

    // Folding all five arrays gives 3 * 3 * 3 * 2 * 2 = 108 printed rows.
    String[][] matrixs = { mk1, mk2, mk3, mk4, mk5 };

    // res starts as the first array, so the fold begins by combining it with matrixs[1].
    String[] res = mk1;
    int i = 0;
    boolean checkIndex = false;
    if (!flag) {
      checkIndex = true;
    }

    // Combines the rows of every matrix in turn, then prints the result.
    while (true) {
      if (checkIndex)
      {
        // The folding continues until i reaches the last index, 4, after four combinations.
        if (i < matrixs.length - 1) {
          checkIndex = false;
          continue;
        }
        if (!flag) {
          int len = res.length;
          for (int j = 0; j < len; j++) {
            String line = res[j];
            String str = line + "\n";
            System.out.print(str);
          }

          if (AbstractAction.branchFlag)
          {
            // In this branch flag is false, so FlexDate.branchFlag is set to true, and later
            // getIpAddr calls skip their header fallbacks.
            FlexDate.branchFlag = !flag;
          }
          return;
        }
      }
      else
      {
        // i is raised before use, so mk1 is never combined with itself.
        i++;
        res = MatixMulti(res, matrixs[i]);
      }
      checkIndex = true;
    }
  }
}
