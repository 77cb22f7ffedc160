/*
 * Parses hand-written server JSON into the bean classes through the fastjson entry points and
 * checks the getters. It covers a capitalised key beside a lower-case one, numbers read into
 * String properties, and nested lists of strings and of beans.
 */
package com.work.moman.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

/**
 * The JSON shapes the app hands to JSON.parseObject/parseArray: capitalised and mixed-case keys
 * through @JSONField, numbers into String fields, nested lists.
 */
public class BeanJsonTest {

	@Test
	public void beansTakeTheKeysAndTypesTheServerSends() {
		// Both Uname and uname are given, and getUname() must return the capitalised one's value;
		// grade 47 must come back as the string "47".
		CenterTalkInfo talk = JSON.parseObject("{\"Uname\":\"王医生\",\"uname\":\"x\",\"grade\":47}", CenterTalkInfo.class);
		assertEquals("王医生", talk.getUname());
		assertEquals("47", talk.getGrade());

		DoctorDetailInfo doctor = JSON.parseObject("{\"Fname\":\"王\",\"Lname\":\"五\",\"id\":8,\"ablum\":[\"http://a/1.png\"],"
				+ "\"qustions\":[{\"title\":\"t\",\"sex\":\"1\",\"cdate\":\"d\"}],\"reviews\":[{\"showname\":\"s\",\"score\":35}]}",
				DoctorDetailInfo.class);
		assertEquals("王五", doctor.getFname() + doctor.getLname());
		assertEquals("8", doctor.getId());
		assertEquals("http://a/1.png", doctor.getAblum().get(0));
		assertEquals("t", doctor.getQustions().get(0).getTitle());
		assertEquals("35", doctor.getReviews().get(0).getScore());

		BeautyComDetailCommentInfo comment = JSON.parseArray("[{\"id\":3,\"cTime\":\"2014-05-01 10:00\",\"is_reply\":\"0\"}]",
				BeautyComDetailCommentInfo.class).get(0);
		assertEquals("2014-05-01 10:00", comment.getcTime());
		// With only is_reply "0" and no reply key, getReply() stays null.
		assertNull(comment.getReply());

		CenterConsultInfo consult = JSON.parseArray("[{\"id\":5,\"ans\":[{\"uid\":9,\"new_comment\":2}]}]", CenterConsultInfo.class).get(0);
		assertEquals("2", consult.getAns().get(0).getNew_comment());
	}
}
