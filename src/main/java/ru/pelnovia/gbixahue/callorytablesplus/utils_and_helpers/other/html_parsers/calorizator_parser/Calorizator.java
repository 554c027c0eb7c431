/*
 * Crawls a product catalog site. main walks the listing pages; for each one WebUrlsGetter gathers
 * product links, and every product page is fetched with jsoup and parsed into a
 * CalorizatorProductDictionary. The batch then goes to CalorizatorGroupFileSaver, which appends
 * rows to one file per product group. handleByGroup is a second path that reads listing URLs from
 * a text file and writes one file per listing with BaseContentFileSaver; main does not call it. A
 * failed fetch skips only that product, so counts reflect pages fetched successfully.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.calorizator_parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.BaseContentFileSaver;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.DictionaryModel;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.FileUrlsGetter;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.Saver;

public class Calorizator {

    public static void main(String[] args) {
        final String startUrl = "http://www.calorizator.ru/product/all";
        final String connector = "?page=";

        int countOfProducts = 0;
        // Page 0 is the bare start URL; the loop then covers "?page=1" to "?page=59", 60 listing
        // pages in all.
        countOfProducts += handleProduct(startUrl);
        for (int i = 1; i < 60; i++) {
            String sourceUrl = startUrl + connector + i;

            countOfProducts += handleProduct(sourceUrl);
        }

        System.out.println("Handle " + countOfProducts + " products");
    }

    /**
     * Returns how many product pages were fetched; if the listing fetch fails, WebUrlsGetter
     * returns an empty list, save gets an empty list and returns false, and 0 is returned.
     */
    private static int handleProduct(String sourceUrl) {
        final String baseUrl = "http://www.calorizator.ru";

        WebUrlsGetter webUrlsGetter = new WebUrlsGetter(baseUrl);
        webUrlsGetter.setSourceUrl(sourceUrl);
        List<String> productUrls = webUrlsGetter.getUrls();

        int productCount = 0;
        List<DictionaryModel> dictionaries = new ArrayList<>();
        for (String productUrl : productUrls) {
            try {
                // An IOException here skips only this product.
                Document doc = Jsoup.connect(productUrl).get();
                // "^" fills every main-dictionary column until the page supplies a value, so
                // missing fields show as "^".
                DictionaryModel dictionaryModel = new CalorizatorProductDictionary("^");
                dictionaryModel.handle(doc);
                dictionaries.add(dictionaryModel);

                System.out.println("Handle: " + productUrl);
                productCount++;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Saver saver = new CalorizatorGroupFileSaver("e:\\Owner\\calorizator");
        // "~" separates values in a row; the row ending stays at the inherited default.
        saver.setDictionaryDelimiter("~");
        saver.save(dictionaries);

        System.out.println("Handle " + productCount + " products by url");

        return productCount;
    }
    private static void handleByGroup() {
        final String sourceFile = "e:\\sourceUrls.txt";
        final String baseUrl = "http://calorizator.ru";

        FileUrlsGetter fileUrlsGetter = new FileUrlsGetter(sourceFile);
        List<String> sourceUrls = fileUrlsGetter.getUrls();

        int productCount = 0;
        for (String sourceUrl : sourceUrls) {

            WebUrlsGetter webUrlsGetter = new WebUrlsGetter(baseUrl);
            webUrlsGetter.setSourceUrl(sourceUrl);
            List<String> productUrls = webUrlsGetter.getUrls();
            List<DictionaryModel> dictionaries = new ArrayList<>();
            for (String productUrl : productUrls) {
                try {
                    Document doc = Jsoup.connect(productUrl).get();
                    DictionaryModel dictionaryModel = new CalorizatorProductDictionary("^");
                    dictionaryModel.handle(doc);

                    dictionaries.add(dictionaryModel);
                    System.out.println("Handle: " + productUrl);
                    productCount++;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The last path segment names the file: ".../product/meat" gives "e:\meat.txt", and
            // since split drops trailing empty strings, ".../meat/" gives the same.
            String[] url = sourceUrl.split("/");
            String folderNameToStore = url[url.length - 1];
            String pathToFile = "e:\\" + folderNameToStore + ".txt";

            // Unlike the group saver, this writes a header row taken from the first model before
            // the value rows.
            Saver saver = new BaseContentFileSaver(pathToFile);
            saver.setDictionaryDelimiter("~");
            saver.save(dictionaries);

            System.out.println("Save all handled models to: " + pathToFile);
        }

        System.out.println("Handle " + productCount + " products");
    }
}
