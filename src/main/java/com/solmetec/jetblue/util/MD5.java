/*
 * Hashes a string with the MessageDigest algorithm named by strings[0] and returns the digest as
 * hex text. getMD5 only forwards to md5Hex, which turns each digest byte into two hex characters
 * inside a loop steered by the shared FlexDate.branchFlag. Any exception from the digest or the
 * loop is printed, and then null is returned.
 */
package com.solmetec.jetblue.util;

import java.security.MessageDigest;

public class MD5
{
  private static final String[] strings;

  static
  {
    strings = new String[2];
    strings[0] = decode("");
    strings[1] = decode("");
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
        key = 100;
        break;
      case 1:
        key = 3;
        break;
      case 2:
        key = 32;
        break;
      case 3:
        key = 122;
        break;
      default:
        key = 36;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public static void main(String[] args)
  {
    System.out.println(getMD5(strings[1]));
  }

  public static String getMD5(String token) {
    return md5Hex(token);
  }

  private static String md5Hex(String data)
  {
    String resultString = null;
    boolean flag = FlexDate.branchFlag;
    // getBytes() uses the platform default charset, so non-ASCII input can hash differently across
    // machines; a null token throws here, outside the try.
    byte[] initdata = data.getBytes();
    char[] hex = new char[0];
    try
    {
      MessageDigest md = MessageDigest.getInstance(strings[0]);
      md.update(initdata);
      byte[] md5Data = md.digest();
      // Holds two characters per byte for a 16-byte digest, the high nibble first.
      char[] str = new char[32];
      int k = 0;
      boolean checkIndex = false;
      if (!flag)
        checkIndex = true;
      // The loop alternates two states: with checkIndex set it tests k against 16 and returns once
      // all bytes are done, and otherwise it converts byte k.
      while (true)
      {
        if (checkIndex)
        {
          if (k >= 16)
          {
            resultString = new String(str);
            return resultString;
          }
          checkIndex = false;
          continue;
        }

        int temp = md5Data[k];
        // The byte is sign-extended into an int, but >>> 4 & 0xF still keeps only the high nibble,
        // so byte -1 gives 15.
        int pos1 = temp >>> 4 & 0xF;
        char cOdd = hex[pos1];
        str[k * 2] = cOdd;
        int pos2 = temp & 0xF;
        char cEven = hex[pos2];
        str[k * 2 + 1] = cEven;
        k++;
        checkIndex = true;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Reached only after a caught exception, so resultString is still null here.
    return resultString;
  }
}
