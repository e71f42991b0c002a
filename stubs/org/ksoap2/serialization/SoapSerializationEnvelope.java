/*
 * Stand-in for kSOAP2's org.ksoap2.serialization.SoapSerializationEnvelope (kSOAP2 is not served by
 * a package registry). Own minimal code: only what the program calls. Writes a SOAP 1.1 request
 * whose body is the output SoapObject, its properties as child elements with their text, and reads
 * the reply's body back into a SoapObject.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	/** The request's body element. */
	public Object bodyOut;
	/** The reply's body element, set by parse. */
	public Object bodyIn;
	/** .NET style: the properties are written in the method's namespace. */
	public boolean dotNet;

	/**
	 * @param version 110 is SOAP 1.1, the only version written
	 */
	public SoapSerializationEnvelope(int version) {
		// The version is only stored: write always uses ENV and parse requires it, whereas kSOAP2
		// picks its envelope and encoding namespaces from the version.
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * The first property of the reply's body element: a String for a plain value, or a SoapObject;
	 * null when there is no reply yet or it has no property. A SOAP fault throws an IOException.
	 */
	public Object getResponse() throws IOException {
		if (!(bodyIn instanceof SoapObject)) {
			return null;
		}
		SoapObject body = (SoapObject) bodyIn;
		if (body.name.equals("Fault")) {
			int i = body.propertyNames.indexOf("faultstring");
			throw new IOException("SOAP fault: " + (i < 0 ? body : body.propertyValues.elementAt(i)));
		}
		return body.propertyValues.isEmpty() ? null : body.propertyValues.elementAt(0);
	}

	public void write(XmlSerializer writer) throws IOException {
		SoapObject body = (SoapObject) bodyOut;
		writer.setPrefix("soap", ENV);
		writer.startTag(ENV, "Envelope");
		writer.startTag(ENV, "Body");
		if (dotNet) {
			writer.setPrefix("", body.namespace);
		}
		writer.startTag(body.namespace, body.name);
		for (int i = 0; i < body.propertyNames.size(); i++) {
			String propertyName = (String) body.propertyNames.elementAt(i);
			String ns = dotNet ? body.namespace : "";
			writer.startTag(ns, propertyName);
			Object value = body.propertyValues.elementAt(i);
			if (value != null) {
				writer.text(value.toString());
			}
			writer.endTag(ns, propertyName);
		}
		writer.endTag(body.namespace, body.name);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
		writer.endDocument();
	}

	/**
	 * Reads a reply; the parser must process namespaces. Header entries are skipped.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		while (parser.nextTag() == XmlPullParser.START_TAG && !parser.getName().equals("Body")) {
			skip(parser);
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		bodyIn = null;
		if (parser.nextTag() == XmlPullParser.START_TAG) {
			bodyIn = read(parser, new StringBuffer());
		}
	}

	/**
	 * Reads the element the parser is on, appending its own text to text. A child element with
	 * child elements of its own becomes a SoapObject property, any other its text.
	 */
	private static SoapObject read(XmlPullParser parser, StringBuffer text)
			throws IOException, XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				String propertyName = parser.getName();
				StringBuffer childText = new StringBuffer();
				SoapObject child = read(parser, childText);
				// A leaf value is kept as a plain String here, whereas kSOAP2 gives a
				// SoapPrimitive whose toString is that text, so a cast to SoapPrimitive fails with
				// this stub.
				object.addProperty(propertyName,
						child.propertyNames.isEmpty() ? (Object) childText.toString() : child);
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of reply");
			}
		}
		return object;
	}

	private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of reply");
			}
		}
	}
}
