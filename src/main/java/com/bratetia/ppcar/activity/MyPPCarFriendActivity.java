/*
 * Shows the user's friend list with an alphabet side bar. onCreate sets up the header, the list
 * and a SideBar with 27 index characters and an 80dp popup. It also creates an empty letterIndex
 * map and a FriendListHandler, then shows a spinner dialog and starts FriendFetchThread to load
 * friends away from the UI thread. toPinyin and getSectionLetter reduce a name to one leading
 * character and then to a section letter, with '#' for anything that is not A–Z. onResume
 * refreshes the adapter, but only once one has been bound.
 */
package com.bratetia.ppcar.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;
import com.bratetia.ppcar.ui.SideBar;
import com.bratetia.ppcar.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class MyPPCarFriendActivity extends BaseActivity {

    public static MyPPCarFriendActivity instance;

    /**
     * Index 0 is the only position toPinyin reads in the name, and also the position it takes from
     * the first pinyin string.
     */
    final int startIndex = 0;

    /**
     * '#' followed by A–Z, 27 entries in all; '#' is the same fallback that getSectionLetter
     * returns.
     */
    private final char[] indexLetters = new char[]{
            '#', 'A', 'B', 'C', 'D',
            'E', 'F', 'G', 'H', 'I',
            'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S',
            'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    Button backButton;
    TextView titleView;
    ListView listView;
    SideBar sideBar;

    ProgressDialog loadingDialog;

    Handler handler;

    /**
     * Raw map created empty in onCreate.
     */
    HashMap letterIndex;
    Context context = null;

    String[] sectionLetters;

    private BaseAdapter adapter;

    public List<FriendItem> friends = new ArrayList<FriendItem>();

    /**
     * Each call builds a new adapter over the given list and replaces the previous one.
     */
    void bindFriends(List friendList) {
        adapter = new FriendAdapter(this, this, friendList);
        listView.setAdapter(adapter);
    }

    /**
     * 获取section字母地址
     */
    final String getSectionLetter(String namePrefix) {
        // Null and blank inputs fall through both empty branches and keep this '#' default.
        String letterString = "#";
        if (namePrefix == null) {

        } else if (namePrefix.trim().length() == 0) {

        } else {
            namePrefix = namePrefix.trim();
            // Only the first character after trimming counts: " bob" gives "B", while "3x" or a
            // Chinese character gives "#".
            letterString = namePrefix.substring(0, 1);

            char letter = letterString.charAt(0);

            // The pattern is compiled on every call and tested against a single-character string.
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(letter + "").matches()) {
                letterString = (letter + "").toUpperCase();
            } else {
                letterString = "#";
            }
        }

        return letterString;
    }

    /**
     * 将名字转换为首字母
     *
     * @param name 姓名
     * @return 名字首字母
     */

    public String toPinyin(String name) {
        // Returns at most one character: the name's first character, turned into its pinyin
        // initial when its code is above 128. With the default format, "张三" gives "z" (lowercase),
        // while "Li" gives "L" unchanged; null or empty input gives "".
        String pingyinString = "";
        if (name == null || name.length() == 0) {
            pingyinString = "";
        } else {
            char[] _name = name.toCharArray();

            net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat defaultFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();

            try {
                int j = startIndex;
                // Always true here, because the empty case was handled above.
                if (j < _name.length) {
                    char _current = _name[j];
                    // A character above 128 is replaced by the first character of the first string
                    // the lookup returns, if it returns one. Otherwise the character is kept as it is.
                    if (_current > 128) {

                        // pinyin4j may return null or an empty array for a character with no Hanyu
                        // reading, and the checks below leave such a character unchanged.
                        String[] pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(_current,
                                defaultFormat);
                        if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
                            _current = (pinyins[0].charAt(startIndex));
                        }
                        pingyinString += _current;

                    } else {
                        pingyinString += _current;
                    }
                }
            } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
                // On a format exception the result is null rather than ""; getSectionLetter maps
                // null to "#".
                pingyinString = null;
            }
        }

        return pingyinString;
    }

    private int currentPage = 0;

    private final int pageSize = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.myppcarfriend);

        backButton = (Button) findViewById(R.id.header_1_lft_btn1);
        backButton.setText(R.string.back);
        backButton.setOnClickListener(new FriendCloseListener(this));

        titleView = (TextView) findViewById(R.id.header_1_lft_title);
        titleView.setText(R.string.my_ppcar_friend);

        listView = (ListView) findViewById(R.id.lstv_pcarfriend);

        sideBar = (SideBar) findViewById(R.id.sdb_pcarfriend_alpha);
        // These characters, in this order, are the letters the side bar offers.
        sideBar.setIndexChars(indexLetters);

        TextView positionView = (TextView) getLayoutInflater()
                .inflate(R.layout.car_list_pos_tip, null);
        // 80dp by 80dp, converted to pixels for the current screen density.
        PopupWindow popWindow = new PopupWindow(positionView, DensityUtil.dpToPx(80.0F),
                DensityUtil.dpToPx(80.0F));
        sideBar.setPopWindow(popWindow);

        letterIndex = new HashMap();

        listView.setOnItemClickListener(new MyFriendItemClickListener(this));

        context = this;

        handler = new FriendListHandler(this);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setTitle(getString(R.string.capital_dialog_wait_tip));
        // The dialog is shown before the fetch thread starts; this class does not dismiss it.
        loadingDialog.show();

        // Started after the handler exists, so the thread has something to post results to.
        new FriendFetchThread(this).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter stays null until bindFriends runs, which may be after the first onResume.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.startSession(this,
                "YOUR_ANALYTICS_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.endSession(this);
    }

}
