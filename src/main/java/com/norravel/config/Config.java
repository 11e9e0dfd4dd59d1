/*
 * Central table of constants for the app: the keys and ids for the selected sub-site, the page
 * size, the local JSON directory, and the server endpoints. Each server URL joins PATH with a
 * route and is computed once, when the class is initialized. The bare *.json names are not joined
 * to PATH or PATH_JSON here. Literal constants such as PageSize and ISPUSH are compile-time
 * constants, so Java copies them into calling classes, while the PATH-derived strings are read at
 * run time.
 */
package com.norravel.config;

/**
 * Holds only static members. PATH comes from System.getProperty, so the norravel.path property
 * must be set before anything first touches Config; otherwise the built-in default is used, and
 * every derived URL keeps it for as long as the class stays loaded.
 */
public class Config {
	// 分站相关的共享配置键以及苏州分站的 id 与地区 id
	public static final String SHARED_FENZHANNAME = "fenzhanName";
	/**
	 * The fenzhan keys name entries inside the store called SHARED_NAME. The key strings
	 * themselves are what get persisted, so renaming one leaves values already saved under the old
	 * key unreachable.
	 */
	public static final String SHARED_FENZHANID = "fenzhanId";
	public static final String SHARED_FENZHANAREAID = "fenzhanAreaId";
	/**
	 * Name of the store itself, not a key inside it.
	 */
	public static final String SHARED_NAME = "AntsMain_FenZhan";
	/**
	 * The Suzhou sub-site id; SUZHOUAREAID and SUZHOU describe the same sub-site. These are int
	 * and String literals, so changing one requires recompiling every class that reads it, not
	 * just this one.
	 */
	public static final int SUZHOUID = 5;
	public static final int SUZHOUAREAID=245;
	public static final String SUZHOU="苏州";

	// 每次查询 page 页面的数目
	public static final int PageSize = 30;

	// 是否接收推送消息
	public static final boolean ISPUSH = false;
	// json下载个文件存放的路径，要先创建在，下载
	public static final String PATH_JSON = "/Norravel/userdata/";

	/** 网络路径 */
	public static final String PATH = System.getProperty("norravel.path", "http://app.jobs.example/");
	/** 二级职位js */
	public static final String get2pid = "GetOption2pid.json";
	/** Regist注册json **/
	public static String Regist = PATH + "system/reg/";

	/** 分站 */
	public static final String GETFENZHAN = "Substation.json";
	// 添加教育经历
	public static final String ADDPEREDUCATIONS = PATH + "Member/AddPerEducations";
	// 删除教育经历
	public static final String DELPEREDUCATIONS = PATH + "Member/DelPerEducations";
	// 修改教育经历
	public static final String UPDPEREDUCATIONS = PATH + "Member/UpdPerEducations";
	// 获取职业意向
	public static final String GETJOBINTENT = PATH + "Member/GetJobIntent";
	// 设置职业意向（返回会员排名）
	public static final String SETJOBINTENT = PATH + "Member/SetJobIntent";
	// 获得登录信息
	public static final String LOGIN = PATH + "System/Login";
	/**
	 * Has no trailing slash, unlike routes such as MEMBER_GETMEMBER, so appending an id directly
	 * would fuse it onto the route name instead of adding a new path segment.
	 */
	public static final String RESUMEINFO = PATH + "Member/GetResumePreview";
	/**
	 * List and detail routes for the app-recommendation section; APPRECOMMEND_DOWNLOAD below is
	 * the download-statistics route under the same prefix.
	 */
	public static final String APKLIST = PATH + "AppRecommend/List";
	public static final String APKDETAIL = PATH + "AppRecommend/Detail";
	// 注销
	public static final String system_logout = PATH + "system/logout";
	// 注销
	public static final String System_Logout = PATH + "System/Logout";

