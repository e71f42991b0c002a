/*
 * Builds a tree of XmlElement objects from XML with a kXML pull parser. parse moves to the root's
 * start tag, and read fills name, text and children, calling itself for each child so the tree
 * follows the document's nesting. Attributes are not kept, and an element's text is its own text
 * pieces joined and trimmed, without its children's text.
 */
package com.evrebex.sf.xml;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One element of a parsed XML reply: its name, its text and its child elements in order. After
 * parse, the object is the document's root element.
 */
public class XmlElement {
	private String name;
	private String text = "";
	private Vector children = new Vector();

	/**
	 * Reads a whole document. Malformed XML is reported as an IOException.
	 */
	public void parse(Reader reader) throws IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(reader);
			// nextTag skips the prolog and blank text to reach the root start tag; anything else
			// first makes it throw, which becomes an IOException.
			parser.nextTag();
			read(parser);
		} catch (XmlPullParserException e) {
			throw new IOException(e.toString());
		}
	}

	/**
	 * The parser sits on this element's start tag and is left on its end tag.
	 */
	private void read(XmlPullParser parser) throws XmlPullParserException, IOException {
		name = parser.getName();
		StringBuffer sb = new StringBuffer();
		int event = parser.next();
		while (event != XmlPullParser.END_TAG && event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				XmlElement child = new XmlElement();
				child.read(parser);
				children.addElement(child);
			} else if (event == XmlPullParser.TEXT) {
				// Text around children is joined in order, so <a>x<b/>y</a> gives a the text "xy".
				sb.append(parser.getText());
			}
			event = parser.next();
		}
		text = sb.toString().trim();
	}

	/**
	 * First direct child with this name, or null.
	 */
	public XmlElement getChild(String childName) {
		for (int i = 0; i < children.size(); i++) {
			XmlElement child = (XmlElement) children.elementAt(i);
			if (child.name.equals(childName)) {
				return child;
			}
		}
		return null;
	}

	public Vector getChildren() {
		// The live Vector is returned, so changes made by the caller change this element.
		return children;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append('<').append(name).append('>').append(text);
		for (int i = 0; i < children.size(); i++) {
			sb.append(children.elementAt(i));
		}
		return sb.append("</").append(name).append('>').toString();
	}
}
