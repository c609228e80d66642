/*
 * Shows the public-records part of a credit report as five counters read from the report's JSON.
 * newInstance stores the report JSON string in the arguments, onCreate reads it back, onCreateView
 * binds the header and the five TextViews, and onViewCreated parses the JSON and fills each view.
 * For each counter, the format string used depends on whether the count is positive.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.ui.ReportActivity;

import org.json.JSONObject;

/**
 * 公共记录
 */
public class RecordsPublicFragment extends Fragment {

    /**
     * Prefixing the key with the class name keeps it distinct from other entries in the same
     * Bundle; newInstance writes it and onCreate reads it.
     */
    private static final String reportDataKey = RecordsPublicFragment.class.getName() + ".KEY_REPORT_DATA";

    /**
     * Raw JSON text of the whole report; it stays null if the fragment was created without
     * arguments.
     */
    private String reportData;

    private Header header;

    // 税务记录
    private TextView taxRecordsView;

    // 民事判决记录
    private TextView civilJudgementRecordsView;

    // 强制执行记录
    private TextView enforceRecordsView;

    // 行政处罚记录
    private TextView punishmentRecordsView;

    // 电信欠费记录
    private TextView teleconOwnRecordsView;


    /**
     * The JSON goes into the arguments Bundle rather than a field, because the framework keeps
     * arguments when it re-creates the fragment, so onCreate can restore it.
     */
    public static RecordsPublicFragment newInstance(String reportData) {
        RecordsPublicFragment fragment = new RecordsPublicFragment();
        Bundle args = new Bundle();
        args.putString(reportDataKey, reportData);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built through the default constructor has no arguments, and reportData then
        // stays null.
        if (getArguments() != null) {
            reportData = getArguments().getString(reportDataKey);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kc_pcr_fragment_records_public, container, false);

        header = (Header) view.findViewById(R.id.kc_pcr_header);
        taxRecordsView = (TextView) view.findViewById(R.id.kc_pcr_tax_records);
        civilJudgementRecordsView = (TextView) view.findViewById(R.id.kc_pcr_civil_judgement_records);
        enforceRecordsView = (TextView) view.findViewById(R.id.kc_pcr_enforce_records);
        punishmentRecordsView = (TextView) view.findViewById(R.id.kc_pcr_punishment_records);
        teleconOwnRecordsView = (TextView) view.findViewById(R.id.kc_pcr_telecon_own_records);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The header's left button removes this fragment through the host; the cast requires the
        // host activity to be a ReportActivity.
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReportActivity) getActivity()).popFragment();
            }
        });

        // If reportData is null or not valid JSON, the parse throws, the trace is printed and json
        // stays null, so the first access below throws a NullPointerException that the outer catch
        // absorbs, and all five views keep their layout text.
        JSONObject json = null;
        try {
            json = new JSONObject(reportData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The five blocks follow one pattern: a count above zero selects the _red format
            // string, and zero or below selects the plain one. The count fills the format and the
            // result is parsed as HTML. For example, taxRecords 3 formats
            // kc_pcr_tax_records_number_red with "3". All five share one try, so a missing key
            // stops filling at that view. If "enforceRecords" is absent, the tax and civil views
            // are set and the last three are not.
            if (json.getJSONObject("publicRecords").getInt("taxRecords") > 0) {
                taxRecordsView.setText(Html.fromHtml(String.format(
                        getString(R.string.kc_pcr_tax_records_number_red),
                        String.valueOf(json.getJSONObject("publicRecords").getInt("taxRecords")
                )))) ;
            } else {
                taxRecordsView.setText(Html.fromHtml(String.format(
                        getString(R.string.kc_pcr_tax_records_number),
                        String.valueOf(json.getJSONObject("publicRecords").getInt("taxRecords"))
                )));
            }

            if (json.getJSONObject("publicRecords").getInt("civilJudgementRecords") > 0) {
                civilJudgementRecordsView.setText(Html.fromHtml(String.format(
                        getString(R.string.kc_pcr_civil_judgement_records_number_red),
                        String.valueOf(json.getJSONObject("publicRecords").getInt("civilJudgementRecords")) )));
            } else {
                civilJudgementRecordsView.setText(Html.fromHtml(String.format(
                        getString(R.string.kc_pcr_civil_judgement_records_number),
                        String.valueOf(json.getJSONObject("publicRecords").getInt("civilJudgementRecords")) )));
            }

            if (json.getJSONObject("publicRecords").getInt("enforceRecords") > 0) {
                enforceRecordsView.setText(Html.fromHtml(String.format(
                        getString(R.string.kc_pcr_enforce_records_number_red),
                        String.valueOf(json.getJSONObject("publicRecords").getInt("enforceRecords")) )));
            } else {
                enforceRecordsView.setText(Html.fromHtml(String.format(
                        getString(R.string.kc_pcr_enforce_records_number),
                        String.valueOf(json.getJSONObject("publicRecords").getInt("enforceRecords")) )));
            }

            if (json.getJSONObject("publicRecords").getInt("punishmentRecords") > 0) {
                punishmentRecordsView.setText(Html.fromHtml(String.format(
                        getString(R.string.kc_pcr_punishment_records_number_red),
                        String.valueOf(json.getJSONObject("publicRecords").getInt("punishmentRecords")) )));
            } else {
                punishmentRecordsView.setText(Html.fromHtml(String.format(
                        getString(R.string.kc_pcr_punishment_records_number),
                        String.valueOf(json.getJSONObject("publicRecords").getInt("punishmentRecords")) )));
            }

            if (json.getJSONObject("publicRecords").getInt("teleconOwnRecords") > 0) {
                // Here the count goes into String.format as an Integer, not as a String like the
                // other four.
                teleconOwnRecordsView.setText(Html.fromHtml(String.format(
                        getString(R.string.kc_pcr_telecon_own_records_number_red),
                        json.getJSONObject("publicRecords").getInt("teleconOwnRecords")
                )));
            } else {
                teleconOwnRecordsView.setText(Html.fromHtml(String.format(
                        getString(R.string.kc_pcr_telecon_own_records_number),
                        json.getJSONObject("publicRecords").getInt("teleconOwnRecords") )));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
