/*
 * Generates a declaration task for other taxes from a JSON request and returns a JSON
 * EngineResponse. The request is deserialized and validated, then a distributed lock keyed by
 * organization and month serializes the work. Inside the lock, two categories first create their
 * ledger data, and then DeclareServiceHelper.generate computes the amounts placed in the response.
 */
package kd.taxc.totf.mservice.declare;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dlock.DLock;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.vo.DeclareRequest;
import kd.taxc.bdtaxr.common.vo.EngineResponse;
import kd.taxc.totf.business.declare.DeclareServiceHelper;
import kd.taxc.totf.business.declare.RequestValidator;
import kd.taxc.totf.mservice.api.DeclareService;

/**
 * 其他税费自有多态申报金额接口实现
 * 
 *
 */
public class DeclareServiceImpl implements DeclareService {

	public static final String BAD_REQUEST = "400";
	public static final String SERVICE_ERROR = "500";
	private static final String QTSF = "QTSF_DECLARESERVICEIMPL_";

	@Override
	public String generate(String request) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// Starts as a success response with an empty data map; it is replaced only on lock timeout
		// or an exception.
		EngineResponse response = EngineResponse
				.success(ResManager.loadKDString("其他税费申报任务生成成功", "DeclareServiceImpl_0", "taxc-totf-mservice",
						new Object[0]), paramMap);
		try {
			DeclareRequest requestVo = SerializationUtils.fromJsonString(request, DeclareRequest.class);
			RequestValidator.validateDeclareRequest(requestVo);
			String executeTime = DateUtils.format(DateUtils.getFirstDateOfMonth(requestVo.getExecuteTime()));
			// Normalizing executeTime to the first day of its month means requests for the same
			// org dated, for example, the 3rd and the 28th of one month share one lock.
			DLock lock = DLock.create(QTSF + requestVo.getOrgId() + executeTime);
			if(lock.tryLock(30000)){
				try {
					if (requestVo.getCategory().equals("qtsf_tysbb")) {
						DeclareServiceHelper.createWaterStandingBook(requestVo);
					}else if (requestVo.getCategory().equals("whsyjsf")) {
						DeclareServiceHelper.createWhsyjsfAccount(requestVo);
					}
					Map<String, Object> paramsMap = DeclareServiceHelper.generate(requestVo);
					response.setData(paramsMap);
				} finally {
					// Released in finally so a helper exception cannot leave the lock held; that
					// exception still reaches the outer catch.
					lock.unlock();
				}
			} else {
				response = EngineResponse.failByMsgCode(
						ResManager.loadKDString("其他税费申报任务生成超时，请重试", "DeclareServiceImpl_1", "taxc-totf-mservice", new Object[0]),
						SERVICE_ERROR);
			}

		} catch (Exception e) {
			// Any failure, including bad JSON or a validation error, becomes a "500" response
			// carrying the exception message.
			response = EngineResponse.failByMsgCode(e.getMessage(), SERVICE_ERROR);
		}
		return SerializationUtils.toJsonString(response);
	}

}
