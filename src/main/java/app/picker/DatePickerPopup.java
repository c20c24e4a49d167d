/*
 * Shows a bottom-anchored popup with year, month and day wheels, and passes the chosen date to a
 * listener as "year-month-day" when OK is pressed. The constructor splits an optional starting
 * date and reads today's date from Calendar. It then dims the host window, picks the day list for
 * the starting month, and wires the wheels. The three wheel listeners share the
 * selectedYear/Month/Day strings and the days list. A year or month change swaps the day list to
 * 28, 29, 30 or 31 entries and pulls the selection back so it does not pass today. OK checks the
 * selected day against the loaded list before it dismisses the popup.
 */
package app.picker;

import log.AppLogger;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import app.calendar.DateOptions;
import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.datepicker.pickerview.LoopView;
import wheel.WheelListener;

import java.util.Calendar;
import java.util.List;

/**
 *
 * <pre>
 *     @desc: 选择日期的popwindow
 * </pre>
 */
public class DatePickerPopup {

    /**
     * The Activity given to the constructor, kept as a Context; setWindowAlpha casts it back to
     * Activity to reach its window.
     */
    private Context context;
    private PopupWindow popupWindow;
    private View contentView;

    /**
     * Set through setOnClickOkListener. The OK handler calls it directly, so it must be set before
     * the user can press OK.
     */
    private OnDateSelectedListener okListener;

    /**
     * Item lists for the three wheels. The labels carry a 年/月/日 suffix that the listeners strip
     * off. Only days is replaced after construction.
     */
    private List<String> years;
    private List<String> months;
    private List<String> days;


    /**
     * Starting date, split on "-" into at least three parts, for example "2024-2-10". When it is
     * null or empty, the wheels start on today instead.
     */
    private String initialDate;

    /**
     * These stay "" when no starting date is given; only the non-empty path reads them.
     */
    private String initialYear = "";
    private String initialMonth = "";
    private String initialDay = "";

    /**
     * Plain numbers without the label suffix, for example "2" rather than "2月". The OK handler
     * joins exactly these strings into the result.
     */
    private String selectedYear;
    private String selectedMonth;
    private String selectedDay;
    /**
     * Today's date. The month is 1-based, so it can be compared directly with selectedMonth.
     */
    int currentYear = 0;
    int currentMonth = 0;
    int currentDay = 0;


    /**
     * Written by the year and month listeners when they move the day wheel. dayChanged becomes
     * true only when the day wheel itself reports a selection.
     */
    private boolean needsDayReset = false;
    private boolean monthChanged = false;
    private boolean dayChanged = false;


    private Handler handler = null;


    private int clickCount = 0;


