/*
 * NetworkImageView subclass whose instances share one process-wide disk cache, memory cache,
 * request queue and default loader, built lazily by initCaches and torn down by clearCaches. Each
 * view rewrites its image URL to ask for a size that fits its layout. When the builder gives no
 * URL, the original is kept in pendingUrl and retried on the next layout. With a MATRIX scale
 * type, the drawable is also scaled to the view's width whenever the frame or drawable changes.
 */
package com.global.foodpanda.android.custom.images;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.toolbox.NetworkImageView;
import com.global.foodpanda.android.FoodpandaApplication;

import java.io.File;

import unnamed.HttpStack;
import unnamed.ImageDiskCache;
import unnamed.ImageFetcher;
import unnamed.ImageMemoryCache;
import unnamed.ImageRequestQueue;
import unnamed.ImageUrlBuilder;
import unnamed.MatchAllFilter;
import unnamed.NetworkClient;
import unnamed.UiUtils;
import unnamed.UserSettings;

public class FPImageView extends NetworkImageView {

	@Nullable public static ImageRequestQueue requestQueue;

	@Nullable public static ImageFetcher defaultImageLoader;

	@Nullable public static ImageFetcher.ImageCache imageCache;

	@Nullable public static ImageDiskCache diskCache;

	// define the caching directory name based on the current active brand
	public static final String cacheDirName = FoodpandaApplication.getAppBrand();

	public ImageFetcher imageLoader;
	@Nullable public String pendingUrl;

	@NonNull public ImageUrlBuilder imageUrlBuilder = new ImageUrlBuilder();

	public FPImageView(@NonNull Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FPImageView(@NonNull Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Skipped in the layout editor, which has no real cache directory.
		if (!isInEditMode()) {
			initCaches(context);
		}
		setDefaultImageResId(android.R.color.transparent);
	}

	/** Destroy all statically cached elements */
	public static void clearCaches() {
		if (FPImageView.requestQueue != null) {
			FPImageView.requestQueue.cancelAll(new MatchAllFilter());
			FPImageView.requestQueue.stop();
			imageCache = null;
		}
		diskCache = null;
		defaultImageLoader = null;
		FPImageView.requestQueue = null;
	}

	@Nullable
	public static ImageFetcher getDefaultImageLoader() {
		if (defaultImageLoader == null) {
			initCaches(FoodpandaApplication.getContext());
		}
		return defaultImageLoader;
	}

	public static void initCaches(@NonNull Context context) {
		// Each piece is built only if null, in dependency order: the disk cache feeds the queue,
		// and the queue and memory cache feed the loader. mkdir is not recursive and its result is
		// ignored.
		if (diskCache == null) {
			File cacheDir = new File(context.getCacheDir(), cacheDirName);
			if (!cacheDir.exists()) {
				cacheDir.mkdir();
			}
			diskCache = new ImageDiskCache(cacheDir);
		}

		if (requestQueue == null) {
			requestQueue = createRequestQueue(diskCache);
		}

		if (imageCache == null) {
			imageCache = new ImageMemoryCache();
		}

		if (defaultImageLoader == null) {
			defaultImageLoader = new ImageFetcher(requestQueue, imageCache);
		}

	}

	@NonNull
	public static ImageRequestQueue createRequestQueue(ImageDiskCache cache) {
		HttpStack stack = new HttpStack();
		NetworkClient network = new NetworkClient(stack);
		ImageRequestQueue queue = new ImageRequestQueue(cache, network);
		// Started before it is returned, so requests can be queued right away.
		queue.start();

		return queue;
	}

	/**
	 * A WRAP_CONTENT dimension is replaced by the screen size in that direction. If either size is
	 * still zero, as before layout, a 200dp square is used instead. Example: a laid-out width of
	 * 300px with WRAP_CONTENT height on a 1920px-tall screen gives buildUrl(url, 300, 1920).
	 */
	public final @Nullable String buildResizedUrl(@Nullable String imageUrl) {

		String resizedUrl = null;

		if (imageUrl != null) {

			int targetWidth = this.getWidth();
			int targetHeight = this.getHeight();

			boolean useFullWidth = false;
			boolean useFullHeight = false;

			ViewGroup.LayoutParams lp = this.getLayoutParams();

			if (lp != null) {
				if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
					useFullWidth = true;
				}
				if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
					useFullHeight = true;
				}
			}

			if (useFullWidth) {
				targetWidth = getResources().getDisplayMetrics().widthPixels;
			}
			if (useFullHeight) {
				targetHeight = getResources().getDisplayMetrics().heightPixels;
			}

			if (targetWidth != 0 && targetHeight != 0) {
				resizedUrl = imageUrlBuilder.buildUrl(imageUrl, targetWidth, targetHeight);
			} else {
				int defaultWidth = UiUtils.dpToPx(200);
				int defaultHeight = UiUtils.dpToPx(200);
				resizedUrl = imageUrlBuilder.buildUrl(imageUrl, defaultWidth, defaultHeight);
			}
		}
		return resizedUrl;
	}

	@Nullable
	public ImageDiskCache getDiskCache() {
		if (diskCache == null) {
			initCaches(getContext());
		}
		return diskCache;
	}

	@Nullable
	public ImageFetcher.ImageCache getImageCache() {
		if (imageCache == null) {
			initCaches(getContext());
		}
		return imageCache;
	}

	public final void loadPendingUrl(@Nullable String url) {
		// Cleared first, so a new call replaces any URL still waiting from an earlier one.
		pendingUrl = null;
		if (url != null) {
			String resizedUrl = buildResizedUrl(url);
			if (resizedUrl == null) {
				pendingUrl = url;
			} else {
				e(resizedUrl, imageLoader);
			}
		} else {
			e(null, imageLoader);
		}
	}

	public void setImageUrlWithDefault(String imageUrl, int resId, ImageFetcher imageLoader) {
		this.imageLoader = imageLoader;

		// With image loading off, only the default resource is shown and no URL is requested.
		if (UserSettings.isImageLoadingEnabled()) {
			setDefaultImageResId(resId);
			loadPendingUrl(imageUrl);
		} else {
			setDefaultImageResId(resId);
			setImageResource(resId);
		}
	}

	public void setImageUrl(String imageUrl, ImageFetcher imageLoader) {
		setImageUrlWithDefault(imageUrl, android.R.color.transparent, imageLoader);
	}

	public void scaleDrawableToWidth(int width) {
		// Needs a positive intrinsic width to avoid dividing by zero. Example: a view width of 600
		// and an intrinsic width of 300 give a uniform scale of 2 from the top-left corner.
		if (width > 0 && getDrawable() != null && getDrawable().getIntrinsicWidth() > 0 && getScaleType() == ScaleType.MATRIX) {
			Matrix matrix = new Matrix();
			matrix.set(getImageMatrix());
			float scaleFactor = ((float) width) / (getDrawable().getIntrinsicWidth());
			matrix.setScale(scaleFactor, scaleFactor, 0, 0);
			setImageMatrix(matrix);
		}
	}

	@Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (pendingUrl != null) {
			loadPendingUrl(pendingUrl);
		}
	}

	@Override public boolean setFrame(int l, int t, int r, int b) {
		// Rescaled with the new width before the frame is applied.
		scaleDrawableToWidth(r - l);
		return super.setFrame(l, t, r, b);
	}

	@Override public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		scaleDrawableToWidth(getWidth());
	}
}
