/*
 * Scrapes food data with Jsoup in two stages. GroupDictionary turns a group page into link-text to
 * absolute-URL pairs, and UrlFileSaver writes them to a file. FileUrlsGetter reads that file back,
 * ProductDictionary parses each listed page, and HealthDietFileSaver writes the collected models.
 * main runs only readProductsFromUrl, which does both stages for one URL, while readMainUrls and
 * readProducts split the stages across fixed files, the output of the first being the input of the
 * second.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.DictionaryModel;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.FileUrlsGetter;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.Saver;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.UrlsGetter;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser.dictionaries.GroupDictionary;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser.dictionaries.ProductDictionary;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser.save.UrlFileSaver;

public class ParseHealthDiet {
    public static void main(String[] args) {
        String url = "http://health-diet.ru/base_of_food/food_1528/index.php";
        readProductsFromUrl(url);
    }

    private static void readMainUrls() {
        // Group page URLs come from a fixed local file, and one GroupDictionary is built per page.
        UrlsGetter urlGetter = new FileUrlsGetter("e:\\healt_diet_source_urls.txt");
        List<DictionaryModel> modelList = new ArrayList<>();
        for (String url : urlGetter.getUrls()) {
            // A failed fetch is printed and skipped, so only pages that loaded reach the saver.
            try {
                Document document = Jsoup.connect(url).get();
                // The site root is joined to each relative href so the saved URLs can be fetched
                // directly in the next stage.
                DictionaryModel model = new GroupDictionary("http://health-diet.ru");
                model.handle(document);
                modelList.add(model);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Saver saver = new UrlFileSaver("e:\\outputs.txt");
        saver.save(modelList);
    }

    private static void readProducts() {
        // The product stage runs on a separate thread, so this method returns at once while
        // fetching continues.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UrlsGetter urlGetter = new FileUrlsGetter("e:\\outputs.txt");
                List<DictionaryModel> modelList = new ArrayList<>();
                for (String url : urlGetter.getUrls()) {
                    try {
                        Document document = Jsoup.connect(url).get();
                        // The default "^" plus the splitter ":" gives "^:" for nutrients missing
                        // from a page.
                        DictionaryModel model = new ProductDictionary("^", ":");
                        model.handle(document);
                        modelList.add(model);

                        System.out.println("Url handled: " + url);
                        try {
                            // Pauses 200 to 699 ms between requests: the random part is 0 to 499
                            // after the int cast, plus 200.
                            Thread.sleep((int) (Math.random() * 500) + 200);
                        } catch (InterruptedException e) {
                            System.out.println("Url NOT HANDLED: " + url);
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        System.out.println("Url NOT HANDLED: " + url);
                        e.printStackTrace();
                    }
                }

                // All models stay in memory and are written in one call after every URL has been
                // tried.
                Saver saver = new HealthDietFileSaver("e:\\products.txt");
                saver.save(modelList);
            }
        }).start();
    }

    private static void readProductsFromUrl(String url) {
        // Keeps only the digits of the URL to name the output files. For the URL in main the only
        // digits are 1528, giving URLS1528.txt and PROD1528.txt.
        String fileName = url.replaceAll("\\D+","");
        // Both paths are final so the anonymous Runnable below can capture them.
        final String urlsFile = "e:\\URLS" + fileName + ".txt";
        final String productFiles = "e:\\PROD" + fileName + ".txt";
        // A failed group fetch is only printed, and the product thread below still starts and
        // reads the URL file.
        try {
            List<DictionaryModel> modelList = new ArrayList<>();
            Document document = Jsoup.connect(url).get();
            DictionaryModel model = new GroupDictionary("http://health-diet.ru");
            model.handle(document);
            modelList.add(model);

            Saver saver = new UrlFileSaver(urlsFile);
            // The URL file is written on the calling thread before the product thread starts, so
            // the second stage reads the complete list.
            saver.save(modelList);
        } catch (IOException e) {
            e.printStackTrace();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                UrlsGetter urlGetter = new FileUrlsGetter(urlsFile);
                List<DictionaryModel> modelList = new ArrayList<>();
                for (String url : urlGetter.getUrls()) {
                    try {
                        Document document = Jsoup.connect(url).get();
                        DictionaryModel model = new ProductDictionary("^", ":");
                        model.handle(document);
                        modelList.add(model);

                        System.out.println("Url handled: " + url);
                        try {
                            Thread.sleep((int) (Math.random() * 500) + 200);
                        } catch (InterruptedException e) {
                            System.out.println("Url NOT HANDLED: " + url);
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        System.out.println("Url NOT HANDLED: " + url);
                        e.printStackTrace();
                    }
                }

                Saver saver = new HealthDietFileSaver(productFiles);
                saver.save(modelList);
            }
        }).start();
    }
}
