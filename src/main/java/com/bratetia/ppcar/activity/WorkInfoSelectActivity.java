/*
 * Lets the user pick a career from a fixed resource list, where the last entry also stands for any
 * text that matches no other entry. onCreate finds the index of the career passed in the intent
 * and preloads the text field when that index is the last one. It then builds twelve rows for
 * WorkInfoSelectAdapter with that selection marked. Item clicks and the back button go to listener
 * classes given this activity. The screen stays on ActivityStack from onCreate to onDestroy.
 */
package com.bratetia.ppcar.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.ui.WorkInfoSelectAdapter;
import com.bratetia.ppcar.util.ActivityStack;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkInfoSelectActivity extends ListActivity {
    Button    backButton;
    TextView  titleText;
    EditText  careerEdit;
    ListView  listView;
    String[]  careerTypes;
    Intent intent;
    /**
     * -1 means no row is selected. It stays -1 when the passed career is empty.
     */
    int        selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workinfo_select_layout);
        instance = this;
        this.intent = getIntent();

        this.backButton = ((Button)findViewById(R.id.header_1_lft_btn1));
        this.titleText = ((TextView)findViewById(R.id.header_1_lft_title));
        this.careerEdit = ((EditText)findViewById(R.id.carrer_name));
        this.listView = ((ListView)findViewById(android.R.id.list));

        this.careerTypes=getResources().getStringArray(R.array.carrer_type_list);

        // curCarrer must be present, because isEmpty on a missing extra, which is null, throws.
        String currentCareer = this.intent.getStringExtra("curCarrer");
        if (!currentCareer.isEmpty())
        {
            int i = 0;
            // The loop stops at the first entry equal to the current career; if none match, it
            // takes the last index. With 12 entries, a career equal to entry 3 gives 3, and an
            // unlisted one gives 11.
            while (i < this.careerTypes.length)
            {
                if ((currentCareer.equals(this.careerTypes[i])) || (i == -1 + this.careerTypes.length))
                {
                    this.selectedPosition = i;
                    break;
                }
                i++;
            }
        }
        // The last position means the text matched no earlier entry, so the raw text is put into
        // the edit field.
        if (this.selectedPosition == this.careerTypes.length - 1) {
            this.careerEdit.setText(currentCareer);
        }
        this.backButton.setText(getString(R.string.back));
        this.backButton.setOnClickListener(new WorkInfoConfirmClickListener(this));
        this.titleText.setText(getString(R.string.carrer_info_title));

        ArrayList<HashMap<String,Object> > rows = new ArrayList();
        // Exactly 12 rows are built, so careerTypes needs at least 12 entries, and entries past
        // the twelfth get no row. Every row starts with the blacklist_off image.
        for(int i=0; i<12; i++) {
            HashMap<String,Object> row = new HashMap();
            row.put("WorkName", this.careerTypes[i]);
            row.put("SelectImg", Integer.valueOf(R.drawable.blacklist_off));
            rows.add(row);
        }
        final WorkInfoSelectAdapter adapter = new WorkInfoSelectAdapter(this, rows, R.layout.workinfo_list_item, new String[]{ "WorkName", "SelectImg"  }, new int[]{R.id.carrerName_item, R.id.carrer_select_img});

        // The selection is set before the adapter is attached. The click listener gets the same
        // adapter, so it can change the selection.
        adapter.setSelectedPosition(this.selectedPosition);
        this.listView.setOnItemClickListener(new WorkInfoItemClickListener(this, adapter));
        this.listView.setAdapter(adapter);
        // Pushed here and removed in onDestroy, so ActivityStack holds this screen only while it
        // exists.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (instance == this) instance = null;
        ActivityStack.getInstance().remove(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Analytics.startSession(this, "YOUR_ANALYTICS_KEY");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Analytics.endSession(this);
    }

    public static WorkInfoSelectActivity instance;
}
