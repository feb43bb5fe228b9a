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
      try {
         return this.pos < this.count ? this.buf[this.pos++] & 255 : -1;
      } catch (RuntimeException e) {
         throw e;
      }
   }

   public final int read(byte[] b, int pb, int ln) {
      boolean flag = FastByteArrayOutputStream.enabled;

      int pe;
      try {
         if (flag) {
            pe = this.pos;
         } else {
            if (this.pos >= this.count) {
               return -1;
            }

            pe = this.pos + ln;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      try {
         int length = pe > this.count ? this.count - this.pos : ln;
         System.arraycopy(this.buf, this.pos, b, pb, length);
         this.pos += length;
         return length;
      } catch (RuntimeException e) {
         throw e;
      }
   }

   public final long skip(long n) {
      boolean flag = FastByteArrayOutputStream.enabled;

      int cmp;
      try {
         cmp = Long.compare(this.pos + n, this.count);
         if (!flag) {
            if (cmp > 0) {
               n = this.count - this.pos;
            }

            cmp = Long.compare(n, 0L);
         }
      } catch (RuntimeException e) {
         throw e;
      }

      try {
         if (cmp < 0) {
            return 0L;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      this.pos = (int)(this.pos + n);
      return n;
   }
}
