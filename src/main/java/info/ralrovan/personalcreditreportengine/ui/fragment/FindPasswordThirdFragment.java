/*
 * Shows five multiple-choice identity questions with five radio options each, runs a countdown,
 * and submits the chosen answers through PersonalCreditReportRequester. newInstance packs the
 * token and the parallel question data into arguments, and onCreate unpacks them. onViewCreated
 * then wires the radio listeners, fills the texts, starts the timer thread and shows a caution
 * dialog. Each radio listener stores its group's checked tag into selectedCodes, which
 * submitAnswers sends together with the unpacked arrays. A background Runnable and timerHandler
 * share the running flag and the minutesLeft and secondsLeft counters, and clearing running in
 * onDestroyView or onDestroy ends the loop.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.FindPasswordFifthListener;
import com.talk.personalcreditreport.listener.FindPasswordFourthListener;

import info.ralrovan.personalcreditreportengine.PersonalCreditReportEngine;
import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.ui.FragmentsManager;

/**
 * 找回密码第五阶段
 */
public class FindPasswordThirdFragment extends Fragment {
    /**
     * Argument key for the token; the other arrays use fixed literal keys that newInstance and
     * onCreate must spell identically.
     */
    private static final String tokenKey = FindPasswordThirdFragment.class.getName() + ".KEY_TOKEN";
    /**
     * Request tags are passed to the requester with each call and again to requester.cancel in
     * onDestroy, so the same string must be used in both places.
     */
    private static final String fourthRequestTag = ApplyForCreditInfoFragment.class.getName() + ".findPasswordFourth";
    private static final String fifthRequestTag = ApplyForCreditInfoFragment.class.getName() + ".findPasswordFifth";

