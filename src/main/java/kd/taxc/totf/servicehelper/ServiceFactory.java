/*
 * Turns a service name into a shared implementation instance. A static table, filled once when the
 * class loads, maps each short name to a fully qualified class name. getService looks the name up
 * and asks TypesContainer for the singleton of that class. An unknown name ends in a localized
 * error naming the cluster and app.
 */
package kd.taxc.totf.servicehelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.instance.Instance;

public class ServiceFactory {

	/**
	 * Keys must match exactly, case included; putting the same key again would replace the earlier
	 * class name.
	 */
	private static Map<String, String> serviceMap = new ConcurrentHashMap<String, String>();

	static {
		serviceMap.put("DeclareService", "kd.taxc.totf.mservice.declare.DeclareServiceImpl");
		serviceMap.put("TaxableListQueryService", "kd.taxc.totf.mservice.taxrange.TaxableListQueryServiceImpl");
		serviceMap.put("WaterFundTaxbookDataUpgradeService", "kd.taxc.totf.mservice.upgrade.WaterFundTaxbookDataUpgradeService");
		serviceMap.put("OthersTaxbookDataUpgradeService", "kd.taxc.totf.mservice.upgrade.OthersTaxbookDataUpgradeService");
		serviceMap.put("JsxzsyTaxbookDataUpgradeService", "kd.taxc.totf.mservice.upgrade.JsxzsyTaxbookDataUpgradeService");
		serviceMap.put("InvoiceNameUpgradeService", "kd.taxc.totf.mservice.upgrade.InvoiceNameUpgradeService");
		serviceMap.put("TaxbookNewDataUpgradeService", "kd.taxc.totf.mservice.upgrade.TaxbookNewDataUpgradeService");
		serviceMap.put("TotfAccountDetailService","kd.taxc.totf.mservice.account.TotfAccountDetailServiceImpl");	
		serviceMap.put("TotfSharePlanNumberSynUpgradeService", "kd.taxc.totf.mservice.upgrade.TotfSharePlanNumberSynUpgradeService");
		serviceMap.put("TotfRulePermItemUpgradeService","kd.taxc.totf.mservice.upgrade.TotfRulePermItemUpgradeService");
		serviceMap.put("TotfAppendPermItemUpgradeService","kd.taxc.totf.mservice.upgrade.TotfAppendPermItemUpgradeService");
	}

	/**
	 * 获取指定名称的Service实现实例
	 */
	public static Object getService(String serviceName) {
		// A null serviceName makes ConcurrentHashMap throw NullPointerException here instead of
		// reaching the localized error.
		String className = serviceMap.get(serviceName);
		if (className == null) {
			String appName = Instance.getAppName();
			String clusterName = Instance.getClusterName();
			// The positional format fills %1$s with the service name, %2$s with the cluster and
			// %3$s with the app.
			throw new RuntimeException(
					String.format(
							ResManager.loadKDString("%1$s对应的服务实现在%2$s: %3$s未找到", "ServiceFactory_0", "taxc-totf-mservice",
									new Object[0]),
							new Object[] { serviceName, clusterName, appName }));
		}
		// Calls for the same name get whatever single instance the container holds for that class.
		return TypesContainer.getOrRegisterSingletonInstance(className);
	}
}
