package SAT.Utility;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Base of the builders that read an XML file into objects and write them back. load parses the
 * file and hands its document element to doBuildNodes; save writes a document whose root is the
 * builder's root element, filled by doCreateDocument, with a DOCTYPE naming the DTD's file name.
 */
public abstract class XMLBuilder
{
    protected String _filename = null;
    private String _dtd = null;
    private String _root = null;

    public XMLBuilder(String dtd, String root)
    {
        this(null, dtd, root);
    }

    public XMLBuilder(String filename, String dtd, String root)
    {
        _filename = filename;
        _dtd = dtd;
        _root = root;
    }

    public void load()
    {
        load(_filename);
    }

    /**
     * A file that cannot be read or parsed is reported on standard error and builds nothing.
     */
    public void load(String filename)
    {
        _filename = filename;
        try
        {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = builder.parse(new File(filename));
            doBuildNodes(doc.getDocumentElement());
        }
        catch (Exception e)
        {
            System.err.println("Cannot load " + filename + ": " + e);
        }
    }

    public void save()
    {
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(doc.createElement(_root));
            doc = doCreateDocument(doc);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, new File(_dtd).getName());
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(doc), new StreamResult(new File(_filename)));
        }
        catch (Exception e)
        {
            System.err.println("Cannot save " + _filename + ": " + e);
        }
    }

    /**
     * The text of the element, "" when it has none.
     */
    protected String getValue(Node node)
    {
        String value = node.getTextContent();
        return (value == null) ? "" : value;
    }

    protected abstract void doBuildNodes(Node node);

    protected abstract Document doCreateDocument(Document doc);
}
