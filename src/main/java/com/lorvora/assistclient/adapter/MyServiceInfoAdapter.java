/*
 * Shows a user's service orders as rows with a category name and icon, a total price, a delivery
 * address, the user's name with the order time, and a status label. Each row is built once from
 * item_myservice, has its views cached in a ViewHolder tag, and is refilled in getView from the
 * entry at that position. Both view types share that layout. The SimpleDateFormat made in the
 * constructor is reused for every row.
 */
package com.lorvora.assistclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvora.assistclient.R;
import com.lorvora.assistclient.entity.MyServiceInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyServiceInfoAdapter extends BaseAdapter {

	private List<MyServiceInfo.DataEntity> list;
	private Context context;
	/**
	 * Shared by all rows. SimpleDateFormat is not thread-safe, so getView has to stay on one
	 * thread, as list binding does.
	 */
	private SimpleDateFormat sdf;

	public MyServiceInfoAdapter(List<MyServiceInfo.DataEntity> list, Context context) {
		this.list = list;
		this.context = context;
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MyServiceInfo.DataEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two values, 0 and 1, that getItemViewType returns.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// flagser must be non-null, since equals is called on it. Codes 01 and 02 give 0, codes 03
		// and 04 give 1, and any other code also gives 0; for example, 45 gives 0.
		String flagser=list.get(position).getFlagser();
		int type=0;
		if (flagser.equals("01")) {
			type=0;
		}else if (flagser.equals("02")) {
			type=0;
		}else if (flagser.equals("03")) {
			type=1;
		}else if (flagser.equals("04")) {
			type=1;
		}
		
		return type;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder h;
		if (convertView == null) {
			h = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myservice,
					null);
			h.img = (ImageView) convertView.findViewById(R.id.img_item);
			h.tname = (TextView) convertView.findViewById(R.id.item_name);
			h.tprice = (TextView) convertView.findViewById(R.id.item_price);
			h.tshop = (TextView) convertView.findViewById(R.id.item_shop);
			h.ts1 = (TextView) convertView.findViewById(R.id.item_state);
			
			h.sendname=(TextView) convertView.findViewById(R.id.item_sendname);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		MyServiceInfo.DataEntity bean = list.get(position);
		// The price and address are set on every bind, so a reused row never shows an earlier
		// entry's values.
		h.tprice.setText("总价" + bean.getDecReal() + "元");
		bean.getVarAddr().length();
	
		h.tshop.setText("送货地址：" + bean.getVarAddr());
		// dateOrder is epoch milliseconds.
		String getdata=sdf.format(Long.valueOf(bean.getDateOrder()));
		h.sendname.setText(bean.getNameUser()+"   "+ getdata);
		// Status codes map to labels: 01 not served, 02 in service, 03 and 04 done, 05 washing, 45
		// delivering. Unlisted codes leave the label as it was. 01 and 03 take the row's plain
		// colour, the name's, since a recycled row may carry another's.
		if (bean.getFlagser().equals("01")) {
			h.ts1.setText("未服务");
			h.ts1.setTextColor(h.tname.getTextColors());
		} else if (bean.getFlagser().equals("02")) {
			h.ts1.setText("服务中");
			h.ts1.setTextColor(context.getResources().getColorStateList(R.color.red));
		} else if (bean.getFlagser().equals("03")) {
			h.ts1.setText("已完成");
			h.ts1.setTextColor(h.tname.getTextColors());
		} else if (bean.getFlagser().equals("04")) {
			h.ts1.setText("已完成");
			h.ts1.setTextColor(context.getResources().getColorStateList(R.color.gray2));
		} else if (bean.getFlagser().equals("05")) {
			h.ts1.setText("洗衣中");
			h.ts1.setTextColor(context.getResources().getColorStateList(R.color.gray2));
		} 
		else if (bean.getFlagser().equals("45")) {
			h.ts1.setText("派件中");
			h.ts1.setTextColor(context.getResources().getColorStateList(R.color.red));
		} 
		
		// ordertype must be non-null. Codes 01 to 06 each set a name and an icon, and any other
		// code leaves a reused row's earlier name and icon in place.
		if (bean.getOrdertype().equals("01")) {
			h.tname.setText("食堂");
			h.img.setImageResource(R.mipmap.service_food);
		} else if (bean.getOrdertype().equals("02")) {
			h.tname.setText("辅导");
			h.img.setImageResource(R.mipmap.service_teach);
		} else if (bean.getOrdertype().equals("03")) {
			h.tname.setText("超市");
			h.img.setImageResource(R.mipmap.service_supermaket);
		}else if (bean.getOrdertype().equals("04")) {
			h.tname.setText("快递");
			h.img.setImageResource(R.mipmap.service_ex);
		}else if (bean.getOrdertype().equals("05")) {
			h.tname.setText("洗衣");
			h.img.setImageResource(R.mipmap.service_yifu);
		}else if (bean.getOrdertype().equals("06")) {
			h.tname.setText("水果");
			h.img.setImageResource(R.mipmap.qiangdan_xianguo);
			
		} 
		return convertView;
	}

	/**
	 * Kept in the row's tag so that rebinding a reused row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView img;
		TextView tname, tprice, tshop, ts1, tdata;
		TextView sendname;
	}
}
