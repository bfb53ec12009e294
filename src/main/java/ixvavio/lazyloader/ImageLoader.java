/*
 * Loads images from URLs off the main thread. A cached bitmap is returned at once; otherwise one
 * of five shared background threads downloads and decodes the image, caches it and posts the
 * result to the main thread. DisplayImage first tags the view with the URL, so a late result for a
 * reused view is dropped. The cache, the pool and the handler are static, which lets every
 * instance share them, so making a new instance for each call, as SimpleImageLoader does,
 * duplicates none of them.
 */
package ixvavio.lazyloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import ixvavio.imgcache.ImageLoaderCallback;

/**
 * 使用LazyLoader框架实现图片的异步加载: 后台线程下载, 内存缓存, 在主线程显示.
 * 缓存和下载线程由所有ImageLoader共用.
 */
public class ImageLoader {

	// 内存缓存, 以KB计, 最多占用可用内存的1/8
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		// Entries are sized in KB to match the capacity. For example, a 100x100 ARGB_8888 bitmap
		// is 40000 bytes and counts as 39, and a 64 MB heap gives a capacity of 8192 KB.
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount() / 1024;
		}
	};

	/**
	 * At most five downloads run at once and the rest wait in the queue; the daemon flag keeps
	 * these threads from holding the process open.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(
			5, new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "ImageLoader");
					t.setDaemon(true);
					return t;
				}
			});

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	/**
	 * 显示url的图片; url为空时不改动ImageView
	 */
	public void DisplayImage(String url, final ImageView imageView) {
		if (url == null || url.length() == 0) {
			return;
		}
		// 列表会复用ImageView, 记下它现在要显示的图片
		imageView.setTag(url);
		loadImage(url, new ImageLoaderCallback() {
			public void refresh(String path, Bitmap mBitmap) {
				// A recycled row may already be tagged with a different URL. The tag check stops
				// an older result from overwriting that row, and a null bitmap leaves the current
				// image in place.
				if (mBitmap != null && path.equals(imageView.getTag())) {
					imageView.setImageBitmap(mBitmap);
				}
			}
		});
	}

	public void displayImage(String url, ImageView imageView) {
		DisplayImage(url, imageView);
	}

	/**
	 * 缓存中有就直接回调, 否则在后台下载, 下载完在主线程回调(失败时图片为null)
	 */
	public static void loadImage(final String url,
			final ImageLoaderCallback callback) {
		// On a cache hit the callback runs synchronously on the caller's thread, before loadImage
		// returns.
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			callback.refresh(url, bitmap);
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				// A failed download is not cached, so the next request for the same URL tries
				// again.
				final Bitmap bitmap = getBitmap(url);
				if (bitmap != null) {
					cache.put(url, bitmap);
				}
				// The callback always runs on the main thread, even for a failed download, which
				// arrives as a null bitmap.
				handler.post(new Runnable() {
					public void run() {
						callback.refresh(url, bitmap);
					}
				});
			}
		});
	}

	/**
	 * Returns null on any IOException, and decodeStream can also return null for data it cannot
	 * decode. The connect and read timeouts are both 10 seconds.
	 */
	private static Bitmap getBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
