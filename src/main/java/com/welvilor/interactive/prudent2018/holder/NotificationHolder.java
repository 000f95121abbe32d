/*
 * Binds one notification row: the message, URL-decoded as UTF-8, and a date label chosen by
 * comparing the stored timestamp with today and yesterday. A timestamp from today shows as a
 * 12-hour clock time, one from yesterday as "Yesterday", and any other as day-month-year. If the
 * timestamp fails to parse, the date text is left unchanged. If the message fails to decode, the
 * message is shown empty.
 */
package com.welvilor.interactive.prudent2018.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.welvilor.interactive.prudent2018.R;
import com.welvilor.interactive.prudent2018.genericRecyclerview.RecyclerViewHolder;
import com.welvilor.interactive.prudent2018.structure.NotificationItem;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationHolder extends RecyclerViewHolder {

    TextView tv_message, tv_date;
    View view;
    Context context;
    Calendar c1, c2;

    public NotificationHolder(View itemView) {

        super(itemView);
        this.view = itemView;
        init();
    }

    public void init() {
        tv_message = view.findViewById(R.id.tv_message);
        tv_date = view.findViewById(R.id.tv_date);
    }

    @Override
    protected void setData(Context context, Object itemObject) {
        super.setData(context, itemObject);
        this.context = context;

        if (itemObject instanceof NotificationItem) {

            NotificationItem notificationItem = (NotificationItem) itemObject;
            // Today and yesterday are taken at each bind, so a list kept open past midnight stays
            // right.
            c1 = Calendar.getInstance();
            c2 = Calendar.getInstance();

            // Calendar.add moves the larger fields too, so yesterday gets the right year across
            // the turn of a year.
            c2.add(Calendar.DAY_OF_YEAR, -1);

            // The stored date must match this pattern. The same parser is reused in the branch for
            // older days.
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat destinationSimpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy");

            try {
                Date date = s.parse(notificationItem.getDate());
                Calendar c3 = Calendar.getInstance();
                c3.setTime(date);
                // Both the year and the day of year are compared, because the day of year alone
                // would also match the same day in another year.
                if (c1.get(Calendar.YEAR) == c3.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c3.get(Calendar.DAY_OF_YEAR)) {

                    SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
                    // In the "yyyy-MM-dd HH:mm:ss" form, characters 11 to 15 are the HH:mm part.
                    // For example, 14:05 is parsed with H:mm and then printed as 02:05 PM.
                    Date dateObj = sdf.parse(notificationItem.getDate()
                            .substring(11, 16));
                    Log.e("TIME-->>", "" + dateObj);

                    /*POST DATE FORMAT*/
                    Log.e("TIME FORMAT-->>", "" + new SimpleDateFormat("hh:mm a").format(dateObj));
                    // The AM/PM marker follows the default locale, and where that locale writes
                    // "a.m." or "p.m." those are replaced with AM and PM.
                    tv_date.setText(new SimpleDateFormat("hh:mm a").format(dateObj).replace("a.m.", "AM").replace("p.m.", "PM"));

                } else if (c2.get(Calendar.YEAR) == c3.get(Calendar.YEAR) && c2.get(Calendar.DAY_OF_YEAR) == c3.get(Calendar.DAY_OF_YEAR)) {
                    tv_date.setText("Yesterday");
                } else {

                    // Any day other than today or yesterday shows as day-month-year.
                    String formatted_date = destinationSimpleDateFormat1.format(s.parse(notificationItem.getDate()));
                    tv_date.setText(formatted_date);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String str = null;
            try {
                // URL decoding turns "+" into spaces and %XX sequences into UTF-8 characters.
                str = URLDecoder.decode(notificationItem.getMessage(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_message.setText(str);
        }
    }
}
