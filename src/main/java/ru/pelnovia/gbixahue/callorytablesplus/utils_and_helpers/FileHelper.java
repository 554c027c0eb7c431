/*
 * File and storage utilities. Storage paths are built from the external storage root plus the
 * package name, with each Types value naming a subfolder. The directory getters run mkdirs on
 * every call, so the parent folders of createFile and createTempFile results are created first.
 * Stream copies go through saveStreamToFile, which closes the stream it is given. unzip extracts
 * an entry only after isWithinLocation confirms that its resolved path stays inside the target
 * folder. The bitmap helpers save at full quality and reload at half resolution.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileHelper {
	public static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd_HH-mm");

	public enum Types {
		FILES("files"),
		CACHE("cache"),
		CRASHES("crashes"),
		IMAGES("images"),
		AUDIO("audio"),
		TRACES("traces"),
		ACRA("acra");

		private final String path;

		Types(String path) {
			this.path = path;
		}

		public String getPath() {
			return path;
		}
	}

	/**
	 * IOExceptions are printed rather than thrown, so the caller cannot see a failed write;
	 * FileWriter uses the platform default charset.
	 */
	public static void writeStringToFile(File pFile, String pString) {
		FileWriter pw = null;

		try {
			pw = new FileWriter(pFile);
			pw.write(pString);
			pw.flush();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (pw != null) {
				try {
					pw.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * Closes the caller's inputStream as well as its buffered wrapper and the output, so the
	 * caller must not reuse the stream afterwards.
	 */
	public static void	saveStreamToFile(InputStream inputStream, File file) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			in = new BufferedInputStream(inputStream);
			out = new FileOutputStream(file);
			IOHelper.copy(in, out);
		} finally {
			if (in != null) {
				in.close();
			}

			if (inputStream != null) {
				inputStream.close();
			}

			if (out != null) {
				out.close();
			}
		}
	}

	public static File createTempFile(String filePrefix, String fileExtension) throws IOException {
		return createTempFile(filePrefix, fileExtension, null);
	}

	public static File createTempFile(String filePrefix, String fileExtension, Types dir) throws IOException {
		if (dir == null) {
			dir = Types.FILES;
		}

		String timeStamp = FORMAT.format(new Date());
		// The 16-character timestamp keeps the prefix at least three characters long, as
		// File.createTempFile requires, even with a null prefix. That call then inserts a
		// generated number before the suffix, and a null suffix becomes ".tmp".
		String imageFileName = (filePrefix == null ? "" : filePrefix) + timeStamp + "__";
		File image = File.createTempFile(
				imageFileName,      /* prefix */
				fileExtension,      /* suffix */
				getExternalStorageDirectory(dir)      /* directory */
		);

		return image;
	}

	/**
	 * Only builds the path: with a null dir the file sits directly in the package folder, and the
	 * file itself is not created.
	 */
	public static File createFile(String fullName, Types dir) {
		File packageDir = new File(dir == null ?
				getExternalStorageAppDirectory() :
				getExternalStorageDirectory(dir),
				fullName);
		return packageDir;
	}

	public static File getExternalStorageAppDirectory() {
		File packageDir = new File(Environment.getExternalStorageDirectory(), ApplicationHelper.getAppContext().getPackageName());
		packageDir.mkdirs();
		return packageDir;
	}

	public static File getExternalStorageDirectory(Types dir) {
		File packageDir = dir == null ? null : new File(getExternalStorageAppDirectory(), dir.getPath());
		if (packageDir != null) {
			packageDir.mkdirs();
		}

		return packageDir;
	}

	public static File getInternalStorageDirectory(Types dir) {
		File packageDir = dir == null ? null : new File(ApplicationHelper.getAppContext().getFilesDir().getPath(), dir.getPath());

		if (packageDir != null) {
			packageDir.mkdirs();
		}

		return packageDir;
	}

	public static boolean isExist(String absoluteDirPath) {
		File dir = new File(absoluteDirPath);
		return dir.exists();
	}

	public static String getFileName(String path) {
		// Takes the text after the last slash and returns it only if it contains a dot:
		// "a/b/photo.jpg" gives "photo.jpg", and "a/b/dir" gives null.
		String fileName = path.substring(path.lastIndexOf("/") + 1);
		if (!fileName.contains(".")) {
			fileName = null;
		}

		return fileName;
	}

	public static boolean containsFileName(String path) {
		return getFileName(path) != null;
	}

	public static void copyFile(File srcFile, File destFile) throws IOException {
		InputStream inputStream = new FileInputStream(srcFile);
		saveStreamToFile(inputStream, destFile);
	}

	public static void moveFile(File src, File dest) throws IOException {
		// renameTo can fail, for example across mount points, so the fallback copies the file and
		// then deletes the source. If the delete fails, the copy remains at dest and an
		// IOException is thrown.
		boolean rename = src.renameTo(dest);

		if (!rename) {

			copyFile(src, dest);

			if (!src.delete()) {
				throw new IOException("Failed to delete original file '" + src +
						"' after copy to '" + dest + "'");
			}
		}
	}

	public static byte[] readFileToByteArray(File file) throws IOException {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return 	IOHelper.toByteArray(in, file.length());
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	public static void copyURLToFile(URL url, File destination) throws IOException {
		InputStream source = url.openStream();
		saveStreamToFile(source, destination);
	}

	/**
	 * Creates the parent folders of the given path, not the path itself. For a path with no
	 * parent, getParent returns null and the File constructor throws NullPointerException.
	 */
	public static void dirChecker(String dir) {
		File f = new File(dir);
		File d = new File(f.getParent());
		d.mkdirs();
	}

	public static void removeDirectory(String dir) {

		File oldFolder = new File(dir);
		// The folder is first renamed with the current millisecond time appended; if that rename
		// fails, the new path does not exist and nothing is deleted. Only direct children are
		// deleted, so a non-empty subfolder leaves both itself and the renamed folder in place.
		File newFolder = new File(oldFolder.getAbsolutePath() + System.currentTimeMillis());
		oldFolder.renameTo(newFolder);

		if (newFolder.isDirectory()) {

			String[] files = newFolder.list();
			for (String temp : files) {
				File fileDelete = new File(newFolder, temp);
				fileDelete.delete();
			}

			newFolder.delete();

		}

	}

	public static void unzip(String zipFile, String location) throws IOException {
		unzip(zipFile, location, null);
	}

	public static void unzip(String zipFile, String location, String rootDir) throws IOException {
		int size;
		final int BUFFER_SIZE = 10240 * 4;

		String unzipFilePath = "";
		FileOutputStream unzipFileStream = null;
		ZipInputStream zin = null;

		try {
			dirChecker(location);
			zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				byte[] buffer = new byte[BUFFER_SIZE];

				String filename = ze.getName();

				// location is joined to entry names without a separator, so it must end with one.
				// With rootDir set, entries whose names lack it are skipped and the text after its
				// first match is kept: rootDir "data/" turns "pkg/data/x.txt" into location +
				// "x.txt". String.split treats rootDir as a regular expression.
				if (rootDir == null) {
					unzipFilePath = location + filename;
				} else {
					if (filename.contains(rootDir)) {
						unzipFilePath = location + filename.split(rootDir)[1];
					} else {
						continue;
					}
				}

				if (!isWithinLocation(location, unzipFilePath)) {
					throw new IOException("Zip entry '" + filename + "' is outside of '" + location + "'");
				}

				dirChecker(unzipFilePath);
				// A directory entry has no bytes: the folder is made and the next entry read.
				if (ze.isDirectory()) {
					new File(unzipFilePath).mkdirs();
					continue;
				}

				unzipFileStream = new FileOutputStream(unzipFilePath);
				while ((size = zin.read(buffer) ) != -1) {
					bout.write(buffer, 0, size);
					byte[] b = bout.toByteArray();
					unzipFileStream.write(b);
					bout.reset();
				}

				unzipFileStream.close();
				zin.closeEntry();

			}
		} catch (IOException ex) {
			throw new IOException(ex);
		} finally {
			try {
				if (zin != null) {
					zin.close();
				}
				if (unzipFileStream != null) {
					unzipFileStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean isWithinLocation(String location, String path) throws IOException {
		File locationFile = new File(location);
		// The base is location itself when it ends with a separator or has no parent, otherwise
		// its parent: "/x/out/" is checked against "/x/out/", and "/x/out" against "/x/". A
		// trailing separator is added so that "/x/out2" does not pass as inside "/x/out/".
		File baseDir = location.endsWith("/") || location.endsWith(File.separator) || locationFile.getParentFile() == null
				? locationFile : locationFile.getParentFile();
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return new File(path).getCanonicalPath().startsWith(basePath);
	}

	public static boolean saveBitmapToFile(String filePath, Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
		boolean isSaved = false;
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(filePath);

			isSaved = bitmap.compress(compressFormat, 100, fOut);
		} catch (Exception e) {
			e.printStackTrace();
			isSaved = false;
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return isSaved;
	}

	public static Bitmap restoreBitmapFromFile(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 halves both width and height, so a 4000x3000 image decodes as
		// 2000x1500; decodeFile returns null when the file cannot be decoded.
		options.inSampleSize = 2; // 1-1/2 -1\4 -1\8
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
