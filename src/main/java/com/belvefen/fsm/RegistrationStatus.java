/*
 * Defines the registration workflow as a state machine and supplies the Spring beans that carry
 * out its transitions. At startup, init looks up the "registrationStatus" definition and, only
 * when none exists, builds the state graph from draft through first audit, re-audit, face signing
 * and payment, then registers it. Each transition carries a SpringBeanTransitionHandlerImpl whose
 * name matches one of the nested @Component handlers, and each handler's onHandle writes the new
 * register state plus related audit, step, face-sign, payment or student records. SubmitHandler
 * also mails the registration form on the shared static thread pool, deferred until commit when a
 * transaction is active.
 */
package com.belvefen.fsm;

import com.belvefen.fsm.definition.StateDefinitionService;
import com.belvefen.fsm.exception.StateDefinitionNotExistException;
import com.belvefen.fsm.instance.State;
import com.belvefen.fsm.transition.Transition;
import com.belvefen.fsm.transition.handler.StateTransitionHandler;
import com.belvefen.fsm.transition.handler.impl.SpringBeanTransitionHandlerImpl;
import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.module.datadict.service.DictionaryItemService;
import com.belvefen.kduck.module.message.exception.NotSupportSenderException;
import com.belvefen.kduck.module.message.sender.MessageSender;
import com.belvefen.kduck.module.user.UserHolder;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.web.exception.JsonException;
import com.belvefen.module.admissionsplan.service.AdmissionsPlan;
import com.belvefen.module.admissionsplanmajor.query.AdmissionsPlanMajorInfoQuery;
import com.belvefen.module.admissionsplanmajor.service.AdmissionsPlanMajor;
import com.belvefen.module.facesign.constant.FaceSignConstant;
import com.belvefen.module.facesign.service.FaceSign;
import com.belvefen.module.facesign.service.FaceSignWrite;
import com.belvefen.module.payInfo.service.PayInfo;
import com.belvefen.module.register.service.RegisterService;
import com.belvefen.module.registeraudit.query.StudentRegisterAuditQuery;
import com.belvefen.module.registeraudit.query.StudentRegisterFirstAuditQuery;
import com.belvefen.module.registeraudit.service.StudentRegister;
import com.belvefen.module.registeraudit.service.StudentRegisterAudit;
import com.belvefen.module.registeraudit.service.StudentRegisterAuditService;
import com.belvefen.module.registeraudit.service.StudentRegisterStep;
import com.belvefen.module.registeraudit.service.StudentRegisterStepService;
import com.belvefen.module.registerinfo.query.StudentRegistersQuery;
import com.belvefen.module.registerinfo.web.RegisterInfoControllerProxyImpl;
import com.belvefen.module.student.service.StudentService;
import com.belvefen.module.thirdparty.web.ThirdPartyControllerProxy;
import com.belvefen.module.user.web.UserRegisterController;
import com.belvefen.module.utils.DictUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;

import lombok.SneakyThrows;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.StringUtils;

@Component
public class RegistrationStatus {
	@Autowired
	private StateDefinitionService repositoryService;

