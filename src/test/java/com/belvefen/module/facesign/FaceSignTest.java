/*
 * Drives the face-sign workbench and the face-verification endpoints against registrations written
 * directly through DefaultService. registration() creates the register, audit, step and face-sign
 * rows that a registration waiting for face signing has. The tests then read and change those rows
 * over HTTP and check the attempts left, a manual skip, the start and result of a verification,
 * and the refusal once the attempts are used up. Names are made unique with nanoTime, or each test
 * keeps its own registration ids, so the list and state queries see only that test's rows.
 */
package com.belvefen.module.facesign;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.ApiTestBase;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

@SuppressWarnings("unchecked")
class FaceSignTest extends ApiTestBase {

    @Autowired
    private DefaultService defaultService;

    /** A registration waiting for face signing (as the second audit leaves it); answers {registerId, faceSignId}. */
    private String[] registration(String name, String idCard, int signNum) {
        ValueMap register = new ValueMap();
        // Map.of rejects null values, so every field given here must have a value.
        register.putAll(Map.of("name", name, "idCard", idCard, "cardType", "1", "registerState", "faceSign", "isEnable", 1));
        // add returns the generated key; its string form is the id the endpoints below take.
        String registerId = defaultService.add("k_student_register", register).toString();
        ValueMap audit = new ValueMap();
        audit.putAll(Map.of("registerId", registerId, "reAuditTime", new Date(), "rePassTime", new Date()));
        defaultService.add("k_student_register_audit", audit);
        ValueMap step = new ValueMap();
        step.putAll(Map.of("registerId", registerId, "currentStep", 2, "onlineFaceEndTime", new Date()));
        defaultService.add("k_student_register_step", step);
        ValueMap sign = new ValueMap();
        // signNum counts the attempts already used. faceSignState starts at 1, and the tests
        // expect 2 after a success or a skip and 3 after a failed verification.
        sign.putAll(Map.of("registerId", registerId, "faceSignType", 1, "faceSignState", 1, "signNum", signNum));
        return new String[]{registerId, defaultService.add("k_face_sign_manage", sign).toString()};
    }

    private Map<String, Object> get(String url) {
        // Each call builds a new admin client, so no state carries over between requests.
        return admin().getForObject(url, Map.class);
    }

    private Map<String, Object> data(String url) {
        return (Map<String, Object>) get(url).get("data");
    }

    @Test
    void faceSignJobs() {
        String name = "fs" + System.nanoTime();
        String[] ids = registration(name, "11010519491231002X", 1);
        String w = "/workbench/faceSign";
        // With one attempt used, 2 remain; together with the refusal at signNum 3 in the last
        // test, this fits a limit of three (3 − 1 = 2).
        assertThat(data(w + "/getFaceSignSurplusNum?registerId=" + ids[0])).containsEntry("surplusNumber", 2);
        assertThat((List<Map<String, Object>>) get(w + "/listFaceSign?name=" + name).get("data"))
                .extracting("registerId", "faceSignState").containsExactly(org.assertj.core.groups.Tuple.tuple(ids[0], "1"));
        // No write row exists yet, so writeImage comes back null rather than missing.
        assertThat(data(w + "/getFaceSignWrite?registerId=" + ids[0])).containsEntry("writeImage", null);
        ValueMap write = new ValueMap();
        write.putAll(Map.of("registerId", ids[0], "writeImage", "data:image/png;base64,AAAA"));
        defaultService.add("k_face_sign_write", write, false);
        assertThat(data(w + "/getFaceSignWrite?registerId=" + ids[0])).containsEntry("writeImage", "data:image/png;base64,AAAA")
                .extractingByKey("date").isNotNull();

        // Skipping sets the state to 2 and the type to "2", but it records no verification link,
        // so the link list stays empty.
        admin().exchange(w + "/skinFaceSign?faceSignId=" + ids[1], HttpMethod.PUT, null, Map.class);
        assertThat(data(w + "/getFaceSignState?registerId=" + ids[0])).containsEntry("faceSignState", 2).containsEntry("faceSignType", "2");
        assertThat((List<?>) get(w + "/listFaceSignLink?faceSignId=" + ids[1]).get("data")).isEmpty();
    }

