/*
 * Round-trips a one-element document through a minimal XMLBuilder subclass and checks the load
 * failure path. ItemBuilder reads its item field from the first item element when loaded and
 * writes it back under the items root when saved, so saving one instance and loading another from
 * the same file shows both halves agree.
 */
package SAT.Utility;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLBuilderTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Keeps the text of its one <item> element. */
    static class ItemBuilder extends XMLBuilder
    {
        String item = null;
        /**
         * Only the DTD's file name reaches the DOCTYPE, so the folder part of this path is dropped
         * on save.
         */
        ItemBuilder(String file) { super(file, "some/dir/Item.dtd", "items"); }
        protected void doBuildNodes(Node node) { item = getValue(((Element) node).getElementsByTagName("item").item(0)); }
        protected Document doCreateDocument(Document doc)
        {
            Element e = doc.createElement("item");
            e.appendChild(doc.createTextNode(item));
            doc.getDocumentElement().appendChild(e);
            return doc;
        }
    }

    @Test
    public void savesAndLoadsBack() throws Exception
    {
        File file = tmp.newFile("items.xml");
        // The parser resolves the DOCTYPE's Item.dtd beside items.xml on load, so the file must
        // exist there.
        Files.write(tmp.getRoot().toPath().resolve("Item.dtd"), "<!ELEMENT items (item)>".getBytes());
        ItemBuilder out = new ItemBuilder(file.getPath());
        // The ampersand checks that text is escaped on save and read back unescaped.
        out.item = "first & last";
        out.save();
        String text = new String(Files.readAllBytes(file.toPath()));
        assertTrue(text, text.contains("<!DOCTYPE items SYSTEM \"Item.dtd\">"));

        ItemBuilder in = new ItemBuilder(file.getPath());
        in.load();
        assertEquals("first & last", in.item);
    }

    @Test
    public void missingFileLeavesBuilderEmpty()
    {
        ItemBuilder in = new ItemBuilder("x");
        // load reports the missing file on standard error rather than throwing, so doBuildNodes
        // never runs and item stays null.
        in.load(new File(tmp.getRoot(), "none.xml").getPath());
        assertNull(in.item);
    }
}
