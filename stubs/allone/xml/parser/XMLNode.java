/*
 * Replacement for the same maker's allone.xml.parser library, which can't be had here: one XML
 * element with its attributes ("pro") and its child elements, on the JDK's DOM.
 */
package allone.xml.parser;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLNode {

	private Element element;
	private ArrayList<XMLNode> subNodeList = new ArrayList<XMLNode>();

	XMLNode(Element element) {
		this.element = element;
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				subNodeList.add(new XMLNode((Element) children.item(i)));
			}
		}
	}

	public String getName() {
		return element.getTagName();
	}

	public int getSubNodeSize() {
		return subNodeList.size();
	}

	public XMLNode getSubNode(int i) {
		return subNodeList.get(i);
	}

	public boolean containsPro(String name) {
		return element.hasAttribute(name);
	}

	/**
	 * Gives the attribute's value, or null where the element has no such attribute.
	 */
	public String getPro(String name) {
		return containsPro(name) ? element.getAttribute(name) : null;
	}

	public int getProInt(String name) {
		return Integer.parseInt(getPro(name).trim());
	}
}
