/*
 * Runs each desktop tool as a separate Java process and then checks the files it wrote. The
 * process starts in a fresh temporary folder, so the file names the tools use resolve there. The
 * test places inputs and reads outputs under those same literal names in that folder. run starts
 * the tool on this JVM's java binary and class path, with HTTP sent through the local server port
 * from AppTestBase.useStubServer, and it requires exit code 0 within two minutes. lines reads a
 * written file back as UTF-8.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.pelnovia.gbixahue.callorytablesplus.AppTestBase;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.calorizator_parser.Calorizator;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.other.html_parsers.health_diet_parser.ParseHealthDiet;

/**
 * J23 to J25: each desktop tool runs as its own program in a scratch folder, the scrapers against
 * the stub server's copies of the two sites.
 */
public class DesktopToolsTest {

    /**
     * A new empty folder for each test, deleted afterwards by JUnit. It is the child process's
     * working directory and also holds tool.log, so no output carries over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void run(Class<?> tool) throws Exception {
        // The child process reaches this local server only through the http.proxyHost and
        // http.proxyPort properties below, so the tools keep their absolute http URLs.
        int port = AppTestBase.useStubServer();
        // Merging stderr into stdout and redirecting both to tool.log keeps the tool's console
        // output for the calorizator test to search, and for reading after a failure.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"),
                "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + port, tool.getName())
                .directory(folder.getRoot()).redirectErrorStream(true)
                .redirectOutput(new File(folder.getRoot(), "tool.log")).start();
        // waitFor returns false when the process is still running after 120 seconds, and the
        // assertion then fails with the tool's simple name.
        assertTrue(tool.getSimpleName() + " did not end", process.waitFor(120, TimeUnit.SECONDS));
        // An uncaught exception in the tool's main makes the JVM exit with a non-zero code, so any
        // failure of the tool fails here.
        assertEquals(0, process.exitValue());
    }

    private List<String> lines(String name) throws IOException {
        // A file the tool did not write throws NoSuchFileException and fails the test.
        String text = new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), StandardCharsets.UTF_8);
        // Splitting only on '\n' leaves a trailing '\r' on lines written with "\r\n", so expected
        // values include it. String.split drops trailing empty strings, so a final newline adds no
        // empty element.
        return asList(text.split("\n"));
    }

    @Test
    public void converterRewritesEveryLineInChunks() throws Exception {
        List<String> input = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        // 450 input lines: every third one (i = 0, 3, 6, ...) is a quoted name with a trailing
        // ';47;' field, and the rest are plain 'pear;i' rows.
        for (int i = 0; i < 450; i++) {
            input.add(i % 3 == 0 ? "\"apple " + i + "\";47;" : "pear;" + i);
            // For i = 0, the input "apple 0";47; must come out as apple 0;47^: the quotes are
            // removed and the final ';' becomes '^'. For i = 1, pear;1 passes through unchanged.
            expected.add(i % 3 == 0 ? "apple " + i + ";47^" : "pear;" + i);
        }
        Files.write(new File(folder.getRoot(), "c:\\products_dictionary.csv").toPath(), input, StandardCharsets.UTF_8);
        run(Converter.class);

        List<String> output = new ArrayList<>();
        // Blank lines are dropped and '\r' is removed, so only the content and order of the 450
        // rows are compared, not line endings or spacing lines.
        for (String line : lines("c:\\products_dictionary_translated_modified.csv")) {
            if (!line.trim().isEmpty()) {
                output.add(line.replace("\r", ""));
            }
        }
        assertEquals(expected, output);
    }

    @Test
    public void calorizatorWritesOneRowPerProductIntoItsGroupFile() throws Exception {
        run(Calorizator.class);
        String image = "http://www.calorizator.ru/sites/default/files/imagecache/product_512/product/";
        // Rows are '~'-separated: name, calorie value, three nutrient values, the image URL built
        // on the prefix above, and the description paragraphs joined with no separator. Each
        // product goes into the file for its group.
        assertEquals(asList(
                "Яблоки~47~0.4~0.4~9.8~" + image + "apple.jpg~Яблоки богаты витаминами.Хранить в прохладном месте.\r",
                "Груша~42~0.4~0.3~10.9~" + image + "pear.jpg~Груша сладкая.Сорт конференция.\r"),
                lines("e:\\Owner\\calorizator\\fruit.txt"));
        // the listing's missing product page skips only that product
        assertEquals(asList("Морковь~35~1.3~0.1~6.9~" + image + "carrot.jpg~Морковь содержит каротин.\r"),
                lines("e:\\Owner\\calorizator\\vegetable.txt"));
        // contains compares whole list elements, so the log must hold exactly this line. A
        // trailing '\r' or extra text on it would fail the check.
        assertTrue(lines("tool.log").contains("Handle 3 products"));
    }

    @Test
    public void parseHealthDietListsUrlsThenWritesProductRows() throws Exception {
        run(ParseHealthDiet.class);
        // Only the last URL ends with '\r': the URLs are joined with '\n' and the file ends with
        // "\r\n", as ParsersTest shows for UrlFileSaver.
        assertEquals(asList("http://health-diet.ru/base_of_food/sostav/1.php", "http://health-diet.ru/base_of_food/sostav/2.php\r"),
                lines("e:\\URLS1528.txt"));

        List<String> products = lines("e:\\PROD1528.txt");
        // A header row plus one row for each of the two products.
        assertEquals(3, products.size());
        assertTrue(products.get(0).startsWith("Название:Калорийность:Ед. измерения:Белки:Ед. измерения:"));
        String apple = products.get(1);
        // a nutrient the page lacks is "^" with an empty unit
        assertTrue(apple, apple.startsWith("Яблоко:47:кКал:0.4:г:0.4:г:9.8:г:^::^::"));
        // Values the page has keep their unit as a value:unit pair, for example 10 and мг written
        // as 10:мг.
        assertTrue(apple, apple.contains(":10:мг:") && apple.contains(":278:мг:") && apple.contains(":2.2:мг:"));
        assertTrue(apple, apple.endsWith("::^:\r"));
        // A limit of -1 keeps the empty unit after the row's final ':', which a plain split would
        // drop. This makes the row's field count match the header's.
        assertEquals(products.get(0).split(":").length, apple.replace("\r", "").split(":", -1).length);
        assertTrue(products.get(2).startsWith("Груша:42:кКал:"));
    }
}
