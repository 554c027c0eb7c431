/*
 * A leaf of the HtmlPage composite alongside LinkPage; its parse builds no DictionaryModel and
 * returns null to the caller.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser.composite;

import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.DictionaryModel;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.HtmlPage;

public class ContentPage implements HtmlPage {
    @Override
    public DictionaryModel parse() {
        return null;
    }
}
