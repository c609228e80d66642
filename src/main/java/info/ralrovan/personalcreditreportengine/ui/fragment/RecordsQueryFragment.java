/*
 * Shows the query-records part of a credit report: two totals and two lists, an organization list
 * and a personal list, all read from the "queryRecords" object of the report JSON. newInstance
 * stores the JSON string in the arguments, onCreate reads it back, onCreateView binds the views,
 * and onViewCreated parses the JSON, sets the totals and gives each ListView an adapter over its
 * JSON array. The two adapters show rows that cannot be clicked.
 */
package info.ralrovan.personalcreditreportengine.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import info.ralrovan.personalcreditreportengine.R;
import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.ui.ReportActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询记录
 */
public class RecordsQueryFragment extends Fragment {

    // 机构查询次数
    private TextView organizationQueryTotalView;

    // 个人查询次数
    private TextView personalQueryTotalView;

    /**
     * Prefixing the key with the class name keeps it distinct in the arguments Bundle; newInstance
     * writes it and onCreate reads it.
     */
    private static final String reportDataKey = RecordsQueryFragment.class.getName() + ".KEY_REPORT_DATA";

    private String reportData;

    /**
     * Container of the organization list; its layout weight is changed when that list is empty.
     */
    private LinearLayout organizationBlock;

    private Header header;

    // 机构查询记录列表
    private ListView organizationList;

    // 个人查询记录列表
    private ListView personalList;

    /**
     * The JSON travels in the arguments Bundle, which the framework keeps across re-creation, so
     * onCreate can restore it.
     */
    public static RecordsQueryFragment newInstance(String reportData) {
        RecordsQueryFragment fragment = new RecordsQueryFragment();
        Bundle args = new Bundle();
        args.putString(reportDataKey, reportData);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, reportData stays null. The parse below then fails and nothing is
        // filled.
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
        View view = inflater.inflate(R.layout.kc_pcr_fragment_records_query, container, false);
        header = (Header) view.findViewById(R.id.kc_pcr_header);
        organizationQueryTotalView = (TextView) view.findViewById(R.id.kc_pcr_organization_query_total);
        personalQueryTotalView = (TextView) view.findViewById(R.id.kc_pcr_personal_query_total);

        organizationList = (ListView) view.findViewById(R.id.kc_pcr_list_one);
        personalList = (ListView) view.findViewById(R.id.kc_pcr_list_two);
        organizationBlock = (LinearLayout) view.findViewById(R.id.kc_pcr_block_one);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The header's left button removes this fragment through the host, which must be a
        // ReportActivity for the cast to succeed.
        header.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReportActivity) getActivity()).popFragment();
            }
        });

        JSONObject json = null;
        try {
            json = new JSONObject(reportData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed parse leaves json null, and this check skips filling so every view keeps its
        // layout content.
        if (json != null) {
            try {
                // 查询 总数
                organizationQueryTotalView.setText(String.valueOf(json.getJSONObject("queryRecords").getInt("organizationQueryTotal")));

                personalQueryTotalView.setText(String.valueOf(json.getJSONObject("queryRecords").getString("personalQueryTotal")));

                // The adapter holds this JSONArray and reads from it for each row. A missing key
                // throws here, and the catch then leaves the personal list without an adapter.
                JSONArray organizationItems = json.getJSONObject("queryRecords").getJSONArray("listOrganizationQuery");
                organizationList.setAdapter(new ListViewOneAdapter(organizationItems));

                // With no organization rows, the block's weight is set to 10. The cast requires
                // the block's parent to be a LinearLayout, and the existing params object is
                // changed in place.
                if (organizationItems.length() == 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) organizationBlock.getLayoutParams();
                    layoutParams.weight = 10;
                }

                JSONArray personalItems = json.getJSONObject("queryRecords").getJSONArray("listPersonalQuery");
                personalList.setAdapter(new ListViewTwoAdapter(personalItems));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapter over the organization query array. getCount is the array length, and getView reads
     * row data straight from the array by position, so getItem returns null and getItemId returns
     * 0.
     */
    public class ListViewOneAdapter extends BaseAdapter {

        JSONArray items;

        public ListViewOneAdapter(JSONArray items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean isEnabled(int position){
            // Returning false for every position makes the rows neither clickable nor selectable.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled: a new row is inflated only when convertView is null, and the
            // holder stored in the tag means findViewById runs once per row view.
            View v = convertView;
            ViewHolder holder;

            if (v == null) {
                LayoutInflater vi = LayoutInflater.from(parent.getContext());
                v = vi.inflate(R.layout.kc_pcr_organization_item, null);

                holder = new ViewHolder();
                holder.dateView = (TextView) v.findViewById(R.id.kc_pcr_query_date);
                holder.operatorView= (TextView) v.findViewById(R.id.kc_pcr_query_operator);
                holder.reasonView = (TextView) v.findViewById(R.id.kc_pcr_query_reason);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // Fields are set in order: date, operator, reason. If a key is missing, the exception
            // is swallowed and the later fields keep their previous text. For a recycled row that
            // means values from another position, such as the reason of an earlier row.
            try {
                holder.dateView.setText(items.getJSONObject(position).getString("queryDate"));
                holder.operatorView.setText(items.getJSONObject(position).getString("queryOperator"));
                holder.reasonView.setText(items.getJSONObject(position).getString("queryReason"));
            } catch (JSONException e) {
            }
            return v;
        }

        /**
         * Caches the three TextViews of one row view, attached through setTag.
         */
        private class ViewHolder {
            TextView dateView;
            TextView operatorView;
            TextView reasonView;
        }

    }

    /**
     * Same as ListViewOneAdapter but over the personal query array, and it inflates the personal
     * row layout.
     */
    public class ListViewTwoAdapter extends BaseAdapter {

        JSONArray items;

        public ListViewTwoAdapter(JSONArray items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean isEnabled(int position){
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;

            if (v == null) {
                LayoutInflater vi = LayoutInflater.from(parent.getContext());
                // The personal row layout uses the same three view IDs as the organization row, so
                // the holder is filled the same way.
                v = vi.inflate(R.layout.kc_pcr_personal_item, null);

                holder = new ViewHolder();
                holder.dateView = (TextView) v.findViewById(R.id.kc_pcr_query_date);
                holder.operatorView = (TextView) v.findViewById(R.id.kc_pcr_query_operator);
                holder.reasonView = (TextView) v.findViewById(R.id.kc_pcr_query_reason);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // As in the organization adapter, a missing key leaves the rest of the fields with the
            // text the row view already had.
            try {
                holder.dateView.setText(items.getJSONObject(position).getString("queryDate"));
                holder.operatorView.setText(items.getJSONObject(position).getString("queryOperator"));
                holder.reasonView.setText(items.getJSONObject(position).getString("queryReason"));
            } catch (JSONException e) {
            }
            return v;
        }

        private class ViewHolder {
            TextView dateView;
            TextView operatorView;
            TextView reasonView;
        }

    }
}
