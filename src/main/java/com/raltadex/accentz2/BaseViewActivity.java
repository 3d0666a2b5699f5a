/*
 * Base screen for a teacher-facing activity that builds on BaseLoginActivity's login flow. It
 * fills a shared title bar with the page title, a teacher-name label in one of two positions, an
 * optional logout button with a confirmation dialog, and a back button. It also adds or removes a
 * footer on a list and fills a collection info bar. Clicks on the province, city and school
 * pickers and the login button are routed to inherited methods. Subclasses must assign the
 * protected views and mContext before calling these helpers, because they are used directly here.
 */
package com.raltadex.accentz2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenor.liulishuo.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SdCardPath")
public class BaseViewActivity extends BaseLoginActivity {

    /**
     * Read only by showHelpDialog, where it is appended to the positive button label.
     */
    private int mAppVersion;
    private ListView listView;

    protected TextView mPageTitle;
    protected TextView mTeacherNameTextView;
    protected TextView mTeacherName1TextView;
    protected ListView mListView;
    /**
     * Assigned by subclasses. initTitleBar uses mBtnBack, and uses mBtnLogOut when logout is
     * requested; mcheckHW is made unclickable after a note is submitted.
     */
    protected Button mBtnBack, mBtnSearch, mBtnLogOut, mBtnCollection, mcheckHW;
    protected Button nextBtn;

    protected View mFooterView;
    protected Context mContext;

    protected LinearLayout mCollectionInfoBar;
    protected TextView mCollectionTime;
    protected TextView mCollectionBookLesson;
    protected TextView mCollectionClass;

    /**
     * Holds the text most recently submitted from the note dialog in checkHWmsg.
     */
    protected String sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Any exception, such as mListView or mFooterView not being set, is printed rather than
     * allowed to end the activity.
     */
    protected void addFooterView() {
        try {
            mListView.addFooterView(mFooterView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void removeFooterView() {
        try {
            mListView.removeFooterView(mFooterView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes showLogout as false, so the else branch of the three-argument overload hides the
     * title and the left-hand name label.
     */
    protected void initTitleBar(String title, boolean showInCenter) {
        initTitleBar(title, showInCenter, false);
    }

    /**
     * The title view is looked up by id in the current content view, so setContentView must run
     * first. The name view used depends on showInCenter: false fills mTeacherNameTextView and true
     * fills mTeacherName1TextView.
     */
    protected void initTitleBar(String title, boolean showInCenter, boolean showLogout) {
        mPageTitle = (TextView) findViewById(R.id.title);

        mPageTitle.setText(title);

        // tutors ("课题辅导员") get a different name format
        if (!showInCenter) {
            // The user name from getUserInfo is dereferenced directly, so a null value would throw
            // here.
            if (mTTApplication.getUserInfo("user_name").contains("课题辅导员")) {
                mTeacherNameTextView.setText(String.format(getString(R.string.teacher_name_new),
                        mTTApplication.getSchoolBackupedData("name_"),
                        mTTApplication.getUserInfo("user_name")));
            } else {
                mTeacherNameTextView.setText(String.format(getString(R.string.teacher_name),
                        mTTApplication.getSchoolBackupedData("name_"),
                        mTTApplication.getUserInfo("user_name")));
            }
            mTeacherNameTextView.setVisibility(View.VISIBLE);
        } else {
            if (mTTApplication.getUserInfo("user_name").contains("课题辅导员")) {
                mTeacherName1TextView.setText(String.format(getString(R.string.teacher_name_new),
                        mTTApplication.getSchoolBackupedData("name_"),
                        mTTApplication.getUserInfo("user_name")));
            } else {
                mTeacherName1TextView.setText(String.format(getString(R.string.teacher_name),
                        mTTApplication.getSchoolBackupedData("name_"),
                        mTTApplication.getUserInfo("user_name")));
            }
            mTeacherName1TextView.setVisibility(View.VISIBLE);
        }
        // With showLogout false, the title and mTeacherNameTextView are hidden even though they
        // were just filled. A NullPointerException is swallowed so that a subclass which never
        // assigned mTeacherNameTextView, as when only the centred label is used, does not crash.
        if (showLogout) {
            mBtnLogOut.setVisibility(View.VISIBLE);
            mBtnLogOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext).setTitle(R.string.notice)
                            .setMessage("确定注销？")
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Session state is cleared and the app is closed before
                                    // HomeActivity is started from mContext, so mContext must be a
                                    // valid context at click time.
                                    mTTApplication.logout();
                                    mTTApplication.closeApp();
                                    startActivity(new Intent(mContext, HomeActivity.class));
                                }
                            }).setNegativeButton(R.string.cancel, null).show();
                }
            });
        } else {
            try {
                mPageTitle.setVisibility(View.GONE);
                mTeacherNameTextView.setVisibility(View.GONE);
            } catch (NullPointerException ex) {

            }
        }

