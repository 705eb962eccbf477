package kd.taxc.bdtaxr.common.i18n;

import kd.bos.dataentity.resource.ResManager;

/**
 * 税务公共库多语言文本的替身。
 */
public class MultiLangEnumBridge {

    private final String text;
    private final String resId;
    private final String project;

    public MultiLangEnumBridge(String text, String resId, String project) {
        this.text = text;
        this.resId = resId;
        this.project = project;
    }

    public String loadKDString() {
        return ResManager.loadKDString(text, resId, project, new Object[0]);
    }

    @Override
    public String toString() {
        return loadKDString();
    }
}
