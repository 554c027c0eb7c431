/*
 * Builds the header line for the product file. Each key of each dictionary becomes a column in the
 * order the maps iterate, and each column other than the product name is followed by a unit
 * column.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser;

import java.util.List;
import java.util.Map;

import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.BaseContentFileSaver;

public class HealthDietFileSaver extends BaseContentFileSaver {

    public HealthDietFileSaver(String pathToFile) {
        super(pathToFile);
    }

    @Override
    protected String prepareHeader(List<Map<String, String>> dictionaries) {
        StringBuilder builder = new StringBuilder();
        String name = "Название";
        for (Map<String, String> dictionary : dictionaries) {
            for (Map.Entry<String, String> entry : dictionary.entrySet()) {
                builder.append(entry.getKey()).append(delimiter);
                // The name column holds plain text, so only nutrient columns get a unit column.
                // For the keys Название and Калорийность the output is Название, Калорийность, Ед.
                // измерения, each followed by the delimiter.
                if (!entry.getKey().equals(name))
                    builder.append("Ед. измерения").append(delimiter);
            }
        }

        // Every key appends a trailing delimiter, so eraseLastWord is called to handle the last
        // one.
        eraseLastWord(builder, delimiter);

        return builder.toString();
    }
}
