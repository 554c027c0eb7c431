/*
 * Contract for a record filled from a jsoup Document and read by savers as a list of key-value
 * maps, with one method for adding a single pair.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers;

import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Document;

public interface DictionaryModel {
    List<Map<String, String>> getDictionaries();
    void putToCustomDictionary(String key, String value);
    void handle(Document document);
}
