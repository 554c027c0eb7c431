/*
 * Contract for a page that parses itself into a DictionaryModel.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers;

public interface HtmlPage {
    DictionaryModel parse();
}
