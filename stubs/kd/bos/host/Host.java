package kd.bos.host;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.taxc.totf.servicehelper.ServiceFactory;

/**
 * 平台宿主的替身：从命令行做平台的那一份工作。
 * 参数：[数据.sql ...] 服务名 方法名 [方法参数 ...]。先执行前面的 .sql 文件，再经 ServiceFactory 取服务，
 * 按参数类型（Long、String、yyyy-MM-dd 日期、逗号分隔的 List）转换其余参数后调用方法，把结果以 JSON 打印。
 */
public class Host {

    public static void main(String[] args) throws Exception {
        int i = 0;
        for (; args[i].endsWith(".sql"); i++) {
            DB.executeBatch("runscript from ? charset 'UTF-8'", Collections.singletonList(new Object[]{args[i]}));
        }
        Object service = ServiceFactory.getService(args[i]);
        int count = args.length - i - 2;
        for (Method method : service.getClass().getMethods()) {
            if (method.getName().equals(args[i + 1]) && method.getParameterCount() == count) {
                Object[] params = new Object[count];
                for (int p = 0; p < count; p++) {
                    params[p] = convert(args[i + 2 + p], method.getGenericParameterTypes()[p]);
                }
                Object result = method.invoke(service, params);
                System.out.println(result instanceof String ? result : SerializationUtils.toJsonString(result));
                return;
            }
        }
        throw new NoSuchMethodException(args[i + 1]);
    }

    private static Object convert(String arg, Type type) throws Exception {
        if (type instanceof ParameterizedType) {
            List<Object> list = new ArrayList<>();
            for (String item : arg.split(",")) {
                list.add(convert(item, ((ParameterizedType) type).getActualTypeArguments()[0]));
            }
            return list;
        }
        if (type == Long.class) {
            return Long.valueOf(arg);
        }
        return type == Date.class ? new SimpleDateFormat("yyyy-MM-dd").parse(arg) : arg;
    }
}
