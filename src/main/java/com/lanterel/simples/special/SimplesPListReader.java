/*
 * Parses a plist XML file with a SAX parser driven by PlistHandler and returns the list that
 * handler builds. Any parse failure is printed, and null is returned instead.
 */
package com.lanterel.simples.special;

import java.io.File;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import logame.core.PlistHandler;

/**
 * plist文件获取器
 */
public class SimplesPListReader {
	/**
	 * 获取plist文件中的数据
	 * @param file
	 * @return
	 */
	public List<Object> getListData(File file){
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// 禁止解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SAXParser parser = null;
		
		List<Object> mapResult = null;
		
		try {
			parser = factory.newSAXParser();
			PlistHandler handler = new PlistHandler();
			parser.parse(file, handler);
			mapResult = handler.getMapResult();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mapResult;
	}
}
