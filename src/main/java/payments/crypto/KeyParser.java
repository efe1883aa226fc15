/*
 * SAX handler that parses a key-list XML string in its constructor. It collects key entries,
 * parameter entries and the signatures of both lists. startElement creates the current entry or
 * signature from attributes, characters accumulates text into buffer, and endElement stores that
 * text in the open object or adds the finished entry to its list. Results are ready once the
 * constructor returns.
 */
package payments.crypto;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class KeyParser extends DefaultHandler {

    private KeyEntry currentKey = null;
    private List<KeyEntry> keys = new ArrayList<>();
    private List<ParamEntry> params = new ArrayList<>();
    private ParamEntry currentParam = null;

    private String lastSignatureValue;
    private String buffer;
    private KeyListSignature keyListSignature;
    private ParamListSignature paramListSignature;

    /**
     * The parse runs synchronously and calls back into this handler. Any configuration, parse or
     * read failure becomes CryptoException with PARSER_MISCONFIG.
     */
    public KeyParser(String keysXML) throws CryptoException {
        params = new ArrayList<>();
        SAXParserFactory parserFactor = SAXParserFactory.newInstance();
        // Do not resolve external entities
        try {
            parserFactor.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactor.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException | SAXException ignored) {
            // the parser does not support these features
        }
        SAXParser parser;
        InputSource is;
        try {
            parser = parserFactor.newSAXParser();
            is = new InputSource(new StringReader(keysXML));
            parser.parse(is, this);
        } catch (ParserConfigurationException | SAXException
                | IOException e) {
            throw new CryptoException(ErrorCode.PARSER_MISCONFIG);
        }
    }

    /**
     * Returns the internal list itself, which MessageEncryptor keeps as its static key list.
     */
    public List<KeyEntry> getKeys() {
        return keys;
    }

    public List<ParamEntry> getParams() {
        return params;
    }

    /**
     * Throws NullPointerException if the XML had no keyListSignature element, because that object
     * is only created in startElement.
     */
    public String getKeyListSignatureValue() {
        return keyListSignature.getSignatureValue();
    }

    /**
     * SAX may deliver one element's text in several calls. Each chunk is trimmed before it is
     * appended, so "AB " followed by " CD" becomes "ABCD".
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        buffer += String.copyValueOf(ch, start, length).trim();
    }

    public String getParamListSignatureValue() {
        return paramListSignature.getSignatureValue();
    }

    /**
     * Matches on the qualified name, so a prefixed tag matches no case. signatureValue must close
     * before its enclosing list signature, which takes lastSignatureValue and clears it. keyValue
     * and paramValue must sit inside a key or param element.
     */
    @Override
    public void endElement(String uri, String localName, String element) {
        switch (element) {
            case "key":
                keys.add(currentKey);
                break;
            case "param":
                params.add(currentParam);
                break;
            case "keyValue":
                currentKey.setKeyValue(buffer);
                break;
            case "paramValue":
                currentParam.setParamValue(buffer);
                break;
            case "keyListSignature":
                keyListSignature.setSignatureValue(lastSignatureValue);
                lastSignatureValue = "";
                break;
            case "paramListSignature":
                paramListSignature.setSignatureValue(lastSignatureValue);
                lastSignatureValue = "";
                break;
            case "signatureValue":
                lastSignatureValue = buffer;
                break;
        }
        // Cleared after every end tag, and also at every start tag, so buffer only holds text
        // since the last tag.
        buffer = "";
    }

    @Override
    @SuppressWarnings("deprecation")
    public void finalize() {
        System.out.println("KeyParser Destroyed");
    }

    /**
     * A repeated key or param element is added to its list once per occurrence, each time its end
     * tag arrives.
     */
    @Override
    public void startElement(String uri, String localName, String element,
                             Attributes attributes) {
        switch (element) {
            case "key":
                currentKey = new KeyEntry();
                currentKey.setKeyIdentifier(attributes.getValue("ki"));
                currentKey.setKeyCode(attributes.getValue("code"));
                break;
            case "param":
                currentParam = new ParamEntry();
                currentParam.setCode(attributes.getValue("code"));
                currentParam.setOwner(attributes.getValue("owner"));
                break;
            case "keyListSignature":
                keyListSignature = new KeyListSignature();
                keyListSignature.setCode(attributes.getValue("code"));
                keyListSignature.setOwner(attributes.getValue("owner"));
                keyListSignature.setType(attributes.getValue("type"));
                break;
            case "paramListSignature":
                paramListSignature = new ParamListSignature();
                paramListSignature.setCode(attributes.getValue("code"));
                paramListSignature.setOwner(attributes.getValue("owner"));
                paramListSignature.setType(attributes.getValue("type"));
                break;
        }
        buffer = "";
    }

}
