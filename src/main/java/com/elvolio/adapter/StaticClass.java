/*
 * Holds app-wide values as public static fields: request base addresses, a timeout, a storage
 * folder name, the exam category tables and string keys. None of them is final, so any code can
 * reassign one, and every reader then sees the new value.
 */
package com.elvolio.adapter;

/**
 * 
 * 静态变量类
 */
public class StaticClass {

	public static String examtitle; // 考试标题
	public static int examtype; // 考试类型
	public static int TIMEOUT = 5000; // 请求最长等待时间

	public static String ExamUrl = "http://exam.example/index.php?"; // 考试请求url
	public static String SMSUrl = "http://www.site.example/api.php?"; // 短信请求url
	public static String CommonUrl = "http://www.site.example/index.php?"; // 常用请求Url

	public static String sdDir = "/zhongguanteacher/"; // sd卡路径

	public static String masterpassword = "MASTER_PASSWORD_PLACEHOLDER"; // 主密码

	/**
	 * The three category tables are parallel: mExamCategory[i] owns the names in
	 * mExamChildCategory[i] and the ids in mExamChildCategoryId[i]. For example, i = 2 and j = 1
	 * give 中学教育知识与能力 with id 7. The row lengths of the two 2D arrays must stay equal.
	 */
	public static String[] mExamCategory = // 主考试类别
	{ "幼儿教师资格证", "小学教师资格证", "中学教师资格证" };
	public static String[][] mExamChildCategory = // 子考试类别
	{
			{ "幼儿综合素质", "幼儿保教知识与能力" },
			{ "小学综合素质", "小学教育教学知识与能力" },
			{ "中学综合素质", "中学教育知识与能力", "中学学科知识与教学能力" }};
	public static int[][] mExamChildCategoryId = // 子类别对应id
	{ { 12, 13 }, { 10, 11 }, { 8, 7, 9 } };
	public static int[] bishiCid = { 135, 136, 137 }; // 各子类别对应笔试id
	public static int[] mianshiCid = { 139, 140, 141 }; // 各子类别对应面试id
	public static int[] bookCid = { 143, 144, 145 }; // 各子类别对应教材id

	public static String USERINFO = "userInfo"; // 用户信息

	public static String USERPHONE = "userPhone"; // 用户手机号
	public static String USERPASS = "userPass"; // 用户密码
	public static String EXAMCATEGORY = "examCategory"; // 主考试类别
	public static String EXAMCHILDCATEGORY = "examChildCategory"; // 子考试类别
	public static String NICKNAME = "nickname"; // 昵称
	public static String USERPHOTO = "userPhoto"; // 用户头像名称
	public static String REMEMBERPASSWORD = "rememberPassword"; // 是否记住密码
	public static String USERSCORE = "userscore"; // 用户积分
}
