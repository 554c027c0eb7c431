/*
 * Spreads a batch of product models across files by group. Each model is cast to
 * CalorizatorProductDictionary, its groupName picks baseFolder\groupName.txt, and one delimited
 * row of its values is appended to that file. Unlike the base class, no header row is written. It
 * reuses the inherited delimiter fields and eraseLastWord, and overwrites the inherited pathToFile
 * for each model.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.calorizator_parser;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.BaseContentFileSaver;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.DictionaryModel;

public class CalorizatorGroupFileSaver extends BaseContentFileSaver {
    private String baseFolder;

    public CalorizatorGroupFileSaver(String baseFolder) {
        // No single target file exists, so pathToFile starts null and is set per model inside
        // save.
        super(null);

        this.baseFolder = baseFolder;
    }

    @Override
    public boolean save(List<DictionaryModel> modelList) {
        try {
            if (modelList == null || modelList.size() == 0) {
                return false;
            }

            for (DictionaryModel dictionaryModel : modelList) {
                // Any model of another type throws ClassCastException here, which the IOException
                // handler does not catch.
                CalorizatorProductDictionary model = (CalorizatorProductDictionary) dictionaryModel;

                pathToFile = baseFolder + "\\" + model.groupName + ".txt";
                // The file is opened and closed per model, so two products of group "meat" both
                // append to "meat.txt".
                PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(pathToFile, true)));
                StringBuilder builder = new StringBuilder();
                for (Map<String, String> dictionary : dictionaryModel.getDictionaries()) {
                    for (Map.Entry<String, String> pair : dictionary.entrySet()) {
                        builder.append(pair.getValue()).append(delimiter);
                    }
                }
                eraseLastWord(builder, delimiter);
                builder.append(lineDelimiter);
                out.println(builder.toString());
                out.close();
            }
            // An IOException on one model stops the loop with earlier rows already written, and
            // false is returned.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setDictionaryDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    @Override
    public void setLineDelimiter(String lineDelimiter) {
        this.lineDelimiter = lineDelimiter;
    }
}
