/*
 * For each position, onBindViewHolder reads the model, strips the JSON quoting from its text with
 * unquote and derives the day number from the date. Blank cells are ordinary models whose date is
 * null or the text "null". unquote turns these into an empty string, so the cell shows neither a
 * day nor a type. The grid layout and column count belong to the caller; this adapter only fills
 * cells in list order.
 */
package com.tech.individual.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tech.individual.R;
import com.tech.individual.model.CalendarModel;

import java.util.ArrayList;

/**
 * One cell per model in the 7-column attendance grid. Dated cells show the day of the month and
 * the attendance type; the leading blank cells stay empty. Values arrive as JSON text, so their
 * quotes are stripped here.
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MyViewHolder> {
    private final Context mContext;
    private final ArrayList<CalendarModel> calendarList;

    public CalendarAdapter(Context mContext, ArrayList<CalendarModel> calendarList, String num_day, String type) {
        this.mContext = mContext;
        this.calendarList = calendarList;
    }

    @NonNull
    @Override
    public CalendarAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_calendar, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CalendarAdapter.MyViewHolder holder, final int position) {
        CalendarModel model = calendarList.get(position);
        // Parsing the last part as an int drops any leading zero, so "07" shows as 7. An empty
        // date skips the parse so blank cells never throw.
        String date = unquote(model.getDate());
        // The date is yyyy-MM-dd, so the day of the month is its last part.
        holder.txtDay.setText(date.isEmpty() ? "" : String.valueOf(Integer.parseInt(date.substring(date.lastIndexOf('-') + 1))));
        holder.txtAttType.setText(unquote(model.getAtt_type()));
    }

    private String unquote(String value) {
        // Both null and the literal text "null" become empty; anything else only loses its double
        // quotes, so "\"abc\"" becomes abc.
        return value == null || value.equals("null") ? "" : value.replace("\"", "");
    }

    @Override
    public int getItemCount() {
        // Blank leading cells are real list entries, so the count includes them.
        return calendarList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDay, txtAttType;

        public MyViewHolder(View view) {
            super(view);
            txtDay = view.findViewById(R.id.txtDay);
            txtAttType = view.findViewById(R.id.txtAttType);
        }
    }
}
