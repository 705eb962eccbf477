package kd.taxc.totf.mservice.api;

/**
 * 生成其他税费自有申报任务接口
 * 
 *
 */
public interface DeclareService {

	/**
	 * 其他税费自有多态申报获取金额
	 */
	String generate(String request);
}
