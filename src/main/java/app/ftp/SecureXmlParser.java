/*
 * Builds a DOM Document from an input stream with a fresh DocumentBuilderFactory on each call.
 * Before parsing it switches off DOCTYPE declarations, external entities, external DTD loading,
 * XInclude and entity-reference expansion. Each setting is tried on its own, so one the parser
 * rejects is skipped and the others still apply.
 */
package app.ftp;

import java.io.InputStream;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Parses untrusted XML into a {@link Document} with DOCTYPEs, external entities, XInclude and
 * entity expansion turned off, optionally namespace-aware. Each switch is applied best-effort:
 * a parser that does not support one is left as it is.
 */
public abstract class SecureXmlParser {
    /**
     * Pairs of feature URI and value; true for disallow-doctype-decl makes any document that
     * carries a DOCTYPE fail to parse.
     */
    public static final List XML_FEATURES = X1.j_2.L0(new kotlin.Pair[] { new kotlin.Pair("http://apache.org/xml/features/disallow-doctype-decl", Boolean.TRUE), new kotlin.Pair("http://xml.org/sax/features/external-general-entities", Boolean.FALSE), new kotlin.Pair("http://xml.org/sax/features/external-parameter-entities", Boolean.FALSE), new kotlin.Pair("http://apache.org/xml/features/nonvalidating/load-external-dtd", Boolean.FALSE) });

    public static Document parseSecureXml(InputStream bytes, boolean namespaceAware) throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(namespaceAware);
        // A rejected feature is caught and the loop goes on with the next one.
        for (kotlin.Pair pair : (List<kotlin.Pair>) XML_FEATURES) {
            String feature = (String) pair.getFirst();
            boolean value = (Boolean) pair.getSecond();
            try {
                factory.setFeature(feature, value);
            } catch (Throwable error) {
                l3.d_2.E(error);
            }
        }
        try {
            factory.setXIncludeAware(false);
        } catch (Throwable error) {
            l3.d_2.E(error);
        }
        try {
            factory.setExpandEntityReferences(false);
        } catch (Throwable error) {
            l3.d_2.E(error);
        }
        // Parse and I/O failures are not caught here and reach the caller as SAXException or
        // IOException.
        Document document = factory.newDocumentBuilder().parse(bytes);
        return document;
    }
}
