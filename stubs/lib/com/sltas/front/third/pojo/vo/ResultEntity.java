/*
 * Stand-in for the payment platform SDK (com.sltas.front.third), written from its callers in this
 * program; the real SDK is a proprietary jar. Compiled into the program (see README).
 */
package com.sltas.front.third.pojo.vo;

/** The platform's answer: returnType "S" = call went through, resultCode "000000" = accepted. */
public class ResultEntity {

    private String returnType;
    private String resultCode;
    private String resultMsg;

    public ResultEntity() {
    }

    public ResultEntity(String returnType, String resultCode, String resultMsg) {
        this.returnType = returnType;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public String getReturnType() {
        return returnType;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