	/**
	 * Static and shared by every SubmitHandler call; up to ten emails can be sent at once, and
	 * SubmitHandler recreates the pool if it has been terminated.
	 */
	private static ExecutorService threadPool = Executors.newFixedThreadPool(10);
	
	
	/**
	 * Runs once after injection. The graph is built only when getState throws
	 * StateDefinitionNotExistException, so while a stored definition exists, changes to the graph
	 * below never reach it.
	 */
	@PostConstruct
	public void init() {
		try {
			State state = repositoryService.getState("registrationStatus");
			System.out.println(state);
		} catch (StateDefinitionNotExistException e) {
			//草稿
			State draftState = new State("草稿", "draft");
			
			// Each handler name passed here equals the @Component name of a nested class below,
			// e.g. "submitHandler" and SubmitHandler.
			StateTransitionHandler submitHandler = new SpringBeanTransitionHandlerImpl("submitHandler");
			
			//待初审
			State preliminaryExaminationState = new State("待初审","firstWait");
			// The submit event moves a record from draft to firstWait. The same Transition object
			// is added to firstReturn, so a resubmission after being returned runs the same
			// handler.
			Transition submitTransition = new Transition("submit", preliminaryExaminationState);
			submitTransition.setTransitionHandler(submitHandler);			
			draftState.addTransition(submitTransition);
			
			StateTransitionHandler firstHandler = new SpringBeanTransitionHandlerImpl("firstHandler");
			
			//待复审
			State pendingReviewState = new State("待复审","reWait");
			// This one transition object is also added to firstNoPass, so a record that failed
			// first audit can still be passed on to reWait by firstHandler.
			Transition passPreliminaryExaminationTransition = new Transition("passPreliminaryExamination", pendingReviewState);
			passPreliminaryExaminationTransition.setTransitionHandler(firstHandler);
			preliminaryExaminationState.addTransition(passPreliminaryExaminationTransition);
		
			//初审未通过
			State failPreliminaryExaminationState = new State("初审未通过","firstNoPass");
			Transition failPreliminaryExaminationTransition = new Transition("failPreliminaryExamination", failPreliminaryExaminationState);
			failPreliminaryExaminationTransition.setTransitionHandler(firstHandler);
			preliminaryExaminationState.addTransition(failPreliminaryExaminationTransition);
			
			// The returnModification event leads to firstReturn from six states, each with its own
			// handler: firstWait (firstHandler), reWait and reNoPass (reAuditHandler), faceSign
			// and pay (faceSignHandler), paid (payHandler).
			State returnModificationState = new State("退回修改","firstReturn");
			Transition returnModificationTransition = new Transition("returnModification", returnModificationState);
			returnModificationTransition.setTransitionHandler(firstHandler);
			preliminaryExaminationState.addTransition(returnModificationTransition);
			
			// A separate Transition is needed here because, unlike the firstWait one, it runs
			// reAuditHandler.
			Transition rereturnModificationTransition = new Transition("returnModification", returnModificationState);
			StateTransitionHandler reAuditHandler = new SpringBeanTransitionHandlerImpl("reAuditHandler");
			rereturnModificationTransition.setTransitionHandler(reAuditHandler);
			pendingReviewState.addTransition(rereturnModificationTransition);
			
			returnModificationState.addTransition(submitTransition);
			
			failPreliminaryExaminationState.addTransition(passPreliminaryExaminationTransition);
			
			// passInterview moves reWait to faceSign; the same object is added to reNoPass, so a
			// record that failed re-audit can still be passed.
			State interviewState = new State("待面签","faceSign");
			Transition passInterviewTransition = new Transition("passInterview", interviewState);
			passInterviewTransition.setTransitionHandler(reAuditHandler);
			pendingReviewState.addTransition(passInterviewTransition);
			
			// failReexamine leads to reNoPass from reWait, faceSign, pay, paid and from reNoPass
			// itself, with the handler of the state it leaves.
			State failReexamineState = new State("复审未通过","reNoPass");
			Transition failReexamineTransition = new Transition("failReexamine", failReexamineState);
			failReexamineTransition.setTransitionHandler(reAuditHandler);
			pendingReviewState.addTransition(failReexamineTransition);
			
			failReexamineState.addTransition(passInterviewTransition);
			
			StateTransitionHandler faceSignHandler = new SpringBeanTransitionHandlerImpl("faceSignHandler");
			
			State failInterviewState = new State("面签不通过","faceNoPass");
			// faceNoPass gets no outgoing transitions in this graph, nor does unpaid, so both end
			// the workflow.
			Transition autoOverInterviewTransition = new Transition("autoOverInterview", failInterviewState);
			autoOverInterviewTransition.setTransitionHandler(faceSignHandler);
			interviewState.addTransition(autoOverInterviewTransition);
			
			// signCommitment is the only way into pay; FaceSignHandler creates the payment row on
			// this step, which PayHandler relies on later.
			State waitPayState = new State("待缴费","pay");
			Transition signCommitmentTransition = new Transition("signCommitment", waitPayState);
			signCommitmentTransition.setTransitionHandler(faceSignHandler);
			interviewState.addTransition(signCommitmentTransition);

			StateTransitionHandler payHandler = new SpringBeanTransitionHandlerImpl("payHandler");

			State noPayState = new State("未缴费","unpaid");
			Transition autoOverPayTransition = new Transition("autoOverPay", noPayState);
			autoOverPayTransition.setTransitionHandler(payHandler);
			waitPayState.addTransition(autoOverPayTransition);
			
			State alreadyPayState = new State("已缴费","paid");
			// obtain moves pay to paid; PayHandler then creates the student and the admission
			// notice.
			Transition obtainTransition = new Transition("obtain", alreadyPayState);
			obtainTransition.setTransitionHandler(payHandler);
			waitPayState.addTransition(obtainTransition);
			
			Transition faceSignReturnTransition = new Transition("returnModification", returnModificationState);
			faceSignReturnTransition.setTransitionHandler(faceSignHandler);
			interviewState.addTransition(faceSignReturnTransition);
			
			Transition faceSignNoPassTransition = new Transition("failReexamine", failReexamineState);
			faceSignNoPassTransition.setTransitionHandler(faceSignHandler);
			interviewState.addTransition(faceSignNoPassTransition);
			
			Transition waitPayReturnTransition = new Transition("returnModification", returnModificationState);
			waitPayReturnTransition.setTransitionHandler(faceSignHandler);
			waitPayState.addTransition(waitPayReturnTransition);
			
			Transition waitPayNoPassTransition = new Transition("failReexamine", failReexamineState);
			waitPayNoPassTransition.setTransitionHandler(faceSignHandler);
			waitPayState.addTransition(waitPayNoPassTransition);
			
			Transition paidReturnTransition = new Transition("returnModification", returnModificationState);
			paidReturnTransition.setTransitionHandler(payHandler);
			alreadyPayState.addTransition(paidReturnTransition);
			
			Transition paidNoPassTransition = new Transition("failReexamine", failReexamineState);
			paidNoPassTransition.setTransitionHandler(payHandler);
			alreadyPayState.addTransition(paidNoPassTransition);			
			
			// A self-loop: failing a record already in reNoPass runs reAuditHandler again, which
			// rewrites the re-audit fields.
			Transition noPassTransition = new Transition("failReexamine", failReexamineState);
			noPassTransition.setTransitionHandler(reAuditHandler);
			failReexamineState.addTransition(noPassTransition);
			
			Transition noPassReturnTransition = new Transition("returnModification", returnModificationState);
			noPassReturnTransition.setTransitionHandler(reAuditHandler);
			failReexamineState.addTransition(noPassReturnTransition);
			
			// draftState is the only state passed in; every other state is reachable only through
			// the transitions added above.
			repositoryService.addStateDefinition("registrationStatus", "报名状态", draftState);
		}		
	}
	/**
	 * Runs for the submit event out of draft or firstWait's return state, moving the registration
	 * to firstWait, preparing its audit row and mailing the registration form.
	 */
	@Component("submitHandler")
	public static class SubmitHandler extends DefaultService implements StateTransitionHandler {

