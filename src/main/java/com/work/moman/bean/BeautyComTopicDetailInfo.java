package com.work.moman.bean;

//整形吧、专题详情
public class BeautyComTopicDetailInfo {

}
