/*
 * Keeps one Calendar set to the first day of the displayed month and builds a month grid from it.
 * The constructor and setYearAndMonth pin the day to 1, and nextMonth/lastMonth move by whole
 * months. getCalendarList reads the current state, so it must be called after navigating. Its list
 * starts with blank cells (day 0) for the weekdays before the 1st, then one cell per day; if the
 * displayed month is the real current month, today's cell is marked selected.
 */
package com.prireren.ztgyclients.utils;

import com.prireren.ztgyclients.entity.CalendarListBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @ class    .utils.CalendarUtils
 * @ describe 日历
 */
public class CalendarUtils {
    /**
     * Shared state for every method; after any public mutator it stays on day 1, which
     * getCalendarList relies on for DAY_OF_WEEK.
     */
    private Calendar calendar = Calendar.getInstance();
    public CalendarUtils(){
        setYearAndMonth(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH));
    }
    public int getYear(){
        return calendar.get(Calendar.YEAR);
    }
    public int getMonth(){
        // Returns 1-12, while setYearAndMonth takes a zero-based month, so a value from here must
        // be reduced by 1 before it is passed back.
        return calendar.get(Calendar.MONTH) + 1;
    }
    public void setYearAndMonth(int _year, int _month){
        //从0开始
        calendar.set(_year, _month, 1);
    }
    public void nextMonth(){
        calendar.add(Calendar.MONTH, 1);
    }
    public void lastMonth(){
        calendar.add(Calendar.MONTH, -1);
    }
    //获取当前月份的日历
    public List<CalendarListBean> getCalendarList(){
        List<CalendarListBean> calendarListBeanList = new ArrayList<>();
        //日历最前面空数
        int beforeEmptyNum = calendar.get(Calendar.DAY_OF_WEEK)-1;
        //一个月的总天数
        int dayCount = getDayCountByMonth();
        // DAY_OF_WEEK is 1 for Sunday, so the grid starts on Sunday: a month that begins on Sunday
        // gets 0 blanks, one that begins on Saturday gets 6.
        for (int i = 0; i < beforeEmptyNum; i++) {
            CalendarListBean calendarListBean = new CalendarListBean();
            calendarListBean.setDateDay(0);
            calendarListBeanList.add(calendarListBean);
        }
        for (int i = 0; i < dayCount; i++) {
            CalendarListBean calendarListBean = new CalendarListBean();
            calendarListBean.setDateDay(i+1);
            calendarListBean.setRecord(false);
            calendarListBean.setSelect(false);
            calendarListBeanList.add(calendarListBean);
        }
        calendarListBeanList = loadDefSelect(calendarListBeanList);
        return calendarListBeanList;
    }
    //当前月的天数
    private int getDayCountByMonth(){
        // Uses the actual length of the displayed month, for example 29 for February in a leap
        // year.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 加载默认日期是当天
     * @param calendarListBeans
     * @return
     */
    private List<CalendarListBean> loadDefSelect(List<CalendarListBean> calendarListBeans){
        Calendar defCalendar = Calendar.getInstance();
        // Compares against the real current date. Blank cells hold day 0 and DAY_OF_MONTH is at
        // least 1, so only a real day cell can be marked.
        if (((defCalendar.get(Calendar.YEAR)== getYear() && (defCalendar.get(Calendar.MONTH)+1) == getMonth()))) {
            int defDay = defCalendar.get(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < calendarListBeans.size(); i++) {
                if (defDay == calendarListBeans.get(i).getDateDay()) {
                    calendarListBeans.get(i).setSelect(true);
                }
            }
        }

        return calendarListBeans;
    }

}
