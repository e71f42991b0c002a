/*
 * Stand-in for kSOAP2's org.ksoap2.transport.HttpTransport (kSOAP2 is not served by a package
 * registry). Own minimal code: only what the program calls. Posts the envelope to the URL as a
 * SOAP 1.1 request and parses the reply into it.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransport {
	private final String url;

	public HttpTransport(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			// This stub always wraps the action in quotes and sends a null one as the text null,
			// unlike kSOAP2, which sends the action as given and sends an empty quoted string for
			// null.
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream os = connection.getOutputStream();
			KXmlSerializer writer = new KXmlSerializer();
			writer.setOutput(os, "UTF-8");
			envelope.write(writer);
			writer.flush();
			os.close();
			// A SOAP fault comes with status 500 and is read like any other reply.
			InputStream is = connection.getResponseCode() >= 400 ? connection.getErrorStream()
					: connection.getInputStream();
			if (is == null) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			try {
				KXmlParser parser = new KXmlParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				parser.setInput(is, null);
				envelope.parse(parser);
			} finally {
				is.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
