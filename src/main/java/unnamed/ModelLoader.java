package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Turns a model into data that a {@link DataFetcher} can load.
 *
 * @param <Model> The type of the model.
 * @param <Data>  The type of the data loaded for the model.
 */
public interface ModelLoader<Model, Data> {

	/**
	 * Holds the key of the data's source, alternate keys for it and the
	 * {@link DataFetcher} that loads the data.
	 *
	 * @param <Data> The type of data that will be loaded.
	 */
	class LoadData<Data> {

		/**
		 * The key of the data's source.
		 */
		public final Hashable sourceKey;

		/**
		 * Further keys for the same source data.
		 */
		public final List<Hashable> alternateKeys;

		/**
		 * The fetcher that loads the data.
		 */
		public final DataFetcher<Data> fetcher;

		/**
		 * Creates a LoadData object with no alternate keys.
		 */
		public LoadData(@NonNull Hashable sourceKey, @NonNull DataFetcher<Data> fetcher) {
			// Uses the shared immutable empty list, so alternateKeys cannot be modified on objects
			// built this way.
			this(sourceKey, Collections.<Hashable>emptyList(), fetcher);
		}

		/**
		 * Creates a LoadData object with alternate keys.
		 */
		public LoadData(@NonNull Hashable sourceKey, //
						@NonNull List<Hashable> alternateKeys,//
						@NonNull DataFetcher<Data> fetcher) {
			// Each argument is checked here, so a null fails when the LoadData is created rather
			// than when its fields are used.
			this.sourceKey = Preconditions.checkNotNull(sourceKey);
			this.alternateKeys = Preconditions.checkNotNull(alternateKeys);
			this.fetcher = Preconditions.checkNotNull(fetcher);
		}
	}

	/**
	 * Returns the data to load for the model at the given size, or {@code null}.
	 *
	 * @param model   The model to load.
	 * @param width   The target width in pixels.
	 * @param height  The target height in pixels.
	 * @param options Options to apply when loading the data.
	 */
	@Nullable
	LoadData<Data> buildLoadData(@NonNull Model model, int width, int height,
								 @NonNull LoadOptions options);

	/**
	 * Returns true if this loader can handle the given model.
	 */
	boolean handles(@NonNull Model model);
}
