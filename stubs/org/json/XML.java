/*
 * Stand-in for org.json's XML converter (org.json:json is served, but under Android's own org.json its XML class
 * cannot run). Written against Android's org.json: the one member the app calls, XML.toJSONObject.
 */
package org.json;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class XML {

    private XML() {
    }

    /**
     * Turns XML into a JSONObject: an element becomes a key (names kept with their prefix, e.g. "ns2:Resp"), its
     * attributes and children keys of its object, repeated names a JSONArray, text of a plain element its value and
     * text beside attributes or children the key "content". Values stay strings.
     */
    public static JSONObject toJSONObject(String xml) throws JSONException {
        final JSONObject root = new JSONObject();
        final Deque<JSONObject> objects = new ArrayDeque<>();
        final Deque<StringBuilder> texts = new ArrayDeque<>();
        objects.push(root);
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    JSONObject element = new JSONObject();
                    try {
                        for (int i = 0; i < attributes.getLength(); i++) {
                            element.accumulate(attributes.getQName(i), attributes.getValue(i));
                        }
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    objects.push(element);
                    texts.push(new StringBuilder());
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    texts.peek().append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    JSONObject element = objects.pop();
                    // Text split by children is joined here; org.json keeps each run, giving an
                    // array under content.
                    String text = texts.pop().toString().trim();
                    try {
                        Object value = element;
                        if (element.length() == 0) {
                            value = text;
                        } else if (!text.isEmpty()) {
                            element.accumulate("content", text);
                        }
                        objects.peek().accumulate(qName, value);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        } catch (Exception e) {
            throw new JSONException("Malformed XML: " + e.getMessage());
        }
        return root;
    }
}
