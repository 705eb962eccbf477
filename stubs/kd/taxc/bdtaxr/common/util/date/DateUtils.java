package kd.taxc.bdtaxr.common.util.date;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

/**
 * 税务公共库日期工具的替身。
 */
public class DateUtils {

    public static String format(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date getFirstDateOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 起止日期恰为 1、3、6、12 个整月时返回 month、season、halfyear、year，否则返回 null。
     */
    public static String getTaxLimit(Date start, Date end) {
        LocalDate from = new java.sql.Date(start.getTime()).toLocalDate();
        LocalDate to = new java.sql.Date(end.getTime()).toLocalDate().plusDays(1);
        if (from.getDayOfMonth() != 1 || to.getDayOfMonth() != 1) {
            return null;
        }
        long months = ChronoUnit.MONTHS.between(from, to);
        return months == 1 ? "month" : months == 3 ? "season" : months == 6 ? "halfyear" : months == 12 ? "year" : null;
    }
}
