/*
 * Drives a RecyclerView of Country.CountryBean rows behind one header slot at adapter position 0,
 * so a data row at position p shows list item p-1. onCreateViewHolder returns the view given to
 * addHeadView for the header type and inflates country_item for every other row. onBindViewHolder
 * fills in the name and code, plus a section letter taken from PinyinUtils.getAlpha on the name's
 * first character. The field head holds the letter of the row being bound so it can be compared
 * with the row above, and the label is shown only where that letter changes. Clicks go to the
 * OnClick set through setOnClick.
 */
package com.cyverel.module_my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyverel.baselibrary.data.bean.Country;
import com.cyverel.baselibrary.presenter.view.OnClick;
import com.cyverel.baselibrary.widgets.PinyinUtils;
import com.cyverel.module_my.R;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private static final String TAG = "CountryAdapter";

    /**
     * Rows shown after the header: list index i appears at adapter position i + 1. setList
     * replaces the whole reference.
     */
    private List<Country.CountryBean> list = new ArrayList<>();

    public CountryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only getItemViewType returns these, and it gives TYPE_HEAD just for position 0 while a
     * header view is set.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * Used as-is as the header row's itemView, never inflated here.
     */
    public View Viewhead;

    /**
     * Letter of the row currently being bound, kept between the two lookups in onBindViewHolder.
     */
    private String head;

    private OnClick onClick;

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * The header row gets this holder type too, but its TextView fields are only read for
     * TYPE_NORMAL rows.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView code;
        TextView pinyin;

        public MyViewHolder(View inflate) {
            super(inflate);
            name = (TextView) inflate.findViewById(R.id.country_item_name);
            code = (TextView) inflate.findViewById(R.id.country_item_code);
            pinyin = (TextView) inflate.findViewById(R.id.country_item_pinyin);
        }
    }

    /**
     * A null list is allowed by getItemCount, which then counts only the header slot.
     */
    public void setList(List<Country.CountryBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Sends no change notification; getItemViewType reads Viewhead the next time it runs.
     */
    public void addHeadView(View VieWhead) {
        this.Viewhead = VieWhead;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;

        // Every TYPE_HEAD holder wraps the same supplied view instance.
        if (viewType == TYPE_HEAD) {
            view = Viewhead;
            return new MyViewHolder(view);
        }
        view = View.inflate(context, R.layout.country_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEAD:
                break;
            case TYPE_NORMAL:
                MyViewHolder holder1 = (MyViewHolder) holder;
                // Position 3, for example, reads list.get(2), because slot 0 is the header.
                if (PinyinUtils.getAlpha(list.get(position - 1).getCountry_name()).length() > 0) {
                    head = PinyinUtils.getAlpha(list.get(position - 1).getCountry_name().substring(0, 1));
                    holder1.name.setText(list.get(position - 1).getCountry_name());
                    holder1.code.setText(list.get(position - 1).getCountry_code());
                    holder1.pinyin.setText(head);
                }
                // Position 1 is the first data row, so its label is always shown and is set to "A"
                // whatever letter was computed above.
                if (position == 1) {
                    holder1.pinyin.setText("A");
                    holder1.pinyin.setVisibility(View.VISIBLE);
                } else {
                    // List index position - 2 is the row above. If both letters match the label is
                    // hidden, otherwise it is shown, so a run of names with one letter shows it
                    // only on the first row.
                    if (PinyinUtils.getAlpha(list.get(position - 2).getCountry_name()).length() > 0) {
                        String head1 = PinyinUtils.getAlpha(list.get(position - 2).getCountry_name().substring(0, 1));
                        if (head.equals(head1)) {
                            holder1.pinyin.setVisibility(View.GONE);
                        } else {
                            holder1.pinyin.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The captured position includes the header offset, so list item 0 is reported as
                // 1. setOnClick must have been called before a row is tapped.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClick.onClick(position);
                    }
                });

                break;
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (isHeadState(position)) {
            return TYPE_HEAD;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header slot. With list null the count is 1.
        return list != null ? 1 + list.size() : 1;
    }

    /**
     * 判断该位置是否是头部
     */
    public boolean isHeadState(int position) {
        // With no header view set, no position is a head, so position 0 is treated as a normal
        // row.
        if (Viewhead != null && position == 0) {
            return true;
        }
        return false;
    }
}
