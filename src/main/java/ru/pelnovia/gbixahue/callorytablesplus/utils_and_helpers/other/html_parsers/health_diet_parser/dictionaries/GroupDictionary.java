/*
 * Collects the links inside every table with class content. Each link's text becomes a key in
 * customDictionary, and its href becomes the value, prefixed by baseUrl and a slash when baseUrl
 * is set.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser.dictionaries;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GroupDictionary extends AbstractDictionaryModel {

    private String baseUrl;

    public GroupDictionary(String baseUrl) {
        super("0");
        this.baseUrl = baseUrl;
    }

    @Override
    public void handle(Document document) {
        Elements elements = document.select("table.content");
        for (Element element: elements) {
            Elements innerElements = element.select("a");
            for (Element innerElement: innerElements) {
                // innerElement is itself an a element, and Jsoup's select matches the element
                // itself, so these read its own text and href.
                String key = innerElement.select("a").text();
                String value = innerElement.select("a").attr("href");

                if (baseUrl != null) {
                    value = baseUrl + "/" + value;
                }

                // A repeated link text overwrites the earlier URL, and the LinkedHashMap keeps
                // that key in its first position.
                customDictionary.put(key, value);
            }
        }
    }
}
