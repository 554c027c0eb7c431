/*
 * Appends the values held by a list of DictionaryModel objects to a text file, one row per model,
 * as a Saver. The value and row delimiters are read on every save call, so changing them affects
 * later rows only. Each call opens the file in append mode and closes it before returning.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser.save;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.DictionaryModel;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.Saver;

public class UrlFileSaver implements Saver{
    /**
     * By default, values are separated by a newline and each row ends with a carriage return.
     */
    private String DEF_DELIMITER = "\n";
    private String DEF_LINE_DELIMITER = "\r";
    private String delimiter = DEF_DELIMITER;
    private String lineDelimiter = DEF_LINE_DELIMITER;
    private String pathToFile;
    public UrlFileSaver(String pathToFile){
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
    public boolean save(List<DictionaryModel> list) {
        // Null or empty input writes nothing and returns false, the same result as an I/O failure.
        if (list == null || list.size() == 0) return false;
        // The true argument makes FileWriter append, so repeated calls add rows instead of
        // overwriting the file.
        try (PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(pathToFile, true)))) {
            for (DictionaryModel model : list) {
                StringBuilder builder = new StringBuilder();
                for (Map<String, String> dictionary : model.getDictionaries()) {
                    for (Map.Entry<String, String> entry : dictionary.entrySet()) {
                        // Only values are written and keys are dropped, in each map's iteration
                        // order; values "a" and "b" with "\n" give one per line.
                        builder.append(entry.getValue()).append(delimiter);
                    }
                }
                // Strips the trailing delimiter, so the last value ends the line. A model without
                // values gives an empty row.
                if (builder.length() > 0) eraseLastWord(builder,delimiter);
                builder.append(lineDelimiter);
                // println adds the platform line separator after lineDelimiter, so with the
                // defaults each row ends in "\r" followed by that separator.
                pw.println(builder.toString());
            }
            return true;
        }catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void eraseLastWord(StringBuilder builder, String lastSequence){
        // Drops exactly lastSequence.length() characters from the end, for example "a\nb\n"
        // becomes "a\nb".
        builder.delete(builder.length() - lastSequence.length(), builder.length());
    }

}
