/*
 * A popup window wrapping GridFrame with month navigation, a night-count tip and OK/Cancel
 * buttons. The month buttons move the grid and refresh the year-month title, and each grid pick
 * updates the tip. OK copies the grid's selection into this popup's own start and end Calendars
 * and reports them to the DatePickListener; Cancel only closes the popup.
 */
package com.tencent.refundhotel.widget.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.refundhotel.R;

import java.util.Calendar;

public class PopCal extends PopupWindow {
    private TextView mtvCurMonth;
    private TextView mtvChosenTips;
    private Button mbtnOK;
    private Button mbtnCancel;
    private ImageButton mbtnPrevMonth;
    private ImageButton mbtnNextMonth;

    private GridFrame mCalGrid;
    private Context mCtx;

    private Calendar mStartDate;
    private Calendar mEndDate;

    View root;

    public interface DatePickListener {
        void onDatePick(Calendar start, Calendar end);
    }

    private DatePickListener mDatePickListener;

    public void setDatePickListener(DatePickListener l) {
        mDatePickListener = l;
    }

    public PopCal(Context context) {
        super(context);
        mCtx = context;
        // The inflated GridFrame has already made its initial today-to-tomorrow selection here,
        // before any grid listener is attached.
        this.init();

        // Defaults of today to tomorrow match the grid's initial selection; they are replaced only
        // when OK is pressed.
        mStartDate = Calendar.getInstance();
        mEndDate = Calendar.getInstance();
        mEndDate.add(Calendar.DATE, 1);

        mDatePickListener = null;
    }

    /**
     * Moves the grid to start's month and selects the range; the grid callback updates the tip,
     * but the returned dates change only on OK.
     */
    public void setDatePicked(Calendar start, Calendar end) {
        if (mCalGrid != null) {
            mCalGrid.setSelected(start, end);
            refreshCurMonthText();
        }
    }

    private void init() {
        LayoutInflater factory = LayoutInflater.from(mCtx);
        root = factory.inflate(R.layout.popup_canlendar, null);
        this.setContentView(root);

        mbtnCancel = (Button) root.findViewById(R.id.bt_cancel);
        mbtnOK = (Button) root.findViewById(R.id.btn_ok);
        mbtnPrevMonth = (ImageButton) root.findViewById(R.id.btn_pre_month);
        mbtnNextMonth = (ImageButton) root.findViewById(R.id.btn_next_month);
        mtvChosenTips = (TextView) root.findViewById(R.id.txt_chosen_tips);
        mtvCurMonth = (TextView) root.findViewById(R.id.txt_cur_month);
        mCalGrid = (GridFrame) root.findViewById(R.id.frame);

        refreshCurMonthText();
        // The tip is set directly because the grid's own initial pick fired before the listener
        // existed.
        mtvChosenTips.setText("入住1晚");

        mbtnPrevMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalGrid.prevMonth();
                refreshCurMonthText();
            }
        });

        mbtnNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalGrid.nextMonth();
                refreshCurMonthText();
            }
        });
        mbtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mbtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Values are copied so that later grid changes do not alter the dates already
                // reported.
                mStartDate.setTimeInMillis(mCalGrid.getFirstSelectedCalendar()
                        .getTimeInMillis());
                mEndDate.setTimeInMillis(mCalGrid.getLastSelectedCalendar()
                        .getTimeInMillis());

                if (mDatePickListener != null) {
                    mDatePickListener.onDatePick(mStartDate, mEndDate);
                }
            }
        });

        mCalGrid.setGridPickListener(new GridFrame.GridPickListener() {
            @Override
            public void onGridPick(Calendar start, Calendar end) {
                long e = end.getTimeInMillis();
                long s = start.getTimeInMillis();
                // Nights are the days between the two instants, rounded so that a daylight-saving
                // hour does not drop one. Start and end two days apart give "入住2晚".
                mtvChosenTips.setText("入住" + Math.round((e - s) / (24 * 3600 * 1000.0)) + "晚");
            }
        });

        // The popup is made focusable so it can take focus.
        this.setFocusable(true);
    }

    private void refreshCurMonthText() {
        // getCurMonth is already 1-based, so March shows as 3.
        mtvCurMonth.setText(mCalGrid.getCurYear() + " 年 " + mCalGrid.getCurMonth() + " 月");

    }

    /**
     * Returns the live object, which is overwritten on the next OK.
     */
    public Calendar getStartDate() {
        return mStartDate;
    }

    public Calendar getEndDate() {
        return mEndDate;
    }
}
