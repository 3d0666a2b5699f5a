/*
 * Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (not served by any registry here):
 * writes a SOAP 1.1 request envelope and reads the Body of the answer.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {
	public static final int VER11 = 110;
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;

	/** Only SOAP 1.1 (VER11) is written. */
	public SoapEnvelope(int version) {
	}

	/** Writes the whole request: Envelope, Body and what writeBody puts inside. */
	public void write(XmlSerializer xml) throws IOException {
		xml.startDocument("UTF-8", null);
		xml.setPrefix("soap", ENV);
		xml.startTag(ENV, "Envelope");
		xml.startTag(ENV, "Body");
		writeBody(xml);
		xml.endTag(ENV, "Body");
		xml.endTag(ENV, "Envelope");
		xml.endDocument();
	}

	/**
	 * Reads an answer up to the first element inside its Body and hands it to parseBody;
	 * a SOAP Fault there becomes an IOException with the fault's text.
	 */
	public void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
		int event = xml.next();
		while (!(event == XmlPullParser.START_TAG && ENV.equals(xml.getNamespace())
				&& "Body".equals(xml.getName()))) {
			if (event == XmlPullParser.END_DOCUMENT) {
				throw new IOException("no SOAP Body in the answer");
			}
			event = xml.next();
		}
		if (xml.nextTag() != XmlPullParser.START_TAG) {
			return;
		}
		if (ENV.equals(xml.getNamespace()) && "Fault".equals(xml.getName())) {
			String fault = "SOAP Fault";
			while (xml.next() != XmlPullParser.END_DOCUMENT) {
				if (xml.getEventType() == XmlPullParser.START_TAG
						&& "faultstring".equals(xml.getName())) {
					fault = xml.nextText();
					break;
				}
			}
			// ksoap2 keeps a Fault in bodyIn, and getResponse throws it as a SoapFault. Here parse
			// throws a plain IOException instead.
			throw new IOException(fault);
		}
		parseBody(xml);
	}

	protected void writeBody(XmlSerializer xml) throws IOException {
	}

	/** Called with the parser on the first element inside Body. */
	protected void parseBody(XmlPullParser xml) throws IOException, XmlPullParserException {
	}
}
