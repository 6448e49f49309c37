/*
 * Builds one signed login request and prints the three strings a client would send: head, data and
 * sign. The static block runs when the class loads, before main, and sets up the send handler and
 * the recipient config from the hard-coded recipient number. main sets the key directory, fills a
 * header with channel ID and current time, and fills login data with a user code and a URL-encoded
 * return URL. It then calls sign(), which needs the key directory and both objects already set.
 * Only after signing does it validate, because the head, data and sign strings exist only after
 * sign().
 */
package com.belvefen.sltas;

import com.belvefen.sltas.model.APIHead;
import com.belvefen.sltas.model.APIRequest;
import com.belvefen.sltas.model.interlogin.LoginRequestData;
import com.belvefen.sltas.util.ValidationUtil;
import com.sltas.front.third.config.MerchantConfig;
import com.sltas.front.third.handle.SendDataHandlerService;
import com.sltas.front.third.handle.impl.SendDataHandlerServiceImpl;
import com.sltas.front.third.pojo.bo.TaskStudent;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 入学报到接口使用
 */
public class ExampleDemo {
	
	//收件方编号
	public static  Integer merId = 112441;
	//系统编号：W：本科生  IW：自考本科生  K：高中生  IG：自考中专生  I：自考专科生 WSS：本科生有效新生
	public static String sysCode ="W";
	/**
	 * Filled once by the static block below and not reassigned afterwards.
	 */
	private static SendDataHandlerService HANDLER = null;
	//收件方配置信息
	private static MerchantConfig MERCHANT_CONFIG = null;

	static{
		// Static initializers run in textual order, so merId is already set when it is passed to
		// createMerchantConfig here.
		HANDLER = SendDataHandlerServiceImpl.createHandler();
		//测试和正式必须配置不同
		MERCHANT_CONFIG = MerchantConfig.createMerchantConfig(merId,
				"standard","http://charge.example","/cert/1.crt", "/cert/2.pfx",
				"12345678", "12345678","");

	}
    
	public static void main(String[] args) throws Exception {
		// Must be set before sign(), which reads the private key from this folder as
		// <channelId>.key, here 201808090001.key.
		String filePath = "E:\\project\\bkzs-service\\webapp\\src\\main\\resources\\cert";
		//APIRequest设置证书路径（非必要）
		APIRequest.CERT_DIR = filePath;

		//外链（非必要：用于用户admin->api_front平台的url拼接）
		APIRequest<LoginRequestData> msgData = new APIRequest<LoginRequestData>();
		APIHead head = new APIHead();
		head.setChannelId("201808090001");
		// Milliseconds since the epoch; datetime is @NotNull, so leaving it unset fails
		// validation.
		head.setDatetime(System.currentTimeMillis());
		msgData.setApiHead(head);

		//收费，userCode对应设置，用于唯一识别用户，其他必要参数均不需要设置
		LoginRequestData longRequestData = new LoginRequestData();
		// The user code is the only login field set; the comment above says it is what identifies
		// the user.
		longRequestData.setUserCode("201901161");

		//设置自定义前端跳转参数
		String paySuccessReturnURL="http://www.baidu.com?aaa=bbb";
		// Encoding turns ':', '/', '?' and '=' into %-escapes, for example "aaa=bbb" becomes
		// "aaa%3Dbbb", so the URL's own '=' does not clash with the outer key=value pair.
		String urlEncodePaySuccessReturnURL = URLEncoder.encode(paySuccessReturnURL,"UTF-8");
		longRequestData.setOtherFrontParams("paySuccessReturnURL="+urlEncodePaySuccessReturnURL);

		msgData.setApiRequestData(longRequestData);
		// Serializes apiHead and the login data into head and data, then signs head+data; any
		// later change to the objects is not reflected until sign() runs again.
		msgData.sign();

		String result = ValidationUtil.validateModel(msgData);
		// A non-empty result is treated as the error text and stops the run.
		if (!"".equals(result)) {
			throw new Exception(result);
		}

		String head1 = msgData.getHead();
		String data1 = msgData.getData();
		String sign1 = msgData.getSign();
		System.out.println(head1);
		System.out.println(data1);
		System.out.println(sign1);
	}
	
	/** 数据条目  初始化*/
	private   static List<TaskStudent> initItemList(){
		List<TaskStudent> list = new ArrayList<>();
		list.add(ExampleDemo.initItem());
		return  list;
	}

	/**
	 * Template for a new student record: arrayCode 0 means add, so personnelId and the
	 * status-change field stay blank as the inline notes require; the other fields are empty
	 * placeholders.
	 */
	private static TaskStudent initItem(){
		TaskStudent taskStudent = new TaskStudent();
		taskStudent.setMerId(merId);//收件方编号
		taskStudent.setArrayCode(0);//0：新增  1：修改 -1：删除
		taskStudent.setPersonnelType("0103"); //人员类型： 重点：0105  本科生：0103 其他：0199

		taskStudent.setPersonnelId("");//人员ID  【新增：不传，修改和删除：必须要传】
		taskStudent.setStudentNatureCode("");//学籍异动  【新增：不传，修改和删除：必须要传】

		taskStudent.setPersonnelNo("");//学号
		taskStudent.setPersonnelName("");//人员姓名
		taskStudent.setEnglishName("");//英文名
		taskStudent.setPersonnelMobile("");//联系电话
		taskStudent.setPersonnelMail("");//电子邮箱
		taskStudent.setCardType("");//证件类型-证件类型： 身份证：I0 护照：H0 港澳通行证：M0 港澳通行证：MN 台湾通行证：N0 台湾通行证：NN
		taskStudent.setPersonnelCardNo("");//证件号
		taskStudent.setPersonnelSex("");//性别：  "1"男  "2"女
		taskStudent.setPersonnelOrgNo("");//人员院系代码
		taskStudent.setPersonnelStatusNo("");// 学生状态 - 020101正常学籍；020102保留学籍；020103休学；020104开除学籍；020105退学；020106勒令退学；020107保留入学资格；020108死亡；020109转学；020110未报到；020111待复学；020112待毕业；020113已毕业；020114结业
		taskStudent.setEnrollmentDate("");//入学时间

		taskStudent.setDelFlag(0);//删除标志：0未删除 -1删除
		return taskStudent;
	}

	/**
	 * Recipient number, system code and the current time to milliseconds, e.g. "112441W" followed
	 * by 17 digits. A new formatter is made per call because SimpleDateFormat is not thread-safe.
	 */
	public static String getBatchNo(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return ExampleDemo.merId + ExampleDemo.sysCode+sdf.format(new Date());
	}
}
