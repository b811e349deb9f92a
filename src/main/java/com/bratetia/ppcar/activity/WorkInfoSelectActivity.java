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

/**
 * Career picker. The last entry of carrer_type_list stands for any text not in the list.
 */
public class WorkInfoSelectActivity extends ListActivity {
    Button    backButton;
    TextView  titleText;
    EditText  careerEdit;
    ListView  listView;
    String[]  careerTypes;
    Intent intent;
    /**
     * -1 means no row selected.
     */
    int        selectedPosition = -1;

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.workinfo_select_layout);
        instance = this;
        this.intent = getIntent();

        this.backButton = ((Button)findViewById(R.id.header_1_lft_btn1));
        this.titleText = ((TextView)findViewById(R.id.header_1_lft_title));
        this.careerEdit = ((EditText)findViewById(R.id.carrer_name));
        this.listView = ((ListView)findViewById(android.R.id.list));

        this.careerTypes=getResources().getStringArray(R.array.carrer_type_list);

        // The curCarrer extra must be present. An empty value leaves no row selected.
        String str = this.intent.getStringExtra("curCarrer");
        if (!str.isEmpty())
        {
            int i = 0;
            while (i < this.careerTypes.length)
            {
                // Text that matches no listed type stops at the last index, so custom text selects
                // the final entry.
                if ((str.equals(this.careerTypes[i])) || (i == -1 + this.careerTypes.length))
                {
                    this.selectedPosition = i;
                    break;
                }
                i++;
            }
        }
        // Shows the text in the edit box when the last entry is selected. For example, with 12
        // types, custom text "Pilot" gives position 11 and the edit box shows Pilot.
        if (this.selectedPosition == this.careerTypes.length - 1) {
            this.careerEdit.setText(str);
        }
        this.backButton.setText(getString(R.string.back));
        Button localButton1 = this.backButton;
        WorkInfoConfirmClickListener localWorkInfoConfirmClickListener = new WorkInfoConfirmClickListener(this);
        localButton1.setOnClickListener(localWorkInfoConfirmClickListener);
        this.titleText.setText(getString(R.string.carrer_info_title));

        ArrayList<HashMap<String,Object> > localArrayList = new ArrayList();
        // Exactly 12 rows are built. The array needs at least 12 entries, and only with exactly 12
        // does the fallback index land on a shown row.
        for(int i=0; i<12; i++) {
            HashMap<String,Object> localHashMap = new HashMap();
            localHashMap.put("WorkName", this.careerTypes[i]);
            localHashMap.put("SelectImg", Integer.valueOf(R.drawable.blacklist_off));
            localArrayList.add(localHashMap);
        }
        final WorkInfoSelectAdapter localWorkinfoAdapter2 = new WorkInfoSelectAdapter(this, localArrayList, R.layout.workinfo_list_item, new String[]{ "WorkName", "SelectImg"  }, new int[]{R.id.carrerName_item, R.id.carrer_select_img});

        // Set before the adapter is attached, so the first draw shows the mark.
        localWorkinfoAdapter2.setSelectedPosition(this.selectedPosition);
        this.listView.setOnItemClickListener(new WorkInfoItemClickListener(this, localWorkinfoAdapter2));
        this.listView.setAdapter(localWorkinfoAdapter2);
        // Removed again in onDestroy.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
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
