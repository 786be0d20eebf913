package com.lanveno.study.utils;

import android.util.Base64;

import com.lanveno.study.entity.BookEntity;
import com.lanveno.study.entity.ContentsChildEntity;
import com.lanveno.study.entity.ContentsParentEntity;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the contents file (index.xml at the root of a book), GBK, like TestXMLParser:
 * <pre>
 * &lt;book name="..."&gt;
 *   &lt;contents name="Unit 1" level="1" path="u1/index.xml"/&gt;
 *   &lt;contents name="Unit 2" level="2"&gt;
 *     &lt;contents name="Lesson 1" path="u2/l1/index.xml"/&gt;
 *   &lt;/contents&gt;
 * &lt;/book&gt;
 * </pre>
 * Paths are relative to the book folder and name a unit index.xml. A top entry without level is
 * level 1 when it has no children and 2 otherwise.
 */
public class ContentsXMLParser {

	/**
	 * @param filePath     the local file, when isLocal
	 * @param encodeString Base64 of the GBK file, when not isLocal
	 * @return the contents, or null when they can't be read
	 */
	public static BookEntity getContents(String filePath, String encodeString, boolean isLocal) {
		Element root = readRoot(filePath, encodeString, isLocal);
		if (root == null) {
			return null;
		}
		BookEntity book = new BookEntity();
		book.setBookName(root.getAttributeValue("name"));
		List<ContentsParentEntity> parents = new ArrayList<ContentsParentEntity>();
		for (Object o : root.getChildren()) {
			Element e = (Element) o;
			ContentsParentEntity parent = new ContentsParentEntity();
			parent.setName(e.getAttributeValue("name"));
			parent.setPath(e.getAttributeValue("path"));
			List<ContentsChildEntity> children = new ArrayList<ContentsChildEntity>();
			for (Object c : e.getChildren()) {
				Element ce = (Element) c;
				ContentsChildEntity child = new ContentsChildEntity();
				child.setName(ce.getAttributeValue("name"));
				child.setPath(ce.getAttributeValue("path"));
				children.add(child);
			}
			parent.setList(children);
			String level = e.getAttributeValue("level");
			parent.setContentLev(level != null ? Integer.parseInt(level.trim()) : (children.isEmpty() ? 1 : 2));
			parents.add(parent);
		}
		book.setContentInfo(parents);
		return book;
	}

	/** The root element of a GBK XML file or of Base64 GBK text; null when it can't be parsed. */
	static Element readRoot(String filePath, String encodeString, boolean isLocal) {
		SAXBuilder builder = new SAXBuilder(false);
		builder.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Reader reader = null;
		try {
			if (isLocal) {
				reader = new InputStreamReader(new FileInputStream(new File(filePath)), "GBK");
			} else {
				if (encodeString == null || "".equals(encodeString)) {
					return null;
				}
				byte[] b = Base64.decode(encodeString.getBytes(), Base64.DEFAULT);
				reader = new StringReader(new String(b, "GBK"));
			}
			Document doc = builder.build(reader);
			return doc.getRootElement();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
