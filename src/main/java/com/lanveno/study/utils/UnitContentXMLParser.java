package com.lanveno.study.utils;

import com.lanveno.study.entity.BookLessonEntity;
import com.lanveno.study.entity.LessonContentEntity;

import org.jdom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the index.xml of a unit, GBK:
 * <pre>
 * &lt;unit name="Unit 1"&gt;
 *   &lt;item name="Text" type="text" path="text.htm"/&gt;
 *   &lt;item name="Practice" type="question" path="q/index.xml"/&gt;
 * &lt;/unit&gt;
 * </pre>
 * Paths are relative to the unit folder: a question file for type "question", a GBK HTML page
 * otherwise.
 */
public class UnitContentXMLParser {

	/**
	 * @return the unit, or null when it can't be read
	 */
	public static BookLessonEntity getUnitContent(String filePath, String encodeString, boolean isLocal) {
		Element root = ContentsXMLParser.readRoot(filePath, encodeString, isLocal);
		if (root == null) {
			return null;
		}
		BookLessonEntity lesson = new BookLessonEntity();
		lesson.setName(root.getAttributeValue("name"));
		List<LessonContentEntity> items = new ArrayList<LessonContentEntity>();
		for (Object o : root.getChildren()) {
			Element e = (Element) o;
			LessonContentEntity item = new LessonContentEntity();
			item.setName(e.getAttributeValue("name"));
			item.setPath(e.getAttributeValue("path"));
			item.setType(e.getAttributeValue("type"));
			items.add(item);
		}
		lesson.setUnitContent(items);
		return lesson;
	}
}
