/*
 * Backs the cashier grid of payment options and makes it act as a single-choice radio group.
 * Selection is kept in a map from position, as a string, to a checked flag, seeded so the first
 * option starts checked. Each row's radio button clears every entry when clicked, records its own
 * position, and redraws the grid. getPayType reads the checked entry back and returns that
 * option's platform.
 */
package com.drateno.android.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drateno.android.sdk.kit.RR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Yodo1CashierGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<PayTypeBean> data;
    /**
     * Keys are positions as decimal strings. After any click at most one value is true, and
     * getView adds a false entry for each position it draws.
     */
    private final Map<String, Boolean> states = new HashMap<>();

    public Yodo1CashierGridViewAdapter(Context context, ArrayList<PayTypeBean> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        // The first option starts selected.
        states.put("0", true);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * 获取支付方式
     */
    public Yodo1PayActivity.Platform getPayType() {
        int index = -1;
        // The last true entry found wins; the click handler clears every entry first, so there is
        // only one.
        for (Map.Entry<String, Boolean> entry : states.entrySet()) {
            if (entry.getValue()) {
                index = Integer.parseInt(entry.getKey());
            }
        }
        if (data.size() > 0 && data.get(index) != null)
            return data.get(index).payType;
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the platform's number, so a WECHAT option gives 1.
        return data.get(position).payType.val();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is used for new rows; recycled rows swap it for the holder stored in
        // their tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(RR.layout(context, "drateno_games_item_paytype"), null, false);
            holder.imageView = convertView.findViewById(RR.id(context, "cashier_item_paytype_icon"));
            holder.textView = convertView.findViewById(RR.id(context, "cashier_item_paytype_name"));
            final RadioButton rb = holder.rb = convertView.findViewById(RR.id(context, "cashier_item_rb"));
            convertView.setTag(holder);
            holder.rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing every key keeps the single-choice rule. Clicking row 1 while "0" is
                    // true leaves {"0": false, "1": true}.
                    for (String key : states.keySet()) {
                        states.put(key, false);
                    }
                    // The tag holds the position this row currently shows, set at the end of
                    // getView.
                    states.put(String.valueOf(rb.getTag()), rb.isChecked());
                    // Redraws so the other rows' buttons are unchecked.
                    Yodo1CashierGridViewAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imageView.setImageResource(data.get(position).image);
        holder.textView.setText(data.get(position).name);
        boolean res = false;
        // A missing entry counts as unchecked and is stored as false, so the click handler's
        // clearing loop reaches it.
        if (states.get(String.valueOf(position)) == null || Boolean.FALSE.equals(states.get(String.valueOf(position)))) {
            res = false;
            states.put(String.valueOf(position), false);
        } else {
            res = true;
        }
        holder.rb.setChecked(res);
        // A recycled row's radio button answers for the position it now shows.
        holder.rb.setTag(position);
        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public RadioButton rb;

        public ViewHolder() {
        }
    }

    public static class PayTypeBean {
        public int image;
        public String name;
        public Yodo1PayActivity.Platform payType;

        public PayTypeBean() {
        }
    }
}
