/*
 * Finds the client address of a servlet request, cuts a request URL back to its parent path, and
 * checks whether a host answers. getIpAddr tries the request headers named in the constant table
 * one after another, then falls back to the connection's remote address. The shared static
 * FlexDate.branchFlag decides whether any fallback runs. The static block fills the table before
 * any method reads it by position.
 */
package com.solmetec.jetblue.util;

import java.io.IOException;
import java.net.InetAddress;

import javax.servlet.http.HttpServletRequest;

public class IPHelper
{
  private static final String[] strings;

  static
  {
    strings = new String[5];
    strings[0] = decode("");
    strings[1] = decode("");
    strings[2] = decode("");
    strings[3] = decode("");
    strings[4] = decode("");
  }

  // Constant strings are stored XOR-masked and unmasked when the class loads.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The key repeats every five characters, so index 7 uses 7 % 5 = 2, key 94; XOR with the
      // same key twice gives back the input.
      switch (i % 5)
      {
      case 0:
        key = 74;
        break;
      case 1:
        key = 36;
        break;
      case 2:
        key = 94;
        break;
      case 3:
        key = 104;
        break;
      default:
        key = 41;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    // intern() returns the pooled instance, so equal constants share one String object.
    return new String(chars).intern();
  }

  public static String getIpAddr(HttpServletRequest request)
  {
    boolean flag = FlexDate.branchFlag;
    String ip = request.getHeader(strings[2]);

    // With the flag set the first header is returned without any fallback.
    if (!flag)
    {
      // A header counts as missing when it is null, empty or equal to strings[3] ignoring case;
      // the next source is tried only then.
      if ((ip == null) || (ip.length() == 0) || 
        (strings[3].equalsIgnoreCase(ip))) {
        ip = request.getHeader(strings[1]);
      }

      if ((ip == null) || (ip.length() == 0) || 
        (strings[3].equalsIgnoreCase(ip))) {
        ip = request.getHeader(strings[4]);
      }

      if ((ip == null) || (ip.length() == 0) || 
        (strings[3].equalsIgnoreCase(ip))) {
        // The connection's remote address is the last resort, so the result is null only if the
        // container returns null here.
        ip = request.getRemoteAddr();
      }
    }

    return ip;
  }

  public static String getRequestPath(HttpServletRequest request)
  {
    String requestUri = request.getRequestURL().toString();
    return requestUri.substring(0, 
      requestUri.lastIndexOf("/"));
  }

  public static boolean ipIsReachable(String ip)
    throws IOException
  {
    // Resolves the name first, so an unknown host throws UnknownHostException, an IOException; the
    // probe waits at most 5000 ms.
    return InetAddress.getByName(ip).isReachable(5000);
  }

  public static void main(String[] args) {
    try {
      System.out.println(ipIsReachable(strings[0]));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