    /**
     * Countdown starts at 9 minutes and 60 seconds; the handler lowers secondsLeft on the first
     * tick, so the first display shows 9 and 59.
     */
    int minutesLeft = 9;
    int secondsLeft = 60;
    /**
     * Index q holds the parsed tag of the button checked in optionGroups[q]; selectedCodes holds
     * the same value as a string and is what submitAnswers sends. Entries stay 0 and null until
     * their group is checked.
     */
    int[] selectedValues = new int[5];//选中的答案的tag的集合
    String[] selectedCodes = new String[5];//第五阶段的答案集合
    //第五阶段的反馈参数
    private String token;//token
    /**
     * Parallel arrays supplied by newInstance or replaced by requestFourth; options is flat, so
     * options[i] labels optionButtons[i], five entries per question.
     */
    String[] questions;//问题的集合
    String[] options;//选项的集合
    String[] derivativeCodes;//衍生代码的集合
    String[] businessTypes;//业务品种的集合
    String[] questionNos;//问题编码的集合
    String[] kbaNums;//KBANUM的集合
    //组件
    private Header header;
    TextView secondsView;
    TextView minutesView;
    private TextView[] questionViews = new TextView[5];
    RadioGroup[] optionGroups = new RadioGroup[5];
    /**
     * Ordered question by question: indices 0 to 4 belong to group one, 5 to 9 to group two, and
     * so on up to 20 to 24 for group five.
     */
    private RadioButton[] optionButtons = new RadioButton[25];
    private Button submitButton;
    //其他
    DialogProgressFragment progressDialog;
    /**
     * Read once when the fragment is constructed; an empty value keeps the default button and
     * radio backgrounds, otherwise it must be a string Color.parseColor accepts.
     */
    String themeColor = PersonalCreditReportEngine.getInstance().getThemeColor();
    /**
     * Shared between the timer thread, which loops while it is true, and the UI side, which clears
     * it at timeout or teardown.
     */
    boolean running = true;

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that constructed the fragment, and the TextView updates happen there rather than on the
     * timer thread.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Checked first: a tick arriving at 0:00 stops the loop and pops this
                    // fragment; the running test keeps a tick still queued afterwards from popping
                    // a second time.
                    if (running && minutesLeft == 0 && secondsLeft == 0) {
                        running = false;
                        FragmentsManager.popFragment(getActivity());
                    }
                    // Last minute: for example 0:01 becomes 0:00, and the following tick reaches
                    // the timeout branch above.
                    if (minutesLeft == 0 && secondsLeft > 0) {
                        secondsLeft--;
                        minutesView.setText(minutesLeft + "");
                        secondsView.setText(secondsLeft + "");
                    }
                    // Minute rollover: 2:00 becomes 1:60 here, and the next branch turns it into
                    // 1:59 in the same tick. From 1:00 the result is 0:60, and the zero-minute
                    // branch counts it down on later ticks.
                    if (minutesLeft > 0 && secondsLeft == 0) {
                        minutesLeft--;
                        secondsLeft = 60;
                        minutesView.setText(minutesLeft + "");
                        secondsView.setText(secondsLeft + "");
                    }
                    if (minutesLeft > 0 && secondsLeft > 0) {
                        secondsLeft--;
                        minutesView.setText(minutesLeft + "");
                        secondsView.setText(secondsLeft + "");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Posts a what=1 message about once a second until running is cleared, and returns early once
     * the fragment is detached. An interrupted sleep is only logged and the loop continues, so
     * interruption alone does not stop it.
     */
    private class MyThread implements Runnable {

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(1000); // sleep 1000ms
                    Message message = new Message();
                    message.what = 1;
                    if (!FindPasswordThirdFragment.this.isDetached() && timerHandler != null) {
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
     * Fragments need a public no-argument constructor so the framework can recreate them; data
     * arrives through the arguments Bundle instead.
     */
    public FindPasswordThirdFragment() {

    }

    /**
     * All values go into the Bundle so they survive recreation; onCreate reads them back under the
     * same keys.
     */
    public static FindPasswordThirdFragment newInstance(String token, String[] questions, String[] options,
                                                        String[] derivativeCodes, String[] businessTypes, String[] questionNos, String[] kbaNums) {
        FindPasswordThirdFragment fragment = new FindPasswordThirdFragment();
        Bundle args = new Bundle();
        args.putString(tokenKey, token);
        args.putStringArray("QUESTION", questions);
        args.putStringArray("OPTION", options);
        args.putStringArray("DERIVATIVECODE", derivativeCodes);
        args.putStringArray("BUSSINESSTYPE", businessTypes);
        args.putStringArray("QUESTIONNO", questionNos);
        args.putStringArray("KBANUM", kbaNums);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The requester is fetched before the arguments are read, and is used later by
        // submitAnswers, requestFourth and onDestroy.
        requester = PersonalCreditReportRequester.getInstance();

        // When no arguments are set the fields stay null; setQuestionsAndOptions reads
        // questions.length, so arguments must be present before the view is created.
        if (getArguments() != null) {
            token = getArguments().getString(tokenKey);
            questions = getArguments().getStringArray("QUESTION");
            options = getArguments().getStringArray("OPTION");
            derivativeCodes = getArguments().getStringArray("DERIVATIVECODE");
            businessTypes = getArguments().getStringArray("BUSSINESSTYPE");
            questionNos = getArguments().getStringArray("QUESTIONNO");
            kbaNums = getArguments().getStringArray("KBANUM");
        }

    }

    private PersonalCreditReportRequester requester;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds the 5 question views, 5 groups and 25 option buttons from the layout; every id
        // must exist in it, since the later setText and listener calls use these references
        // directly.
        View view = inflater.inflate(R.layout.kc_pcr_fragment_find_password_third, container, false);
        header = (Header) view.findViewById(R.id.kc_pcr_header);
        minutesView = (TextView) view.findViewById(R.id.kc_pcr_minutes);
        secondsView = (TextView) view.findViewById(R.id.kc_pcr_seconds);
        questionViews[0] = (TextView) view.findViewById(R.id.kc_pcr_question_one);
        questionViews[1] = (TextView) view.findViewById(R.id.kc_pcr_question_two);
        questionViews[2] = (TextView) view.findViewById(R.id.kc_pcr_question_three);
        questionViews[3] = (TextView) view.findViewById(R.id.kc_pcr_question_four);
        questionViews[4] = (TextView) view.findViewById(R.id.kc_pcr_question_five);
        optionGroups[0] = (RadioGroup) view.findViewById(R.id.kc_pcr_group_one);
        optionGroups[1] = (RadioGroup) view.findViewById(R.id.kc_pcr_group_two);
        optionGroups[2] = (RadioGroup) view.findViewById(R.id.kc_pcr_group_three);
        optionGroups[3] = (RadioGroup) view.findViewById(R.id.kc_pcr_group_four);
        optionGroups[4] = (RadioGroup) view.findViewById(R.id.kc_pcr_group_five);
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
        submitButton = (Button) view.findViewById(R.id.kc_pcr_submit);
        // The theme color only overrides the submit background when set; Color.parseColor throws
        // on a string it cannot parse.
        if (!TextUtils.isEmpty(themeColor)) {
            submitButton.setBackgroundColor(Color.parseColor(themeColor));
        }
        // Created here so submitAnswers and requestFourth show and dismiss the same instance.
        progressDialog = new DialogProgressFragment();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The header's left button leaves this step by popping the fragment.
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentsManager.popFragment(getActivity());
            }
        });