    @Test
    void verificationPassesAndFailuresAreRecorded() {
        String[] ids = registration("张三", "11010519491231002X", 0);
        Map<String, Object> start = admin().postForObject("/workbench/facencleus/validFaceNucleus?callbackUrl=http://h5/back&registerId=" + ids[0], null, Map.class);
        assertThat(start).containsEntry("code", 0);
        String url = (String) start.get("data");
        // The start reply is a URL; the regex keeps only the value of its orderNo query parameter.
        String orderNo = url.replaceAll(".*orderNo=([^&]*).*", "$1");
        // The callback URL is passed on percent-encoded inside the url parameter.
        assertThat(url).contains("/face/api/web/login?webankAppId=").contains("&url=http%3A%2F%2Fh5%2Fback");

        // the order belongs to the registration that started it: another registration gets nothing from it
        String[] other = registration("王五", "11010519491231002X", 0);
        // This second registration has the same ID card but did not start the order; it gets code
        // -1, and its state and signNum stay unchanged.
        assertThat(get("/workbench/facencleus/faceNucleusResult?registerId=" + other[0] + "&orderNo=" + orderNo))
                .containsEntry("code", -1).containsEntry("message", "订单号与报名不符");
        assertThat(data("/workbench/faceSign/getFaceSignState?registerId=" + other[0])).containsEntry("faceSignState", 1).containsEntry("signNum", "0");

        String r = "/workbench/facencleus/faceNucleusResult?registerId=" + ids[0] + "&orderNo=";
        // A successful result moves the state to 2 and counts one attempt (signNum "1").
        assertThat(get(r + orderNo)).containsEntry("code", 0);
        assertThat(data("/workbench/faceSign/getFaceSignState?registerId=" + ids[0])).containsEntry("faceSignState", 2).containsEntry("signNum", "1");
        // a result already recorded is answered from the record
        assertThat(get(r + orderNo)).containsEntry("code", 0).containsEntry("message", "认证成功");

        // an order that the verification service fails is recorded as a failure
        ValueMap card = new ValueMap();
        // With the stored ID card changed, the next order fails with the name/ID mismatch message.
        // That is a second attempt (signNum "2") and state 3, and the failure stays in the link
        // list under the registration's name.
        card.putAll(Map.of("registerId", ids[0], "idCard", "110105194912310021"));
        defaultService.update("k_student_register", card);
        String url2 = (String) admin().postForObject("/workbench/facencleus/validFaceNucleus?callbackUrl=http://h5/back&registerId=" + ids[0], null, Map.class).get("data");
        Map<String, Object> failed = get(r + url2.replaceAll(".*orderNo=([^&]*).*", "$1"));
        assertThat(failed).containsEntry("code", -1).containsEntry("message", "姓名和身份证号不匹配");
        assertThat(data("/workbench/faceSign/getFaceSignState?registerId=" + ids[0])).containsEntry("faceSignState", 3).containsEntry("signNum", "2");
        assertThat((List<Map<String, Object>>) get("/workbench/faceSign/listFaceSignLink?faceSignId=" + ids[1]).get("data"))
                .extracting("name", "faceFailMsg").contains(org.assertj.core.groups.Tuple.tuple("张三", "姓名和身份证号不匹配"));
    }

    @Test
    void noVerificationOnceTheAttemptsAreUsed() {
        // With three attempts already used, the start is refused before any order is made.
        String[] ids = registration("李四", "11010519491231002X", 3);
        Map<String, Object> res = admin().postForObject("/workbench/facencleus/validFaceNucleus?callbackUrl=http://h5/back&registerId=" + ids[0], null, Map.class);
        assertThat(res).containsEntry("code", -1).containsEntry("message", "人脸核身超过限定次数");
    }
}