	/** 求职达人 */
	public static final String JobTest_PATH = PATH + "Job/exam";
	/**
	 * Result route that goes with JobTest_PATH above; both sit under the Job prefix.
	 */
	public static final String Job_ExamResult = PATH + "Job/ExamResult";
	public static final String JobGuide_list = PATH + "JobGuide/List";
	public static final String JobGuide_detail = PATH + "JobGuide/detail";
	// 下载统计
	public static final String APPRECOMMEND_DOWNLOAD = PATH + "AppRecommend/Download";
	/**
	 * Store index route; the store-detail and guider-detail routes below share the DoorStore
	 * prefix.
	 */
	public static final String DOORSTORE = PATH + "DoorStore/Index";
	// 商家详情
	public static final String DOORSTOREDETAIL = PATH + "DoorStore/GetStoreDetail";
	// 微店员详细信息
	public static final String STOREGUIDERDETAIL = PATH + "DoorStore/GetGuiderDetail";
	// 发送短信验证找回密码
	public static final String System_Findpass = PATH + "System/Findpass";
	// 找回密码验证
	public static final String System_FindPassCheck = PATH + "System/FindPassCheck";
	/**
	 * Static text file fetched from under PATH, not a Member or System route. URLDIC below is
	 * fetched the same way from the json folder.
	 */
	public static final String URLVERSION = PATH + "ver.txt";
	/** 字典 */
	public static final String URLDIC = PATH + "json/dic_indexV4.txt";
	// 行业
	public static final String GetVocation = "GetVocation.json";
	// 性别
	public static final String GetSex = "GetSex.json";
	// 地区
	public static final String GetArea = "GetArae.json";
	// 职位文件
	public static final String GetJobType = "GetJobType.json";
	// Options_3
	public static final String GetOptions_3 = "GetOptions3pid.json";
	// Options_4
	public static final String GetOptions_4 = "GetOptions4pid.json";
	// Options_上班时间
	public static final String GetOptions_90 = "GetOptions90pid.json";
	// Options_到岗时间
	public static final String GETOPTIONS1PID = "GetOptions1pid.json";
	// Options_性质
	public static final String GetOptions65pid = "GetOptions65pid.json";
	// Options_经验
	public static final String GetOptions145pid = "GetOptions145pid.json";
	// Options_学历
	public static final String GetOptions150pid = "GetOptions150pid.json";
	// 热门搜索
	public static final String Job_HotWords = PATH + "Job/HotWords";
	/**
	 * A bare file name like the other *.json entries: without PATH in front it is not a URL by
	 * itself.
	 */
	public static final String APPQA = "AppQA.json";
	// 客服热线
	public static final String DicCompanyService = "CustomService.json";

	/** 工作模块 */

	// 热门职位
	public static final String JOB_SEARCHV4 = PATH + "Job/SearchV4/";
	// 周边职位
	public static final String JOB_NEARBYV4 = PATH + "Job/NearByV4/";
	// 周边职位地图
	public static final String JOB_NEARBYMAPV4 = PATH + "Job/NearByMapV4/";
	// 职位详情
	public static final String DETAIL = PATH + "Job/Detail/";
	// 职位收藏
	public static final String JOBSHOUCAN = PATH + "Job/JobShouCan/";
	// 职位收藏(手机验证)
	public static final String JOB_JOBSHOUCAN = PATH + "Job/JobShouCan";
	// 举报
	public static final String JOB_SETREPORT = PATH + "Job/SetReport/";
	// 订阅企业(新增)
	public static final String ORGJOBS = PATH + "Org/Jobs";
	// 职位引荐
	public static final String JOBSHARE = PATH + "Job/JobShare/";
	// 职位报名
	public static final String JOBBAOMING = PATH + "Job/JobBaoming";
	// 企业评价新版
	public static final String IndexV4Search = PATH + "Comment/IndexV4Search";
	// 根据职位Id查看企业详情
	public static final String ORG_DETAILBYJOBID = PATH + "Org/DetailByJobID/";
	// 根据企业Id查看企业详情
	public static final String Org_Detail = PATH + "Org/Detail";