		Log logger = LogFactory.getLog(UserRegisterController.class);

		@Autowired
		private RegisterService registerService;
		@Autowired
		private StudentRegisterAuditService studentRegisterAuditService;

		@Autowired
		private List<MessageSender> messageSenderList;

		@Autowired
		private DictionaryItemService dictionaryItemService;

		@Autowired
		private RegisterInfoControllerProxyImpl registerControllerProxy;

		/**
		 * Mail body template; sendMsg fills its {name}, {phone} and {fileName} placeholders.
		 */
		@Value("${message.email.registerCode}")
		private String registerCode;



		@Override
		public void onHandle(State nextState, String businessKey, Map<String, Object> paramMap) {

			// businessKey picks the first record. Unless paramMap has an "isImport" entry, only
			// that record's batchId is used, and the record actually updated is the one
			// getCurrentStudentRegister returns for that batch.
			StudentRegister currentStudentRegister = super.getForBean("k_student_register", businessKey, StudentRegister::new);
			if (paramMap.get("isImport") == null) {
				currentStudentRegister = registerService.getCurrentStudentRegister((String) currentStudentRegister.get("batchId"));

			}
			// A new bean holding only the key and the changed fields is passed to update, rather
			// than the loaded record.
			StudentRegister vm = new StudentRegister();
			vm.setRegisterId(currentStudentRegister.getRegisterId());
			// registerTime is set only on the first submission; a resubmission after firstReturn
			// keeps the original time.
			if(currentStudentRegister.getRegisterTime() == null){
				vm.setRegisterTime(new Date());
			}
			vm.setRegisterState("firstWait");
			super.update("k_student_register", vm);
			// A resubmitted record already has an audit row: its first-audit state goes back to
			// "1" and every re-audit field is cleared, so an earlier re-audit outcome does not
			// carry over. A first submission inserts a fresh row instead.
			QuerySupport query = super.getQuery(StudentRegisterAuditQuery.class, ParamMap.create("registerId",currentStudentRegister.getRegisterId()).toMap());
			List<StudentRegisterAudit> list = super.listForBean(query, StudentRegisterAudit::new);
			if (list != null && !list.isEmpty()) {
				StudentRegisterAudit audit = list.get(0);
				audit.setFirstAuditState("1");
				audit.setReAuditOpinion(null);
				audit.setReAuditState(null);
				audit.setReAuditTime(null);
				audit.setReAuditUserId(null);
				audit.setReAuditUserName(null);
				super.update("k_student_register_audit", audit);
			}else{
				StudentRegisterAudit audit = new StudentRegisterAudit();
				audit.setFirstAuditState("1");
				audit.setRegisterId(currentStudentRegister.getRegisterId());
				super.add("k_student_register_audit", audit);
			}

			// The audit is looked up by the registerId chosen above, so the email goes to the
			// registration that was just updated.
			StudentRegisterAudit studentRegisterAudit = studentRegisterAuditService.getStudentRegisterAuditByRegisterId(currentStudentRegister.getRegisterId());
			logger.error("邮箱发送。邮箱 =" + currentStudentRegister.getEmail());
			// Recreates the shared pool when it is missing or has been terminated, so later
			// submissions can still send.
			if (threadPool == null || threadPool.isTerminated()) {
				logger.error("邮箱发送设置。邮箱 =" + currentStudentRegister.getEmail());
				threadPool = Executors.newFixedThreadPool(10);
			}
			// The mail is sent on a pool thread, so onHandle returns before sending finishes and
			// an exception in sendMsg does not reach the caller.
			Runnable send = () -> threadPool.execute(() -> {
				logger.error("邮箱发送,进入线程");
				sendMsg(studentRegisterAudit);
			});
			// Within a transaction (e.g. the import) the thread starts once it has committed, so that it finds the registration.
			if (TransactionSynchronizationManager.isSynchronizationActive()) {
				TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
					@Override
					public void afterCommit() {
						send.run();
					}
				});
			} else {
				send.run();
			}

