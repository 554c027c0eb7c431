/*
 * Parses one product page. The product name goes into customDictionary, and each span.nutrition
 * block yields a nutrient name and a value-plus-unit string. The constructor seeds four fixed maps
 * (nutrition, vitamins, macronutrients, micronutrients) with the default, so every product has the
 * same keys in the same order. updateDictionaries fills only those keys and logs the rest.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser.dictionaries;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ProductDictionary extends AbstractDictionaryModel {
    /**
     * Joins a value to its unit in stored strings; the constructor replaces this initial value.
     */
    protected String splitter = ":";

    public ProductDictionary(String defValue, String splitter) {
        // The getters below copy defaultValue, which super has already set to the value plus the
        // splitter, "^:" for the arguments "^" and ":".
        super(defValue + splitter);

        this.splitter = splitter;

        // The order of these adds fixes the column order after customDictionary, which holds the
        // name.
        dictionaries.add(getNutrition());
        dictionaries.add(getVitamins());
        dictionaries.add(getMacronutrients());
        dictionaries.add(getMicronutrients());
    }

    @Override
    public void handle(Document document) {
        Elements elements = document.select("span.nutrition");
        // The name is the text of the u elements inside h4 headings with double quotes stripped.
        // Its key matches the one HealthDietFileSaver leaves without a unit column.
        customDictionary.put("Название", document.select("h4").select("u").text().replace("\"", ""));

        for (Element node: elements) {
            // This text must equal a seeded key character for character, or updateDictionaries
            // rejects it.
            String spanType = node.select("span.type").text();
            String spanValue = node.select("span.value").text();
            // value followed by the unit: whatever text remains once type and value are removed
            spanValue += splitter +
                    node.select("span").text().replace(spanType, "").replace(spanValue, "").replace(" ", "");

            // Take a block whose text is "Белки 3.2 г", with type "Белки" and value "3.2".
            // Removing both leaves "г", so the key Белки gets "3.2:г". A type not seeded in any
            // map is only logged.
            updateDictionaries(spanType, spanValue);
        }
    }

    /**
     * Seeds the general nutrient keys with the default, and the LinkedHashMap keeps this insertion
     * order for the output columns.
     */
    private Map<String, String> getNutrition() {
        Map<String, String> dictionary = new LinkedHashMap<>();

        dictionary.put("Калорийность", defaultValue);
        dictionary.put("Белки", defaultValue);
        dictionary.put("Жиры", defaultValue);
        dictionary.put("Углеводы", defaultValue);
        dictionary.put("Пищевые волокна", defaultValue);
        dictionary.put("Органические кислоты", defaultValue);
        dictionary.put("Вода", defaultValue);
        dictionary.put("Алкоголь", defaultValue);
        dictionary.put("Насыщеные жирные кислоты", defaultValue);
        dictionary.put("Ненасыщеные жирные кислоты", defaultValue);
        dictionary.put("Холестерин", defaultValue);
        dictionary.put("Моно- и дисахариды", defaultValue);
        dictionary.put("Крахмал", defaultValue);
        dictionary.put("Зола", defaultValue);

        return dictionary;
    }

    /**
     * Vitamin keys, seeded the same way; they must match the page's type text exactly.
     */
    private Map<String, String> getVitamins() {
        Map<String, String> dictionary = new LinkedHashMap<>();

        dictionary.put("Витамин A", defaultValue);
        dictionary.put("Витамин A (РЭ)", defaultValue);
        dictionary.put("Бэта-каротин", defaultValue);
        dictionary.put("Холин", defaultValue);
        dictionary.put("Витамин B1 (тиамин)", defaultValue);
        dictionary.put("Витамин B2 (рибофлавин)", defaultValue);
        dictionary.put("Витамин B5 (пантотеновая)", defaultValue);
        dictionary.put("Витамин B6 (пиридоксин)", defaultValue);
        dictionary.put("Витамин B9 (фолиевая)", defaultValue);
        dictionary.put("Витамин B12 (кобаламины)", defaultValue);
        dictionary.put("Витамин C", defaultValue);
        dictionary.put("Витамин E", defaultValue);
        dictionary.put("Витамин E (ТЭ)", defaultValue);
        dictionary.put("Витамин H (биотин)", defaultValue);
        dictionary.put("Витамин PP", defaultValue);
        dictionary.put("Витамин PP (Ниациновый эквивалент)", defaultValue);
        dictionary.put("Витамин D", defaultValue);
        dictionary.put("Витамин \u041a (филлохинон)", defaultValue);

        return dictionary;
    }

    /**
     * Macronutrient keys, seeded the same way.
     */
    private Map<String, String> getMacronutrients() {
        Map<String, String> dictionary = new LinkedHashMap<>();

        dictionary.put("Кальций", defaultValue);
        dictionary.put("Магний", defaultValue);
        dictionary.put("Натрий", defaultValue);
        dictionary.put("Калий", defaultValue);
        dictionary.put("Калий", defaultValue);
        dictionary.put("Фосфор", defaultValue);
        dictionary.put("Хлор", defaultValue);
        dictionary.put("Сера", defaultValue);

        return dictionary;
    }

    /**
     * Trace-element keys; this map is added last, so its keys form the final columns.
     */
    private Map<String, String> getMicronutrients() {
        Map<String, String> dictionary = new LinkedHashMap<>();

        dictionary.put("Железо", defaultValue);
        dictionary.put("Цинк", defaultValue);
        dictionary.put("Йод", defaultValue);
        dictionary.put("Медь", defaultValue);
        dictionary.put("Марганец", defaultValue);
        dictionary.put("Селен", defaultValue);
        dictionary.put("Хром", defaultValue);
        dictionary.put("Фтор", defaultValue);
        dictionary.put("Молибден", defaultValue);
        dictionary.put("Бор", defaultValue);
        dictionary.put("Ванадий", defaultValue);
        dictionary.put("Кремний", defaultValue);
        dictionary.put("Кобальт", defaultValue);
        dictionary.put("Никель", defaultValue);
        dictionary.put("Олово", defaultValue);
        dictionary.put("Титан", defaultValue);
        dictionary.put("Алюминий", defaultValue);
        dictionary.put("Стронций", defaultValue);
        dictionary.put("Цирконий", defaultValue);
        dictionary.put("Литий", defaultValue);
        dictionary.put("Рубидий", defaultValue);

        return dictionary;
    }
}
