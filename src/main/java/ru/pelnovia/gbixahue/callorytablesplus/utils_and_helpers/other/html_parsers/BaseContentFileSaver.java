/*
 * Writes DictionaryModel records to one text file as delimited rows: a header of keys taken from
 * the first model, then one row of values per model. Subclasses share the delimiter fields,
 * pathToFile and eraseLastWord. Each save call opens the file in append mode, so repeated calls
 * add another header and more rows.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

public class BaseContentFileSaver implements Saver {
    private String DEF_DELIMITER = ":";
    /**
     * Each row gets this delimiter and then println's own line separator, so both end the row; the
     * header gets only the separator.
     */
    private String DEF_LINE_DELIMITER = "\r";

    protected String delimiter = DEF_DELIMITER;
    protected String lineDelimiter = DEF_LINE_DELIMITER;
    protected String pathToFile;

    public BaseContentFileSaver(String pathToFile) {
        this.pathToFile = pathToFile;
    }

    @Override
    public void setDictionaryDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    @Override
    public void setLineDelimiter(String lineDelimiter) {
        this.lineDelimiter = lineDelimiter;
    }

    @Override
    public boolean save(List<DictionaryModel> modelList) {
        try {
            if (modelList == null || modelList.size() == 0) {
                return false;
            }
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(pathToFile, true)));
            // The header comes from the first model only, so columns line up only when every
            // model's maps iterate their keys in the same order.
            String header = prepareHeader(modelList.get(0).getDictionaries());
            out.println(header);
            for (DictionaryModel dictionaryModel : modelList) {
                StringBuilder builder = new StringBuilder();
                for (Map<String, String> dictionary : dictionaryModel.getDictionaries()) {
                    for (Map.Entry<String, String> pair : dictionary.entrySet()) {
                        // With delimiter "~" and a map {a=1, b=2}, the builder holds "1~2~" and
                        // eraseLastWord trims it to "1~2".
                        builder.append(pair.getValue()).append(delimiter);
                    }
                }
                eraseLastWord(builder, delimiter);
                builder.append(lineDelimiter);
                out.println(builder.toString());
            }
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    protected String prepareHeader(List<Map<String, String>> content) {
        StringBuilder headerBuilder = new StringBuilder();
        for (Map<String, String> dictionary : content) {
            for (Map.Entry<String, String> pair : dictionary.entrySet()) {
                headerBuilder.append(pair.getKey()).append(delimiter);
            }
        }
        eraseLastWord(headerBuilder, delimiter);

        return headerBuilder.toString();
    }

    /**
     * Cuts word.length() characters from the end without checking what they are; if the builder is
     * shorter than the word, as with a model with no entries, the start index is negative and
     * delete throws.
     */
    protected void eraseLastWord(StringBuilder baseString, String word) {
        baseString.delete(baseString.length() - word.length(), baseString.length());
    }
}
