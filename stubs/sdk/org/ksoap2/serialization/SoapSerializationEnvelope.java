/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (not served by any
 * registry here): puts a SoapObject into the Body as an element with one child per argument, and keeps
 * the text of the answer's first return element as the response.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** true: the arguments are written in the call's namespace, as .NET services expect. */
	public boolean dotNet;
	private Object response;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The text of the first element inside the answer's response element, or null if it had none. */
	public Object getResponse() {
		return response;
	}

	@Override
	protected void writeBody(XmlSerializer xml) throws IOException {
		SoapObject call = (SoapObject) bodyOut;
		String argNamespace = "";
		if (dotNet) {
			xml.setPrefix("", call.namespace);
			argNamespace = call.namespace;
		}
		xml.startTag(call.namespace, call.name);
		for (Map.Entry<String, Object> property : call.properties.entrySet()) {
			xml.startTag(argNamespace, property.getKey());
			if (property.getValue() != null) {
				xml.text(property.getValue().toString());
			}
			xml.endTag(argNamespace, property.getKey());
		}
		xml.endTag(call.namespace, call.name);
	}

	@Override
	protected void parseBody(XmlPullParser xml) throws IOException, XmlPullParserException {
		response = null;
		if (xml.nextTag() == XmlPullParser.START_TAG) {
			// ksoap2 gives a SoapPrimitive or SoapObject, but this keeps only the text, so a
			// nested return fails.
			response = xml.nextText();
		}
	}
}
