/*
 * Stores parsed page data as an ordered list of maps, the first being customDictionary, which
 * accepts any key. Subclasses append fixed maps whose keys are seeded up front. updateDictionaries
 * only overwrites keys already present, so those maps keep a stable key set and order.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser.dictionaries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.DictionaryModel;

public abstract class AbstractDictionaryModel implements DictionaryModel {
    protected String defaultValue = "0";
    protected List<Map<String, String>> dictionaries;
    protected Map<String, String> customDictionary;

    public AbstractDictionaryModel(String defValue) {
        defaultValue = defValue;
        dictionaries = new ArrayList<>();
        customDictionary = new LinkedHashMap<>();
        // Added first, so its keys come before any subclass map when the list is walked.
        dictionaries.add(customDictionary);
    }

    protected boolean updateDictionaries(String key, String value) {
        boolean updated = false;

        // Stops at the first map holding the key, so a key seeded in two maps updates only the
        // earlier one. An unknown key changes nothing and is only logged.
        for (Map<String, String> dictionary : dictionaries) {
            if (dictionary.containsKey(key)) {
                dictionary.put(key, value);
                updated = true;
                break;
            }
        }

        if (!updated)
            System.out.println("Cant add a type " + key);

        return updated;
    }

    @Override
    public List<Map<String, String>> getDictionaries() {
        return dictionaries;
    }

    @Override
    public void putToCustomDictionary(String name, String value) {
        // A null name or value is dropped without being stored.
        if (name == null || value == null)
            return;

        customDictionary.put(name, value);
    }
}
