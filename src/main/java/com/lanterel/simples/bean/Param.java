/*
 * Plain holder for one param's name and content, both null until their setters run; nothing here
 * checks or parses them.
 */
package com.lanterel.simples.bean;

/**
 * One <param name="...">content</param> of a <result>; content may be a "${...}" path.
 */
public class Param{

	private String name = null;
	private String content = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
