package com.it.naijadating;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

import org.robolectric.RuntimeEnvironment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/** Files in the device's media store, as a pick returns them: a MediaStore Uri whose _data is the file. */
public final class Gallery {

	private Gallery() {
	}

	/** Adds a small PNG of one colour to MediaStore and returns its Uri. */
	static Uri picture(String name, int colour) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return picture(name, bitmap);
	}

	/** Adds the bitmap to MediaStore as a PNG and returns its Uri. */
	static Uri picture(String name, Bitmap bitmap) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		String path = path(uri);
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return uri;
	}

	/** Adds a file of random bytes to a MediaStore collection (videos, audio), as the phone's media apps do. */
	public static Uri media(Uri collection, String name) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(collection, values);
		byte[] bytes = new byte[4000];
		new Random().nextBytes(bytes);
		File file = new File(path(uri));
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
		return uri;
	}

	/** The file a MediaStore Uri stands for. */
	public static String path(Uri uri) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
				.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		return path;
	}
}
