/*
 * readProgressMap copies the ProgressHelper map into two static lists, keys and values, where
 * index i of one pairs with index i of the other. getView parses each value into a score, a
 * percentage and a trend mark. Because the lists are static, every adapter instance shows whatever
 * the last readProgressMap call loaded. readProgressMap has to run again before the list shows for
 * the rows to reflect new results.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.ui.managers.ProgressHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Backs the progress list: one row per progress map entry, in key order. A "1|" key belongs to
 * the Scales Game and a "2|" key to the Notes Game; a tap opens that game at the entry's level.
 */
public class ProgressListAdapter extends BaseAdapter {

    /**
     * These start empty, so getCount is 0 until readProgressMap runs.
     */
    private static List<String> progressKeys = new ArrayList<>();
    private static List<String> progressValues = new ArrayList<>();

    private LayoutInflater mInflater;
    private Context context;

    public ProgressListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public static void readProgressMap(Context context) {
        Map<String, String> progressMap = ProgressHelper.openProgressMapFromPrefs(context);
        // keySet and values of one map iterate in the same order, which keeps the two lists
        // paired; for a sorted map the "1|" keys come before the "2|" keys.
        progressKeys = new ArrayList<>(progressMap.keySet());
        progressValues = new ArrayList<>(progressMap.values());
    }

    @Override
    public int getCount() {
        return progressKeys.size();
    }

    @Override
    public Object getItem(int position) {
        return progressKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and fully overwritten below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.progress_row, parent, false);
        }
        final String key = progressKeys.get(position);
        String value = progressValues.get(position);
        // key is "1|<level>" or "2|<level>"; value is "correct|total|trend"
        final String level = key.substring(2);
        int correct = ProgressHelper.getNumberCorrectFromValue(value);
        int total = ProgressHelper.getTotalNumberFromValue(value);
        // For example, 9 of 13 gives round(69.2) = 69; a total of 0 shows 0% instead of dividing
        // by zero.
        int percentage = total == 0 ? 0 : Math.round(100f * correct / total);
        String trend = value.split("\\|")[2];

        ((TextView) convertView.findViewById(R.id.progressLevelText)).setText(level);
        ((TextView) convertView.findViewById(R.id.progressScoreText)).setText(
                correct + "/" + total + " (" + percentage + "%)");
        TextView trendTV = (TextView) convertView.findViewById(R.id.progressTrendText);
        // Trend "1" shows a green up arrow and "3" a red down arrow; "2" or any other value shows
        // a grey "=".
        if ("1".equals(trend)) {
            trendTV.setText("\u25B2");
            trendTV.setTextColor(Color.GREEN);
        } else if ("3".equals(trend)) {
            trendTV.setText("\u25BC");
            trendTV.setTextColor(Color.RED);
        } else {
            trendTV.setText("=");
            trendTV.setTextColor(Color.LTGRAY);
        }

        // The listener is set on every bind, so a recycled row does not keep the key of an earlier
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only "1|" keys open ScalesGameActivity; every other key opens NotesGameActivity.
                Intent intent = new Intent(context, key.startsWith("1|")
                        ? ScalesGameActivity.class : NotesGameActivity.class);
                // The level goes without its game prefix.
                intent.putExtra("LEVEL_FROM_PROGRESS", level);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
