/*
 * Serves public read and maintenance endpoints under /open/orgOpen, all built on the injected
 * services and holding no state of their own between requests. getOrgList loads every
 * organisation, keeps only the enabled ones, copies name, short name, code and a push date into
 * orgOpen records, and returns the encrypted list. test reverses that: it decrypts a string into a
 * list of orgOpen records, using a key derived from the same string. syncStudentPreStudent walks
 * the students of one batch and stores a 0/1 flag for each one, saying whether their earlier major
 * appears in the "pre_major" dictionary entry for the major they enrolled in.
 */
package com.belvefen.module.orgopen.web;

import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.module.Constants;
import com.belvefen.module.orgopen.service.orgOpen;
import com.belvefen.module.student.query.StudentQuery;
import com.belvefen.module.student.service.Student;
import com.belvefen.module.student.service.StudentService;
import com.belvefen.module.utils.CryptionUtil;
import com.belvefen.module.utils.DictUtil;
import com.google.gson.reflect.TypeToken;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "招生单位开放接口")
@RestController
@RequestMapping("/open/orgOpen")
@ModelResource("招生单位开放接口")
public class orgOpenController {

	@Autowired
	private CryptionUtil cryptionUtil;

	@Autowired
	private OrganizationService organizationService;

	@Autowired
	private StudentService studentService;

	@Autowired
	private DefaultService defaultService;

	//获取所有招生单位信息
	@GetMapping(value = { "/getOrgList" })
	@ApiOperation("获取所有招生单位信息")
	@ModelOperate(name = "获取所有招生单位信息")
	public JsonObject orgOpenList() {
		//加密算法中secretKey取自dataService.recvKeyPassword
		CryptionUtil util = cryptionUtil;
		// The formatter is local to this request. The pattern gives 24-hour time to the second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<orgOpen> orgList = new ArrayList<>();
		// A null argument is passed here. Enabled-state filtering is done by the loop below, not
		// by this call.
		List<Organization> organizations = organizationService.listOrganization(null);
		for (Organization organization : organizations) {
			// Only organisations whose isEnable equals Constants.IS_ENABLE_Y reach the output. A
			// null isEnable also fails the equals test and is skipped.
			if ("".equals(organization.getIsEnable()) || !Constants.IS_ENABLE_Y.equals(organization.getIsEnable())) {
				continue;
			}
			orgOpen orgOpen = new orgOpen();
			orgOpen.setOrgName(organization.getOrgName());//院校名称
			orgOpen.setShortName(organization.getShortName());//简称
			orgOpen.setOrgCode(organization.getOrgCode());//院校代码
			// The last-modified time is preferred as the push date. The creation time is used only
			// when no modification time is set.
			if (organization.getLastModifyTime() != null && !"".equals(organization.getLastModifyTime())) {
				orgOpen.setPushDate(sdf.format(organization.getLastModifyTime()));//推送日期
			} else {
				orgOpen.setPushDate(sdf.format(organization.getCreateTime()));//推送日期
			}
			orgList.add(orgOpen);
		}
		// The encryption result is a map, and only its "strDes" entry is sent back as the response
		// data.
		Map<String, String> encryption = util.encryption(orgList);
		return new JsonObject(encryption.get("strDes"));
	}

	@GetMapping(value = { "/test" })
	@ApiOperation("test")
	@ModelOperate(name = "test")
	@ApiImplicitParams({
	})
	public JsonObject test(String strDes) throws Exception {
		JsonObject jsonObject = new JsonObject();

		// The decryption key is computed from the input string itself, through CryptionUtil.crypt
		// lowercased. The decrypted value is cast to a list of orgOpen using the Gson TypeToken.
		List<orgOpen> pageBean = (List<orgOpen>) cryptionUtil.decryption(strDes,CryptionUtil.crypt(strDes).toLowerCase(),new TypeToken<List<orgOpen>>() {
		}.getType());
		jsonObject.setData(pageBean);
		return jsonObject;
	}

	@GetMapping(value = { "/syncStudentPreStudent" })
	@ApiOperation("syncStudentPreStudent")
	@ModelOperate(name = "syncStudentPreStudent")
	@ApiImplicitParams({
	})
	public JsonObject syncStudentPreStudent(String batchId) throws Exception {
		ValueMap studentMap = new ValueMap();
		studentMap.put("batchId", batchId);
		// Students are selected through StudentQuery, filtered by the batchId request parameter.
		QuerySupport queryBean = defaultService.getQuery(StudentQuery.class, studentMap);
		List<ValueMap> studentOriginalList = defaultService.list(queryBean);
		studentOriginalList.forEach(item -> {
			System.out.println("------------开始更新" + item.getValueAsString("name"));
			if (item.getValueAsString("name").equals("张三")) {
				System.out.println("=============");
			}
			Student sr = new Student();
			// The "pre_major" dictionary is fetched once for each student. It maps a major code to
			// a slash-separated list of accepted earlier majors.
			Map<String, String> preMajor = DictUtil.getDictDataItemMap("pre_major");
			int sameFlag = 0;
			ValueMap major = defaultService.get("k_major", item.getValueAsString("majorId"));
			// A student's major code comes from the k_major row named by their majorId.
			String str = preMajor.get(major.getValueAsString("majorCode"));
			// With no dictionary entry for the code, sameFlag stays 0. An entry "A/B/C" splits
			// into three names, so a preGraduateMajor of exactly "B" sets the flag to 1.
			if (str != null) {
				String[] split = str.split("/");
				for (String s : split) {
					// The match is exact and case-sensitive, and the loop stops at the first hit.
					if (s.equals(item.getValueAsString("preGraduateMajor"))) {
						sameFlag = 1;
						break;
					}
				}
			}
			// The Student carries only studentId and the flag, and it is passed to update for
			// k_student.
			sr.setStudentId(item.getValueAsString("studentId"));
			sr.setPreGraduateMajorSame(sameFlag);
			defaultService.update("k_student", sr);
		});
		// SUCCESS is returned however many students were processed, including none.
		return JsonObject.SUCCESS;
	}

}
