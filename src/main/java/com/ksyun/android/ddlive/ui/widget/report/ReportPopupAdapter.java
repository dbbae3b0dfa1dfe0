/*
 * Holds the report reasons shown in the popup together with a parallel list of Boolean selection
 * flags, one per row. When GlobalInfo supplies a list, a prompt row with type 0 is put first;
 * otherwise the rows are parsed from a string array resource. Tapping a row flips its flag and its
 * check image, then tells the listener. refreshList clears every flag and rebinds.
 */
package com.ksyun.android.ddlive.ui.widget.report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.ui.widget.report.model.STQueryReportTypeInfoRsp;

import java.util.ArrayList;
import java.util.List;

public class ReportPopupAdapter extends RecyclerView.Adapter<ReportPopupAdapter.ViewHolder> {

    /**
     * Public because ReportPopup reads it directly, together with mChecked, to collect the
     * selected ReportType codes.
     */
    public List<STQueryReportTypeInfoRsp.STReportTypeInfo> mReportList = new ArrayList<>();
    public List<Boolean> mChecked;
    private Context mContext;
    private LayoutInflater inflater;
    private OnReportListClickListener mListener;

    public ReportPopupAdapter(Context context) {
        mContext = context;
        if (GlobalInfo.getReportList() != null) {
            // This prompt occupies index 0, which onBindViewHolder styles differently and which
            // the click handler never marks as selected.
            mReportList.add(new STQueryReportTypeInfoRsp.STReportTypeInfo(0, "请选择举报原因(可多选)"));
            mReportList.addAll(GlobalInfo.getReportList());
        } else {
            // each entry is "content#type"
            String[] mReportContentsList = mContext.getResources().getStringArray(R.array
                    .ReportPopupList);
            for (String content : mReportContentsList) {
                // For example, "Spam#3" becomes type 3 with the text "Spam"; an entry with no '#'
                // makes mContents[1] throw, and a non-numeric type makes parseInt throw.
                String[] mContents = content.split("#");
                mReportList.add(new STQueryReportTypeInfoRsp.STReportTypeInfo(Integer.parseInt
                        (mContents[1]), mContents[0]));
            }
        }
        inflater = LayoutInflater.from(mContext);
        mChecked = new ArrayList<>();

        // Adds one false per row, so mChecked.size() equals mReportList.size(), which
        // ReportPopup's confirm loop depends on.
        for (int i = 0; i < mReportList.size(); i++) {
            mChecked.add(false);
        }
    }


    @Override
    public int getItemCount() {
        return mReportList == null ? 0 : mReportList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String content = mReportList.get(position).ReportContent;
        // Row 0 is drawn as a 14sp prompt in the "no data" color, not as a normal reason.
        if (position == 0) {
            holder.mTv_content.setTextColor(mContext.getResources().getColor(R.color
                    .black_list_no_data_color));
            holder.mTv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        holder.mTv_content.setText(content);
        // The text's selected state follows the stored flag, so a rebound row shows its earlier
        // choice.
        holder.mTv_content.setSelected(mChecked.get(position));
        // The last row hides its divider line.
        if ((mReportList.size() - 1) == position) {
            holder.reportLineView.setVisibility(View.GONE);
        }
        holder.mLl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound; a selected row is cleared,
                // and an unselected row other than 0 becomes selected.
                if (mChecked.get(position)) {
                    holder.dialogImageView.setVisibility(View.INVISIBLE);
                    mChecked.set(position, false);
                } else {
                    // the first row is the header and cannot be selected
                    if (position == 0) {
                        holder.dialogImageView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.dialogImageView.setVisibility(View.VISIBLE);
                        mChecked.set(position, true);
                    }

                }
                holder.mTv_content.setSelected(mChecked.get(position));
                if (mListener != null) {
                    mListener.onReportListClick();
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .ksyun_report_popup_adapter_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Rebuilds the flags at the current list size, all false, then redraws every row.
     */
    public void refreshList() {
        mChecked.clear();

        for (int i = 0; i < mReportList.size(); i++) {
            mChecked.add(false);
        }
        notifyDataSetChanged();

    }

    public void setReportListClickListener(OnReportListClickListener listener) {
        mListener = listener;
    }

    public interface OnReportListClickListener {
        public void onReportListClick();
    }

    /**
     * Caches the row's text, check image, divider and clickable container, so binding needs no
     * repeated view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTv_content;
        public ImageView dialogImageView;
        public View reportLineView;
        public RelativeLayout mLl_content;

        public ViewHolder(View itemView) {
            super(itemView);
            mTv_content = (TextView) itemView.findViewById(R.id.tv_content);
            dialogImageView = (ImageView) itemView.findViewById(R.id.dialog_image);
            mLl_content = (RelativeLayout) itemView.findViewById(R.id.ll_content);
            reportLineView = itemView.findViewById(R.id.report_line);
        }
    }

}
