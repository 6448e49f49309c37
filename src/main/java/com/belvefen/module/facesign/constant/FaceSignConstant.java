/*
 * Integer codes for face sign records: sign type (online 1, offline 2), audit state (waiting 1,
 * pass 2, not passed 3) and capture result (success 1, fail 2). Groups reuse the same numbers, so
 * a code means something only alongside its field.
 */
package com.belvefen.module.facesign.constant;

public class FaceSignConstant {

    /**
     * 签到类型-在线
     */
    public static final Integer FACE_SIGN_ONLINE = 1;

    /**
     * 签到类型-线下
     */
    public static final Integer FACE_SIGN_OFFLINE = 2;

    /**
     * 审核状态-待审核
     */
    public static final Integer FACE_SIGN_WAIT = 1;

    /**
     * 审核状态-审核通过
     */
    public static final Integer FACE_SIGN_PASS = 2;


    /**
     * 审核状态-审核不通过
     */
    public static final Integer FACE_SIGN_NO_PASS = 3;

    /**
     * 人脸采集状态-审核通过
     */
    public static final Integer FACE_SIGN_SUCCESS = 1;

    /**
     * 人脸采集状态-审核不通过
     */
    public static final Integer FACE_SIGN_FAIL = 2;

}
