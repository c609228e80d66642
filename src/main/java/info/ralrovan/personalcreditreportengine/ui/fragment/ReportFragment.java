package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.ui.ReportActivity;
import info.ralrovan.personalcreditreportengine.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The report's first page: whose report and of when, and the four record pages. The displayed
 * report and whether it could be read stay in the statics that ReportActivity reports from.
 */
public class ReportFragment extends Fragment {
    private static final String reportKey = ReportFragment.class.getName() + ".KEY_REPORT";

    /**
     * Static so that ReportActivity can read the shown report after this page. Each new fragment
     * overwrites it, so only one report is current.
     */
    private static String reportData;
    public static boolean reportDataException = false;

    public static ReportFragment newInstance(String displayReportJson, boolean onlyShowReport) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putString(reportKey, displayReportJson);
        fragment.setArguments(args);
        return fragment;
    }

    public static String getReportData() {
        return reportData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new report clears the error flag left by an earlier one.
        reportData = getArguments().getString(reportKey);
        reportDataException = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kc_pcr_fragment_report, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((Header) view.findViewById(R.id.kc_pcr_header)).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        TextView nameView = (TextView) view.findViewById(R.id.kc_pcr_name);
        // Null or empty data means no credit info. The record block is hidden and its buttons are
        // never wired.
        if (TextUtils.isEmpty(reportData)) {
            nameView.setText(R.string.kc_pcr_none_credit_info);
            view.findViewById(R.id.kc_pcr_block).setVisibility(View.GONE);
            return;
        }
        try {
            // Non-JSON data, or a missing realName, idNumber or reportDate, throws here. Both
            // count as a data error.
            JSONObject report = new JSONObject(reportData);
            nameView.setText(report.getString("realName"));
            ((TextView) view.findViewById(R.id.kc_pcr_id_number)).setText(Tools.maskText(report.getString("idNumber"), 4));
            ((TextView) view.findViewById(R.id.kc_pcr_report_date)).setText(String.format(getString(R.string.kc_pcr_report_date), report.getString("reportDate")));
        } catch (JSONException e) {
            // Read back through ReportActivity to report the data as faulty.
            reportDataException = true;
            view.findViewById(R.id.kc_pcr_block).setVisibility(View.GONE);
            DialogHintFragment.getInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_report_data_error)).show(getFragmentManager(), null);
            // Returns before the listeners, so no record page can open on unreadable data.
            return;
        }
        // The cast requires ReportActivity as the host.
        final ReportActivity activity = (ReportActivity) getActivity();
        view.findViewById(R.id.kc_pcr_credit_card_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each record page receives the whole report JSON.
                activity.showCreditCardRecords(reportData);
            }
        });
        view.findViewById(R.id.kc_pcr_loan_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showLoanRecords(reportData);
            }
        });
        view.findViewById(R.id.kc_pcr_public_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showPublicRecords(reportData);
            }
        });
        view.findViewById(R.id.kc_pcr_query_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showQueryRecords(reportData);
            }
        });
    }
}
