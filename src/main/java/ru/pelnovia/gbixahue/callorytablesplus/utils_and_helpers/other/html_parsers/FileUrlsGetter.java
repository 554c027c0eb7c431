/*
 * Reads a text file and returns each of its lines, in file order, as one URL string. The path is
 * fixed when the object is built, and each getUrls call reopens and rereads the file. The reader
 * is closed in finally whether reading succeeds or fails.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUrlsGetter implements UrlsGetter {
    private String pathToFile;

    public FileUrlsGetter(String pathToFile) {
        this.pathToFile = pathToFile;
    }

    /** {@inheritDoc} */
    @Override
    public List<String> getUrls() {
        // Starts as null so finally can tell whether the file was ever opened.
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(pathToFile));
            List<String> urls = new ArrayList<>();
            for (String line; (line = in.readLine()) != null; ) {
                // Blank lines are kept as empty strings; nothing is trimmed or checked.
                urls.add(line);
            }

            return urls;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only after an IOException, so callers get an empty list.
        return new ArrayList<>();
    }
}