        // Wired for every flag combination; it delegates to the activity's normal back handling.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Sets only the class and lesson labels, so mCollectionClass and mCollectionBookLesson must be
     * assigned beforehand.
     */
    protected void initCollectionBar(long time, String className, String bookLessonName) {
        mCollectionClass.setText(className);
        mCollectionBookLesson.setText(bookLessonName);

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored. The province picker uses the one-argument
        // showChooseDialog, while city and school pass an empty string and true to the
        // three-argument form.
        switch (v.getId()) {
            case R.id.tv_spinner_province:
                System.out.println("tv_spinner_province::>>");
                showChooseDialog(MODE_PROVINCE);
                break;
            case R.id.tv_spinner_city:
                showChooseDialog(MODE_CITY, "", true);
                break;

            case R.id.tv_spinner_schools:
                showChooseDialog(MODE_SCHOOL, "", true);
                break;

            case R.id.btn_login:
                tryLogin();
                break;
        }
    }

    protected void showMore() {
    }

    /**
     * Both buttons only dismiss the dialog; the positive one shows the version number as its
     * label.
     */
    private void showHelpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("老师管理工具帮助");
        builder.setMessage("bangzhu");
        builder.setPositiveButton("当前版本V" + mAppVersion, null);
        builder.setNegativeButton(R.string.ok, null);
        builder.show();
    }

    /**
     * Inflates the activation layout with no parent and uses it as the dialog body; only the edit
     * field's text is read when the dialog closes.
     */
    private void checkHWmsg() {
        LayoutInflater inflater = (LayoutInflater) this.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.activation, null);
        TextView mOrderedBookNameText = (TextView) layout.findViewById(R.id.activation_book_name);
        TextView mOrderedBookDesText = (TextView) layout.findViewById(R.id.activation_book_intro);
        TextView mOrderedBookURLText = (TextView) layout.findViewById(R.id.activation_taobao);
        final EditText mSaveHWEditText = (EditText) layout.findViewById(R.id.activation_sn);

        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setView(layout);
        builder2.setIcon(R.drawable.ic_launcher);
        builder2.setTitle("备注");
        // The positive button, labelled "返回", does nothing beyond dismissing the dialog; saving
        // happens on the negative button.
        builder2.setPositiveButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder2.setNegativeButton("提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The entered text is kept in sn and then saved. mcheckHW is then made
                // unclickable, so that button cannot be used to submit again.
                sn = mSaveHWEditText.getText().toString();
                saveCheckRecord(sn);
                mcheckHW.setClickable(false);
            }
        });
        builder2.show();
    }

    /**
     * Builds a new list of seven fixed feedback phrases, three Chinese and four English, on each
     * call.
     */
    private List<String> getData() {
        List<String> data = new ArrayList<>();
        data.add("多听多读，一定进步。");
        data.add("还没有练习的同学要多努力。");
        data.add("这次比以前有进步。");
        data.add("Good job, Keep Practicing!");
        data.add("Practice make perfection! Keep up.");
        data.add("If you haven't practice -- catch up!");
        data.add("I see improvements in your practice, Good!");

        return data;
    }

}