        // Listeners are attached before the texts are set; setQuestionsAndOptions also starts the
        // countdown thread, so the timer begins as soon as the view is ready.
        setRadioListeners();
        setQuestionsAndOptions(questions, options);

        // Shown on every view creation, on top of the question screen.
        showCautionDialog();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAnswers();
            }
        });
    }

    /**
     * Hint dialog built from two string resources and shown without a tag.
     */
    private void showCautionDialog() {
        DialogHintFragment dialogHintFragment =
                DialogHintFragment.getInstance(getString(R.string.kc_pcr_question_verify), getString(R.string.kc_pcr_modify_password_caution));
        dialogHintFragment.show(getFragmentManager(), null);
    }

    /**
     * Sends answers only when all five groups have a checked button, meaning no
     * getCheckedRadioButtonId returns -1; otherwise it shows the not-checked hint and sends
     * nothing.
     */
    final void submitAnswers() {
        if (optionGroups[0].getCheckedRadioButtonId() != -1 && optionGroups[1].getCheckedRadioButtonId() != -1 && optionGroups[2].getCheckedRadioButtonId() != -1 && optionGroups[3].getCheckedRadioButtonId() != -1 && optionGroups[4].getCheckedRadioButtonId() != -1) {
            progressDialog.show(getFragmentManager(), null);
            // Sends the original question data together with selectedCodes under fifthRequestTag,
            // the tag that onDestroy passes to cancel.
            requester.findPasswordFifth(new FindPasswordFifthListener() {
                @Override
                public void onRequestingSucceed(String message) {
                    progressDialog.dismiss();
                    // On success this fragment is replaced with the success screen.
                    FragmentsManager.replaceFragment(getActivity(), new FindPasswordSucceedFragment(), true);
                }

                @Override
                public void onRequestingFail(int errorCode) {
                    progressDialog.dismiss();
                    // Only -1 and 105 map to messages; any other code just closes the progress
                    // dialog with no further feedback.
                    if (errorCode == -1) {
                        DialogHintFragment dialogHintFragment =
                                DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_request_error));
                        dialogHintFragment.show(getFragmentManager(), null);
                    } else if (errorCode == 105) {
                        DialogHintFragment dialogHintFragment =
                                DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_find_password_error));
                        dialogHintFragment.show(getFragmentManager(), null);
                    }
                }
            }, token, questions, options, derivativeCodes, businessTypes, questionNos, kbaNums, selectedCodes, fifthRequestTag);
        } else {
            DialogHintFragment dialogHintFragment =
                    DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_has_no_checked));
            dialogHintFragment.show(getFragmentManager(), null);
        }

    }

    /**
     * Fetches a new question set for the same token. On success it overwrites the six array fields
     * and redraws the texts, and because setQuestionsAndOptions starts a timer thread, a further
     * thread then also posts ticks to timerHandler.
     */
    private void requestFourth() {
        progressDialog.show(getFragmentManager(), null);
        requester.findPasswordFourth(new FindPasswordFourthListener() {
            @Override
            public void onRequestingSucceed(String token, String[] questions, String[] options,
                                            String[] derivativeCodes, String[] businessTypes, String[] questionNos, String[] kbaNums) {
                progressDialog.dismiss();
                FindPasswordThirdFragment.this.questions = questions;
                FindPasswordThirdFragment.this.options = options;
                FindPasswordThirdFragment.this.derivativeCodes = derivativeCodes;
                FindPasswordThirdFragment.this.businessTypes = businessTypes;
                FindPasswordThirdFragment.this.questionNos = questionNos;
                FindPasswordThirdFragment.this.kbaNums = kbaNums;
                setQuestionsAndOptions(questions, options);
            }

            @Override
            public void onRequestingFail(int errorCode) {
                progressDialog.dismiss();
                if (errorCode == -1) {
                    DialogHintFragment dialogHintFragment =
                            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_request_error));
                    dialogHintFragment.show(getFragmentManager(), null);
                } else if (errorCode == 105) {
                    DialogHintFragment dialogHintFragment =
                            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_find_password_error));
                    dialogHintFragment.show(getFragmentManager(), null);
                }
            }
        }, token, fourthRequestTag);
    }

    /**
     * Also starts the countdown thread. Texts are copied by index, so questions may hold at most 5
     * entries and options at most 25; shorter arrays leave the remaining views with their layout
     * text.
     */
    private void setQuestionsAndOptions(String[] questions, String[] options) {
        new Thread(new MyThread()).start();
        for (int i = 0; i < questions.length; i++) {
            questionViews[i].setText(questions[i]);
        }
        for (int i = 0; i < options.length; i++) {
            optionButtons[i].setText(options[i]);
        }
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
    public void onDestroy() {
        // Both tags are passed to cancel before running is cleared; the timer thread sees the
        // cleared flag after its current one-second sleep.
        requester.cancel(fourthRequestTag);
        requester.cancel(fifthRequestTag);
        running = false;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cleared here as well because the handler writes to minutesView and secondsView, which
        // belong to the view being torn down.
        running = false;
        super.onDestroyView();
    }

    /**
     * All five listeners follow one pattern: the checked button's tag is parsed as an int, so each
     * radio button in the layout needs a numeric tag. For example, tag "3" stores 3 in
     * selectedValues and "3" in selectedCodes at that group's index.
     */
    private void setRadioListeners() {
        optionGroups[0].setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                int tag = Integer.parseInt(optionGroups[0].findViewById(checkedId).getTag().toString());
                selectedValues[0] = tag;
                selectedCodes[0] = String.valueOf(selectedValues[0]);
                // Highlighting is applied only when a theme color is set.
                if (!TextUtils.isEmpty(themeColor)) {
                    highlightChecked(optionGroups[0], checkedId);
                }
            }
        });

        optionGroups[1].setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                int tag = Integer.parseInt(optionGroups[1].findViewById(checkedId).getTag().toString());
                selectedValues[1] = tag;
                selectedCodes[1] = String.valueOf(selectedValues[1]);
                if (!TextUtils.isEmpty(themeColor)) {
                    highlightChecked(optionGroups[1], checkedId);
                }
            }
        });

        optionGroups[2].setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                int tag = Integer.parseInt(optionGroups[2].findViewById(checkedId).getTag().toString());
                selectedValues[2] = tag;
                selectedCodes[2] = String.valueOf(selectedValues[2]);
                if (!TextUtils.isEmpty(themeColor)) {
                    highlightChecked(optionGroups[2], checkedId);
                }
            }
        });

        optionGroups[3].setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                int tag = Integer.parseInt(optionGroups[3].findViewById(checkedId).getTag().toString());
                selectedValues[3] = tag;
                selectedCodes[3] = String.valueOf(selectedValues[3]);
                if (!TextUtils.isEmpty(themeColor)) {
                    highlightChecked(optionGroups[3], checkedId);
                }
            }
        });

        optionGroups[4].setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                int tag = Integer.parseInt(optionGroups[4].findViewById(checkedId).getTag().toString());
                selectedValues[4] = tag;
                selectedCodes[4] = String.valueOf(selectedValues[4]);
                if (!TextUtils.isEmpty(themeColor)) {
                    highlightChecked(optionGroups[4], checkedId);
                }
            }
        });

    }

    /**
     * Every child of the group is cast to RadioButton, so the group must contain radio buttons
     * only. The checked one gets the theme color and all others get kc_pcr_c_gray_3, which also
     * clears the previous highlight.
     */
    private void highlightChecked(RadioGroup radioGroup, int checkedId) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (checkedId == radioButton.getId()) {
                if (!TextUtils.isEmpty(themeColor)) {
                    radioButton.setBackgroundColor(Color.parseColor(themeColor));
                }
            } else {
                radioButton.setBackgroundColor(getResources().getColor(R.color.kc_pcr_c_gray_3));
            }
        }
    }

}
