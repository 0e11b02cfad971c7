/*
 * Stands in for the outside image-loading library the app was written against, with just the
 * members the app calls. It does the real work: a memory cache, a disk copy in the given folder,
 * and a download on a worker thread.
 */
package com.bitmap.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private final File cacheDir;
	private final LruCache<String, Bitmap> memoryCache;
	private final Handler mainHandler;
	private final ExecutorService workers = Executors.newFixedThreadPool(3);
	/**
	 * The url each view was last asked to show, so a late download never lands on a view that was
	 * reused for another url. Kept here rather than in the view's tag, which callers use
	 * themselves. Touched on the main thread only.
	 */
	private final Map<ImageView, String> viewUrls = new WeakHashMap<ImageView, String>();
	private int loadingImage;
	private int loadFailedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	/**
	 * cacheDir may be null (no external storage); images are then kept in memory only.
	 * memoryShare is the part of the heap limit the memory cache may fill, counted in bytes.
	 */
	public ImageLoader(Context context, String cacheDir, float memoryShare) {
		this.cacheDir = (cacheDir == null) ? null : new File(cacheDir);
		this.memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() * memoryShare)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		this.mainHandler = new Handler(context.getMainLooper());
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void setLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public void setBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	/**
	 * Call on the main thread. The loader is shared, so the images and config in force now are the
	 * ones this request uses.
	 */
	public void display(final ImageView imageView, final String url) {
		viewUrls.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(loadingImage);
		final int failedImage = loadFailedImage;
		final Bitmap.Config config = bitmapConfig;
		workers.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap loaded = null;
				try {
					loaded = load(url, config);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (loaded != null) {
					memoryCache.put(url, loaded);
				}
				final Bitmap bitmap = loaded;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(viewUrls.get(imageView))) {
							return;
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							imageView.setImageResource(failedImage);
						}
					}
				});
			}
		});
	}

	/**
	 * Runs on a worker: the disk copy if there is a readable one, else the network, whose bytes are
	 * saved once they decode. Returns null when the bytes are no image.
	 */
	private Bitmap load(String url, Bitmap.Config config) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		File file = (cacheDir == null) ? null : new File(cacheDir, hash(url));
		if (file != null && file.isFile()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
			if (bitmap != null) {
				return bitmap;
			}
		}
		byte[] data = download(url);
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap != null && file != null) {
			save(file, data);
		}
		return bitmap;
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		try {
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Written to a temporary name and renamed, so a half-written file is never read as the copy.
	 * A failed write only costs the disk copy.
	 */
	private void save(File file, byte[] data) {
		File temp = new File(cacheDir, file.getName() + ".tmp" + Thread.currentThread().getId());
		try {
			cacheDir.mkdirs();
			FileOutputStream out = new FileOutputStream(temp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			if (!temp.renameTo(file)) {
				temp.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
			temp.delete();
		}
	}

	private static String hash(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder name = new StringBuilder();
			for (byte b : digest) {
				name.append(String.format("%02x", b & 0xff));
			}
			return name.toString();
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
