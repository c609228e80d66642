/*
 * Runs a timed step in applying for a personal credit report: the user answers up to five fetched
 * questions before a countdown closes the screen. On view creation it chains the requester's first
 * and second calls, or the "existent" call instead of the second, to fetch the question data. It
 * then fills the text views and starts a one-second ticker thread whose messages drive the visible
 * clock. Submitting sends every answer through the third call; on success it queues a
 * create-report request on NetManager and schedules an alarm a day later. Network outcomes reach
 * the main looper through UpdateUIHandler, and the shared flag timerRunning stops the ticker.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.ApplyForCreditInfoExistentListener;
import com.talk.personalcreditreport.listener.ApplyForCreditInfoFirstListener;
import com.talk.personalcreditreport.listener.ApplyForCreditInfoSecondListener;
import com.talk.personalcreditreport.listener.ApplyForCreditInfoThirdListener;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.data.AccessData;
import info.ralrovan.personalcreditreportengine.data.AccessLoginInfo;
import info.ralrovan.personalcreditreportengine.net.NetManager;
import info.ralrovan.personalcreditreportengine.net.request.Request;
import info.ralrovan.personalcreditreportengine.net.request.RequestCallback;
import info.ralrovan.personalcreditreportengine.net.request.RequestReportFactory;
import info.ralrovan.personalcreditreportengine.net.response.ResponseCreateReportData;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import info.ralrovan.personalcreditreportengine.utils.AlarmReceiver;
import info.ralrovan.personalcreditreportengine.utils.Tools;

/**
 * Keeps the fetched question data between the fetch and the submit, so both must happen on the
 * same instance.
 */
public class ApplyForCreditInfoFragment extends Fragment {
	/**
	 * Sent as the request type of the create-report request.
	 */
	private static final String DEFAULT_CREDIT_TYPE = "1";
	/**
	 * Codes that the create-report callback sends to UpdateUIHandler; the ticker uses its own
	 * literal code 1 for timerHandler.
	 */
	private static final int MSG_REQUEST_ERROR = 0;
	private static final int MSG_REPORT_CREATED = 1;
	private static final int MSG_REPORT_CREATE_FAILED = 2;
	/**
	 * Each requester call carries one of these tags so that onDestroy can cancel any call still
	 * pending.
	 */
	private static final String FIRST_REQUEST_TAG = ApplyForCreditInfoFragment.class.getName()
			+ ".APPLY_FOR_CREDIT_FIRST";

	final static String SECOND_REQUEST_TAG = ApplyForCreditInfoFragment.class.getName()
			+ ".applyForCreditInfoSecond";

	private static final String THIRD_REQUEST_TAG = ApplyForCreditInfoFragment.class.getName()
			+ ".applyForCreditInfoThird";

	final static String EXISTENT_REQUEST_TAG = ApplyForCreditInfoFragment.class.getName()
			+ ".applyForCreditInfoExistent";

	PersonalCreditReportRequester requester;

	private Header header;

	private TextView minutesView;
	private TextView secondsView;
	/**
	 * Question n has views at index n in both arrays. optionButtons holds five options per
	 * question at index question*5 + option, so question three, option two (both counted from
	 * zero) is 11.
	 */
	private TextView[] questionViews = new TextView[5];
	RadioGroup[] answerGroups = new RadioGroup[5];

	private RadioButton[] optionButtons = new RadioButton[25];

	ProgressBar progressBar;
	TextView submitButton;

	/**
	 * Changed only by timerHandler. From 9 and 60, with seconds reset to 60 on each minute
	 * rollover, it takes 9 blocks of 61 ticks to reach 0 and 60, then 60 more to reach 0 and 0,
	 * and the 610th tick closes the screen.
	 */
	int minutes = 9;
	int seconds = 60;
	/**
	 * Cleared by the back button, the timeout, onDestroyView and onDestroy; the ticker thread
	 * loops only while it is true.
	 */
	boolean timerRunning = true;

	/**
	 * Filled by the second or existent call and passed back unchanged to the third call, together
	 * with the answers.
	 */
	String requestToken, requestNumber;
	String[] questionIds, questionTexts, optionTexts, questionTypes,
			questionDescriptions, optionIds, optionValues;

