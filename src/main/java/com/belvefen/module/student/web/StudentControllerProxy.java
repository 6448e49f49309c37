/*
 * Declares the operations that StudentController delegates to, one per handler except
 * generateStudentNum, each taking the same parameters the handler receives. Every method may throw
 * JsonException, which the controller turns into an error response using its data, code and
 * message.
 */
package com.belvefen.module.student.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.student.web.json.pack1.ListBatchInfoResponse;
import com.belvefen.module.student.web.json.pack2.ListStudentResponse;
import com.belvefen.module.student.web.json.pack3.ExportStudentByIdCardResponse;
import com.belvefen.module.student.web.json.pack4.ExportStudentExamineeNumResponse;
import com.belvefen.module.student.web.json.pack5.ListBatchResponse;
import com.belvefen.module.student.web.json.pack6.ListHistoryStudentResponse;
import com.belvefen.module.student.web.json.pack7.GetInfoResponse;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Spring supplies the implementation through the controller's constructor.
 */
public interface StudentControllerProxy{

    public List<ListBatchInfoResponse> listBatchInfo() throws JsonException;

    /**
     * page is the same object the controller later wraps, so paging state set on it here reaches
     * the response.
     */
    public List<ListStudentResponse> listStudent(String majorId,String batchId,String planId,String name,String cardType,String idCard,String mobileNumber,String studentNum,Page page) throws JsonException;

    /**
     * Receives the live servlet request and response along with the filters.
     */
    public ExportStudentByIdCardResponse exportStudentByIdCard(String majorId,String batchId,String planId,String name,String cardType,String idCard,String mobileNumber,String studentNum,HttpServletRequest request, HttpServletResponse response) throws JsonException;

    public ExportStudentExamineeNumResponse exportStudentExamineeNum(String majorId,String batchId,String planId,String name,String cardType,String idCard,String mobileNumber,String studentNum,HttpServletRequest request, HttpServletResponse response) throws JsonException;

    public List<ListBatchResponse> listBatch() throws JsonException;

    public List<ListHistoryStudentResponse> listHistoryStudent(String majorId,String batchId,String planId,String name,String cardType,String idCard,String mobileNumber,String studentNum,Page page) throws JsonException;

    /**
     * From the controller, studentId is never null, because that request parameter is required.
     */
    public GetInfoResponse getInfo(String studentId) throws JsonException;

}
