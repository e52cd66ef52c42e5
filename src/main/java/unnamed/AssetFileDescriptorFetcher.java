/*
 * Supplies ParcelFileDescriptor data for a path inside an AssetManager. It fills in the open,
 * close and data-class hooks of AssetDataFetcher, which is given the manager and path in the
 * constructor.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.IOException;

/** Fetches {@link ParcelFileDescriptor}s for assets. */
public class AssetFileDescriptorFetcher extends AssetDataFetcher<ParcelFileDescriptor> {
    public AssetFileDescriptorFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    @Override
    public void close(ParcelFileDescriptor data) throws IOException {
        data.close();
    }

    /**
     * openFd works only for assets stored uncompressed; for any other asset it throws, and the
     * caller receives that as the IOException.
     */
    @Override
    public ParcelFileDescriptor open(AssetManager assetManager, String path) throws IOException {
        return assetManager.openFd(path).getParcelFileDescriptor();
    }

    @NonNull
    @Override
    public Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }
}