	/**
	 * One slot per question, filled from the checked button's tag. The string copy is what the
	 * third call sends, and it stays null for a question never answered.
	 */
	int[] selectedValues = new int[5];

	String[] selectedValueStrings = new String[5];

	/**
	 * Read once when the fragment is constructed. When it is empty, backgrounds keep their layout
	 * defaults and no option is highlighted; otherwise it must be a format Color.parseColor
	 * accepts, or the parse throws.
	 */
	String themeColor = PersonalCreditReportEngine.getInstance().getThemeColor();

	/**
	 * Set by the failure branches so that the confirm listener from showConfirmDialog closes the
	 * screen.
	 */
	boolean hasError = false;

	private UpdateUIHandler uiHandler;
	private NetManager netManager;
	private String accessToken;
	private String accessKey;
	private String deviceId;
	private String loginName;
	private String requestType;

	/**
	 * The arguments bundle is empty, and onCreate reads nothing from it.
	 */
	public static ApplyForCreditInfoFragment newInstance() {
		ApplyForCreditInfoFragment fragment = new ApplyForCreditInfoFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public ApplyForCreditInfoFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		}

		// These values are read once here and used only by requestCreateReport, so later changes
		// to the stored credentials are not picked up by this instance.
		accessToken = AccessData.getAppKey(getActivity());
		accessKey = AccessData.getAuthId(getActivity());
		deviceId = Tools.getDeviceId((Context) getActivity());
		loginName = AccessLoginInfo.getLoginName(getActivity());
		requestType = DEFAULT_CREDIT_TYPE;
		requester = PersonalCreditReportRequester.getInstance();
		// Bound to the main looper so that messages from the network callback run their UI work
		// there.
		uiHandler = new UpdateUIHandler(Looper.getMainLooper());
		netManager = NetManager.getInstance();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.kc_pcr_fragment_apply_for_credit_info, container,
				false);

		header = (Header) view.findViewById(R.id.kc_pcr_header);

		minutesView = (TextView) view.findViewById(R.id.kc_pcr_minutes);
		secondsView = (TextView) view.findViewById(R.id.kc_pcr_seconds);

		// showQuestionsAndOptions fills these views by position, so this order must match the
		// order in which questions arrive.
		questionViews[0] = (TextView) view.findViewById(R.id.kc_pcr_question_one);
		questionViews[1] = (TextView) view.findViewById(R.id.kc_pcr_question_two);
		questionViews[2] = (TextView) view.findViewById(R.id.kc_pcr_question_three);
		questionViews[3] = (TextView) view.findViewById(R.id.kc_pcr_question_four);
		questionViews[4] = (TextView) view.findViewById(R.id.kc_pcr_question_five);

		answerGroups[0] = (RadioGroup) view.findViewById(R.id.kc_pcr_group_one);
		answerGroups[1] = (RadioGroup) view.findViewById(R.id.kc_pcr_group_two);
		answerGroups[2] = (RadioGroup) view.findViewById(R.id.kc_pcr_group_three);
		answerGroups[3] = (RadioGroup) view.findViewById(R.id.kc_pcr_group_four);
		answerGroups[4] = (RadioGroup) view.findViewById(R.id.kc_pcr_group_five);

		// Each row of five buttons belongs to one question, in the same order as the groups.
		optionButtons[0] = (RadioButton) view.findViewById(R.id.kc_pcr_option_one_one);
		optionButtons[1] = (RadioButton) view.findViewById(R.id.kc_pcr_option_one_two);
		optionButtons[2] = (RadioButton) view.findViewById(R.id.kc_pcr_option_one_three);
		optionButtons[3] = (RadioButton) view.findViewById(R.id.kc_pcr_option_one_four);
		optionButtons[4] = (RadioButton) view.findViewById(R.id.kc_pcr_option_one_five);

		optionButtons[5] = (RadioButton) view.findViewById(R.id.kc_pcr_option_two_one);
		optionButtons[6] = (RadioButton) view.findViewById(R.id.kc_pcr_option_two_two);
		optionButtons[7] = (RadioButton) view.findViewById(R.id.kc_pcr_option_two_three);
		optionButtons[8] = (RadioButton) view.findViewById(R.id.kc_pcr_option_two_four);
		optionButtons[9] = (RadioButton) view.findViewById(R.id.kc_pcr_option_two_five);

		optionButtons[10] = (RadioButton) view.findViewById(R.id.kc_pcr_option_three_one);
		optionButtons[11] = (RadioButton) view.findViewById(R.id.kc_pcr_option_three_two);
		optionButtons[12] = (RadioButton) view.findViewById(R.id.kc_pcr_option_three_three);
		optionButtons[13] = (RadioButton) view.findViewById(R.id.kc_pcr_option_three_four);
		optionButtons[14] = (RadioButton) view.findViewById(R.id.kc_pcr_option_three_five);

		optionButtons[15] = (RadioButton) view.findViewById(R.id.kc_pcr_option_four_one);
		optionButtons[16] = (RadioButton) view.findViewById(R.id.kc_pcr_option_four_two);
		optionButtons[17] = (RadioButton) view.findViewById(R.id.kc_pcr_option_four_three);
		optionButtons[18] = (RadioButton) view.findViewById(R.id.kc_pcr_option_four_four);
		optionButtons[19] = (RadioButton) view.findViewById(R.id.kc_pcr_option_four_five);

		optionButtons[20] = (RadioButton) view.findViewById(R.id.kc_pcr_option_five_one);
		optionButtons[21] = (RadioButton) view.findViewById(R.id.kc_pcr_option_five_two);
		optionButtons[22] = (RadioButton) view.findViewById(R.id.kc_pcr_option_five_three);
		optionButtons[23] = (RadioButton) view.findViewById(R.id.kc_pcr_option_five_four);
		optionButtons[24] = (RadioButton) view.findViewById(R.id.kc_pcr_option_five_five);

		submitButton = (TextView) view.findViewById(R.id.kc_pcr_submit);

		progressBar = (ProgressBar) view.findViewById(R.id.kc_pcr_progressbar);

		// Without a theme color, the submit button keeps its layout background.
		if (!TextUtils.isEmpty(themeColor))
			submitButton.setBackgroundColor(Color.parseColor(themeColor));

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// Clearing timerRunning before leaving ends the ticker loop and keeps a later timeout from
		// popping a second time.
		header.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				timerRunning = false;
				((MainActivity) getActivity()).popFragment();
			}
		});

		// Listeners are attached before any data arrives. The fetch then starts, and the caution
		// hint shows while it runs.
		setAnswerListeners();

		requestFirstStep();

		showVerifyHint();

		// Submitting validates the answers itself, so the button stays clickable before the
		// questions load.
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitApplication();
			}
		});

		showConfirmDialog();
	}

	private void showVerifyHint() {
		DialogHintFragment.getInstance(
				getString(R.string.kc_pcr_question_verify),
				getString(R.string.kc_pcr_apply_for_credit_caution)).show(
				getFragmentManager(), null);
	}

	/**
	 * Each listener parses the checked button's tag as an int, so every option button needs a
	 * numeric tag or the parse throws. The five listeners differ only in their index.
	 */
	private void setAnswerListeners() {
		answerGroups[0].setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// For example, checking a button tagged "3" stores 3 and "3" for this question,
				// replacing any earlier pick.
				int option = Integer.parseInt(answerGroups[0].findViewById(checkedId).getTag().toString());
				selectedValues[0] = option;
				selectedValueStrings[0] = String.valueOf(selectedValues[0]);

				if(!TextUtils.isEmpty(themeColor))
					highlightSelectedOption(answerGroups[0], checkedId);
			}
		});

		answerGroups[1].setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int option = Integer.parseInt(answerGroups[1].findViewById(checkedId).getTag().toString());
				selectedValues[1] = option;
				selectedValueStrings[1] = String.valueOf(selectedValues[1]);
				if(!TextUtils.isEmpty(themeColor))
					highlightSelectedOption(answerGroups[1], checkedId);
			}
		});

		answerGroups[2].setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int option = Integer.parseInt(answerGroups[2].findViewById(checkedId).getTag().toString());
				selectedValues[2] = option;
				selectedValueStrings[2] = String.valueOf(selectedValues[2]);

				if(!TextUtils.isEmpty(themeColor))
				highlightSelectedOption(answerGroups[2], checkedId);
			}
		});

		answerGroups[3].setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int option = Integer.parseInt(answerGroups[3].findViewById(checkedId).getTag().toString());
				selectedValues[3] = option;
				selectedValueStrings[3] = String.valueOf(selectedValues[3]);
				if (!TextUtils.isEmpty(themeColor))
					highlightSelectedOption(answerGroups[3], checkedId);
			}
		});

		answerGroups[4].setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int option = Integer.parseInt(answerGroups[4].findViewById(checkedId).getTag().toString());
				selectedValues[4] = option;
				selectedValueStrings[4] = String.valueOf(selectedValues[4]);

				if(!TextUtils.isEmpty(themeColor))
					highlightSelectedOption(answerGroups[4], checkedId);
			}
		});
	}

	/**
	 * Repaints every child of the group: the checked one in the theme color and the rest gray, so
	 * an earlier pick loses its highlight. Every child must be a RadioButton, or the cast throws.
	 */
	private void highlightSelectedOption(RadioGroup radioGroup, int checkedId) {
		for (int i=0; i<radioGroup.getChildCount(); i++) {
			RadioButton radio = (RadioButton) radioGroup.getChildAt(i);

			if (checkedId == radio.getId()) {
				if (!TextUtils.isEmpty(themeColor))
					radio.setBackgroundColor(Color.parseColor(themeColor));
			} else
				radio.setBackgroundColor(getResources().getColor(R.color.kc_pcr_c_gray_3));
		}
	}

	@Override
	public void onDestroy() {
		// Cancels each of the four tagged calls that may still be pending, then releases the
		// network manager and stops the ticker.
		requester.cancel(FIRST_REQUEST_TAG);
		requester.cancel(SECOND_REQUEST_TAG);
		requester.cancel(THIRD_REQUEST_TAG);
		requester.cancel(EXISTENT_REQUEST_TAG);
		netManager.release();
		timerRunning = false;
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Stops the ticker when the views go away, since each tick writes to minutesView and
		// secondsView.
		timerRunning = false;
		super.onDestroyView();
	}

	/**
	 * Registers a confirm action that closes the screen only when a failed step has set hasError;
	 * after a normal load, confirming does nothing.
	 */
	private void showConfirmDialog() {
		DialogHintFragment.getInstance("", "").setOnConfirmListener(
				new DialogHintFragment.OnConfirmListener() {
			@Override
			public void onConfirm() {
				if (hasError)
					((MainActivity) getActivity()).popFragment();
			}
		});
	}

	/**
	 * On first-step success, the second call receives that step's token, number and auth id. The
	 * second call then returns the questions, fails, or reports existing credit info, in which
	 * case the existent call supplies the questions instead. Both success paths store the data and
	 * show it the same way.
	 */
	private void requestFirstStep() {
		requester.applyForCreditInfoFirst(new ApplyForCreditInfoFirstListener() {
			@Override
			public void onRequestingSucceed(String requestToken, String requestNumber, String authId) {

				requester.applyForCreditInfoSecond(new ApplyForCreditInfoSecondListener() {
					@Override
					public void onRequestingSucceed(String requestToken, String requestNumber,
							String[] questionIds, String[] questionTexts, String[] optionTexts,
							String[] questionTypes, String[] questionDescriptions, String[] optionIds,
							String[] optionValues) {

						// Stored for submitApplication, which sends these values back with the
						// answers.
						ApplyForCreditInfoFragment.this.requestToken = requestToken;
						ApplyForCreditInfoFragment.this.requestNumber = requestNumber;
						ApplyForCreditInfoFragment.this.questionIds = questionIds;
						ApplyForCreditInfoFragment.this.questionTexts = questionTexts;
						ApplyForCreditInfoFragment.this.optionTexts = optionTexts;
						ApplyForCreditInfoFragment.this.questionTypes = questionTypes;
						ApplyForCreditInfoFragment.this.questionDescriptions = questionDescriptions;
						ApplyForCreditInfoFragment.this.optionIds = optionIds;
						ApplyForCreditInfoFragment.this.optionValues = optionValues;

						// The progress bar is hidden before the views are filled, on both success
						// paths and in every failure branch.
						progressBar.setVisibility(View.INVISIBLE);
						showQuestionsAndOptions(ApplyForCreditInfoFragment.this.questionTexts,
								ApplyForCreditInfoFragment.this.optionTexts);
					}

					@Override
					public void onRequestingFail(int resultCode) {
						progressBar.setVisibility(View.INVISIBLE);
						// Codes 101, -1 and 15 each set hasError and show their own message; any
						// other code only hides the progress bar.
						if (resultCode == 101) {
							hasError = true;
							DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
									getString(R.string.kc_pcr_apply_for_credit_information_error)).show(
									getFragmentManager(), null);
						} else if (resultCode == -1) {
							hasError = true;
							DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
									getString(R.string.kc_pcr_request_error)).show(getFragmentManager(), null);
						} else if (resultCode == 15) {
							hasError = true;
							DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
									getString(R.string.kc_pcr_logon_failure_error)).show(
									getFragmentManager(), null);
						}
					}

					@Override
					public void onExisteCreditInfo(String requestToken, String requestNumber, String authId) {
						// Passes the token, auth id and number from the existing-info report, in
						// that order, under its own tag.
						requester.applyForCreditInfoExistent(new ApplyForCreditInfoExistentListener() {
							@Override
							public void onRequestingSucceed(String requestToken, String requestNumber, String[] questionIds,
									String[] questionTexts, String[] optionTexts, String[] questionTypes,
									String[] questionDescriptions, String[] optionIds, String[] optionValues) {
								ApplyForCreditInfoFragment.this.requestToken = requestToken;
								ApplyForCreditInfoFragment.this.requestNumber = requestNumber;
								ApplyForCreditInfoFragment.this.questionIds = questionIds;
								ApplyForCreditInfoFragment.this.questionTexts = questionTexts;
								ApplyForCreditInfoFragment.this.optionTexts = optionTexts;
								ApplyForCreditInfoFragment.this.questionTypes = questionTypes;
								ApplyForCreditInfoFragment.this.questionDescriptions = questionDescriptions;
								ApplyForCreditInfoFragment.this.optionIds = optionIds;
								ApplyForCreditInfoFragment.this.optionValues = optionValues;

								progressBar.setVisibility(View.INVISIBLE);
								showQuestionsAndOptions(ApplyForCreditInfoFragment.this.questionTexts,
										ApplyForCreditInfoFragment.this.optionTexts);
							}

							@Override
							public void onRequestingFail(int resultCode) {
								progressBar.setVisibility(View.INVISIBLE);
								// This uses the same code-to-message mapping as the second call's
								// failure handler.
								if (resultCode == 101) {
									hasError = true;
									DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
											getString(R.string.kc_pcr_apply_for_credit_information_error)).show(
											getFragmentManager(), null);
								} else if (resultCode == -1) {
									hasError = true;
									DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
											getString(R.string.kc_pcr_request_error)).show(
											getFragmentManager(), null);
								} else if (resultCode == 15) {
									hasError = true;
									DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
											getString(R.string.kc_pcr_logon_failure_error)).show(
											getFragmentManager(), null);
								}
							}
						}, requestToken, authId, requestNumber, EXISTENT_REQUEST_TAG);
					}
				}, requestToken, requestNumber, authId, SECOND_REQUEST_TAG);
			}

			@Override
			public void onRequestingFail(int resultCode) {
				progressBar.setVisibility(View.INVISIBLE);
				// At this step, code 5 also has a message. Code -1 shows the request error but,
				// unlike the other codes, leaves hasError false.
				if (resultCode == 15) {
					hasError = true;
					DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
							getString(R.string.kc_pcr_logon_failure_error)).show(getFragmentManager(), null);
				} else if (resultCode == 101) {
					hasError = true;
					DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
							getString(R.string.kc_pcr_apply_for_credit_information_error)).show(getFragmentManager(), null);
				} else if (resultCode == 5) {
					hasError = true;
					DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
							getString(R.string.kc_pcr_being_processed)).show(getFragmentManager(), null);
				} else if (resultCode == -1) {
					DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
							getString(R.string.kc_pcr_request_error)).show(getFragmentManager(), null);
				}
			}
		}, FIRST_REQUEST_TAG);
	}

	/**
	 * Starts a new ticker thread on every call, then fills the views by position. More than five
	 * questions or 25 options would overrun the arrays, and any views left over keep their layout
	 * text.
	 */
	private void showQuestionsAndOptions(String[] questions, String[] options) {
		new Thread(new MyThread()).start();

		for (int i=0; i<questions.length; i++) {
			questionViews[i].setText(questions[i]);
		}

		for (int j=0; j<options.length; j++) {
			optionButtons[j].setText(options[j]);
		}
	}

	/**
	 * Records the application time and schedules an alarm one day later.
	 */
	final void scheduleAlarm() {
		// The application time is stored first, then the alarm is set.
		AccessData.setReportProcessingTime(getActivity(), System.currentTimeMillis());
		String authId = AccessLoginInfo.getLoginName(getActivity());
		AlarmManager alarmMgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(getActivity(), AlarmReceiver.class);
		// With the login name as the action, pending intents for different logins stay distinct,
		// because intent matching compares actions but not extras. With request code 0 and no
		// flags, scheduling again for the same login replaces that login's earlier alarm.
		intent.setAction(authId);
		intent.putExtra("loginName", authId);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, 0);
		// 86400000 ms is 24 hours; RTC_WAKEUP measures wall-clock time and wakes the device when
		// the alarm is due.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 86400000L, alarmIntent);
	}

	/**
	 * Proceeds only when all five groups have a checked button; otherwise it shows the not-checked
	 * hint and sends nothing.
	 */
	final void submitApplication() {
		if (answerGroups[0].getCheckedRadioButtonId() != -1 &&
				answerGroups[1].getCheckedRadioButtonId() != -1 &&
				answerGroups[2].getCheckedRadioButtonId() != -1 &&
				answerGroups[3].getCheckedRadioButtonId() != -1 &&
				answerGroups[4].getCheckedRadioButtonId() != -1) {

			// The progress bar shows and the inputs are disabled while the third call is pending;
			// the failure branch re-enables them.
			progressBar.setVisibility(View.VISIBLE);
			submitButton.setEnabled(false);

			for (int i=0; i<answerGroups.length; i++) {
				answerGroups[i].setEnabled(false);
			}

			requester.applyForCreditInfoThird(new ApplyForCreditInfoThirdListener() {
				@Override
				public void onRequestingSucceed(String result) {
					// On success, the progress bar stays visible until UpdateUIHandler hides it
					// once the create-report request completes.
					requestCreateReport();
					scheduleAlarm();
				}

				@Override
				public void onRequestingFail(int resultCode) {
					progressBar.setVisibility(View.INVISIBLE);
					submitButton.setEnabled(true);
					for (int i=0; i<answerGroups.length; i++) {
						answerGroups[i].setEnabled(true);
					}
					// Codes 101, -1 and 15 set hasError and show their messages; any other code
					// only restores the inputs.
					if (resultCode == 101) {
						hasError = true;
						DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
								getString(R.string.kc_pcr_apply_for_credit_information_error)).show(
								getFragmentManager(), null);
					} else if (resultCode == -1) {
						hasError = true;
						DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
								getString(R.string.kc_pcr_request_error)).show(getFragmentManager(), null);
					} else if (resultCode == 15) {
						hasError = true;
						DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
								getString(R.string.kc_pcr_logon_failure_error)).show(
								getFragmentManager(), null);
					}
				}
			}, requestToken, requestNumber, questionIds, questionTexts, optionTexts, questionTypes,
					questionDescriptions, optionIds, optionValues, selectedValueStrings, THIRD_REQUEST_TAG);

		} else {
			DialogHintFragment.getInstance(getString(R.string.kc_pcr_title),
					getString(R.string.kc_pcr_has_no_checked)).show(getFragmentManager(), null);
		}
	}

	/**
	 * Builds the create-report request from the credentials read in onCreate and queues it on the
	 * shared request engine. The callback turns the outcome into one of three message codes for
	 * uiHandler.
	 */
	final void requestCreateReport() {
		Request request = RequestReportFactory.doUpdateApplyForTime(new RequestCallback() {
			@Override
			public void onResponse(Request request, byte[] data) {
				// Expiry is checked before parsing, so the data of an expired request is never
				// parsed.
				if (request.isExpired()) {
					Message message = new Message();
					message.what = MSG_REQUEST_ERROR;
					uiHandler.sendMessage(message);
				} else {
					ResponseCreateReportData response = new ResponseCreateReportData();
					response.parse(data);
					if (response.isSuccess()) {
						Message message = new Message();
						message.what = MSG_REPORT_CREATED;
						uiHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = MSG_REPORT_CREATE_FAILED;
						uiHandler.sendMessage(message);
					}
				}
			}
		}, accessToken, accessKey, deviceId, loginName, requestType);

		netManager.getRequestEngine().addRequest(request);
	}

	/**
	 * Sends code 1 to timerHandler about once a second until timerRunning is cleared or the
	 * fragment is detached. An interrupt is only logged, and the loop continues.
	 */
	private class MyThread implements Runnable {
		@Override
		public void run() {
			while (timerRunning) {
				try {
					Thread.sleep(1000);
					Message message = new Message();
					message.what = 1;
					// Returning here ends the thread once the fragment is detached, even if
					// timerRunning is still set.
					if (!isDetached() && timerHandler != null) {
						timerHandler.sendMessage(message);
					} else {
						return;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructs the fragment. Each code-1 message advances the clock by one step.
	 */
	private Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// The timerRunning guard makes the close happen once, even if more ticks are
					// already queued.
					if (minutes == 0 && seconds == 0) {
						if (timerRunning) {
							timerRunning = false;
							((MainActivity) getActivity()).popFragment();
						}
					} else if (minutes == 0 && seconds > 0) {
						seconds--;
						minutesView.setText(minutes + "");
						secondsView.setText(seconds + "");
					} else if (minutes > 0 && seconds == 0) {
						minutes--;
						seconds = 60;
						minutesView.setText(minutes + "");
						secondsView.setText(seconds + "");
					} else if (minutes > 0 && seconds > 0) {
						seconds--;
						minutesView.setText(minutes + "");
						secondsView.setText(seconds + "");
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on the main looper given in onCreate and receives the create-report outcome codes.
	 */
	final class UpdateUIHandler extends Handler {

		public UpdateUIHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {
			// Every code, including unknown ones, leads to the same steps: hide the progress bar,
			// set the status to LOGGED_REPORT_CREATING, and show the result screen with false. So
			// the create-report outcome does not change what the user sees.
			switch (message.what) {
				case MSG_REQUEST_ERROR:
					progressBar.setVisibility(View.INVISIBLE);
					AccessData.setReportStatus(getActivity(),
							AccessData.ReportStatus.LOGGED_REPORT_CREATING);
					((MainActivity) getActivity()).showApplyForCreditInfoResultFragment(false);
					break;
				case MSG_REPORT_CREATED:
					progressBar.setVisibility(View.INVISIBLE);
					AccessData.setReportStatus(getActivity(),
							AccessData.ReportStatus.LOGGED_REPORT_CREATING);
					((MainActivity) getActivity()).showApplyForCreditInfoResultFragment(false);
					break;
				case MSG_REPORT_CREATE_FAILED:
					progressBar.setVisibility(View.INVISIBLE);
					AccessData.setReportStatus(getActivity(),
							AccessData.ReportStatus.LOGGED_REPORT_CREATING);
					((MainActivity) getActivity()).showApplyForCreditInfoResultFragment(false);
					break;
				default:
					progressBar.setVisibility(View.INVISIBLE);
					AccessData.setReportStatus(getActivity(),
							AccessData.ReportStatus.LOGGED_REPORT_CREATING);
					((MainActivity) getActivity()).showApplyForCreditInfoResultFragment(false);
					break;
			}
		}
	}
}
