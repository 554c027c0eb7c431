/*
 * Tests the scraper parsing models and file savers directly on inline HTML parsed by Jsoup, with
 * no network or child process. Each model is filled by handle(Document) and exposes its results
 * through getDictionaries(), a list of maps. Both the map order and the entry order inside each
 * map decide the columns the savers write. A saver takes a list of models and writes its output,
 * returning false and creating no file when given an empty list or null. The last test runs
 * several savers into one temporary folder, including appending to the same group file twice.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.BaseContentFileSaver;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.DictionaryModel;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.calorizator_parser.CalorizatorGroupFileSaver;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.calorizator_parser.CalorizatorProductDictionary;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser.HealthDietFileSaver;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser.dictionaries.GroupDictionary;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser.dictionaries.ProductDictionary;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser.save.UrlFileSaver;

/**
 * The scrapers' parsing and saving rules, on HTML kept here.
 */
public class ParsersTest {

    /**
     * A product page with a title and two images. It has two labelled fields the model maps and a
     * third label it does not. Its two paragraphs become the description.
     */
    private static final String CALORIZATOR_PAGE = "<h1>Киви</h1><img src='/img/kiwi.jpg'><img src='/img/other.jpg'>"
            + "<div class='field-item odd'><div class='field-label-inline-first'>Белки, г:&nbsp;</div> 1 г</div>"
            + "<div class='field-item odd'><div class='field-label-inline-first'>Калории, ккал:&nbsp;</div> 61</div>"
            + "<div class='field-item odd'><div class='field-label-inline-first'>Вода, г:&nbsp;</div> 84</div>"
            + "<p>Первый.</p><p>Второй.</p>";

    /**
     * The product name sits in the <u> inside <h4>. Each nutrition span holds a type, a value and
     * a trailing unit. The last type is not among the model's known nutrients.
     */
    private static final String HEALTH_DIET_PAGE = "<h4>Состав <u>\"Киви\"</u></h4>"
            + "<span class='nutrition'><span class='type'>Белки</span> <span class='value'>1</span> г</span>"
            + "<span class='nutrition'><span class='type'>Витамин C</span> <span class='value'>180</span> мг</span>"
            + "<span class='nutrition'><span class='type'>Неизвестное</span> <span class='value'>5</span> г</span>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Index 1 holds the main columns of both product models. Index 0 holds the name for
     * ProductDictionary and stays empty for the calorizator model, as the tests below show.
     */
    private static Map<String, String> mainDictionary(DictionaryModel model) {
        return model.getDictionaries().get(1);
    }

    @Test
    public void calorizatorPageFillsKnownLabelsAndKeepsDefaults() {
        // '^' is stored for every expected field the page lacks.
        CalorizatorProductDictionary model = new CalorizatorProductDictionary("^");
        // The URL is the only place 'fruit' appears, so the group name comes from the path segment
        // after /product/ in the base URI.
        model.handle(Jsoup.parse(CALORIZATOR_PAGE, "http://www.calorizator.ru/product/fruit/kiwi"));
        assertEquals("fruit", model.groupName);
        // Values follow the model's fixed column order, not page order: calories (61) come before
        // protein although the page lists protein first. Protein keeps its unit with spaces
        // removed (' 1 г' becomes '1г'). The two unmatched columns stay '^', only the first
        // image's src is kept, and the paragraphs are joined with nothing between them.
        assertEquals(asList("Киви", "61", "1г", "^", "^", "/img/kiwi.jpg", "Первый.Второй."),
                new ArrayList<>(mainDictionary(model).values()));
        assertEquals(Collections.emptyMap(), model.getDictionaries().get(0));
    }

    @Test
    public void healthDietPageSplitsValueAndUnit() {
        // '^' marks a missing value, and ':' joins each value to its unit.
        ProductDictionary model = new ProductDictionary("^", ":");
        model.handle(Jsoup.parse(HEALTH_DIET_PAGE));
        assertEquals("Киви", model.getDictionaries().get(0).get("Название"));
        assertEquals("1:г", mainDictionary(model).get("Белки"));
        // A known nutrient absent from the page gets '^' plus the separator and an empty unit,
        // giving '^:'.
        assertEquals("^:", mainDictionary(model).get("Жиры"));
        // Vitamin entries land in dictionary index 2, apart from the main nutrients.
        assertEquals("180:мг", model.getDictionaries().get(2).get("Витамин C"));
        // A type the model doesn't know is dropped from every dictionary rather than added
        // anywhere.
        for (Map<String, String> dictionary : model.getDictionaries()) {
            assertFalse(dictionary.containsKey("Неизвестное"));
        }
    }

