/*
 * Carries one row of an exam ranking: place, avatar file name, phone number, score and exam time.
 * All values are fixed at construction and are only read back through the getters.
 */
package com.elvolio.adapter;

/**
 * 考试排行bean
 * 
 */

public class ScoreRankingBean {

	/**
	 * The place is stored exactly as given; nothing here derives it from score.
	 */
	private int ranking; // 名次
	private String userphoto; // 头像文件名
	private String userphone; // 用户手机号
	private int score; // 分数
	/**
	 * Seconds since 1970, as the server sends it.
	 */
	private String time; // 考试时间

	public ScoreRankingBean(int ranking, String userphoto, String userphone,
			int score, String time) {
		this.ranking = ranking;
		this.userphoto = userphoto;
		this.userphone = userphone;
		this.score = score;
		this.time = time;
	}

	public int getRanking() {
		return ranking;
	}

	public String getUserphoto() {
		return userphoto;
	}

	public String getUserphone() {
		return userphone;
	}

	public int getScore() {
		return score;
	}

	public String getTime() {
		return time;
	}

}
