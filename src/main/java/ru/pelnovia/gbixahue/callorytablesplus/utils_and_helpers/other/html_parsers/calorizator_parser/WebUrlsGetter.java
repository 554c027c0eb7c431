/*
 * Collects product links from one listing page: it fetches sourceUrl with jsoup, takes the link in
 * each title cell and prefixes the href with baseUrl to build absolute URLs. setSourceUrl must be
 * called before getUrls. A failed fetch is printed and yields an empty list.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.calorizator_parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.UrlsGetter;

public class WebUrlsGetter implements UrlsGetter {
    private String sourceUrl;
    private String baseUrl;

    public WebUrlsGetter(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setSourceUrl(String url) {
        this.sourceUrl = url;
    }

    /** {@inheritDoc} */
    @Override
    public List<String> getUrls() {
        List<String> productListUrls = new ArrayList<>();
        try {
            Document doc = Jsoup.connect(sourceUrl).get();
            Elements productElements = doc.select("td.views-field.views-field-title.active");
            for (Element productElement : productElements) {
                productListUrls.add(baseUrl + productElement.select("a").attr("href"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return productListUrls;
    }
}
