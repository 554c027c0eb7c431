/*
 * The branch node of the HtmlPage composite: parse calls parse on each child page in list order,
 * drops the models they return, and itself returns null.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser.composite;

import java.util.List;

import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.DictionaryModel;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.HtmlPage;

public class LinkPage implements HtmlPage {

    /**
     * Package-private list of the child pages that parse walks.
     */
    List<HtmlPage> childrenPage;

    @Override
    public DictionaryModel parse() {
        for (HtmlPage page: childrenPage) {
            page.parse();
        }

        return null;
    }
}
