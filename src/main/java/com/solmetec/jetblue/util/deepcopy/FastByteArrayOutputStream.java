/*
 * Collects written bytes in a growable array that callers read in place. getByteArray returns the
 * live buffer, whose valid part is only the first getSize bytes. getInputStream wraps that same
 * buffer and size without copying. reset only rewinds size, so the array and its capacity are
 * reused and old bytes stay until overwritten.
 */
package com.solmetec.jetblue.util.deepcopy;

import com.solmetec.jetblue.saas.webframework.action.AbstractAction;

import java.io.InputStream;
import java.io.OutputStream;

public class FastByteArrayOutputStream extends OutputStream {
   protected byte[] buf;
   protected int size;
   public static boolean enabled;

   public FastByteArrayOutputStream() {
      // Default capacity of 5120 bytes.
      this(5120);
   }

   public FastByteArrayOutputStream(int initialSize) {
      this.buf = null;
      this.size = 0;
      this.buf = new byte[initialSize];
   }

   private void ensureCapacity(int minCapacity) {
      if (minCapacity > this.buf.length) {
         byte[] oldbuf = this.buf;
         // Growth at least doubles the array, keeping the copying for many small writes amortized
         // linear; 5120 asked for 5121 becomes 10240, but asked for 20000 becomes exactly 20000.
         this.buf = new byte[Math.max(minCapacity, 2 * this.buf.length)];
         System.arraycopy(oldbuf, 0, this.buf, 0, oldbuf.length);
         oldbuf = null;
      }
   }

   public int getSize() {
      return this.size;
   }

   public byte[] getByteArray() {
      // This is the internal array itself, usually longer than the data, and it is replaced
      // whenever the buffer grows.
      return this.buf;
   }

   public final void write(byte[] b) {
      boolean flag = enabled;

      this.ensureCapacity(this.size + b.length);
      System.arraycopy(b, 0, this.buf, this.size, b.length);
      this.size += b.length;
      if (!flag) {
         return;
      }

      AbstractAction.toggleFlag = !AbstractAction.toggleFlag;
   }

   public final void write(byte[] b, int offset, int len) {
      boolean flag = enabled;

      this.ensureCapacity(this.size + len);
      System.arraycopy(b, offset, this.buf, this.size, len);
      this.size += len;
      if (AbstractAction.toggleFlag) {
         enabled = !flag;
      }
   }

   public final void write(int b) {
      this.ensureCapacity(this.size + 1);
      // Only the low 8 bits of b are kept, as OutputStream.write(int) specifies.
      this.buf[this.size++] = (byte)b;
   }

   public void reset() {
      this.size = 0;
   }

   public InputStream getInputStream() {
      return new FastByteArrayInputStream(this.buf, this.size);
   }
}
