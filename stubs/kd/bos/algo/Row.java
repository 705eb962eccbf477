package kd.bos.algo;

import java.util.Map;

/**
 * 平台数据行的替身。
 */
public class Row {

    private final Map<String, Object> values;

    Row(Map<String, Object> values) {
        this.values = values;
    }

    public Long getLong(String column) {
        Number value = (Number) values.get(column.toUpperCase());
        return value == null ? null : value.longValue();
    }
}
