/*
 * Shows a list of questions in a RecyclerView backed by QuestionAdapter, with a back button in the
 * title bar. initViews finds the list, and loadData then attaches the layout manager and the
 * adapter. loadData therefore relies on initViews having run first.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.ui.adapter.QuestionAdapter;
import com.pelrorio.util.UmengUtils;

public class ProblemsActivity extends BaseActivity {
    private RecyclerView questionList;

    @Override
    protected void initViews() {
        questionList = (RecyclerView) findViewById(R.id.rv_question);
    }

    @Override
    protected void initTitleBar() {
        TextView centerText = (TextView) findViewById(R.id.title_tv);
        centerText.setText(R.string.problems);
        // The back view is routed to onClick, which handles only title_back; any other id does
        // nothing.
        findViewById(R.id.title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.recordPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.recordResume(this);
    }

    @Override
    protected void loadData() {
        // The default LinearLayoutManager gives a vertical list. It is set before the adapter, so
        // the rows have a layout when the adapter binds.
        questionList.setLayoutManager(new LinearLayoutManager(context));
        questionList.setAdapter(new QuestionAdapter(context));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problems;
    }
}
