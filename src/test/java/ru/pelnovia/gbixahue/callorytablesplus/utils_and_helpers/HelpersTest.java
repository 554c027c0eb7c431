/*
 * Covers FileHelper, IOHelper, MathHelper, ApplicationHelper.dumpCursor and ViewIdGenerator with
 * small local inputs under Robolectric. Files are written to the application's files directory
 * through the read and write helpers, and zip archives are built on the fly by the zip helper.
 * Each test pins the rules at the edges: sentinel return values, null or empty input, exact byte
 * counts, and the entries that unzip skips or refuses.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.MatrixCursor;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelnovia.gbixahue.callorytablesplus.AppTestBase;

/**
 * J20: FileHelper, IOHelper, MathHelper, ApplicationHelper.dumpCursor and ViewIdGenerator.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest extends AppTestBase {

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Writes the text as UTF-8 and returns the same file, so a file can be created and used in one
     * expression.
     */
    private static File write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void tempFilesGoUnderTheAppFolder() throws IOException {
        // The app folder is the package name directly under external storage. Temporary files go
        // into its files or cache subfolder, depending on the type.
        File appFolder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(appFolder, FileHelper.getExternalStorageAppDirectory());

        File photo = FileHelper.createTempFile("photo", ".jpg");
        assertEquals(new File(appFolder, "files"), photo.getParentFile());
        // A temporary name is the prefix, a timestamp in the form yyyy-MM-dd_HH-mm, two
        // underscores, a number and then the suffix, for example photo2024-01-31_09-05__123.jpg.
        assertTrue(photo.getName().matches("photo\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}__\\d+\\.jpg"));
        // Even with a null prefix and suffix, a cache file is still created and its name ends in
        // ".tmp".
        File cached = FileHelper.createTempFile(null, null, FileHelper.Types.CACHE);
        assertEquals(new File(appFolder, "cache"), cached.getParentFile());
        assertTrue(cached.getName().endsWith(".tmp"));
        // createFile places a named file directly in the app folder, not in a subfolder.
        assertEquals(new File(appFolder, "notes.txt"), FileHelper.createFile("notes.txt", null));
    }

    @Test
    public void filesAreCopiedAndMovedAndNamed() throws IOException {
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        File source = write(new File(folder, "source.txt"), "kcal");
        File copy = new File(folder, "copy.txt");
        FileHelper.copyFile(source, copy);
        assertEquals("kcal", read(copy));
        assertEquals("kcal", new String(FileHelper.readFileToByteArray(copy), StandardCharsets.UTF_8));

        File moved = new File(folder, "moved.txt");
        // A move leaves no source file behind and keeps the content.
        FileHelper.moveFile(source, moved);
        assertFalse(source.exists());
        assertEquals("kcal", read(moved));

        // getFileName returns the last path segment only when that segment has an extension.
        // "/a/b/dir" gives null, and a bare name with no slash is returned unchanged.
        assertEquals("c.txt", FileHelper.getFileName("/a/b/c.txt"));
        assertNull(FileHelper.getFileName("/a/b/dir"));
        assertEquals("plain.png", FileHelper.getFileName("plain.png"));
        assertFalse(FileHelper.containsFileName("/a/b/dir"));
    }

    /**
     * Arguments come in pairs of entry name and content. A name ending in "/" with empty content
     * becomes a directory entry.
     */
    private static File zip(File file, String... namesAndTexts) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void unzipWritesEntriesUnderTheLocationAndRefusesEscapes() throws IOException {
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        String location = folder + "/out/";
        FileHelper.unzip(zip(new File(folder, "ok.zip"), "a/b.txt", "inner").getPath(), location);
        assertEquals("inner", read(new File(location, "a/b.txt")));

        // With the root "root", only entries whose path contains that folder are extracted, and
        // they are written relative to it. "pkg/root/c.txt" lands at location/c.txt, and
        // "other/d.txt" is skipped.
        FileHelper.unzip(zip(new File(folder, "root.zip"), "pkg/root/c.txt", "rooted", "other/d.txt", "skipped").getPath(),
                location, "root");
        assertEquals("rooted", read(new File(location, "c.txt")));
        assertFalse(new File(location, "other/d.txt").exists());

        // Directory entries are created as folders, including one that stays empty.
        FileHelper.unzip(zip(new File(folder, "dirs.zip"), "d/", "", "d/empty/", "", "d/e.txt", "in dir").getPath(), location);
        assertEquals("in dir", read(new File(location, "d/e.txt")));
        assertTrue(new File(location, "d/empty").isDirectory());

        try {
            // An entry that climbs out with "../" must make unzip throw IOException, and nothing
            // may be written outside the location.
            FileHelper.unzip(zip(new File(folder, "evil.zip"), "../evil.txt", "bad").getPath(), location);
            fail();
        } catch (IOException expected) {
            assertFalse(new File(folder, "evil.txt").exists());
        }
    }

    @Test
    public void ioHelperCopiesAndReadsExactSizes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] data = new byte[10000];
        // The last byte is made non-zero so that a copy cut short before the end would not match
        // the source.
        data[9999] = 7;
        assertEquals(10000, IOHelper.copy(new ByteArrayInputStream(data), out));
        assertArrayEquals(data, out.toByteArray());
        // toByteArray reads exactly the requested count, taking 2 of 3 bytes. It throws
        // IOException when the stream ends first.
        assertArrayEquals(new byte[]{1, 2}, IOHelper.toByteArray(new ByteArrayInputStream(new byte[]{1, 2, 3}), 2));
        try {
            IOHelper.toByteArray(new ByteArrayInputStream(new byte[]{1}), 2);
            fail();
        } catch (IOException expected) {
            // one byte short
        }
    }

    @Test
    public void mathHelperParsingRules() {
        // isNumber accepts a sign, a fraction and an exponent. It rejects empty text, a lone
        // minus, trailing letters and null.
        assertTrue(MathHelper.isNumber("-12.5E3"));
        assertTrue(MathHelper.isNumber(3L));
        assertFalse(MathHelper.isNumber(""));
        assertFalse(MathHelper.isNumber("-"));
        assertFalse(MathHelper.isNumber("1a"));
        assertFalse(MathHelper.isNumber(null));

        // getInt returns Integer.MIN_VALUE for anything it cannot read as a whole number,
        // including "4.2". getLong instead truncates "-3.9" to -3 and 7.8 to 7, and returns
        // Long.MIN_VALUE for "x".
        assertEquals(-42, MathHelper.getInt("-42"));
        assertEquals(Integer.MIN_VALUE, MathHelper.getInt("4.2"));
        assertEquals(Integer.MIN_VALUE, MathHelper.getInt(""));
        assertEquals(-3, MathHelper.getLong("-3.9"));
        assertEquals(Long.MIN_VALUE, MathHelper.getLong("x"));
        assertEquals(7L, MathHelper.getLong((Object) 7.8));
        // getDouble returns 0 for empty text but does not catch a decimal comma, so the parse
        // exception reaches the caller.
        assertEquals(0, MathHelper.getDouble(""), 0);
        assertEquals(2.5, MathHelper.getDouble("2.5"), 0);
        try {
            MathHelper.getDouble("2,5");
            fail();
        } catch (NumberFormatException expected) {
            // Double.parseDouble's rule
        }

        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // parsePT must match TypedValue.applyDimension for text ending in "pt", fractions
        // included, and must return -1 for any other unit.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 12, metrics),
                MathHelper.parsePT("12pt", TypedValue.COMPLEX_UNIT_PT, metrics), 0.001);
        assertEquals(-1, MathHelper.parsePT("12px", TypedValue.COMPLEX_UNIT_PT, metrics), 0);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 1.5f, metrics),
                MathHelper.parsePT("1.5pt", TypedValue.COMPLEX_UNIT_PT, metrics), 0.001);
        assertTrue(MathHelper.isDP("16dp"));
        assertFalse(MathHelper.isDP("16px"));
        assertEquals(16, MathHelper.getDP("16dp"));
        // isWholeNumber accepts "3.0" and 4 but not 3.5 or 2.5. canBeLong follows the same rule
        // for doubles.
        assertTrue(MathHelper.isWholeNumber("3.0"));
        assertFalse(MathHelper.isWholeNumber("3.5"));
        assertFalse(MathHelper.isWholeNumber(2.5));
        assertTrue(MathHelper.isWholeNumber(4));
        assertTrue(MathHelper.canBeLong(3.0));
        assertFalse(MathHelper.canBeLong(3.5));
    }

    @Test
    public void dumpCursorMapsTypedRowsAndRestoresThePosition() {
        // A null cursor gives null, while a cursor with no rows gives an empty list.
        assertNull(ApplicationHelper.dumpCursor(null));
        assertTrue(ApplicationHelper.dumpCursor(new MatrixCursor(new String[]{"id"})).isEmpty());

        MatrixCursor cursor = new MatrixCursor(new String[]{"id", "kcal", "name", "photo", "note"});
        // One column of each kind: int, float, string, blob and null. Each row becomes a map from
        // column name to a value of that type.
        cursor.addRow(new Object[]{1, 4.5f, "apple", new byte[]{9}, null});
        cursor.addRow(new Object[]{2, 40f, "pear", new byte[]{8}, null});
        // The cursor is left on row 1 to show that dumpCursor restores the position, and that it
        // still reads from the first row.
        cursor.moveToPosition(1);
        List<Object> rows = ApplicationHelper.dumpCursor(cursor);
        assertEquals(1, cursor.getPosition());
        assertEquals(2, rows.size());
        Map<?, ?> first = (Map<?, ?>) rows.get(0);
        assertEquals(1, first.get("id"));
        assertEquals(4.5f, first.get("kcal"));
        assertEquals("apple", first.get("name"));
        assertArrayEquals(new byte[]{9}, (byte[]) first.get("photo"));
        assertTrue(first.containsKey("note") && first.get("note") == null);
        assertEquals("pear", ((Map<?, ?>) rows.get(1)).get("name"));
    }

    @Test
    public void viewIdsAreUnique() {
        Set<Integer> ids = new HashSet<>();
        // 500 generated ids must all be distinct, and none of them may be 0.
        for (int i = 0; i < 500; i++) {
            assertTrue(ids.add(ViewIdGenerator.generateViewId()));
        }
        assertFalse(ids.contains(0));
    }
}
