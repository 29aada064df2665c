/*
 * Implements XmlPullParser so that a caller driving it gets one view built from a fixed tag name
 * and attribute set, and nothing else. Every query method returns 0, null or false, and every
 * setter or define method does nothing, so the parser reports no attributes, names or text of its
 * own. Only next does real work: it asks the LayoutInflater to create the view for tagName and
 * writes it into views[0], which is how the result reaches the caller that passed in the array.
 * next then throws on every call, so any parse loop stops after that single step.
 */
package com.maven.Volume;

import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class InflatingXmlParser implements XmlPullParser {

	/**
	 * One-slot output array shared with the caller; it must have at least one element, because
	 * next writes index 0 and that error is not caught; if creation fails the slot keeps its
	 * previous value.
	 */
	private final View[] views;
	private final LayoutInflater inflater;
	/**
	 * Class name given to createView together with a null prefix, so it is used exactly as given.
	 */
	private final String tagName;
	/**
	 * Passed to the created view's constructor; this parser itself still reports zero attributes
	 * through getAttributeCount.
	 */
	private final AttributeSet attrs;

	InflatingXmlParser(View[] views, LayoutInflater inflater, String tagName,
			AttributeSet attrs) {
		this.views = views;
		this.inflater = inflater;
		this.tagName = tagName;
		this.attrs = attrs;
	}
	

	@Override
	public final void defineEntityReplacementText(String entityName,
			String replacementText) {
	}

	@Override
	public final int getAttributeCount() {
		return 0;
	}

	@Override
	public final String getAttributeName(int index) {
		return null;
	}

	@Override
	public final String getAttributeNamespace(int index) {
		return null;
	}

	@Override
	public final String getAttributePrefix(int index) {
		return null;
	}

	@Override
	public final String getAttributeType(int index) {
		return null;
	}

	@Override
	public final String getAttributeValue(int index) {
		return null;
	}

	@Override
	public final String getAttributeValue(String namespace, String name) {
		return null;
	}

	@Override
	public final int getColumnNumber() {
		return 0;
	}

	@Override
	public final int getDepth() {
		return 0;
	}

	/**
	 * 0 is XmlPullParser.START_DOCUMENT, so a caller asking for the current event always sees the
	 * start of a document.
	 */
	@Override
	public final int getEventType() {
		return 0;
	}

	@Override
	public final boolean getFeature(String name) {
		return false;
	}

	@Override
	public final String getInputEncoding() {
		return null;
	}

	@Override
	public final int getLineNumber() {
		return 0;
	}

	@Override
	public final String getName() {
		return null;
	}

	@Override
	public final String getNamespace() {
		return null;
	}

	@Override
	public final String getNamespace(String prefix) {
		return null;
	}

	@Override
	public final int getNamespaceCount(int depth) {
		return 0;
	}

	@Override
	public final String getNamespacePrefix(int pos) {
		return null;
	}

	@Override
	public final String getNamespaceUri(int pos) {
		return null;
	}

	@Override
	public final String getPositionDescription() {
		return null;
	}

	@Override
	public final String getPrefix() {
		return null;
	}

	@Override
	public final Object getProperty(String name) {
		return null;
	}

	@Override
	public final String getText() {
		return null;
	}

	@Override
	public final char[] getTextCharacters(int[] holderForStartAndLength) {
		return null;
	}

	@Override
	public final boolean isAttributeDefault(int index) {
		return false;
	}

	@Override
	public final boolean isEmptyElementTag() {
		return false;
	}

	@Override
	public final boolean isWhitespace() {
		return false;
	}

	@Override
	public final int next() throws XmlPullParserException {
		// Creates the view directly, then aborts the inflater's parsing
		try {
			// The cast requires the created view to be a TextView; a ClassCastException from any
			// other class is not caught by the two catches below.
			views[0] = (TextView) inflater.createView(tagName, null, attrs);
		} catch (final InflateException e) {
		} catch (final ClassNotFoundException e) {
		}
		// Thrown whether or not creation succeeded, so the caller can learn the outcome only by
		// checking views[0].
		throw new XmlPullParserException("exit");
	}

	@Override
	public final int nextTag() {
		return 0;
	}

	@Override
	public final String nextText() {
		return null;
	}

	@Override
	public final int nextToken() {
		return 0;
	}

	@Override
	public final void require(int type, String namespace, String name) {
	}

	@Override
	public final void setFeature(String name, boolean state) {
	}

	@Override
	public final void setInput(InputStream inputStream, String inputEncoding) {
	}

	@Override
	public final void setInput(Reader reader) {
	}

	@Override
	public final void setProperty(String name, Object object) {
	}

}
