/*
 * Shows the loan section of a credit report that is passed in as a JSON string. It fills summary
 * counts from the "loanRecords" object and three lists from that object's string arrays. The data
 * flows from newInstance's arguments into onCreate, views are bound in onCreateView, and
 * onViewCreated parses the data and fills the views. If parsing fails, all filling is skipped.
 * Otherwise each stage has its own try block, so a bad key cuts short only that stage and logs the
 * stack trace. The header's left button pops this screen from ReportActivity.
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
import org.json.JSONObject;

public class RecordsLoanFragment extends Fragment {

    private Header header;

    private TextView accountsText;
    private TextView holdsText;
    private TextView overduesText;
    private TextView guaranteesText;
    private TextView overduesTitleText;
    private TextView totalOverduesText;
    private TextView totalTimelyText;
    private TextView totalGuaranteesText;
    private LinearLayout overdueList;
    private LinearLayout timelyList;
    private LinearLayout guaranteeList;

    /**
     * Class-name prefix keeps this argument key apart from keys used by other classes.
     */
    private static final String reportDataKey = RecordsLoanFragment.class.getName() + ".KEY_REPORT_DATA";

    private String reportData;

    /**
     * The report string goes into the arguments Bundle, which survives the framework recreating
     * the fragment; plain fields would not.
     */
    public static RecordsLoanFragment newInstance(String reportData) {
        RecordsLoanFragment fragment = new RecordsLoanFragment();
        Bundle args = new Bundle();
        args.putString(reportDataKey, reportData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No-argument constructor the framework needs for recreation. The data comes only from
     * newInstance's arguments.
     */
    public RecordsLoanFragment() {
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
        View rootView = inflater.inflate(R.layout.kc_pcr_fragment_records_loan, container, false);
        header = rootView.findViewById(R.id.kc_pcr_header);
        accountsText = rootView.findViewById(R.id.kc_pcr_accounts);
        holdsText = rootView.findViewById(R.id.kc_pcr_holds);
        overduesText = rootView.findViewById(R.id.kc_pcr_overdues);
        guaranteesText = rootView.findViewById(R.id.kc_pcr_guarantees);
        overduesTitleText = rootView.findViewById(R.id.kc_pcr_total_overdues_title);
        totalOverduesText = rootView.findViewById(R.id.kc_pcr_total_overdues);
        totalTimelyText = rootView.findViewById(R.id.kc_pcr_total_timely);
        totalGuaranteesText = rootView.findViewById(R.id.kc_pcr_total_guarantees);
        // List numbering differs from the credit-card screen: one holds overdues, two timely
        // entries, three guarantees.
        overdueList = rootView.findViewById(R.id.kc_pcr_list_one);
        timelyList = rootView.findViewById(R.id.kc_pcr_list_two);
        guaranteeList = rootView.findViewById(R.id.kc_pcr_list_three);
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

        // Any parse exception is logged and leaves dataObject null, and the check below then skips
        // all filling. An empty object "{}" passes this step but fails at the first getJSONObject,
        // so only the summary block is cut short and logged.
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject(reportData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(dataObject != null){
            try {
                accountsText.setText(String.format(getString(R.string.kc_pcr_accounts_number), String.valueOf(dataObject.getJSONObject("loanRecords").getInt("accounts"))));
                holdsText.setText(String.format(getString(R.string.kc_pcr_holds_number), String.valueOf(dataObject.getJSONObject("loanRecords").getInt("holds"))));
                // A positive overdue count picks the red template, and zero or less picks the
                // plain one. Both are passed through Html.fromHtml so template markup applies.
                if(dataObject.getJSONObject("loanRecords").getInt("overdues") > 0){
                    overduesText.setText(Html.fromHtml(String.format(getString(R.string.kc_pcr_overdues_number_red), String.valueOf(dataObject.getJSONObject("loanRecords").getInt("overdues")))));
                }else{
                    overduesText.setText(Html.fromHtml(String.format(getString(R.string.kc_pcr_overdues_number), String.valueOf(dataObject.getJSONObject("loanRecords").getInt("overdues")))));
                }
                guaranteesText.setText(String.format(getString(R.string.kc_pcr_guarantees_number), String.valueOf(dataObject.getJSONObject("loanRecords").getInt("guarantees"))));
                // The overdue title and total turn red only when overduesDesc has at least one
                // entry.
                if(dataObject.getJSONObject("loanRecords").getJSONArray("overduesDesc").length() > 0){
                    overduesTitleText.setTextColor(getResources().getColor(R.color.kc_pcr_c_red_1));
                    totalOverduesText.setTextColor(getResources().getColor(R.color.kc_pcr_c_red_1));
                }
                // This total is the array's length, not the "overdues" count. So "overdues": 1
                // with two overduesDesc entries shows 1 in the summary and 2 here.
                totalOverduesText.setText("" + dataObject.getJSONObject("loanRecords").getJSONArray("overduesDesc").length());
                // Any timely entries turn their total green. The guarantees total has no color
                // rule.
                if(dataObject.getJSONObject("loanRecords").getJSONArray("timelyDesc").length() > 0){
                    totalTimelyText.setTextColor(getResources().getColor(R.color.kc_pcr_c_green_1));
                }
                totalTimelyText.setText("" + dataObject.getJSONObject("loanRecords").getJSONArray("timelyDesc").length());
                totalGuaranteesText.setText("" + dataObject.getJSONObject("loanRecords").getJSONArray("guaranteesDesc").length());
            } catch (Exception e) {
                // A failure stops the rest of the summary, but each list block below still runs.
                e.printStackTrace();
            }

            try {
                // Each array entry becomes one inflated kc_pcr_records_item row whose kc_pcr_item
                // text is the entry's string. If an entry fails, the rows added before it stay.
                JSONArray arr = dataObject.getJSONObject("loanRecords").getJSONArray("overduesDesc");
                for(int i = 0; i < arr.length(); i++){
                    // With a null parent, the row root's layout_ attributes are ignored, and
                    // addView applies the list's default params instead.
                    View inflateView = LayoutInflater.from(overdueList.getContext()).inflate(R.layout.kc_pcr_records_item, null);
                    // The list comes from a freshly inflated layout, so rows are not duplicated
                    // when the view is rebuilt.
                    overdueList.addView(inflateView);
                    TextView text = inflateView.findViewById(R.id.kc_pcr_item);
                    text.setText(arr.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Timely entries fill the second list.
                JSONArray arr = dataObject.getJSONObject("loanRecords").getJSONArray("timelyDesc");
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
                // Guarantee entries fill the third list.
                JSONArray arr = dataObject.getJSONObject("loanRecords").getJSONArray("guaranteesDesc");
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
}
