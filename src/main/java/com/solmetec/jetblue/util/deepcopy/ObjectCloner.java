/*
 * Deep-copies an object graph through Java serialization: deepCopy writes the object to an
 * in-memory byte stream, then reads a fresh graph back from those bytes. Every object reached must
 * be serializable. Any failure while writing or reading comes back as an IllegalArgumentException
 * whose message starts with errorPrefix and which carries the cause.
 */
package com.solmetec.jetblue.util.deepcopy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectCloner {
   private static final String errorPrefix = decode("");

   /**
    * Private constructor, so the class is used only through its static methods.
    */
   private ObjectCloner() {
   }

   public static Object deepCopy(Object oldObj) {
      ObjectOutputStream oos = null;
      ObjectInputStream ois = null;

      try {
         ByteArrayOutputStream bos = new ByteArrayOutputStream();
         oos = new ObjectOutputStream(bos);
         oos.writeObject(oldObj);
         oos.flush();
         // The ObjectInputStream constructor reads the serialization header from these bytes at
         // once.
         ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
         ois = new ObjectInputStream(bin);
         oos.close();
         ois.close();
         return ois.readObject();
      } catch (Exception e) {
         // Covers NotSerializableException, ClassNotFoundException and other I/O failures, keeping
         // the original exception as the cause.
         throw new IllegalArgumentException(errorPrefix + e, e);
      }
   }

   // XOR-decodes an embedded string
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();

      // The key cycles through five values by index mod 5, and the result is interned.
      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 86;
            break;
         case 1:
            key = 38;
            break;
         case 2:
            key = 8;
            break;
         case 3:
            key = 92;
            break;
         default:
            key = 49;
         }

         chars[i] ^= (char)key;
      }

      return new String(chars).intern();
   }
}