			logger.error("邮箱发送结束。邮箱 =" + currentStudentRegister.getEmail());
		}

		/**
		 * Returns the first injected MessageSender whose support accepts the code, so list order
		 * decides when several match; with no match it throws NotSupportSenderException.
		 */
		private MessageSender getSender(String sendWayCode) {
			Optional<MessageSender> optional = messageSenderList.stream()
					.filter(sender -> sender.support(sendWayCode)).findFirst();
			if(optional.isPresent()){
				return optional.get();
			}
			throw new NotSupportSenderException(String.format("没有对应[%s]的发送方式", sendWayCode));
		}

		/**
		 * Reloads the registration by registerId through StudentRegistersQuery and uses its first
		 * row as the only recipient.
		 */
		public void sendMsg(StudentRegisterAudit studentRegisterAudit) {
			logger.error("邮箱发送准备");
			//1、获取收件人并添加至接收人列表
			//1.1、发送给本人
			ValueMap params = new ValueMap();
			params.put("registerId", studentRegisterAudit.getRegisterId());
			List<StudentRegister> registers = super.listForBean(super.getQuery(StudentRegistersQuery.class,params), StudentRegister::new);
			StudentRegister register = registers.get(0);
			List<User> receiverUserList = new ArrayList<>();
			User sendEmail = new User();
			sendEmail.setEmail(register.getEmail());
			receiverUserList.add(sendEmail);

			Map<String, String> param = new HashMap<>();
			param.put("msgTitle", "示例学院报名登记表已生成");
			MessageSender sender = getSender("outer:email");
			// The exported form stream is handed to the sender as the attachment.
			InputStream resourceAsStream = registerControllerProxy.exportRegister(register.getRegisterId());
			param.put("name", register.getName());
			param.put("phone", register.getMobileNumber());
			param.put("fileName", "报名登记表.pdf");
			logger.error("邮箱发送开始");
			// Fills the template by plain text replacement. With name "Li" the text "Dear {name}"
			// becomes "Dear Li". The file name in the body is prefixed with the ID card number,
			// while param's "fileName" is not.
			String message = registerCode
					.replace("{name}", register.getName())
					.replace("{phone}", register.getMobileNumber())
					.replace("{fileName}", register.getIdCard()+"报名登记表.pdf");
			// The callback only logs the outcome for each receiver; a failed send is not retried
			// or rethrown.
			sender.send(null, message, param, receiverUserList, (success, messageContent, receiver, linkMessageCode, failureRes) -> {

				if(!success) {
					logger.error("邮箱发送失败。邮箱 ="+receiver.getEmail()+"，原因："+failureRes);
				}else {
					logger.error("邮箱发送成功。邮箱 ="+receiver.getEmail());
				}
			}, resourceAsStream);
		}
	}

	/**
	 * Runs the first-audit transitions out of firstWait and firstNoPass. It records the auditor's
	 * decision and moves the register state according to "auditState".
	 */
	@Component("firstHandler")
	public static class FirstHandler extends DefaultService implements StateTransitionHandler {

		Log logger = LogFactory.getLog(UserRegisterController.class);

		@Autowired
		private StudentRegisterAuditService studentRegisterAuditService;
		@Autowired
		private RegisterService registerService;
		@Autowired
		private List<MessageSender> messageSenderList;

		@Autowired
		private DictionaryItemService dictionaryItemService;

		@Autowired
		private RegisterInfoControllerProxyImpl registerControllerProxy;

		@Value("${message.email.registerCode}")
		private String registerCode;

		@Override
		@SneakyThrows
		public void onHandle(State nextState, String businessKey, Map<String, Object> paramMap) {
			// The registration is taken from paramMap's "registerId", not from businessKey.
			StudentRegisterAudit studentRegisterAudit = studentRegisterAuditService.getStudentRegisterAuditByRegisterId((String)paramMap.get("registerId"));

			// For a pass ("3") the deadline and quota checks run before any write. @SneakyThrows
			// lets their checked JsonException propagate and abort the transition.
			if("3".equals(paramMap.get("auditState"))){
				checkFirstAudit((String)paramMap.get("registerId"));
			}
			StudentRegisterAudit vm = new StudentRegisterAudit();
			vm.setAuditId(studentRegisterAudit.getAuditId());
			vm.setFirstAuditState((String)paramMap.get("auditState"));
			vm.setFirstAuditOpinion((String)paramMap.get("auditOpinion"));
			// Each flag arrives as a string: empty or missing stores null, "1" stores 1, and text
			// that is not a number makes Integer.valueOf throw NumberFormatException.
			vm.setIsHaveRegister(StringUtils.isEmpty((String)paramMap.get("isHaveRegister"))? null : Integer.valueOf((String)paramMap.get("isHaveRegister")));
			vm.setIsInBeijing(StringUtils.isEmpty((String)paramMap.get("isInBeijing"))? null : Integer.valueOf((String)paramMap.get("isInBeijing")));
			vm.setIsQualifiedPreGraduate(StringUtils.isEmpty((String)paramMap.get("isQualifiedPreGraduate"))? null : Integer.valueOf((String)paramMap.get("isQualifiedPreGraduate")));
			vm.setFirstAuditTime(new Date());
			User user = UserHolder.getUser();
			vm.setFirstAuditUserId(user.getUserId());
			vm.setFirstAuditUserName(user.getUserName());
			// Any earlier re-audit result is cleared. On a pass, reAuditState becomes "1", the
			// same value SubmitHandler writes into firstAuditState when a record enters first
			// audit.
			vm.setReAuditOpinion(null);
			vm.setReAuditState(null);
			vm.setReAuditTime(null);
			vm.setReAuditUserId(null);
			vm.setReAuditUserName(null);
			if("3".equals(paramMap.get("auditState"))) {
				vm.setReAuditState("1");
			}
			super.update("k_student_register_audit", vm);
			StudentRegister studentRegister = new StudentRegister();
			studentRegister.setRegisterId((String)paramMap.get("registerId"));
			// auditState maps "3" to reWait, "4" to firstNoPass and "5" to firstReturn. Any other
			// value updates the audit row but leaves the register state unchanged.
			if("3".equals(paramMap.get("auditState"))){
				studentRegister.setRegisterState("reWait");
				super.update("k_student_register", studentRegister);
			}else if("4".equals(paramMap.get("auditState"))){
				studentRegister.setRegisterState("firstNoPass");
				super.update("k_student_register", studentRegister);
			}else if("5".equals(paramMap.get("auditState"))){
				studentRegister.setRegisterState("firstReturn");
				super.update("k_student_register", studentRegister);
			}
		}


		private MessageSender getSender(String sendWayCode) {
			Optional<MessageSender> optional = messageSenderList.stream()
					.filter(sender -> sender.support(sendWayCode)).findFirst();
			if(optional.isPresent()){
				return optional.get();
			}
			throw new NotSupportSenderException(String.format("没有对应[%s]的发送方式", sendWayCode));
		}

		/**
		 * Builds and sends the same registration-form email as SubmitHandler.sendMsg, but its
		 * callback logs only failures.
		 */
		public void sendMsg(StudentRegisterAudit studentRegisterAudit) {
			//1、获取收件人并添加至接收人列表
			//1.1、发送给本人
			ValueMap params = new ValueMap();
			params.put("registerId", studentRegisterAudit.getRegisterId());
			List<StudentRegister> registers = super.listForBean(super.getQuery(StudentRegistersQuery.class,params), StudentRegister::new);
			StudentRegister register = registers.get(0);
			List<User> receiverUserList = new ArrayList<>();
			User sendEmail = new User();
			sendEmail.setEmail(register.getEmail());
			receiverUserList.add(sendEmail);

			Map<String, String> param = new HashMap<>();
			param.put("msgTitle", "示例学院报名登记表已生成");
			MessageSender sender = getSender("outer:email");
			InputStream resourceAsStream = registerControllerProxy.exportRegister(register.getRegisterId());
			param.put("name", register.getName());
			param.put("phone", register.getMobileNumber());
			param.put("fileName", "报名登记表.pdf");
			String message = registerCode
					.replace("{name}", register.getName())
					.replace("{phone}", register.getMobileNumber())
					.replace("{fileName}", register.getIdCard()+"报名登记表.pdf");

			sender.send(null, message, param, receiverUserList, (success, messageContent, receiver, linkMessageCode, failureRes) -> {

				if(!success) {
					logger.error("邮箱发送失败。邮箱 ="+receiver.getEmail()+"，原因："+failureRes);
				}
			}, resourceAsStream);
		}

		/**
		 * Rejects a first-audit pass once the plan's first-trial end time has passed (an exactly
		 * equal millisecond still passes), or when the major's quota is already used up.
		 */
		public void checkFirstAudit(String registerId) throws JsonException {
			//根据报名id获取报名信息
			StudentRegister studentRegister = registerService.getStudentRegister(registerId);
			//获取本次招生计划
			AdmissionsPlan admissionsPlan = super.getForBean("k_admissions_plan", studentRegister.getPlanId(), AdmissionsPlan::new);
			//获取初审结束时间
			Date firstTrialEndTime = admissionsPlan.getFirstTrialEndTime();
			//获取当前时间
			Date now = new Date();
			if(now.getTime() > firstTrialEndTime.getTime()){
				throw new JsonException("初审结束时间已到达，无法审核，请联系招生管理部门");
			}
			Map<String, Object> param = new HashMap<>();
			//参数
			param.put("planId", admissionsPlan.getPlanId());
			param.put("majorId", studentRegister.getMajorId());
			//查询名额限制
			QuerySupport query = super.getQuery(AdmissionsPlanMajorInfoQuery.class, param);
			List<AdmissionsPlanMajor> majors = super.listForBean(query, AdmissionsPlanMajor::new);
			if(majors == null || majors.isEmpty()){
				throw new JsonException("专业不存在");
			}
			//获取最大人数
			Integer maxNum = majors.get(0).getDeptModifyNum()==null ? 0 : majors.get(0).getDeptModifyNum();
			// This counts registrations in the same plan and major that already have
			// firstAuditState "3". For example, with deptModifyNum 20 and 20 already passed, the
			// 21st pass is rejected. A null deptModifyNum counts as 0.
			param.put("firstAuditState", "3");

			// param still holds planId and majorId, so the count is limited to the same plan and
			// major. The record being audited is not counted, because its state is written only
			// after this check.
			List<StudentRegister> studentRegisters = super.listForBean(super.getQuery(StudentRegisterFirstAuditQuery.class,param),StudentRegister::new);
			if(studentRegisters.size() >= maxNum ){
				throw new JsonException("初审名额不足，无法审核，请联系招生主管部门。");
			}
		}
	}

	/**
	 * Runs the re-audit transitions out of reWait and reNoPass. It records the re-audit decision
	 * and, on a pass, prepares the record for face signing.
	 */
	@Component("reAuditHandler")
	public static class ReAuditHandler extends DefaultService implements StateTransitionHandler {
		@Autowired
		private StudentRegisterAuditService studentRegisterAuditService;
		@Autowired
		private StudentRegisterStepService studentRegisterStepService;
		@Autowired
		private RegisterService registerService;
		@Override
		public void onHandle(State nextState, String businessKey, Map<String, Object> paramMap) {

			// The audit row is found by paramMap's "registerId", and the current user is recorded
			// as re-auditor.
			StudentRegisterAudit studentRegisterAudit = studentRegisterAuditService.getStudentRegisterAuditByRegisterId((String)paramMap.get("registerId"));
			StudentRegisterAudit vm = new StudentRegisterAudit();
			vm.setAuditId(studentRegisterAudit.getAuditId());
			vm.setReAuditState((String)paramMap.get("auditState"));
			vm.setReAuditOpinion((String)paramMap.get("auditOpinion"));
			vm.setReAuditTime(new Date());
			User user = UserHolder.getUser();
			vm.setReAuditUserId(user.getUserId());
			vm.setReAuditUserName(user.getUserName());
			super.update("k_student_register_audit", vm);
			// A pass moves the step record to step 2 and stamps the end of the base-info stage.
			if("3".equals((String)paramMap.get("auditState"))){
				StudentRegisterStep studentRegisterStep = studentRegisterStepService.getStudentRegisterStepByRegisterId((String)paramMap.get("registerId"));
				StudentRegisterStep step = new StudentRegisterStep();
				step.setStepId(studentRegisterStep.getStepId());
				step.setCurrentStep(2);
				step.setBaseInfoEndTime(new Date());
				super.update("k_student_register_step", step);
				StudentRegister currentStudentRegister = super.getForBean("k_student_register", (String)paramMap.get("registerId"), StudentRegister::new);
				StudentRegister sr = new StudentRegister();
				sr.setRegisterId(currentStudentRegister.getRegisterId());
				// 复审通过后，尚无考生号时生成考生号
				if(StringUtils.isEmpty(currentStudentRegister.getExamineeNum())){
					String examineeNum = registerService.getExamineeNum(currentStudentRegister.getBatchId());
					sr.setExamineeNum(examineeNum);
				}
				// The "pre_major" dictionary maps a major code to a slash-separated list of
				// earlier majors. With entry "A/B/C" and preGraduateMajor "B", sameFlag is 1; with
				// no entry or no match, it stays 0.
				Map<String, String> preMajor = DictUtil.getDictDataItemMap("pre_major");
				int sameFlag = 0;
				ValueMap major = get("k_major", currentStudentRegister.getMajorId());
				String str = preMajor.get(major.getValueAsString("majorCode"));
				if(str != null){
					String[] split = str.split("/");
					for(String s : split){
						if(s.equals(currentStudentRegister.getPreGraduateMajor())){
							sameFlag = 1;
							break;
						}
					}
				}
				sr.setPreGraduateMajorSame(sameFlag);

				super.update("k_student_register", sr);
			}


			// "3" sets faceSign and inserts a face-sign row, "4" sets reNoPass, and "5" sets
			// firstReturn. The register state is written separately from the examinee-number
			// update above.
			StudentRegister studentRegister = new StudentRegister();
			studentRegister.setRegisterId((String)paramMap.get("registerId"));
			if("3".equals(paramMap.get("auditState"))){
				studentRegister.setRegisterState("faceSign");
				super.update("k_student_register", studentRegister);
				// A new face-sign row of the online type in the waiting state is inserted on every
				// pass.
				FaceSign faceSign = new FaceSign();
				faceSign.setRegisterId((String)paramMap.get("registerId"));
				faceSign.setFaceSignType(FaceSignConstant.FACE_SIGN_ONLINE);
				faceSign.setFaceSignState(FaceSignConstant.FACE_SIGN_WAIT);
				super.add("k_face_sign_manage", faceSign);
			}else if("4".equals(paramMap.get("auditState"))){
				studentRegister.setRegisterState("reNoPass");
				super.update("k_student_register", studentRegister);

			}else if("5".equals(paramMap.get("auditState"))){
				studentRegister.setRegisterState("firstReturn");
				super.update("k_student_register", studentRegister);
			}
		}
	}
	/**
	 * Runs the transitions out of faceSign and those from pay back to firstReturn or reNoPass. The
	 * target state code decides the work done.
	 */
	@Component("faceSignHandler")
	public static class FaceSignHandler extends DefaultService implements StateTransitionHandler {
		@Autowired
		private StudentRegisterStepService studentRegisterStepService;
		@Autowired
		private StudentService studentService;
		@Autowired
		private ThirdPartyControllerProxy thirdPartyControllerProxy;
		@Autowired
		private StudentRegisterAuditService studentRegisterAuditService;
		@Override
		public void onHandle(State nextState, String businessKey, Map<String, Object> paramMap) {
			// StringUtils.isEmpty treats both null and "" as empty, so a missing registerId stops
			// the handler before any write.
			if(StringUtils.isEmpty(paramMap.get("registerId"))){
				throw new RuntimeException("registerId is null");
			}
			String registerId = paramMap.get("registerId").toString();
			Date now = new Date();
			StudentRegister sr = new StudentRegister();
			sr.setRegisterId(registerId);
			// The new state is taken from nextState, so one handler serves pay, faceNoPass,
			// firstReturn and reNoPass.
			sr.setRegisterState(nextState.getStateCode());
			sr.setLastUpdateTime(now);
			sr.setLastUpdateUserId(UserHolder.getUserId());
			StudentRegister studentRegister = super.getForBean("k_student_register", registerId, StudentRegister::new);
			// Returns and failures go to returnStep with the prepared bean; in that case this
			// handler itself does not update k_student_register.
			if("firstReturn".equals(nextState.getStateCode()) || "reNoPass".equals(nextState.getStateCode())){
				studentRegisterAuditService.returnStep(sr, paramMap);
			}else{
				// Entering pay saves the signature image, updating the existing row or inserting
				// one, with "" when "writeImage" is absent. It then sets step 3, assigns a student
				// number if there is none, and resets or creates the payment row with callNum 0
				// and payState "pay".
				if("pay".equals(nextState.getStateCode())){
					ValueMap valueMap = super.get("k_face_sign_write", registerId);
					if(valueMap == null){
						FaceSignWrite faceSignWrite = new FaceSignWrite();
						faceSignWrite.setRegisterId(registerId);
						faceSignWrite.setWriteImage(paramMap.get("writeImage") !=null ? paramMap.get("writeImage").toString() : "");
						super.add("k_face_sign_write", faceSignWrite, false);
					}else{
						valueMap.put("writeImage", paramMap.get("writeImage") != null ? paramMap.get("writeImage").toString() : "");
						super.update("k_face_sign_write", valueMap);
					}

					StudentRegisterStep srs = new StudentRegisterStep();
					srs.setCurrentStep(3);
					srs.setRegisterId(registerId);
					srs.setOnlineFaceEndTime(now);
					srs.setOnlinePayStartTime(now);
					studentRegisterStepService.updateStepByRegisterId(srs);
					if(StringUtils.isEmpty(studentRegister.getStudentNum())){
						String studentNum = studentService.generateStudentNum(registerId);
						sr.setStudentNum(studentNum);
					}

					ValueMap payInfo = super.get("k_pay_info", "registerId", registerId, null);
					if(payInfo == null){
						PayInfo pay = new PayInfo();
						pay.setCallNum(0);
						pay.setPayState("pay");
						pay.setRegisterId(registerId);
						super.add("k_pay_info", pay);
					}else{
						payInfo.put("callNum", 0);
						payInfo.put("payState", "pay");
						super.update("k_pay_info", payInfo);
					}
				}

				// Written after the pay block so that any newly generated student number is saved
				// together with the new state.
				super.update("k_student_register", sr);
				// The register is re-read after the update, so the sync sees the new state and
				// student number.
				if("pay".equals(nextState.getStateCode())){
					List<StudentRegister> studentList = new ArrayList<>();
					studentList.add(super.get("k_student_register",registerId).convert(StudentRegister.class));
					thirdPartyControllerProxy.syncStudent(studentList);
				}
			}


		}
	}
	/**
	 * Runs the transitions out of pay (unpaid, paid) and out of paid (back to firstReturn or
	 * reNoPass). It marks payment and creates the student on "paid".
	 */
	@Component("payHandler")
	public static class PayHandler extends DefaultService implements StateTransitionHandler {
		@Autowired
		private StudentRegisterStepService studentRegisterStepService;
		@Autowired
		private StudentService studentService;
		@Autowired
		private StudentRegisterAuditService studentRegisterAuditService;
		@Override
		public void onHandle(State nextState, String businessKey, Map<String, Object> paramMap) {
			if(StringUtils.isEmpty(paramMap.get("registerId"))){
				throw new RuntimeException("registerId is null");
			}
			String registerId = paramMap.get("registerId").toString();
			Date now = new Date();
			StudentRegister sr = new StudentRegister();
			sr.setRegisterId(registerId);
			sr.setRegisterState(nextState.getStateCode());
			sr.setLastUpdateTime(now);
			// A fixed text value is stored as the updater instead of the current user, unlike
			// FaceSignHandler.
			sr.setLastUpdateUserId("系统");
			sr.setRegisterState(nextState.getStateCode());
			// As in FaceSignHandler, return and failure targets are handed to returnStep instead
			// of being written here.
			if("firstReturn".equals(nextState.getStateCode()) || "reNoPass".equals(nextState.getStateCode())){
				studentRegisterAuditService.returnStep(sr, paramMap);
			}else{
				super.update("k_student_register", sr);
				// The payment row is expected to exist, because FaceSignHandler creates or resets
				// it on the signCommitment step that leads to pay.
				if("paid".equals(nextState.getStateCode())){
					ValueMap payInfo = super.get("k_pay_info", "registerId", registerId, null);
					payInfo.put("payState", "paid");
					super.update("k_pay_info", payInfo);
					// After the student is generated, the step record moves to step 4, closing
					// online payment and opening the notice stage.
					studentService.generateStudent(registerId);
					StudentRegisterStep srs = new StudentRegisterStep();
					srs.setCurrentStep(4);
					srs.setRegisterId(registerId);
					srs.setOnlinePayEndTime(now);
					srs.setLookNoticeStartTime(now);
					studentRegisterStepService.updateStepByRegisterId(srs);
					// Passes a one-element list holding this registration to
					// createAdmissionNotice.
					studentService.createAdmissionNotice(new ArrayList<String>(){
						{
							add(registerId);
						}
					});
				}
			}
		}
	}
}
