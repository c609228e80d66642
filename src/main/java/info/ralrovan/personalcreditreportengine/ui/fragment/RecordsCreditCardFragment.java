/*
 * Shows the credit-card section of a credit report that is passed in as a JSON string. It fills
 * summary counts from the "creditCardRecords" object and four lists from that object's string
 * arrays. newInstance stores the string in the arguments, onCreate reads it back, onCreateView
 * binds the views, and onViewCreated parses and fills them, in that lifecycle order. Each fill
 * stage has its own try block, so a missing key or wrong type only cuts that stage short and logs
 * the stack trace. Text set by earlier stages stays. The header's left button pops this screen
 * from ReportActivity.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.ui.ReportActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordsCreditCardFragment extends Fragment {

    private Header header;

    private TextView accountsText;
    private TextView holdsText;
    private TextView overduesText;
    private TextView guaranteesText;
    private TextView overduesTitleText;
    private TextView totalOverduesText;
    private TextView totalSixtyOverduesTotalText;
    private TextView totalSixtyOverduesText;
    private TextView totalTimelyText;
    private TextView totalGuaranteesText;
    private LinearLayout overdueList;
    private LinearLayout severityOverdueList;
    private LinearLayout timelyList;
    private LinearLayout guaranteeList;

    /**
     * The key is prefixed with the class name to keep it apart from argument keys used by other
     * classes.
     */
    private static final String reportDataKey = RecordsCreditCardFragment.class.getName() + ".KEY_REPORT_DATA";

    private String reportData;

    /**
     * Use this factory rather than the bare constructor. The data travels in the arguments Bundle,
     * which the framework keeps when it recreates the fragment; plain fields are not kept.
     */
    public static RecordsCreditCardFragment newInstance(String reportData) {
        RecordsCreditCardFragment fragment = new RecordsCreditCardFragment();
        Bundle args = new Bundle();
        args.putString(reportDataKey, reportData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor, which the framework uses to recreate the fragment. Report
     * data arrives only through the arguments set by newInstance.
     */
    public RecordsCreditCardFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, reportData stays null.
        if (getArguments() != null) {
            this.reportData = getArguments().getString(reportDataKey);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.kc_pcr_fragment_records_credit_card, container, false);
        header = rootView.findViewById(R.id.kc_pcr_header);
        accountsText = rootView.findViewById(R.id.kc_pcr_accounts);
        holdsText = rootView.findViewById(R.id.kc_pcr_holds);
        overduesText = rootView.findViewById(R.id.kc_pcr_overdues);
        guaranteesText = rootView.findViewById(R.id.kc_pcr_guarantees);
        overduesTitleText = rootView.findViewById(R.id.kc_pcr_total_overdues_title);
        totalOverduesText = rootView.findViewById(R.id.kc_pcr_total_overdues);
        totalSixtyOverduesTotalText = rootView.findViewById(R.id.kc_pcr_total_sixty_overdues_total);
        totalSixtyOverduesText = rootView.findViewById(R.id.kc_pcr_total_sixty_overdues);
        totalTimelyText = rootView.findViewById(R.id.kc_pcr_total_timely);
        totalGuaranteesText = rootView.findViewById(R.id.kc_pcr_total_guarantees);
        // Each LinearLayout gets one inflated row per array entry: list one holds overdues, two
        // severe overdues, three timely entries, four guarantees.
        overdueList = rootView.findViewById(R.id.kc_pcr_list_one);
        severityOverdueList = rootView.findViewById(R.id.kc_pcr_list_two);
        timelyList = rootView.findViewById(R.id.kc_pcr_list_three);
        guaranteeList = rootView.findViewById(R.id.kc_pcr_list_four);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReportActivity)getActivity()).popFragment();
            }
        });

        // If parsing throws, dataObject stays null. Each later block then throws at its first
        // dataObject call, and its catch (Exception) logs it, so the views keep their inflated
        // content.
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject(reportData);
            // A parsed but empty object, e.g. "{}", is treated as bad data. A hint dialog is shown
            // and the method returns before any view is filled. The back listener set above is
            // already in place.
            if(dataObject.length() == 0){
                DialogHintFragment dialog = DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_report_data_error));
                dialog.show(getFragmentManager(), null);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Each template receives its count as a string argument. For example, "accounts": 3
            // gives String.format(template, "3").
            accountsText.setText(String.format(getString(R.string.kc_pcr_accounts_number), String.valueOf(dataObject.getJSONObject("creditCardRecords").getInt("accounts"))));
            holdsText.setText(String.format(getString(R.string.kc_pcr_holds_number), String.valueOf(dataObject.getJSONObject("creditCardRecords").getInt("holds"))));
            // A positive overdue count picks the red template, and zero or less picks the plain
            // one. Both go through Html.fromHtml, so any markup in the template styles the number.
            if(dataObject.getJSONObject("creditCardRecords").getInt("overdues") > 0){
                overduesText.setText(Html.fromHtml(String.format(getString(R.string.kc_pcr_overdues_number_red), String.valueOf(dataObject.getJSONObject("creditCardRecords").getInt("overdues")))));
            }else{
                overduesText.setText(Html.fromHtml(String.format(getString(R.string.kc_pcr_overdues_number), String.valueOf(dataObject.getJSONObject("creditCardRecords").getInt("overdues")))));
            }

            guaranteesText.setText(String.format(getString(R.string.kc_pcr_guarantees_number), String.valueOf(dataObject.getJSONObject("creditCardRecords").getInt("guarantees"))));
            // The overdue title and total turn red only when overduesDesc has at least one entry.
            // Otherwise they keep the layout's color.
            if(dataObject.getJSONObject("creditCardRecords").getJSONArray("overduesDesc").length() > 0){
                overduesTitleText.setTextColor(getResources().getColor(R.color.kc_pcr_c_red_1));
                totalOverduesText.setTextColor(getResources().getColor(R.color.kc_pcr_c_red_1));
            }
            // The total shows the array's length, not the "overdues" count above. So "overdues": 2
            // with an empty overduesDesc shows 2 in the summary and 0 here.
            totalOverduesText.setText("" + dataObject.getJSONObject("creditCardRecords").getJSONArray("overduesDesc").length());
            // The same rule applies to severityOverduesDesc, coloring the severe-overdue label and
            // total red.
            if(dataObject.getJSONObject("creditCardRecords").getJSONArray("severityOverduesDesc").length() > 0){
                totalSixtyOverduesTotalText.setTextColor(getResources().getColor(R.color.kc_pcr_c_red_1));
                totalSixtyOverduesText.setTextColor(getResources().getColor(R.color.kc_pcr_c_red_1));
            }
            totalSixtyOverduesText.setText("" + dataObject.getJSONObject("creditCardRecords").getJSONArray("severityOverduesDesc").length());
            // Timely entries turn their total green. The guarantees total has no color rule.
            if(dataObject.getJSONObject("creditCardRecords").getJSONArray("timelyDesc").length() > 0){
                totalTimelyText.setTextColor(getResources().getColor(R.color.kc_pcr_c_green_1));
            }
            totalTimelyText.setText("" + dataObject.getJSONObject("creditCardRecords").getJSONArray("timelyDesc").length());
            totalGuaranteesText.setText("" + dataObject.getJSONObject("creditCardRecords").getJSONArray("guaranteesDesc").length());
        } catch (Exception e) {
            // A failure stops the remaining summary fields, but the list blocks below still run.
            e.printStackTrace();
        }

        // Each array is rendered by inflating kc_pcr_records_item once per entry and setting its
        // kc_pcr_item text to that entry's string. A failure partway keeps the rows already added.
        try {
            JSONArray arr = dataObject.getJSONObject("creditCardRecords").getJSONArray("overduesDesc");
            for(int i = 0; i < arr.length(); i++){
                // Inflated with a null parent, so the item root's own layout_ attributes are
                // dropped. addView then gives the row the list's default layout params.
                View inflateView = LayoutInflater.from(overdueList.getContext()).inflate(R.layout.kc_pcr_records_item, null);
                // Rows go into the layout freshly inflated in onCreateView, so a rebuilt view does
                // not repeat earlier entries.
                overdueList.addView(inflateView);
                TextView text = inflateView.findViewById(R.id.kc_pcr_item);
                text.setText(arr.getString(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Severe overdues go into the second list, using the same row layout.
            JSONArray arr = dataObject.getJSONObject("creditCardRecords").getJSONArray("severityOverduesDesc");
            for(int i = 0; i < arr.length(); i++){
                View inflateView = LayoutInflater.from(severityOverdueList.getContext()).inflate(R.layout.kc_pcr_records_item, null);
                severityOverdueList.addView(inflateView);
                TextView text = inflateView.findViewById(R.id.kc_pcr_item);
                text.setText(arr.getString(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Timely entries fill the third list.
            JSONArray arr = dataObject.getJSONObject("creditCardRecords").getJSONArray("timelyDesc");
            for(int i = 0; i < arr.length(); i++){
                View inflateView = LayoutInflater.from(timelyList.getContext()).inflate(R.layout.kc_pcr_records_item, null);
                timelyList.addView(inflateView);
                TextView text = inflateView.findViewById(R.id.kc_pcr_item);
                text.setText(arr.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Guarantee entries fill the fourth list.
            JSONArray arr = dataObject.getJSONObject("creditCardRecords").getJSONArray("guaranteesDesc");
            for(int i = 0; i < arr.length(); i++){
                View inflateView = LayoutInflater.from(guaranteeList.getContext()).inflate(R.layout.kc_pcr_records_item, null);
                guaranteeList.addView(inflateView);
                TextView text = inflateView.findViewById(R.id.kc_pcr_item);
                text.setText(arr.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
