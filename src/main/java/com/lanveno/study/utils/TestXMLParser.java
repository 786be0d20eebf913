/*
 * Parses a question-set XML into QuestionEntity objects whose question, answer and description are
 * HTML strings. The XML comes either from a local file read as GBK, or from a Base64 string whose
 * decoded bytes are read as GBK. Children of the root are groups, and each group's children are
 * questions whose "type" attribute selects the handling. Type 4 builds the question from its
 * content and inline children. Other types take every child except answer and description as
 * question text, the answer child as the answer (type 3 maps true and false to 正确 and 错误), and the
 * description child as the explanation, and collect bmp and line values that are later wrapped in
 * img and u tags. An empty remote input returns null; a failure during parsing returns the
 * questions built so far.
 */
package com.lanveno.study.utils;

import android.util.Base64;
import android.util.Log;

import com.lanveno.study.entity.QuestionEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 *@描述：Test xml解析类
 *
 */
public class TestXMLParser {

    /**
     * 解析xml文件
     *
     * @return
     */
    public static List<QuestionEntity> getTest(String filePath, String encodeString, boolean isLocal) {
        // false turns off DTD validation while parsing.
        SAXBuilder builder = new SAXBuilder(false);   //默认采用SAX解析器
        // 不加载外部实体
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // Every external entity or DTD the document refers to resolves to an empty reader,
                // so nothing is fetched from disk or network while parsing.
                return new InputSource(new StringReader(""));
            }
        });
        List<QuestionEntity> questions = new ArrayList<QuestionEntity>();
        try {
            StringReader reder = null;
            if (!isLocal) {
                // Returns null rather than an empty list, so callers see a different result for
                // missing input than for a document with no questions.
                if (encodeString == null || "".equals(encodeString)) {
                    return null;
                }
                // Decoded with Base64.DEFAULT, and the resulting bytes are read as GBK text.
                byte[] b = Base64.decode(encodeString.getBytes(), Base64.DEFAULT);

                String s = new String(b, "GBK");
                // Logs the whole decoded document at error level.
                Log.e("content", s);

                reder = new StringReader(s);
            }
            Document doc;
            if (isLocal) {
                FileInputStream fin = new FileInputStream(new File(filePath));

                // The parser receives characters that are already decoded as GBK, so an encoding
                // named in the XML declaration does not change how the file's bytes are read.
                InputStreamReader reader = new InputStreamReader(fin, "GBK");
                try {
                    doc = builder.build(reader);
                } finally {
                    // Closing the reader also closes the underlying FileInputStream, and the
                    // finally block runs even when build throws.
                    reader.close();
                }
            } else {
                InputSource source = new InputSource(reder);
                doc = builder.build(source);
            }
            Element root = doc.getRootElement();            // 获取根节点
            List rootChilds = root.getChildren();           // 获取根节点的子节点
            List<Element> Entitys = new ArrayList<Element>();        //大题目型集合

            // 一个个解析
            for (Object object : rootChilds) {
                // Each root child is treated as a group, and only its child elements become
                // questions.
                Element rootChildElement = (Element) object;
                List childs = rootChildElement.getChildren();
                for (Object object2 : childs) {
                    // The builders and lists are recreated for each question, so text, images and
                    // underline values never carry over from one question to the next.
                    StringBuilder sborg = new StringBuilder();
                    StringBuilder sbref = new StringBuilder();

                    QuestionEntity entity = new QuestionEntity();

                    Element textContentElement = (Element) object2;

                    List subContentChilds = textContentElement.getChildren();
                    // 临时变量
                    String questionStr = "";
                    String answerStr = "";
                    String descriptionStr = "";

                    List<String> quesimgs = new ArrayList<String>();
                    List<String> quesliines = new ArrayList<String>();
                    List<String> ansimgs = new ArrayList<String>();
                    List<String> ansliines = new ArrayList<String>();
                    List<String> desimgs = new ArrayList<String>();
                    List<String> desliines = new ArrayList<String>();

                    // Every child element of the question is visited in document order, and its
                    // own children drive the bmp and line collection.
                    for (Object subObject : subContentChilds) {

                        Element subContentElement = (Element) subObject;       // 循环的subContentElement

                        // subContentElement 的子节点
                        List subContentSubChilds = subContentElement.getChildren();
                        // Type "4" is fill-in-the-blank. The "content" child and every inline
                        // child except answer and qa are each appended to the question with a
                        // <br>. Children named exactly "answer" are joined into the answer with
                        // two &nbsp;. A "qa" child, or an answer child in other letter case, goes
                        // into neither.
                        if ("4".equals(textContentElement.getAttributeValue("type"))) {        // 填空题
                            if ("content".equals(subContentElement.getName())) {
                                // JDOM getText returns only this element's own text; inline
                                // children are appended by the loop below.
                                sborg.append(subContentElement.getText() + "<br>");
                                questionStr = sborg.toString();
                            }
                            // 循环subContentSubChilds  填空题各部分拼接（不包括 answer）
                            for (Object object3 : subContentSubChilds) {
                                Element contentChile = (Element) object3;
                                if ("answer".equals(contentChile.getName().toLowerCase()) || "qa".equals(contentChile.getName().toLowerCase())) {
                                    if ("answer".equals(contentChile.getName())) {
                                        sbref.append(contentChile.getValue() + "&nbsp;&nbsp;");
                                        answerStr = sbref.toString();
                                    }
                                } else {
                                    sborg.append(contentChile.getValue() + "<br>");
                                    questionStr = sborg.toString();

                                }
                            }

                        } else {
                            // getValue returns the text of the element and all its descendants.
                            // Example: a child holding "A", a bmp element "x.png" and "B" adds
                            // "Ax.pngB<br>", and x.png is wrapped in an img tag later.
                            if (!"answer".equals(subContentElement.getName().toLowerCase()) && !"description".equals(subContentElement.getName().toLowerCase())) {
                                sborg.append(subContentElement.getValue() + "<br>");
                                questionStr = sborg.toString();
                            }
                            // Only the direct bmp and line children of this element are collected,
                            // not deeper descendants.
                            if (!"answer".equals(subContentElement.getName().toLowerCase()) && !"description".equals(subContentElement.getName().toLowerCase())) {
                                // 将图片和下划线分别放在List中，以便于后面根据添加img 和u
                                for (Object object3 : subContentSubChilds) {
                                    Element contentChile = (Element) object3;
                                    if ("bmp".equals(contentChile.getName().toLowerCase())) {
                                        // On the first value, it is added here and then found by
                                        // the loop below, so it is not added twice. Each list
                                        // keeps distinct values in first-seen order.
                                        if (quesimgs.size() == 0) {
                                            quesimgs.add(contentChile.getValue());
                                        }
                                        boolean isFlag = false;
                                        for (String s : quesimgs) {
                                            if (s.equals(contentChile.getValue())) {
                                                isFlag = true;
                                                break;
                                            }
                                        }
                                        if (!isFlag) {
                                            quesimgs.add(contentChile.getValue());
                                        }
                                    }
                                    if ("line".equals(contentChile.getName().toLowerCase())) {
                                        if (quesliines.size() == 0) {
                                            quesliines.add(contentChile.getValue());
                                        }
                                        boolean isFlag = false;
                                        for (String s : quesliines) {
                                            if (s.equals(contentChile.getValue())) {
                                                isFlag = true;
                                                break;
                                            }
                                        }
                                        if (!isFlag) {
                                            quesliines.add(contentChile.getValue());
                                        }
                                    }


                                }
                            }

                            // The answer text includes the values of its bmp and line children,
                            // and those names are wrapped later.
                            if ("answer".equals(subContentElement.getName().toLowerCase())) {
                                answerStr = subContentElement.getValue();

                                if ("3".equals(textContentElement.getAttributeValue("type"))) {        // 判断题
                                    answerStr = subContentElement.getValue();
                                    // Matched case-insensitively: "False" becomes 错误 and "TRUE"
                                    // becomes 正确, while any other value keeps the raw text.
                                    if ("false".equals(subContentElement.getValue().toLowerCase())) {
                                        answerStr = "错误";
                                        continue;
                                    }
                                    if ("true".equals(subContentElement.getValue().toLowerCase())) {
                                        answerStr = "正确";
                                        continue;
                                    }

                                } else {
                                    // Collects distinct bmp and line values from the answer the
                                    // same way as for the question.
                                    for (Object object3 : subContentSubChilds) {
                                        Element contentChile = (Element) object3;
                                        if ("bmp".equals(contentChile.getName().toLowerCase())) {
                                            if (ansimgs.size() == 0) {
                                                ansimgs.add(contentChile.getValue());
                                            }
                                            boolean isFlag = false;
                                            for (String s : ansimgs) {
                                                if (s.equals(contentChile.getValue())) {
                                                    isFlag = true;
                                                    break;
                                                }
                                            }
                                            if (!isFlag) {
                                                ansimgs.add(contentChile.getValue());
                                            }
                                        }
                                        if ("line".equals(contentChile.getName().toLowerCase())) {
                                            if (ansliines.size() == 0) {
                                                ansliines.add(contentChile.getValue());
                                            }
                                            boolean isFlag = false;
                                            for (String s : ansliines) {
                                                if (s.equals(contentChile.getValue())) {
                                                    isFlag = true;
                                                    break;
                                                }
                                            }
                                            if (!isFlag) {
                                                ansliines.add(contentChile.getValue());
                                            }
                                        }
                                    }
                                }
                                // 获取description内容
                            } else if ("description".equals(subContentElement.getName().toLowerCase())) {
                                // Each description child replaces the text stored from any earlier
                                // one, while its bmp and line values are added to the lists.
                                descriptionStr = subContentElement.getValue();
                                for (Object object3 : subContentSubChilds) {
                                    Element contentChile = (Element) object3;
                                    if ("bmp".equals(contentChile.getName().toLowerCase())) {
                                        if (desimgs.size() == 0) {
                                            desimgs.add(contentChile.getValue());
                                        }
                                        boolean isFlag = false;
                                        for (String s : desimgs) {
                                            if (s.equals(contentChile.getValue())) {
                                                isFlag = true;
                                                break;
                                            }
                                        }
                                        if (!isFlag) {
                                            desimgs.add(contentChile.getValue());
                                        }
                                    }
                                    if ("line".equals(contentChile.getName().toLowerCase())) {
                                        if (desliines.size() == 0) {
                                            desliines.add(contentChile.getValue());
                                        }
                                        boolean isFlag = false;
                                        for (String s : desliines) {
                                            if (s.equals(contentChile.getValue())) {
                                                isFlag = true;
                                                break;
                                            }
                                        }
                                        if (!isFlag) {
                                            desliines.add(contentChile.getValue());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Each stored value is replaced literally with replace, so ".", "(", "$" or
                    // "\" in a value is matched and inserted as written.
                    questionStr = questionStr.replaceAll("\n", "<br>");         // 题目添加换行
                    if ("6".equals(textContentElement.getAttributeValue("type"))) {
                        questionStr = questionStr.replaceAll(" ", "&nbsp;&nbsp;");      // 类型6 替换空格
                    }
                    // Every occurrence of a collected value in the question is wrapped, wherever
                    // it appears. Image wrapping runs before underlining, so an underline value
                    // that also occurs inside an img tag gets its u tags inside that tag.
                    for (String s : quesimgs) {
                        questionStr = questionStr.replace(s, "<img src=\"" + s + "\"/>");
                    }
                    for (String s : quesliines) {
                        questionStr = questionStr.replace(s, "<u>" + s + "</u>");
                    }


                    // Newlines become <br> before spaces become &nbsp;, so the order of these two
                    // steps does not affect each other.
                    answerStr = answerStr.replaceAll("\n", "<br>");       // 答案添加换行
                    // Spaces become two &nbsp; before the img and u wrapping runs, so the space
                    // inside an inserted "<img src" tag is never rewritten. A stored value that
                    // itself contains a space no longer matches after this step. The same holds
                    // for type 6 questions.
                    answerStr = answerStr.replaceAll(" ", "&nbsp;&nbsp;");
                    for (String s : ansimgs) {
                        answerStr = answerStr.replace(s, "<img src=\"" + s + "\"/>");
                    }
                    for (String s : ansliines) {
                        answerStr = answerStr.replace(s, "<u>" + s + "</u>");
                    }


                    // Unlike the answer, description spaces are kept as they are.
                    descriptionStr = descriptionStr.replaceAll("\n", "<br>");
                    for (String s : desimgs) {
                        descriptionStr = descriptionStr.replace(s, "<img src=\"" + s + "\"/>");
                    }
                    for (String s : desliines) {
                        descriptionStr = descriptionStr.replace(s, "<u>" + s + "</u>");
                    }

                    // The type is stored raw and is null when the attribute is absent.
                    entity.setType(textContentElement.getAttributeValue("type"));
                    entity.setAnswer(answerStr);
                    // A question with no description child, or with one that has no text, gets 无
                    // as its description.
                    if ("".equals(descriptionStr)) {
                        entity.setDescription("无");
                    } else {
                        entity.setDescription(descriptionStr);
                    }
                    // The two trailing breaks are added only to the stored question; the log line
                    // below shows the text without them.
                    entity.setQuestion(questionStr + "<br><br>");

                    Log.v("question", questionStr);
                    Log.v("answer", answerStr);
                    Log.v("description", descriptionStr);

                    // Questions are appended in document order across all groups.
                    questions.add(entity);
                }
            }
        } catch (Exception e) {
            // Any I/O, parse or cast failure ends parsing here, and the method still returns the
            // list of questions completed before the failure.
            e.printStackTrace();
        }
        return questions;
    }
}
