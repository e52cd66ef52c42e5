/*
 * Drops long stretches of quiet 16-bit audio from a stream and passes the sound through.
 * queueInput runs a three-state machine. State 0 forwards audio up to the last loud frame, state 1
 * gathers quiet bytes into inputBuffer, and state 2 discards further quiet input while keeping its
 * latest overlapSize bytes in outputBuffer. Each emitted chunk becomes pendingOutput, and no more
 * input is taken while that chunk is unread. flush must run after enabling, because frameSize and
 * both buffer sizes are set there from inputFormat.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzlg;

import java.nio.ByteBuffer;

public final class AudioTrimmer extends BufferedAudioProcessor {
    /**
     * Holds up to 150 ms of quiet bytes gathered in state 1; pendingBytes counts its filled
     * prefix.
     */
    public byte[] inputBuffer;
    public boolean enabled;
    /**
     * Holds the last overlapSize quiet bytes seen while skipping; they are emitted when sound
     * resumes.
     */
    public byte[] outputBuffer;
    public int frameSize;
    /**
     * 0 forwards sound, 1 buffers quiet bytes, 2 skips quiet bytes.
     */
    public int state;
    public int pendingBytes;
    public boolean outputStarted;
    public int overlapSize;
    /**
     * Accumulates frame counts: each addition is a byte count divided by frameSize, and flush
     * clears it.
     */
    public long bytesWritten;
    private ByteBuffer pendingOutput;

    public AudioTrimmer() {
        this.inputBuffer = AudioBuffers.EMPTY;
        this.outputBuffer = AudioBuffers.EMPTY;
    }

    @Override
    public final void queueInput(ByteBuffer ioBuffer) {
        // Stops while an emitted chunk still has unread bytes, so a new chunk is not produced over
        // it.
        while (ioBuffer.hasRemaining() && !this.isEnded()
                && (this.pendingOutput == null || !this.pendingOutput.hasRemaining())) {
            switch (this.state) {
                case 0:
                    int originalBufferLimit = ioBuffer.limit();
                    // Caps the look-ahead at one inputBuffer length; despite its name this value
                    // is the temporary end.
                    int bufferStartIndex = Math.min(originalBufferLimit, ioBuffer.position() + this.inputBuffer.length);
                    ioBuffer.limit(bufferStartIndex);
                    // Starts at the last whole 2-byte sample in the window and walks backwards.
                    int sampleIndex = bufferStartIndex - 2;
                    int endOfBufferIndex;
                    // scan backwards for the last sample above the silence threshold
                    while (true) {
                        int startPosition = ioBuffer.position();
                        int frameCount;
                        if (sampleIndex >= startPosition) {
                            int sample = ioBuffer.getShort(sampleIndex);
                            int amplitude = Math.abs(sample);
                            if (amplitude <= 1024) {
                                sampleIndex -= 2;
                                continue;
                            }
                            endOfBufferIndex = this.frameSize;
                            frameCount = sampleIndex / endOfBufferIndex;
                            // Rounds up to the end of the frame holding the loud sample. For
                            // example, frameSize 4 and a sample at index 10 give 4*2+4 = 12.
                            endOfBufferIndex = endOfBufferIndex * frameCount + endOfBufferIndex;
                            break;
                        }

                        endOfBufferIndex = ioBuffer.position();
                        break;
                    }
                    // With no loud sample in the window, quiet starts at position, so the state
                    // switches to buffering without consuming anything.
                    if (endOfBufferIndex == ioBuffer.position()) {
                        this.state = 1;
                    } else {
                        // Only bytes through the last loud frame are emitted; trailing quiet bytes
                        // stay in ioBuffer for the next pass.
                        ioBuffer.limit(endOfBufferIndex);
                        int bufferPos = ioBuffer.remaining();
                        ByteBuffer outBuffer = this.getOutputBuffer(bufferPos);
                        this.pendingOutput = outBuffer;
                        outBuffer.put(ioBuffer);
                        outBuffer.flip();
                        if (bufferPos > 0) {
                            this.outputStarted = true;
                        }
                    }

                    // Restores the caller's limit, which the scan narrowed.
                    ioBuffer.limit(originalBufferLimit);
                    break;
                case 1:
                    originalBufferLimit = ioBuffer.limit();
                    final int noiseIndex = this.findLoudSampleIndex(ioBuffer);
                    bufferStartIndex = ioBuffer.position();
                    // Length of the quiet run ahead of the first loud frame.
                    endOfBufferIndex = noiseIndex - bufferStartIndex;
                    int freeSpace = this.inputBuffer.length - this.pendingBytes;
                    // If sound arrives before the buffer would fill, the short quiet stretch is
                    // emitted unchanged, and the quiet input bytes stay unread for state 0 to
                    // forward along with the sound.
                    if (noiseIndex < originalBufferLimit && endOfBufferIndex < freeSpace) {
                        this.writeOutput(this.inputBuffer, this.pendingBytes);
                        this.pendingBytes = 0;
                        this.state = 0;
                    } else {
                        // Copies as much of the quiet run as still fits.
                        bufferStartIndex = Math.min(endOfBufferIndex, freeSpace);
                        endOfBufferIndex = ioBuffer.position();
                        ioBuffer.limit(endOfBufferIndex + bufferStartIndex);
                        ioBuffer.get(this.inputBuffer, this.pendingBytes, bufferStartIndex);
                        bufferStartIndex = this.pendingBytes + bufferStartIndex;
                        this.pendingBytes = bufferStartIndex;
                        // A full buffer means the quiet run reached 150 ms and is now shortened.
                        if (bufferStartIndex == this.inputBuffer.length) {
                            if (this.outputStarted) {
                                // When sound was already emitted, the first overlapSize bytes are
                                // kept, and the count excludes both these and the trailing overlap
                                // kept below; otherwise only the trailing overlap is excluded. For
                                // example, with 26460 bytes, overlap 3528 and frameSize 4 the
                                // count grows by (26460-7056)/4 = 4851.
                                this.writeOutput(this.inputBuffer, this.overlapSize);
                                bufferStartIndex = this.pendingBytes;
                                endOfBufferIndex = this.overlapSize;
                                this.bytesWritten = this.bytesWritten + (long) ((bufferStartIndex - (endOfBufferIndex + endOfBufferIndex)) / this.frameSize);
                            } else {
                                this.bytesWritten += (long) ((bufferStartIndex - this.overlapSize) / this.frameSize);
                            }

                            // All input bytes are consumed, so this copies the final overlapSize
                            // bytes of inputBuffer into outputBuffer.
                            this.fillOverlap(ioBuffer, this.inputBuffer, bufferStartIndex);
                            this.pendingBytes = 0;
                            this.state = 2;
                        }

                        ioBuffer.limit(originalBufferLimit);
                    }
                    break;
                case 2:
                    originalBufferLimit = ioBuffer.limit();
                    int loudSampleIndex = this.findLoudSampleIndex(ioBuffer);
                    ioBuffer.limit(loudSampleIndex);
                    // Every quiet byte before the loud frame is dropped and counted.
                    this.bytesWritten += (long) (ioBuffer.remaining() / this.frameSize);
                    // Slides the kept tail so that it holds the last overlapSize bytes across the
                    // old tail and this input, leaving position at the limit.
                    this.fillOverlap(ioBuffer, this.outputBuffer, this.overlapSize);
                    // Sound was found, so the kept quiet tail is emitted ahead of it, the state
                    // returns to 0 and the limit reopens so the loud bytes get processed.
                    if (loudSampleIndex < originalBufferLimit) {
                        this.writeOutput(this.outputBuffer, this.overlapSize);
                        this.state = 0;
                        ioBuffer.limit(originalBufferLimit);
                    }
            }
        }
    }

    @Override
    public final void queueEndOfStream() {
        // Quiet bytes still buffered in state 1 are emitted at end of stream rather than lost.
        int pending = this.pendingBytes;
        if (pending > 0) {
            this.writeOutput(this.inputBuffer, pending);
        }

        if (!this.outputStarted) {
            this.bytesWritten += (long) (this.overlapSize / this.frameSize);
        }

    }

    @Override
    public final void flush() {
        if (this.enabled) {
            this.frameSize = this.inputFormat.bytesPerFrame;
            // For example, 44100 Hz with 4-byte frames gives 6615 frames (26460 bytes) here, and
            // 882 frames (3528 bytes) for the 20 ms overlap.
            int bufferSize = this.durationUsToFrames(150000L) * this.frameSize;
            // The arrays are reallocated only when the needed size changes.
            if (this.inputBuffer.length != bufferSize) {
                this.inputBuffer = new byte[bufferSize];
            }

            this.overlapSize = this.durationUsToFrames(20000L) * this.frameSize;
            if (this.outputBuffer.length != this.overlapSize) {
                this.outputBuffer = new byte[this.overlapSize];
            }
        }

        // Every flush restarts the state machine and clears the count and any unread chunk.
        this.state = 0;
        this.bytesWritten = 0L;
        this.pendingBytes = 0;
        this.outputStarted = false;
        this.pendingOutput = null;
    }

    @Override
    public final void reset() {
        this.enabled = false;
        this.overlapSize = 0;
        this.inputBuffer = AudioBuffers.EMPTY;
        this.outputBuffer = AudioBuffers.EMPTY;
    }

    @Override
    public final StreamFormat configure(StreamFormat inputAudioFormat) throws zzlg {
        // Any other encoding is rejected with zzlg; when disabled, the format is accepted but
        // NOT_SET is returned.
        if (inputAudioFormat.encoding != 2) {
            throw new zzlg(inputAudioFormat);
        } else {
            return this.enabled ? inputAudioFormat : StreamFormat.NOT_SET;
        }
    }

    @Override
    public final boolean isActive() {
        return this.enabled;
    }

    public final long getBytesWritten() {
        return this.bytesWritten;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Copies the first size bytes of the array into a new output buffer that becomes
     * pendingOutput; a nonempty write marks output as started.
     */
    public final void writeOutput(byte[] outputBuffer, int size) {
        ByteBuffer target = this.getOutputBuffer(size);
        this.pendingOutput = target;
        target.put(outputBuffer, 0, size);
        target.flip();
        if (size > 0) {
            this.outputStarted = true;
        }

    }

    // keeps the last overlapSize bytes seen (from the array and the input) in outputBuffer
    public final void fillOverlap(ByteBuffer inputBuffer, byte[] buffer, int bufferSize) {
        int inputRemaining = inputBuffer.remaining();
        int bytesToCopy = Math.min(inputRemaining, this.overlapSize);
        int startIndex = this.overlapSize - bytesToCopy;
        System.arraycopy(buffer, bufferSize - startIndex, this.outputBuffer, 0, startIndex);
        inputBuffer.position(inputBuffer.limit() - bytesToCopy);
        inputBuffer.get(this.outputBuffer, startIndex, bytesToCopy);
    }

    // start of the frame holding the first sample above the silence threshold, or the limit if none
    public final int findLoudSampleIndex(ByteBuffer buffer) {
        // Reads 16-bit samples at absolute indices without moving the buffer position.
        int inputPosition = buffer.position();
        int limit = buffer.limit();

        while (true) {
            int i;
            if (inputPosition < limit) {
                i = buffer.getShort(inputPosition);
                final int amplitude = Math.abs(i);
                if (amplitude <= 1024) {
                    inputPosition += 2;
                    continue;
                }
                i = this.frameSize;
                // Rounds down to the start of the frame. For example, frameSize 4 and a loud
                // sample at index 10 give 8.
                return i * (inputPosition / i);
            }

            i = buffer.limit();
            return i;
        }
    }

    public final int durationUsToFrames(long durationUs) {
        // Multiplies in long before dividing, so large durations and rates don't overflow int; the
        // result truncates.
        return (int) (durationUs * (long) this.inputFormat.sampleRate / 1000000L);
    }
}
