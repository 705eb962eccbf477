package kd.bos.algo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 平台数据集的替身：逐行读取查询结果。
 */
public class DataSet {

    private final List<Map<String, Object>> rows;
    private final Iterator<Map<String, Object>> iterator;

    public DataSet(List<Map<String, Object>> rows) {
        this.rows = rows;
        this.iterator = rows.iterator();
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public Row next() {
        return new Row(iterator.next());
    }

    /**
     * This stub's close does nothing. The platform's DataSet holds query resources that close
     * releases.
     */
    public void close() {
    }
}
