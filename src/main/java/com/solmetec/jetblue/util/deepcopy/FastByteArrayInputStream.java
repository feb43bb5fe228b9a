/*
 * Reads bytes from a shared array up to a fixed count, keeping its place in pos, which every read
 * and skip advances. FastByteArrayOutputStream.getInputStream passes its own buffer and size
 * straight into this constructor.
 */
package com.solmetec.jetblue.util.deepcopy;

import java.io.InputStream;

public class FastByteArrayInputStream extends InputStream {
   protected byte[] buf = null;
   protected int count = 0;
   protected int pos = 0;

   public FastByteArrayInputStream(byte[] buf, int count) {
      this.buf = buf;
      this.count = count;
   }

   public final int available() {
      return this.count - this.pos;
   }

   public final int read() {
      // Masking with 255 maps the signed byte into 0..255, leaving -1 to mean end of stream.
      return this.pos < this.count ? this.buf[this.pos++] & 255 : -1;
   }

   public final int read(byte[] b, int pb, int ln) {
      boolean flag = FastByteArrayOutputStream.enabled;

      int pe;
      if (flag) {
         pe = this.pos;
      } else {
         if (this.pos >= this.count) {
            return -1;
         }

         pe = this.pos + ln;
      }

      // A request running past count copies only what remains; pos 8, count 10, ln 5 copies 2
      // bytes.
      int length = pe > this.count ? this.count - this.pos : ln;
      System.arraycopy(this.buf, this.pos, b, pb, length);
      this.pos += length;
      return length;
   }

   public final long skip(long n) {
      boolean flag = FastByteArrayOutputStream.enabled;

      int cmp = Long.compare(this.pos + n, this.count);
      // A skip past count is cut to the remaining bytes; a negative n returns 0 and leaves pos
      // unchanged.
      if (!flag) {
         if (cmp > 0) {
            n = this.count - this.pos;
         }

         cmp = Long.compare(n, 0L);
      }

      if (cmp < 0) {
         return 0L;
      }

      this.pos = (int)(this.pos + n);
      return n;
   }
}