    @Test
    public void groupPageMapsLinkTextsToUrlsInsideTheContentTable() {
        // Only links inside table.content count, so 'outside.php' is ignored. Two links share one
        // text, and in the map keyed by link text the later URL (food/3.php) replaces the earlier
        // one while the entry keeps its first position.
        String html = "<a href='outside.php'>Вне</a><table class='content'><tr><td>"
                + "<a href='food/1.php'>Яблоко</a><a href='food/2.php'>Груша</a><a href='food/3.php'>Груша</a></td></tr></table>";
        // With a base, the stored URL is the base, a '/', and the href, for example the base
        // followed by /food/1.php.
        GroupDictionary withBase = new GroupDictionary("http://health-diet.ru");
        withBase.handle(Jsoup.parse(html));
        assertEquals(asList("http://health-diet.ru/food/1.php", "http://health-diet.ru/food/3.php"),
                new ArrayList<>(withBase.getDictionaries().get(0).values()));
        // A null base stores each href exactly as written.
        GroupDictionary raw = new GroupDictionary(null);
        raw.handle(Jsoup.parse(html));
        assertEquals("food/1.php", raw.getDictionaries().get(0).get("Яблоко"));
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void saversWriteHeadersRowsAndDelimiters() throws IOException {
        ProductDictionary product = new ProductDictionary("^", ":");
        product.handle(Jsoup.parse(HEALTH_DIET_PAGE));
        List<DictionaryModel> products = Collections.singletonList(product);
        String base = folder.getRoot().getPath();

        // The header puts a units column after each value column, and each value:unit pair fills
        // both. For example, calories missing from the page give '^' and an empty unit, hence
        // 'Киви:^::1:г:'.
        new HealthDietFileSaver(base + "/health.txt").save(products);
        String[] health = read("health.txt").split("\n");
        assertTrue(health[0].startsWith("Название:Калорийность:Ед. измерения:Белки:Ед. измерения:"));
        assertTrue(health[1].startsWith("Киви:^::1:г:"));

        // The base saver has no unit columns. Each value is written whole, so '^:' and '1:г' keep
        // their inner ':', and the row ends with the line delimiter ';'.
        BaseContentFileSaver plain = new BaseContentFileSaver(base + "/plain.txt");
        plain.setDictionaryDelimiter("|");
        plain.setLineDelimiter(";");
        plain.save(products);
        String[] rows = read("plain.txt").split("\n");
        assertTrue(rows[0].startsWith("Название|Калорийность|Белки|"));
        assertTrue(rows[1].startsWith("Киви|^:|1:г|") && rows[1].endsWith("|^:;"));

        CalorizatorProductDictionary kiwi = new CalorizatorProductDictionary("^");
        kiwi.handle(Jsoup.parse(CALORIZATOR_PAGE, "http://www.calorizator.ru/product/fruit/kiwi"));
        // The output path is the folder path, a backslash, and the model's groupName plus '.txt'.
        // The check below reads it back under that same string.
        CalorizatorGroupFileSaver groups = new CalorizatorGroupFileSaver(base);
        groups.setDictionaryDelimiter("~");
        groups.save(Collections.singletonList(kiwi));
        // The second save appends: the file holds the row twice with no header, each copy ending
        // in "\r\n".
        groups.save(Collections.singletonList(kiwi));
        String row = "Киви~61~1г~^~^~/img/kiwi.jpg~Первый.Второй.\r\n";
        assertEquals(row + row, new String(Files.readAllBytes(new File(base + "\\fruit.txt").toPath()), StandardCharsets.UTF_8));

        GroupDictionary group = new GroupDictionary(null);
        group.handle(Jsoup.parse("<table class='content'><tr><td><a href='a.php'>A</a><a href='b.php'>B</a></td></tr></table>"));
        // Writes the two hrefs joined by '\n' and closed by "\r\n".
        new UrlFileSaver(base + "/urls.txt").save(Collections.singletonList(group));
        GroupDictionary noLinks = new GroupDictionary(null);
        noLinks.handle(Jsoup.parse("<p>No products</p>"));
        // A group with no links still returns true and appends only "\r\n". The second saver on
        // the same path therefore appends rather than overwrites, as the full text below shows.
        assertTrue(new UrlFileSaver(base + "/urls.txt").save(Collections.singletonList(noLinks)));
        assertEquals("a.php\nb.php\r\n\r\n", read("urls.txt"));

        // An empty list and null both return false, and neither creates the file.
        assertFalse(new UrlFileSaver(base + "/none.txt").save(Collections.emptyList()));
        assertFalse(new HealthDietFileSaver(base + "/none.txt").save(null));
        assertFalse(new File(base, "none.txt").exists());
    }
}
