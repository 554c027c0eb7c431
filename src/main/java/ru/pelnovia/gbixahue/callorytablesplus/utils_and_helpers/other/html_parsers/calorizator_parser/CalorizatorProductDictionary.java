/*
 * Parses one product page into a fixed, ordered set of columns: name, four nutrient values, image
 * URL and description, each starting at the default value. handle reads the page heading, image
 * source, property blocks and paragraphs and stores them through updateDictionaries. It also
 * derives groupName from the page URL, which CalorizatorGroupFileSaver uses to choose the output
 * file, so handle must run before groupName is read; until then it is null.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.calorizator_parser;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser.dictionaries.AbstractDictionaryModel;

public class CalorizatorProductDictionary extends AbstractDictionaryModel {
    private final String DESCRIPTION = "Описание";
    private final String NAME = "Название";
    private final String IMAGE_URL = "Картинка";
    public String groupName;

    public CalorizatorProductDictionary(String defValue) {
        super(defValue);

        // Added at construction so every model exposes the same columns in the same order even
        // when parsing finds nothing.
        dictionaries.add(getMainDictionary());
    }

    /** {@inheritDoc} */
    @Override
    public void handle(Document document) {
        Elements propertyElements = document.select("div.field-item.odd");
        String[] split = document.baseUri().split("/");
        groupName = split[split.length - 2];

        updateDictionaries(NAME, document.select("h1").text());
        // jsoup returns the src of the first image that has one, or an empty string.
        updateDictionaries(IMAGE_URL, document.select("img").attr("src"));

        for (Element mainWrapper : propertyElements) {
            // jsoup's select matches the element itself, so this is the block's full text, label
            // included.
            String wholePropValue = mainWrapper.select("div.field-item.odd").text();
            String propName = mainWrapper.select("div.field-label-inline-first").text();

            if (propName.length() == 0 || wholePropValue.length() == 0) {
                continue;
            }
            // For text "Label 12.5" and label "Label", removing the label leaves " 12.5", and
            // removing ordinary spaces gives "12.5"; non-breaking spaces stay.
            String propValue = wholePropValue.replace(propName, "").replace(" ", "");
            updateDictionaries(propName, propValue);

        }

        Elements descriptionElements = document.select("p");
        StringBuilder descriptionBuilder = new StringBuilder();
        for (Element descr : descriptionElements) {
            // Paragraph texts are joined with no separator between them.
            descriptionBuilder.append(descr.text());
        }
        String description = descriptionBuilder.toString();
        updateDictionaries(DESCRIPTION, description);
    }

    /**
     * Returns common dictionary model for calories model
     * @return set of key-value pairs
     */
    private Map<String, String> getMainDictionary() {
        // LinkedHashMap keeps insertion order, which fixes the column order in saved rows.
        Map<String, String> res = new LinkedHashMap<>();
        res.put(NAME, defaultValue);
        // These four keys end with a non-breaking space, so a label string is the same map key
        // only if it ends with one too.
        res.put("Калории, ккал:\u00A0", defaultValue);
        res.put("Белки, г:\u00A0", defaultValue);
        res.put("Жиры, г:\u00A0", defaultValue);
        res.put("Углеводы, г:\u00A0", defaultValue);
        res.put(IMAGE_URL, defaultValue);
        res.put(DESCRIPTION, defaultValue);

        return res;
    }
}
