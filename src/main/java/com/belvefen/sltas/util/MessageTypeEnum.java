/*
 * Maps the numeric message-type codes exchanged with washing machines, both pushed by the machine
 * and sent to it, to a description. getEnum scans all constants and returns the one whose code
 * equals the given string. It returns null when none matches or when the argument is null.
 */
package com.belvefen.sltas.util;

public enum MessageTypeEnum {
    messageType_2("2","洗衣机推送:预约应答,发送洗衣机请求:拒绝请求洗衣"),
    messageType_4("4","洗衣机推送:已经开始,发送洗衣机请求:同意洗衣"),
    messageType_5("5","发送洗衣机请求:查询"),
    messageType_6("6","发送洗衣机请求:中断洗衣"),
    messageType_8("8","洗衣机推送:预约应答,发送洗衣机请求:主动预约"),
    messageType_11("11","洗衣机推送:洗衣机状态推送"),
    messageType_12("12","发送洗衣机请求:取消洗衣机预约"),
    messageType_14("14","发送洗衣机请求:发起单脱水");

    private String code;
    private String message;

    MessageTypeEnum(String code, String message){
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    /**
     * The setters change the shared constant for the whole JVM, so later getEnum lookups see the
     * new code.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }



    public static MessageTypeEnum getEnum(String id){
        for(MessageTypeEnum transactType : MessageTypeEnum.values()){
            if(transactType.getCode().equals(id)){
                return transactType;
            }
        }
        return null;
    }
}
