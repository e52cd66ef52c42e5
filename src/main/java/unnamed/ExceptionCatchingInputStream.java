/*
 * Wraps an InputStream so that an IOException from read or skip is recorded before it is rethrown,
 * letting a caller that only sees the stream's results check getException afterwards. Instances
 * are reused: obtain takes one from the shared POOL or creates one, and release clears both fields
 * and puts it back. The expected order is obtain, use, getException, then release; after release
 * the wrapped stream is null, so any further call throws NullPointerException.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * An {@link InputStream} that stores any {@link IOException}s thrown reading from the underlying
 * stream and exposes it later via {@link #getException()}.
 */
public final class ExceptionCatchingInputStream extends InputStream {

  /**
   * Every poll and offer on this queue holds the queue's own lock.
   */
  @GuardedBy("POOL")
  public static final Queue<ExceptionCatchingInputStream> POOL = com.bumptech.glide.util.Util.createQueue(0);

  public InputStream inputStream;
  public IOException exception;

  @NonNull
  public static ExceptionCatchingInputStream obtain(@NonNull InputStream toWrap) {
    ExceptionCatchingInputStream result;
    synchronized (POOL) {
      // poll returns null when the pool is empty, as on first use, so a fresh instance is made
      // below.
      result = POOL.poll();
    }
    if (result == null) {
      result = new ExceptionCatchingInputStream();
    }
    result.setInputStream(toWrap);
    return result;
  }

  @Override
  public int read() throws IOException {
    try {
      return inputStream.read();
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  public void release() {
    // Clearing the exception keeps a failure from one use from showing up when obtain hands this
    // instance out again.
    exception = null;
    inputStream = null;
    synchronized (POOL) {
      POOL.offer(this);
    }
  }

  @Override
  public synchronized void reset() throws IOException {
    inputStream.reset();
  }

  @Override
  public long skip(long byteCount) throws IOException {
    try {
      return inputStream.skip(byteCount);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    try {
      return inputStream.read(buffer);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    try {
      return inputStream.read(buffer, offset, length);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  public @Nullable IOException getException() {
    return exception;
  }

  @Override
  public int available() throws IOException {
    return inputStream.available();
  }

  @Override
  public void close() throws IOException {
    inputStream.close();
  }

  public void setInputStream(@NonNull InputStream inputStream) {
    this.inputStream = inputStream;
  }

  @Override
  public void mark(int readLimit) {
    inputStream.mark(readLimit);
  }

  @Override
  public boolean markSupported() {
    return inputStream.markSupported();
  }
}
