/*
 * Reads a semicolon-delimited CSV from a fixed path, rewrites it in chunks of 200 lines and
 * appends each rewritten chunk to a second file. main drives the read loop and hands each chunk to
 * modify, which edits the text, and then to storeResultToFile, which writes it. The output file is
 * opened in append mode for every chunk, so running the program again adds to earlier output
 * instead of replacing it.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Converter {
    private static final String PATH = "c:\\";
    private static final String FILE_TO_MODIFY = "products_dictionary";
    private static final String FILE_MODIFIED = "products_dictionary_translated_modified";
    private static final String EXT = ".csv";

    private static final String FILE_PATH_TO_MODIFY = PATH + FILE_TO_MODIFY + EXT;
    private static final String FILE_PATH_TO_MODIFIED = PATH + FILE_MODIFIED + EXT;

    /**
     * Chunk size in lines; it bounds how much text the builder holds before it is flushed.
     */
    private static final int MAX_READ_LINES = 200;
    public static void main(String[] args) {
        try {
            File fileToTranslate = new File(FILE_PATH_TO_MODIFY);

            BufferedReader reader = new BufferedReader(new FileReader(fileToTranslate));
            StringBuilder stringBuilder = new StringBuilder();
            int readLines = 0;
            for (String line; (line = reader.readLine()) != null; ) {
                // readLine strips line terminators, so "\r\n" is put back; modify matches ";\r\n",
                // so the two must stay in step.
                stringBuilder.append(line).append("\r\n");
                readLines++;
                if (readLines == MAX_READ_LINES) {
                    readLines = 0;

                    String translateResult = modify(stringBuilder.toString());
                    storeResultToFile(FILE_PATH_TO_MODIFIED, translateResult);
                    // Clearing the builder keeps the next chunk from repeating lines already
                    // written.
                    stringBuilder.delete(0, stringBuilder.length());
                }
            }

            // Writes the final partial chunk, which is empty when the line count is an exact
            // multiple of 200.
            String translateResult = modify(stringBuilder.toString());
            storeResultToFile(FILE_PATH_TO_MODIFIED, translateResult);
            stringBuilder.delete(0, stringBuilder.length());
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps a semicolon just before a line break for "^" and then removes every double quote, so
     * "a;\"b\";" becomes "a;b^"; because quotes go second, a line ending in ";\"" keeps its
     * semicolon.
     */
    private static String modify(String input) {
        return input.replace(";\r\n", "^\r\n").replace("\"", "");
    }

    /**
     * Opens the file in append mode on each call; an IOException is printed and swallowed, so that
     * chunk is lost while main keeps reading.
     */
    private static void storeResultToFile(String filePath, String result) {
        try {
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(filePath, true)));
            // Each chunk already ends with its line break.
            out.print(result);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