    /**
     * Receives the date with unpadded parts joined by "-", for example "2024-2-29".
     */
    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }


    /**
     * A non-empty date with fewer than three "-"-separated parts makes arr[1] or arr[2] throw
     * ArrayIndexOutOfBoundsException. A non-numeric part throws later, in initWheelViews.
     */
    public DatePickerPopup(Activity activity, String date) {

        this.context = activity;
        this.initialDate = date;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.picker_date, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


        if (!StringUtil.isEmpty(date)) {
            String[] arr = date.split("-");
            initialYear = arr[0];
            initialMonth = arr[1];
            initialDay = arr[2];
        }

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 puts January at 1, matching the month wheel
        // text and currentMonth - 1 as a wheel index.
        currentMonth = calendar.get(Calendar.MONTH)+1;
        AppLogger.error("PopWindowDateHelper",currentMonth+"");
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The order matters: loadDataLists fills years, months and days before initWheelViews
        // hands them to the wheels. setupPopup dims the host window here, at construction, not
        // when the popup is shown.
        setupPopup();
        loadDataLists();
        initWheelViews();



    }


    private void loadDataLists() {
        years = DateOptions.getYears();
        months = DateOptions.getMonths();
        // The day wheel starts with the list that fits the initial month. The year and month
        // listeners swap it, and days.size() is how they tell which list is loaded.
        String year = StringUtil.isEmpty(initialDate) ? String.valueOf(currentYear) : initialYear;
        String month = StringUtil.isEmpty(initialDate) ? String.valueOf(currentMonth) : initialMonth;
        // Months are compared as strings, so they must be unpadded. A starting month of "02" would
        // not match "2" and would fall through to the 31-day list. For example, "2024-2-10" is a
        // leap-year February and loads the 29-day list.
        if (month.equals("2")) {
            days = DateOptions.isLeapYear(year) ? DateOptions.getDays29() : DateOptions.getDays28();
        } else if (month.equals("4") || month.equals("6") || month.equals("9") || month.equals("11")) {
            days = DateOptions.getDays30();
        } else {
            days = DateOptions.getDays31();
        }


    }



    /**
     * The window stays at half brightness from construction onward. The dismiss listener set here
     * brings it back to full brightness 300 ms after any dismissal, including Cancel or a tap
     * outside.
     */
    private void setupPopup() {
        setWindowAlpha(context, 0.5f);
        popupWindow.setAnimationStyle(R.style.AnimBottom_DelayTime);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    restoreWindowAlphaDelayed(context, 1.0f);
                }
            }
        });
    }

    /**
     * Looks up the buttons and wheels in the inflated layout, sets the starting positions, and
     * attaches one listener per wheel plus the two button handlers. The listeners read and write
     * the shared selected* fields and days.
     */
    private void initWheelViews() {
        Button btnCancel = contentView.findViewById(R.id.btnCancel);
        Button btnOK = contentView.findViewById(R.id.btnOK);
        LoopView loopView1 = contentView.findViewById(R.id.loopView1);
        LoopView loopView2 = contentView.findViewById(R.id.loopView2);
        LoopView loopView3 = contentView.findViewById(R.id.loopView3);

        //设置转轮
        loopView1.setList(years);
        // The year wheel stops at its ends, while the month and day wheels wrap around, for
        // example from 12 back to 1.
        loopView1.disableCyclic();
        loopView2.setList(months);
        loopView2.setCyclic(true);
        loopView3.setList(days);
        loopView3.setCyclic(true);


        if (!StringUtil.isEmpty(initialDate)) {//显示原来值
            selectedYear = initialYear;
            selectedMonth = initialMonth;
            selectedDay = initialDay;


            // The year index is taken as the year minus 1900, and the month and day indexes as
            // value minus 1. For "2024-2-10" that gives items 124, 1 and 9. The selected strings
            // are filled from the same parts, so they match what the wheels show.
            loopView1.setCurrentItem(Integer.valueOf(selectedYear) - 1900);
            loopView2.setCurrentItem(Integer.valueOf(selectedMonth) - 1);
            loopView3.setCurrentItem(Integer.valueOf(selectedDay) - 1);
        } else {//显示系统值
            loopView1.setCurrentItem(currentYear - 1900);
            loopView2.setCurrentItem(currentMonth - 1);
            loopView3.setCurrentItem(currentDay - 1);


            selectedYear = String.valueOf(currentYear);
            selectedMonth = String.valueOf(currentMonth);
            selectedDay = String.valueOf(currentDay);

        }


        // On a year change, the listener strips the 年 suffix and resizes the February day list for
        // leap or common years. It then pulls the month and day back to today's if the new year is
        // the current year.
        loopView1.setListener(new WheelListener() {
            @Override
            public void onItemSelected(int i) {
                AppLogger.error("++PopWindowDateHelper","--年");
                String changeValue = years.get(i);
                if(TextUtils.isEmpty(selectedYear)) {
                    selectedYear = "1990";
                }else {
                    selectedYear = changeValue.replace("年", "");
                }


                //判断平年闰年
                if (!TextUtils.isEmpty(selectedMonth) && selectedMonth.equals("2")) {//2月要判断平年闰年
                    // The size check means a list is only reloaded when its length is wrong. For
                    // example, February 29 in 2024 followed by a switch to 2023 loads 28 days and
                    // moves the wheel to item 27, which is day 28. selectedDay is not changed
                    // here, and OK stays disabled until the day wheel reports a selection.
                    if (DateOptions.isLeapYear(selectedYear) && days.size() != 29) {//闰年
                        days = DateOptions.getDays29();
                        loopView3.setList(days);
                        if (Integer.valueOf(selectedDay) > 29) {
                            dayChanged = false;
                            needsDayReset = true;
                            setButtonEnabled(btnOK,false);
                            loopView3.setCurrentItem(28);
                        } else {
                            dayChanged = false;
                            needsDayReset = true;
                            loopView3.setCurrentItem(Integer.valueOf(selectedDay)-1);
                        }
                    } else if (!DateOptions.isLeapYear(selectedYear) && days.size() != 28) {
                        days = DateOptions.getDays28();
                        loopView3.setList(days);
                        if (Integer.valueOf(selectedDay) > 28) {
                            dayChanged = false;
                            needsDayReset = true;
                            setButtonEnabled(btnOK,false);
                            loopView3.setCurrentItem(27);
                        } else {
                            dayChanged = false;
                            needsDayReset = true;
                            setButtonEnabled(btnOK,false);
                            loopView3.setCurrentItem(Integer.valueOf(selectedDay)-1);
                        }
                    }
                }

                // Stops the month from passing today's within the current year. For example, if
                // today is in May and the selection is August of the current year, the month wheel
                // moves back to item 4 and selectedMonth becomes "5".
                if (currentYear == Integer.valueOf(selectedYear)) {
                    if (Integer.valueOf(selectedMonth) > currentMonth) {
                        loopView2.setCurrentItem(currentMonth - 1);
                        selectedMonth =String.valueOf(currentMonth);
                    }
                }



                // This runs after the month clamp, so it sees the adjusted month. A day after
                // today in the current month is pulled back to today, and the day wheel moves to
                // currentDay - 1.
                if (currentYear == Integer.valueOf(selectedYear) && Integer.valueOf(selectedMonth) == currentMonth) {
                    if (Integer.valueOf(selectedDay) > currentDay) {
                        dayChanged = false;
                        needsDayReset = true;
                        setButtonEnabled(btnOK,false);
                        loopView3.setCurrentItem(currentDay - 1);
                        selectedDay = String.valueOf(currentDay);
                    }
                }


            }
        });

        // On a month change, the listener strips the 月 suffix and first clamps the month to
        // today's in the current year. The day list is then resized from the final month, so the
        // day list and the shown month stay consistent.
        loopView2.setListener(new WheelListener() {
            @Override
            public void onItemSelected(int i) {

                AppLogger.error("++PopWindowDateHelper","--月");
                String changeValue = months.get(i);
                if(TextUtils.isEmpty(selectedMonth)) {
                    selectedMonth = "1";
                }else {
                    selectedMonth = changeValue.replace("月", "");
                }

                if(currentYear == Integer.valueOf(selectedYear))
                {
                    if(currentMonth < Integer.valueOf(selectedMonth)) {
                        AppLogger.error("月份22",
                            " currYear:" + currentYear +
                                    ": year:" + selectedYear +
                                    " currMonth:" + currentMonth +
                                    " : month :" + selectedMonth +
                                    " currDay :" + currentDay +
                                    " day:" + selectedDay +
                                    "  size:" + days.size() );

                        loopView2.setCurrentItem(currentMonth - 1);
                        selectedMonth = String.valueOf(currentMonth);
                    }

                }

                // February picks 29 or 28 days from selectedYear. A day past the end moves to the
                // last item, index 28 or 27, and OK is disabled until the day wheel reports again.
                if (selectedMonth.equals("2")) {
                    AppLogger.error("月份 2月",
                            " currYear:" + currentYear +
                                    ": year:" + selectedYear +
                                    " currMonth:" + currentMonth +
                                    " : month :" + selectedMonth +
                                    " currDay :" + currentDay +
                                    " day:" + selectedDay );

                    if (!TextUtils.isEmpty(selectedYear) && DateOptions.isLeapYear(selectedYear) && days.size() != 29) {//闰年
                        AppLogger.error("月份33",""+days.size());
                        days = DateOptions.getDays29();
                        loopView3.setList(days);
                        AppLogger.error("11月份 2月",
                                " currYear:" + currentYear +
                                        ": year:" + selectedYear +
                                        " currMonth:" + currentMonth +
                                        " : month :" + selectedMonth +
                                        " currDay :" + currentDay +
                                        " day:" + selectedDay +
                                        "  size:" + days.size() );

                        if (Integer.valueOf(selectedDay) > 29) {
                            AppLogger.error("22月份 2月",
                                    " currYear:" + currentYear +
                                            ": year:" + selectedYear +
                                            " currMonth:" + currentMonth +
                                            " : month :" + selectedMonth +
                                            " currDay :" + currentDay +
                                            " day:" + selectedDay +
                                            "  size:" + days.size() );

                            dayChanged = false;
                            monthChanged = true;
                            setButtonEnabled(btnOK,false);
                            loopView3.setCurrentItem(28);
                        } else {
                            AppLogger.error("33月份 2月",
                                    " currYear:" + currentYear +
                                            ": year:" + selectedYear +
                                            " currMonth:" + currentMonth +
                                            " : month :" + selectedMonth +
                                            " currDay :" + currentDay +
                                            " day:" + selectedDay +
                                            "  size:" + days.size() );

                            dayChanged = false;
                            monthChanged = true;
                            setButtonEnabled(btnOK,false);
                            loopView3.setCurrentItem(Integer.valueOf(selectedDay)-1);
                        }
                    } else if (!TextUtils.isEmpty(selectedYear) && !DateOptions.isLeapYear(selectedYear) && days.size() != 28) {
                        days = DateOptions.getDays28();
                        loopView3.setList(days);
                        if (Integer.valueOf(selectedDay) > 28) {
                            dayChanged = false;
                            monthChanged = true;
                            setButtonEnabled(btnOK,false);
                            loopView3.setCurrentItem(27);
                        } else {
                            dayChanged = false;
                            monthChanged = true;
                            setButtonEnabled(btnOK,false);
                            loopView3.setCurrentItem(Integer.valueOf(selectedDay)-1);
                        }
                    }
                } else if (selectedMonth.equals("1") || selectedMonth.equals("3") || selectedMonth.equals("5") || selectedMonth.equals("7") || selectedMonth.equals("8") || selectedMonth.equals("10") || selectedMonth.equals("12")) {//31天
                    // A 31-day list holds every possible day, so only the wheel position is
                    // restored. OK is not disabled on this path.
                    if (days.size() != 31) {
                        days = DateOptions.getDays31();
                        loopView3.setList(days);
                        loopView3.setCurrentItem(Integer.valueOf(selectedDay)-1);
                    }

                } else if (selectedMonth.equals("4") || selectedMonth.equals("6") || selectedMonth.equals("9") || selectedMonth.equals("11")) {
                    // Switching, for example, from March 31 to April loads 30 days and moves to
                    // item 29, which is day 30. selectedDay keeps "31" until the day wheel reports
                    // a selection.
                    if (days.size() != 30) {
                        days = DateOptions.getDays30();
                        loopView3.setList(days);
                        if (Integer.valueOf(selectedDay) > 30) {
                            dayChanged = false;
                            monthChanged = true;
                            setButtonEnabled(btnOK,false);
                            loopView3.setCurrentItem(29);
                        } else {
                            dayChanged = false;
                            monthChanged = true;
                            setButtonEnabled(btnOK,false);
                            loopView3.setCurrentItem(Integer.valueOf(selectedDay)-1);
                        }
                    }
                }
            }
        });

        // The day listener strips the 日 suffix, records that the day was chosen by hand and
        // re-enables OK. It then clamps the day to today when the year and month are the current
        // ones.
        loopView3.setListener(new WheelListener() {
            @Override
            public void onItemSelected(int i) {
                AppLogger.error("++PopWindowDateHelper","--日");
                AppLogger.error("loopView3 ",
                        " currYear:" + currentYear +
                                ": year:" + selectedYear +
                                " currMonth:" + currentMonth +
                                " : month :" + selectedMonth +
                                " currDay :" + currentDay +
                                " day:" + selectedDay +
                                "  size:" + days.size() );

                String changeValue =days.get(i);
                if(TextUtils.isEmpty(selectedDay)) {
                    selectedDay = "1";
                }else {
                    selectedDay = changeValue.replace("日", "");
                }

                dayChanged = true;
                setButtonEnabled(btnOK,true);
                // For example, if today is the 10th of the current month, picking the 15th snaps
                // the wheel back to index 9 and sets selectedDay to "10".
                if(currentYear == Integer.valueOf(selectedYear))
                {
                    if(currentMonth ==  Integer.valueOf(selectedMonth))
                    {
                        if(currentDay < Integer.valueOf(selectedDay))
                        {
                            loopView3.setCurrentItem(currentDay - 1);
                            selectedDay = String.valueOf(currentDay);
                        }
                    }
                }
            }
        });

        // Dismissing runs the dismiss listener, which restores window brightness unless a caller
        // has replaced that listener.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // The handler takes a snapshot of the three selected strings and checks the day against
        // the loaded list. For example, selectedDay "30" with a 28-day February list returns
        // early, so the popup stays open and the listener is not called.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String year = selectedYear;
                final String month = selectedMonth;
                final String day = selectedDay;

                final int listDay =  days.size();


                AppLogger.error("***日期: month :" + month+" day:"+day, "listDay = "+listDay +" : "+clickCount++);
                if(Integer.valueOf(day) > listDay) //超标
                {
                    AppLogger.error("超标 :" + month , "超标 : "+day);
                    return;
                }else
                {
                    AppLogger.error("*@@日期: month :" + month+" day:"+day, "listDay = "+listDay +" : "+clickCount++);

                }

                popupWindow.dismiss();
                // The result is the unpadded parts joined with "-", for example "2023-4-7".
                okListener.onDateSelected(year + "-" + month + "-" + day);
                // Brightness is scheduled again here, so it still comes back even if
                // setOnDismissListener replaced the listener that does it on dismissal.
                restoreWindowAlphaDelayed(context, 1.0f);
            }
        });
    }

    /**
     * The new Handler is bound to the calling thread's Looper, so the alpha change runs on that
     * thread 300 ms later. Window brightness is always set to 1.0 here.
     */
    private void restoreWindowAlphaDelayed(final Context context, final float alpha) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setWindowAlpha(context, 1.0f);
            }
        }, 300);

    }


    private void setButtonEnabled(Button button, boolean enable) {
        button.setEnabled(enable);
    }


    /**
     * The popup is placed at the bottom of the window that holds the given view. The host window
     * is already dimmed, because that happened in the constructor.
     */
    public void showAtBottom(View view) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    public void setOnClickOkListener(OnDateSelectedListener listener) {
        okListener = listener;
    }

    /**
     * PopupWindow keeps one dismiss listener, so this replaces the one from setupPopup. After
     * that, brightness comes back only through the OK handler's own call.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }


    /**
     * The context must be an Activity, or the cast throws ClassCastException. The alpha value
     * applies to the whole host window, where 0.5 is half brightness and 1.0 is full brightness.
     */
    public void setWindowAlpha(Context context, float alpha) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

}
