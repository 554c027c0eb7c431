/*
 * Contract for any source that yields a list of URL strings.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers;

import java.util.List;

public interface UrlsGetter {
    List<String> getUrls();
}
