/*
 * Replacement for the same maker's allone.xml.parser library, which can't be had here: only the
 * members MultiNet calls, on the JDK's XML parser.
 */
package allone.xml.parser;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

public class XMLCaptain {

	/**
	 * Parses the file and gives its root element; a missing or malformed file throws.
	 */
	public static XMLNode parseFile(String file) throws Exception {
		return new XMLNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(file)).getDocumentElement());
	}
}
