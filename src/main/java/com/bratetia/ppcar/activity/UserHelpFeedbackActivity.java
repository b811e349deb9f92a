/*
 * Feedback form. onCreate wires a back listener and a send listener, both given this activity.
 * submitFeedback refuses empty text with an alert; otherwise it starts a thread running
 * UserHelpFeedbackSubmitTask. The handler field is built from the package-level
 * UserHelpFeedbackHandler named in full, not from the private nested class of the same name. The
 * nested class shows msg.obj in an alert, and when arg1 is 0 its button also finishes the screen.
 */
package com.bratetia.ppcar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.analytics.agent.Analytics;
import com.bratetia.ppcar.R;

public class UserHelpFeedbackActivity extends BaseActivity
{
    /** 当前Activity的实例 */
    public static Context instance;
    // 返回按钮
	private Button backButton;
	// 完成按钮
	private Button sendButton;
	// 反馈内容
	EditText feedbackInput;

	private final int stateIdle = 0;
	private final int stateSending = 1;
	private final int stateDone = 2;

	// 提交反馈处理程序
	Handler handler = new com.bratetia.ppcar.activity.UserHelpFeedbackHandler(this);
    
	private class UserHelpFeedbackHandler extends Handler
	{
        public UserHelpFeedbackHandler(Context context){
            super();
        }
        
        @Override
        public void handleMessage(Message msg){
    		String title = "拉拉拼车温馨提示";
    		// Dialogs are built on the static instance, so they attach to whichever feedback
    		// screen last ran onCreate.
    		AlertDialog.Builder alertDialog = new AlertDialog.Builder(instance);
    		alertDialog.setTitle(title);
            alertDialog.setMessage((String)msg.obj);
            if(msg.arg1 == 0){
                alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
        			@Override
        			public void onClick(DialogInterface dialog, int which)
        			{
        				dialog.cancel();
        				finish();
        			}
        		});
                
                alertDialog.show();
            }
            else{
                alertDialog.setPositiveButton("确定", null);
                alertDialog.show();
            }
        }
	}

	// 提交反馈内容
	final void submitFeedback(){
		// Only zero-length text is refused; text of whitespace alone passes this check.
		if (feedbackInput.getText().toString().length() == 0){
			
			String title = "拉拉拼车温馨提示";
    		AlertDialog.Builder alertDialog = new AlertDialog.Builder(instance);
    		alertDialog.setTitle(title);
    		alertDialog.setMessage("请输入意见。");
    		alertDialog.setPositiveButton("确定", null);
    		alertDialog.show();
    		
			return;
		}

		// Start feedback task
		Thread[] submitThreads = new Thread[1];

        // The task receives this activity and runs off the UI thread; the thread is held only in
        // this local array and is not kept after start.
        submitThreads[0] = new Thread(new UserHelpFeedbackSubmitTask(this));
		submitThreads[0].start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        instance = this;
        
		setContentView(R.layout.user_help_feedback);

		// Back button
		backButton = (Button) findViewById(R.id.feedback_main_backbtn);
		backButton.setOnClickListener(new UserHelpFeedbackCloseListener(this));

		// Send button
		sendButton = (Button) findViewById(R.id.feedback_send);
		sendButton.setOnClickListener(new UserHelpFeedbackSubmitListener(this));

		feedbackInput = (EditText) findViewById(R.id.feedback_main_edit);
	}
	
	@Override
    protected void onStart()
    {
        super.onStart();
        
        Analytics.startSession(this, "YOUR_API_KEY");
    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    	
    	Analytics.endSession(this);
    }
}
