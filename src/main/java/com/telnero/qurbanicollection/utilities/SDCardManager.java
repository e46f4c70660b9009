package com.telnero.qurbanicollection.utilities;

import android.os.Environment;

import com.telnero.qurbanicollection.constants.Constants;

import java.io.File;
import java.util.ArrayList;

public class SDCardManager {

	/**
	 * A read-only mount still counts as readable.
	 */
	public static boolean isSdCardReadable() {
		boolean mExternalStorageAvailable;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = true;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			mExternalStorageAvailable = false;
		}

		return mExternalStorageAvailable;
	}

	private static boolean isSdCardWritable() {
		boolean mExternalStorageWriteable;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			mExternalStorageWriteable = false;
		}
		return mExternalStorageWriteable;
	}

	private static String getFormattedTitle(String title) {
		return title.replaceAll("[^a-zA-Z0-9.-]", "_");
	}

	/**
	 * The base directory is created as a side effect, but title is appended unchanged and its file
	 * is not created.
	 */
	public static String getMediaPath(String title, String basePath){
		makeDirs(basePath);
		return basePath + "/" + title;
	}

	public static boolean isMediaDownloaded(String title, String basePath){
		String status = SDCardManager.getMedia(title, basePath);
		return status.equals(Constants.MEDIA_AVAILABLE);
	}

	// basePath is checked as the full media location; title is not used
	public static String getMedia(String title, String basePath) {
		return getStatus(basePath);
	}

	/**
	 * Listing has side effects: every entry not ending in ".jpg", including subdirectories and
	 * ".JPG" files, is deleted from disk.
	 */
	public static ArrayList<String> getDownloadsList(String basePath) {
		ArrayList<String> downloadList = new ArrayList<>();
		makeDirs(basePath);

		File downloadsDir = new File(basePath);
		String[] directories = downloadsDir.list();
		if (directories != null && directories.length > 0) {
			for (String directory : directories) {
				if (directory.endsWith(".jpg")) {
					downloadList.add(directory);
				} else {
					// anything other than a downloaded image is purged
					deleteDirs(downloadsDir + "/" + directory);
				}
			}
		} else {
			downloadList.clear();
		}

		return downloadList;
	}

	private static String getStatus(String location) {
		File baseFile = new File(location);
		String status;
		if (baseFile.exists()) {
			status = Constants.MEDIA_AVAILABLE;
		} else {
			status = Constants.MEDIA_NOT_AVAILABLE;
		}
		return status;
	}

	/**
	 * The mkdirs() result is ignored; if basePath is an existing plain file, nothing is created
	 * and later listings find no entries.
	 */
	private static void makeDirs(String basePath) {
		File folder = new File(basePath);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
	}

	/**
	 * Deletes depth-first and stops at the first child that cannot be deleted, leaving the parent
	 * in place.
	 */
	private static boolean deleteDirs(String dirFile) {
		File dir = new File(dirFile);
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (String aChildren : children) {
				boolean success = deleteDirs(dir + "/" + aChildren);
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}
}
