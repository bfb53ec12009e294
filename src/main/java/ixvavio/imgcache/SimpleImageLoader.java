/*
 * Shows a remote image in an ImageView by passing it to ImageLoader, which shares one cache and
 * one thread pool.
 */
package ixvavio.imgcache;

import android.widget.ImageView;

import ixvavio.lazyloader.ImageLoader;

/**
 * 简单的图片异步加载: 与ImageLoader的DisplayImage相同, 借用它的下载和缓存
 */
public class SimpleImageLoader {

	public static void showImg(ImageView view, String url) {
		new ImageLoader(view.getContext()).DisplayImage(url, view);
	}
}
