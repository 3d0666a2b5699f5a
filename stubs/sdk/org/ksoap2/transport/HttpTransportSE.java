/*
 * Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (not served by any registry here):
 * POSTs the envelope to the endpoint over HttpURLConnection and lets the envelope read the answer.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import android.util.Xml;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** Sends the request; throws IOException when it cannot be sent or the answer is not a SOAP answer. */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(request, "UTF-8");
		envelope.write(serializer);
		byte[] body = request.toByteArray();

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				read(conn.getInputStream(), envelope);
				return;
			}
			// a SOAP 1.1 fault comes with status 500; read it for its message
			InputStream error = conn.getErrorStream();
			if (error != null) {
				read(error, envelope);
			}
			throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
		} finally {
			conn.disconnect();
		}
	}

	private void read(InputStream in, SoapEnvelope envelope) throws IOException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, null);
			envelope.parse(parser);
		} catch (XmlPullParserException e) {
			throw new IOException("not a SOAP answer: " + e.getMessage());
		} finally {
			in.close();
		}
	}
}
