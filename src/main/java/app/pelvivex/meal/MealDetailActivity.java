/*
 * Shows a grid of dishes fetched from the server for the current system date. onCreate wires the
 * back button, binds an adapter to a list this activity owns, then requests the data; the callback
 * refills that same list or shows an error dialog.
 */
package app.pelvivex.meal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import app.pelvivex.adapter.MealDetailAdapter;
import app.pelvivex.http.Api;
import app.pelvivex.http.entity.MealDetailItem;
import app.pelvivex.http.param.TicketMealListParam;
import app.pelvivex.http.result.TicketMealListResult;
import app.pelvivex.utils.PubVariable;
import app.pelvivex.utils.Tools;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class MealDetailActivity extends Activity implements View.OnClickListener {
    private List<MealDetailItem> list;
    private MealDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mealdetail);

        findViewById(R.id.btnBack).setOnClickListener(this);

        //菜品列表
        GridView mealDetailGridView = findViewById(R.id.mealDetailGridView);
        // The adapter keeps this list reference, so later updates must change this list rather
        // than assign a new one.
        list = new ArrayList<>();
        adapter = new MealDetailAdapter(this, list);
        mealDetailGridView.setAdapter(adapter);

        getMealDetail();
    }

    private void getMealDetail() {
        TicketMealListParam ticketMealListParam = new TicketMealListParam();
        // Begin and end are the same shared date, so the query covers one day; Group is always
        // sent as 2.
        ticketMealListParam.BeginDate = PubVariable.sysDate;
        ticketMealListParam.EndDate = PubVariable.sysDate;
        ticketMealListParam.Group = "2";
        // CanBie is set only when the launching intent supplies it; otherwise the parameter keeps
        // its default.
        if (getIntent().getStringExtra("CanBie") != null) {
            ticketMealListParam.CanBie = getIntent().getStringExtra("CanBie");
        }

        Api.INSTANCE.ticketMealList(new Api.TicketMealListListener() {
            @Override
            public void onResult(TicketMealListResult result) {
                // An err of 0 means success; any other value shows msg in the error alert and
                // leaves the grid as it was.
                if (result.err.equals("0")) {

                    // Clearing before addAll replaces the rows instead of appending, so repeated
                    // loads do not duplicate dishes.
                    list.clear();
                    list.addAll(result.data);
                    adapter.notifyDataSetChanged();
                } else {
                    Tools.alertError(MealDetailActivity.this, result.msg);
                }
            }
        }, JSON.toJSONString(ticketMealListParam));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }
}
