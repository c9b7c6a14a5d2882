/*
 * Feeds a list of MealDetailItem records to an adapter view, one row per record. getCount and
 * getItem read the shared list directly, and getView fills a reused or newly inflated
 * griditem_mealdetail row with two text fields, a meal label and a time. The context is held
 * weakly, and clearData drops it and empties the same list object the caller passed in.
 */
package app.pelvivex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.pelvivex.http.entity.MealDetailItem;
import app.pelvivex.meal.R;
import app.pelvivex.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class MealDetailAdapter extends BaseAdapter {
    WeakReference<Context> context;
    List<MealDetailItem> list;

    public MealDetailAdapter(Context context, List<MealDetailItem> list) {
        super();
        this.context = new WeakReference<>(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the row position rather than the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a non-null convertView is refilled rather than re-inflated, so every
        // field must be set on each call.
        if (convertView == null) {
            convertView = View.inflate(context.get(), R.layout.griditem_mealdetail, null);
        }
        TextView txtYiMing = convertView.findViewById(R.id.txtYiMing);
        TextView txtXingMing = convertView.findViewById(R.id.txtXingMing);
        TextView txtCanBie = convertView.findViewById(R.id.txtCanBie);
        TextView txtShiJian = convertView.findViewById(R.id.txtShiJian);
        MealDetailItem item = list.get(position);
        txtYiMing.setText(item.C_YiMing);
        txtXingMing.setText(item.C_XingMing);
        // Codes "0", "1" and "2" get three fixed meal labels and any other string gets a fallback
        // label; the match is on exact text, so "00" falls to the fallback.
        txtCanBie.setText(item.YGJC_CanBie.equals("0") ? "午餐" : item.YGJC_CanBie.equals("1") ? "晚餐" : item.YGJC_CanBie.equals("2") ? "夜宵" : "其他");
        txtShiJian.setText(Utils.stampToTime(item.YGJC_Time, "HH:mm"));
        return convertView;
    }

    public void clearData() {
        context = null;
        // Clears the caller's list in place, because the adapter keeps the reference it was given.
        list.clear();
    }
}
