/*
 * Holds a doctor's detail record as parsed from JSON. Profile text, counts and flags are kept as
 * Strings, alongside a photo list ablum, a list of DetailReview reviews and a list of
 * DoctorDetailQuestion entries in qustions. The first and last names arrive under the capitalised
 * keys "Fname" and "Lname", which the JSONField annotations on their accessors keep. Every field
 * starts null, lists included, so a response without a key leaves that getter returning null
 * rather than an empty list.
 */
package com.work.moman.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DoctorDetailInfo {

	private String verify=null;
	private String position = null;
	private String sex = null;//性别
	private String skilled = null;
	private String department = null;
	/**
	 * hasthumb2, hasreviews and hasablum are flags kept as text, not booleans, so any test on them
	 * compares strings.
	 */
	private String hasthumb2 = null;
	private String introduce = null;//个人介绍
	private String hasreviews = null;//是否有咨询评论标志
	private String sysreplys = null;//系统回复
	/**
	 * The property name comes from getAblum and setAblum, so the JSON key must be spelled ablum as
	 * well. The setter stores the given list object itself, so later changes by the caller show
	 * here.
	 */
	private List<String> ablum =null;
	private String id = null;//医生ID
	private String username = null;
	/**
	 * voteNum, like sysvotenum and jifen, is a number held as text; parse it before arithmetic.
	 */
	private String voteNum = null;//投票数量
	private String created = null;
	private String systconsult = null;
	private String grade = null;//推荐星级
	/**
	 * Each element is parsed as a DetailReview. hasreviews is a separate String flag, and nothing
	 * here keeps the two in step.
	 */
	private List<DetailReview> reviews = null;
	private String tconsult = null;//咨询评论
	private String replys = null;//回复
	private String sysgrade = null;//系统级别
	private String suggested = null;
	private String hasablum = null;
	private String address = null;
	private String Fname = null;//医生名
	private String company = null;//医生所在公司
	private String Lname = null;//医生名
	private String sysvotenum = null;
	private String thumb = null;
	private String jifen = null;
	/**
	 * Spelled qustions to match the property name from getQustions and setQustions, so the JSON
	 * key must use the same spelling. Elements are parsed as DoctorDetailQuestion.
	 */
	private List<DoctorDetailQuestion> qustions = null;
	
	public String getVerify() {
		return verify;
	}
	public void setVerify(String verify) {
		this.verify = verify;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSkilled() {
		return skilled;
	}
	public void setSkilled(String skilled) {
		this.skilled = skilled;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getHasthumb2() {
		return hasthumb2;
	}
	public void setHasthumb2(String hasthumb2) {
		this.hasthumb2 = hasthumb2;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getHasreviews() {
		return hasreviews;
	}
	public void setHasreviews(String hasreviews) {
		this.hasreviews = hasreviews;
	}
	public String getSysreplys() {
		return sysreplys;
	}
	public void setSysreplys(String sysreplys) {
		this.sysreplys = sysreplys;
	}
	public List<String> getAblum() {
		return ablum;
	}
	public void setAblum(List<String> ablum) {
		this.ablum = ablum;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getVoteNum() {
		return voteNum;
	}
	public void setVoteNum(String voteNum) {
		this.voteNum = voteNum;
	}
	public String getCreated() {
		return created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public String getSystconsult() {
		return systconsult;
	}
	public void setSystconsult(String systconsult) {
		this.systconsult = systconsult;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public List<DetailReview> getReviews() {
		return reviews;
	}
	public void setReviews(List<DetailReview> reviews) {
		this.reviews = reviews;
	}
	public String getTconsult() {
		return tconsult;
	}
	public void setTconsult(String tconsult) {
		this.tconsult = tconsult;
	}
	public String getReplys() {
		return replys;
	}
	public void setReplys(String replys) {
		this.replys = replys;
	}
	public String getSysgrade() {
		return sysgrade;
	}
	public void setSysgrade(String sysgrade) {
		this.sysgrade = sysgrade;
	}
	public String getSuggested() {
		return suggested;
	}
	public void setSuggested(String suggested) {
		this.suggested = suggested;
	}
	public String getHasablum() {
		return hasablum;
	}
	public void setHasablum(String hasablum) {
		this.hasablum = hasablum;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * Keeps the key "Fname" with its capital for both read and write, instead of the name derived
	 * from getFname; getLname below does the same for "Lname".
	 */
	@JSONField(name="Fname")
	public String getFname() {
		return Fname;
	}
	@JSONField(name="Fname")
	public void setFname(String fname) {
		// Like setLname, this assigns the field without this., because the parameter differs only
		// by case.
		Fname = fname;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	@JSONField(name="Lname")
	public String getLname() {
		return Lname;
	}
	@JSONField(name="Lname")
	public void setLname(String lname) {
		Lname = lname;
	}
	public String getSysvotenum() {
		return sysvotenum;
	}
	public void setSysvotenum(String sysvotenum) {
		this.sysvotenum = sysvotenum;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getJifen() {
		return jifen;
	}
	public void setJifen(String jifen) {
		this.jifen = jifen;
	}
	public List<DoctorDetailQuestion> getQustions() {
		return qustions;
	}
	public void setQustions(List<DoctorDetailQuestion> qustions) {
		this.qustions = qustions;
	}
	
	
}