	// 根据职位Id获取评论列表
	public static final String COMMENT_GETCOMMENTLISTBYJOBID = PATH + "Comment/GetCommentListByJobID/";

	/**
	 * Shares the Comment/IndexV4 stem with IndexV4Search but names a different route, so the two
	 * cannot be swapped.
	 */
	public static final String Evaluate = PATH + "Comment/IndexV4";
	// 提交企业评价
	public static final String Comment_SetCommentV4 = PATH + "Comment/SetCommentV4";
	// 获取感言列表byOrgId
	public static final String GETCOMMENTLIST = PATH + "Comment/GetCommentList/";
	// 回复评价感言
	public static final String SETREPLY = PATH + "Comment/SetReply";

	/** 系统模块 */

	// 设备上传
	public static final String SYSTEM_SUBMITDEVICEINFO = PATH + "System/SubmitDeviceInfo/";
	// 设备日志上传
	public static String SYSTEM_SUBMITLOG = PATH + "system/SubmitLog/";
	// 获取服务器时间
	public static final String SystemTime = PATH + "System/SystemTime";
	// 发送意见反馈
	public static final String SYSTEM_SENDFEEDBACK = PATH + "System/SendFeedBack";
	// 修改密码
	public static final String SYSTEM_CHANGEPASS = PATH + "System/ChangePass/";
	// 发送短信修改密码
	public static final String SYSTEM_FINDPASSCHANGE = PATH + "System/FindPassChange/";

	/** 会员 */

	// 查询会员信息
	public static final String MEMBER_GETMEMBER = PATH + "Member/GetMember/";
	// 查询会员信息
	public static final String MEMBER_GETMEMBEREX = PATH + "Member/GetMemberEx/";
	// 获取我的简历
	public static final String GETRESUME = PATH + "Member/GetResume";
	// 获取所有教育经历
	public static final String GETPEREDUCATIONS = PATH + "Member/GetPerEducations";
	// 获取我的收藏
	public static final String GETMYCOLLECTS = PATH + "Member/GetMyCollects/";
	// 发现
	public static final String MYSHAREJOB = PATH + "Member/MyShareJob/";
	// 删除发现
	public static final String DELSHAREJOB = PATH + "Member/DelShareJob/";
	// 获取基本信息
	public static final String GETBASICINFO = PATH + "Member/GetBasicInfo";

	// 获取所有培训经历
	public static final String GETPERTRAINS = PATH + "Member/GetPerTrains";

	// 获取所有工作经历
	public static final String GETPERWORKS = PATH + "Member/GetPerWorks";

	// 获取我的投递
	public static final String GETAPPLY = PATH + "Member/GetApply/";
	// 获取我的投递详细信息
	public static final String Member_GetApplyDetail = PATH + "Member/GetApplyDetail";

	/*** 删除收藏 */
	public static final String DELCOLLECTS = PATH + "Member/DelCollects/";

	/** 设置 */

	// 设置基本信息
	public static final String SETBASICINFO = PATH + "Member/SetBasicInfo";

	// 添加培训经历
	public static final String SETPERTRAINS = PATH + "Member/SetPerTrains";

	// 添加工作经历
	public static final String SETPERWORKS = PATH + "Member/SetPerWorks";
	// 修改昵称
	public static final String Member_SetNickName = PATH + "Member/SetNickName";
	// 获取手机验证码
	public static final String MEMBER_SENDMOBILECODE = PATH + "Member/SendMobileCode/";
	// 验证后提交修改手机
	public static final String MEMBER_SETUPDATEMOBILE = PATH + "Member/SetUpdateMobile/";
	// 修改我的头像
	public static final String SETMEMBERIMAGE = PATH + "Member/SetMemberImage";

	/**
	 * Same route as SystemTime but ending in a slash. The choice decides whether a value appended
	 * by a caller becomes a separate path segment.
	 */
	public static final String SYSTEMTIME = PATH + "System/SystemTime/";

}
