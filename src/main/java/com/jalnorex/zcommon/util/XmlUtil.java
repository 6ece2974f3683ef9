/*
 * Converts between XML text, XML files and XmlPull objects using four independent static helpers
 * that share no state. One builds a pull parser over a string. One parses a string into a DOM and
 * writes it to a file. One reads a whole file back into a string. One serializes a flat map as one
 * level of child elements under a root tag.
 */
package com.jalnorex.zcommon.util;

import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Xml文件处理类
 */
public class XmlUtil {

    /**
     * 字符转换pull解析器
     *
     * @param xml
     * @return
     * @throws XmlPullParserException
     */
    public static XmlPullParser getParser(String xml) throws XmlPullParserException {
        // The parser is returned positioned before its first event, and the caller drives it with
        // next(). The StringReader holds no external resource, so it needs no closing.
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        StringReader sr = new StringReader(xml);
        parser.setInput(sr);
        return parser;
    }

    /**
     * 字符转换xml文件
     *
     * @param xml
     * @param outputFile
     * @throws ParserConfigurationException
     * @throws IOException
     * @throws SAXException
     * @throws TransformerException
     */
    public static void StrToXmlFile(String xml, String outputFile) throws ParserConfigurationException, IOException,
            SAXException, TransformerException {
        //将字符串转为XML
        StringReader sr = new StringReader(xml);
        InputSource is = new InputSource(sr);
        // Parsing happens before the output file is opened, so malformed XML throws SAXException
        // and leaves no file created or truncated.
        Document document = DocumentBuilderFactory.newInstance()
                .newDocumentBuilder().parse(is);
        // 创建 Transformer对象
        Transformer tf = TransformerFactory.newInstance().newTransformer();
        // 创建xml文件并写入内容
        FileOutputStream fos = new FileOutputStream(outputFile);
        try {
            // The identity transformer copies the DOM unchanged, and the finally block closes the
            // stream even when transform throws.
            tf.transform(new DOMSource(document), new StreamResult(fos));
        } finally {
            fos.close();
        }
    }

    /**
     * xml转换字符串
     *
     * @param xmlFile
     * @return
     * @throws IOException
     */
    public static String XmlFileToStr(String xmlFile) throws IOException {
        FileInputStream is = new FileInputStream(new File(xmlFile));
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] b = new byte[1024];
        int i = 0;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            // Reads in 1024-byte chunks and copies only the i bytes actually read, so a short
            // final chunk adds no trailing zeros.
            while ((i = bis.read(b)) != -1) {
                buffer.write(b, 0, i);
            }
        } finally {
            bis.close();
        }
        // The bytes are decoded with the platform default charset, whatever encoding the XML
        // declaration names.
        return buffer.toString();
    }

    /**
     * 拼装xml字符串
     *
     * @param map
     * @param RootTag
     * @return
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    public static String ToXmlStr(Map map, String RootTag) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter sr = new StringWriter();
        serializer.setOutput(sr);
        // The second argument true writes standalone="yes" into the declaration.
        serializer.startDocument("utf-8", true);
        serializer.startTag("", RootTag);
        // Keys become tag names and must be Strings. Values go through String.valueOf, so a null
        // value is written as the text "null". Elements follow the map's iteration order. For
        // {a=1} with root r the result is the declaration followed by <r><a>1</a></r>, and an
        // empty map yields only the empty root element.
        for (String key : (Set<String>) map.keySet()) {
            serializer.startTag("", key);
            String value = String.valueOf(map.get(key));
            serializer.text(value);
            serializer.endTag("", key);
        }
        serializer.endTag("", RootTag);
        serializer.endDocument();
        return sr.toString();
    }
}
