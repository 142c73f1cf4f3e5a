/*
 * Renders one list row per bill entry, each showing an icon, an optional order number, a
 * description, a formatted time and a signed amount. getItemViewType sorts an entry by its
 * prepare1 text into one of seven buckets. getViewTypeCount reports those seven, so the list
 * recycles rows only within a bucket. getView inflates or reuses a row, caches its views in a
 * ViewHolder tag, then fills them from the entry at that position. The list passed in is held by
 * reference, so getCount and getView see later changes made to it.
 */
package com.lorvora.assistclient.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvora.assistclient.R;
import com.lorvora.assistclient.entity.BillDetailEntity;
import com.lorvora.assistclient.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class BillDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<BillDetailEntity.DataEntity> data;
    
    public BillDetailAdapter(Context mContext, List<BillDetailEntity.DataEntity> data) {
        this.mContext = mContext;
        this.data = data;
    }
    
    @Override
    public int getCount() {
        return data.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Returns null here, and getItemId returns 0, for every position, so code that needs an
        // entry reads it from the list it passed in.
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public int getItemViewType(int position) {
        // prepare1 is compared exactly, with the literal on the left, so a null or any unlisted
        // text falls to type 6. For example, an entry whose prepare1 is 快递 gets type 2.
        String charter = data.get(position).getPrepare1();
        int type = 0;
        if ("支付宝提现".equals(charter)) {
            type = 0;
        } else if ("辅导".equals(charter)) {
            type = 1;
        } else if ("快递".equals(charter)) {
            type = 2;
        } else if ("帮购物".equals(charter)) {
            type = 3;
        } else if ("帮外卖".equals(charter)) {
            type = 4;
        } else if ("水果".equals(charter)) {
            type = 5;
        } else {
            type = 6;
        }
        return type;
    }
    
    
    @Override
    public int getViewTypeCount() {
        // Must stay one above the highest value getItemViewType returns (6), because the list uses
        // each type as an index into its recycle pools.
        return 7;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Every type inflates the same layout; the type only decides which icon is set below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bill_takeout, null);
            holder.bill_charcater = (TextView) convertView.findViewById(R.id.bill_charcater);
            holder.bill_takeout_pictrue = (ImageView) convertView.findViewById(R.id.bill_takeout_pictrue);
            holder.bill_number = (TextView) convertView.findViewById(R.id.bill_number);
            holder.bill_takeout_message = (TextView) convertView.findViewById(R.id.bill_takeout_message);
            holder.bill_takeout_time = (TextView) convertView.findViewById(R.id.bill_takeout_time);
            holder.serve_state = (TextView) convertView.findViewById(R.id.serve_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only type 0 gets its own icon, and types 1 to 6 share one. Each case sets the image, so
        // a reused row never keeps an earlier icon.
        switch (type) {
            case 0:
                holder.bill_takeout_pictrue.setImageResource(R.mipmap.itemline_alipay_logo);
                break;
            case 1:
                holder.bill_takeout_pictrue.setImageResource(R.mipmap.pictrue_bangke_qianbao);
                break;
            case 2:
                holder.bill_takeout_pictrue.setImageResource(R.mipmap.pictrue_bangke_qianbao);
                break;
            case 3:
                holder.bill_takeout_pictrue.setImageResource(R.mipmap.pictrue_bangke_qianbao);
                break;
            case 4:
                holder.bill_takeout_pictrue.setImageResource(R.mipmap.pictrue_bangke_qianbao);
                break;
            case 5:
                holder.bill_takeout_pictrue.setImageResource(R.mipmap.pictrue_bangke_qianbao);
                break;
            case 6:
                holder.bill_takeout_pictrue.setImageResource(R.mipmap.pictrue_bangke_qianbao);
                break;
        }
        //数据集合
        BillDetailEntity.DataEntity mData = data.get(position);
        LogUtils.d("订单号：" + mData.getNumOrder());
        // operationDate is epoch milliseconds.
        String operationDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(mData.getOperationDate()));
        String incomeType = mData.getIncomeType();
        
        // An empty order number hides both the label and the number. The else branch makes them
        // visible again because a reused row may have been hidden for an earlier entry. A null
        // number takes the else branch.
        if ("".equals(mData.getNumOrder())) {
            holder.bill_charcater.setVisibility(View.GONE);
            holder.bill_number.setVisibility(View.GONE);
        } else {
            holder.bill_charcater.setVisibility(View.VISIBLE);
            holder.bill_number.setVisibility(View.VISIBLE);
            holder.bill_number.setText(mData.getNumOrder());
        }
        LogUtils.d(mData.getPrepare1() + "测试");
        holder.bill_takeout_message.setText(mData.getPrepare1());
        holder.bill_takeout_time.setText(operationDate);
        Resources resource = mContext.getResources();
        // incomeType "1" shows the amount with a minus sign in the shouru colour. Any other value,
        // null included, shows a plus sign in red. For example, decAmount 20 with incomeType 1
        // displays -20.
        if ("1".equals(incomeType)) {
            holder.serve_state.setTextColor(resource.getColor(R.color.shouru));
            holder.serve_state.setText("-" + mData.getDecAmount());
        } else {
            holder.serve_state.setTextColor(resource.getColor(R.color.red));
            holder.serve_state.setText("+" + mData.getDecAmount());
        }
        return convertView;
    }
    
    /**
     * Kept in the row's tag so that rebinding a reused row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView bill_charcater;//订单字符
        ImageView bill_takeout_pictrue;//引用图片
        TextView bill_number;//订单号
        TextView bill_takeout_message;
        //外卖消息
        TextView bill_takeout_time;//订单时间
        TextView serve_state;//流水金额
    }
}
