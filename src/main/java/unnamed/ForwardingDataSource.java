/*
 * Wraps another data source, passing every call through while counting bytes read and remembering
 * the URI and headers of the last open. The running byte total is never reset, so it covers all
 * reads since construction.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ForwardingDataSource implements DataSource {
    public long bytesRead;
    public final DataSource upstream;
    public Map<String, List<String>> responseHeaders = Collections.emptyMap();
    public Uri uri = Uri.EMPTY;

    public ForwardingDataSource(DataSource upstream) {
        Objects.requireNonNull(upstream);
        this.upstream = upstream;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return this.upstream.getHeaders();
    }

    public long getBytesRead() {
        return this.bytesRead;
    }

    @Override
    @Nullable
    public Uri getUri() {
        return this.upstream.getUri();
    }

    public Uri getOpenedUri() {
        return this.uri;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return this.responseHeaders;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Record the requested URI and clear headers first, so if upstream open throws these still
        // describe this request and not the previous one.
        this.uri = dataSpec.uri;
        this.responseHeaders = Collections.emptyMap();
        long open = this.upstream.open(dataSpec);
        Uri uri = getUri();
        // Upstream must report a URI once opened; null here throws NullPointerException.
        Objects.requireNonNull(uri);
        this.uri = uri;
        this.responseHeaders = getHeaders();
        return open;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        Objects.requireNonNull(transferListener);
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public void close() throws IOException {
        this.upstream.close();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int result = this.upstream.read(buffer, offset, length);
        // -1 marks end of input and is not added; for example reads of 100, 50, then -1 leave
        // bytesRead at 150.
        if (result != -1) {
            this.bytesRead += result;
        }
        return result;
    }
}
