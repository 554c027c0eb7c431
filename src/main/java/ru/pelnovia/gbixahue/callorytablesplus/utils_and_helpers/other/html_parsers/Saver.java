/*
 * Contract for writing DictionaryModel records, with setters for the separators between values and
 * after rows.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers;

import java.util.List;

public interface Saver {
    boolean save(List<DictionaryModel> modelList);

    void setDictionaryDelimiter(String delimiter);
    void setLineDelimiter(String lineDelimiter);
}
